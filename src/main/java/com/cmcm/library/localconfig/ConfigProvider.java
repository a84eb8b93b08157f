/*
 * Shares a typed key-value configuration across processes through a ContentProvider. Client
 * processes call the static get and set helpers, which pack a type code, a key and a value or
 * default into ContentValues. Reads travel through insert, which returns the value appended to the
 * provider URI. Writes travel through update. Inside the provider, insert and update dispatch on
 * the type code to LocalConfigManager. setContext must run before any static helper, because every
 * resolver call goes through sContext.
 */
package com.cmcm.library.localconfig;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.library.util.RuntimeCheck;

public class ConfigProvider extends ContentProvider {
	// 类型定义
    private static final int TYPE_BOOLEAN = 1;
    /**
     * Type codes sent under EXTRA_TYPE, and insert and update compare against the same constants.
     * TYPE_CONTAINS only has an effect in insert; update matches no branch for it and writes
     * nothing.
     */
    private static final int TYPE_INT = 2;
    private static final int TYPE_LONG = 3;
    private static final int TYPE_STRING = 4;
    private static final int TYPE_FLOAT = 5;
    private static final int TYPE_CONTAINS = 6;
    
    // Provider的URl
    public static final Uri CONFIG_CONTENT_URI = Uri
			.parse("content://com.gamemaster.provider.config");
    private static final int LENGTH_CONTENT_URI = CONFIG_CONTENT_URI.toString().length() + 1;
    

    /**
     * Assigned only by setContext; getCr dereferences it, so it must be set before any static
     * helper runs.
     */
    private static Context sContext = null;

    /**
     * ContentValues keys shared by the client helpers and by the provider's insert and update.
     */
    private static String EXTRA_TYPE = "type";
    private static String EXTRA_KEY = "key";
    private static String EXTRA_VALUE = "value";
    
    // 在 API 9-10 和 16-18 上只获取一次 ContentProviderClient 并一直持有
    private static boolean s_bFixedSysBug = false;
    private static Object s_LockFixedBug = new Object();
    /**
     * The client is acquired at most once and kept in this static field; nothing in this class
     * releases it.
     */
    private static ContentProviderClient s_cpClientFixer = null;
    
    private static ContentResolver getCr(){
  		return sContext.getContentResolver();	
    }
    /**
     * Called at the start of every static helper. The flag is set before the SDK test, so on other
     * API levels the test still runs only once. The lock keeps concurrent first callers from
     * acquiring more than one client.
     */
    private static void FixProviderSystemBug(){
    	synchronized(s_LockFixedBug) {
        	if (!s_bFixedSysBug) {
        		s_bFixedSysBug = true;
            	if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= 18) ||
            			Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
              	  s_cpClientFixer = getCr().acquireContentProviderClient(CONFIG_CONTENT_URI);
                }
        	}
		}
    }
    /**
     * insert answers a TYPE_CONTAINS request with null when the key is not stored. It returns
     * false when insert returns null or throws IllegalArgumentException or IllegalStateException;
     * other exceptions propagate.
     */
    public static boolean contains(String key){
        boolean ret = false;
	    FixProviderSystemBug();

        ContentValues contetvalues = new ContentValues();
        contetvalues.put(EXTRA_TYPE, TYPE_CONTAINS);
        contetvalues.put(EXTRA_KEY, key);
        try {
            Uri insertRet = getCr().insert(CONFIG_CONTENT_URI, contetvalues);
            // When the key exists, insert matches none of its value branches and returns the URI
            // with an empty suffix, which is non-null and counts as present.
            if(insertRet != null) ret = true;
        } catch (IllegalArgumentException e) {
        } catch (IllegalStateException e) {
            
        }
        return ret;
    }
    /**
     * Writes go through update, which passes the type code, key and value to the matching
     * LocalConfigManager setter in the provider. Any exception is printed and swallowed, so a
     * failed write returns normally.
     */
    public static void setBooleanValue(String key, boolean value){
        ContentValues contetvalues = new ContentValues();
        contetvalues.put(EXTRA_TYPE, TYPE_BOOLEAN);
        contetvalues.put(EXTRA_KEY, key);
        contetvalues.put(EXTRA_VALUE, value);
	    FixProviderSystemBug();
        try {
            getCr().update(CONFIG_CONTENT_URI, contetvalues, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same route as setBooleanValue, tagged TYPE_LONG so update calls setLongValue.
     */
    public static void setLongValue(String key, long value){
        ContentValues contetvalues = new ContentValues();
        contetvalues.put(EXTRA_TYPE, TYPE_LONG);
        contetvalues.put(EXTRA_KEY, key);
        contetvalues.put(EXTRA_VALUE, value);
	    FixProviderSystemBug();
        try {
            getCr().update(CONFIG_CONTENT_URI, contetvalues, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same route as setBooleanValue, tagged TYPE_INT.
     */
    public static void setIntValue(String key, int value){
        ContentValues contetvalues = new ContentValues();
        contetvalues.put(EXTRA_TYPE, TYPE_INT);
        contetvalues.put(EXTRA_KEY, key);
        contetvalues.put(EXTRA_VALUE, value);
	    FixProviderSystemBug();
        try {
            getCr().update(CONFIG_CONTENT_URI, contetvalues, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same route as setBooleanValue, tagged TYPE_FLOAT.
     */
    public static void setFloatValue(String key, float value){
        ContentValues contetvalues = new ContentValues();
        contetvalues.put(EXTRA_TYPE, TYPE_FLOAT);
        contetvalues.put(EXTRA_KEY, key);
        contetvalues.put(EXTRA_VALUE, value);
	    FixProviderSystemBug();
        try {
            getCr().update(CONFIG_CONTENT_URI, contetvalues, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same route as setBooleanValue, tagged TYPE_STRING.
     */
    public static void setStringValue(String key, String value){
        ContentValues contetvalues = new ContentValues();
        contetvalues.put(EXTRA_TYPE, TYPE_STRING);
        contetvalues.put(EXTRA_KEY, key);
        contetvalues.put(EXTRA_VALUE, value);
	    FixProviderSystemBug();
        try {
            getCr().update(CONFIG_CONTENT_URI, contetvalues, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Reads use insert as a query channel. The default travels under EXTRA_VALUE, so the provider
     * can apply the fallback itself. The answer is the text after LENGTH_CONTENT_URI in the
     * returned URI, and any exception from the resolver returns defValue.
     */
    public static long getLongValue(String key, long defValue){
	    FixProviderSystemBug();
        ContentValues contetvalues = new ContentValues();
        contetvalues.put(EXTRA_TYPE, TYPE_LONG);
        contetvalues.put(EXTRA_KEY, key);
        contetvalues.put(EXTRA_VALUE, defValue);
        Uri query_value = null;
        try {
            query_value = getCr().insert(CONFIG_CONTENT_URI, contetvalues);
        }catch (Exception e){
            //-- 抛出异常时返回默认值
            return defValue;
        }
        if (null == query_value) {
			return defValue;
		} else {
            String strUri = query_value.toString();
            // This getter alone checks the length. A reply with nothing after the '/' keeps
            // defValue instead of parsing an empty string.
            if( TextUtils.isEmpty(strUri)== false && strUri.length() > LENGTH_CONTENT_URI ) {
                defValue = Long.valueOf(query_value.toString().substring(LENGTH_CONTENT_URI));
            }
			return defValue;
		}
    }
    public static boolean getBooleanValue(String key, boolean defValue){
	    FixProviderSystemBug();
        ContentValues contetvalues = new ContentValues();
        contetvalues.put(EXTRA_TYPE, TYPE_BOOLEAN);
        contetvalues.put(EXTRA_KEY, key);
        contetvalues.put(EXTRA_VALUE, defValue);
        Uri query_value = null;
        try {
            query_value = getCr().insert(CONFIG_CONTENT_URI, contetvalues);
        }catch (Exception e){
            //-- 抛出异常时返回默认值
            return defValue;
        }
        if (null == query_value) {
			return defValue;
		} else {
			// The provider appends "true" or "false", and Boolean.valueOf maps that suffix back.
			defValue = Boolean.valueOf(query_value.toString().substring(LENGTH_CONTENT_URI));
			return defValue;
		}
    }
    public static int getIntValue(String key, int defValue){
	    FixProviderSystemBug();
        ContentValues contetvalues = new ContentValues();
        contetvalues.put(EXTRA_TYPE, TYPE_INT);
        contetvalues.put(EXTRA_KEY, key);
        contetvalues.put(EXTRA_VALUE, defValue);
        Uri query_value = null;
        try {
            query_value = getCr().insert(CONFIG_CONTENT_URI, contetvalues);
        }catch (Exception e){
            //-- 抛出异常时返回默认值
            return defValue;
        }
        if (null == query_value) {
			return defValue;
		} else {
			defValue = Integer.valueOf(query_value.toString().substring(LENGTH_CONTENT_URI));
			return defValue;
		}
    }
    public static float getFloatValue(String key, float defValue){
        FixProviderSystemBug();
        ContentValues contetvalues = new ContentValues();
        contetvalues.put(EXTRA_TYPE, TYPE_FLOAT);
        contetvalues.put(EXTRA_KEY, key);
        contetvalues.put(EXTRA_VALUE, defValue);
        Uri query_value = null;
        try {
            query_value = getCr().insert(CONFIG_CONTENT_URI, contetvalues);
        }catch (Exception e){
            //-- 抛出异常时返回默认值
            return defValue;
        }
        if (null == query_value) {
			return defValue;
		} else {
			// The provider appends the float in its string form, for example 1.5, which
			// Float.valueOf reads back.
			defValue = Float.valueOf(query_value.toString().substring(LENGTH_CONTENT_URI));
			return defValue;
		}
    }
    public static String getStringValue(String key, String defValue){
	    FixProviderSystemBug();
        ContentValues contetvalues = new ContentValues();
        contetvalues.put(EXTRA_TYPE, TYPE_STRING);
        contetvalues.put(EXTRA_KEY, key);
        contetvalues.put(EXTRA_VALUE, defValue);
        Uri query_value = null;
        try {
            query_value = getCr().insert(CONFIG_CONTENT_URI, contetvalues);
        }catch (Exception e){
            //-- 抛出异常时返回默认值
            return defValue;
        }
        // insert answers null when the provider-side lookup yields a null string, and then the
        // caller's default is returned.
        if (null == query_value) {
			return defValue;
		} else {
			// Everything after the prefix is taken as the value, so a stored empty string comes
			// back as "".
			defValue = String.valueOf(query_value.toString().substring(LENGTH_CONTENT_URI));
			return defValue;
		}
    }
    
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// Marks this process through RuntimeCheck.SetWorkerProcess before any request is served;
		// insert and update then assert it with CheckWorkerProcess.
		RuntimeCheck.SetWorkerProcess();
		return true;		
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Reads are served by insert, so this provider never returns a cursor.
		return null;
	}

	/**
	 * @param values
	 *            通过ContentValues保存类型、键名和默认值
	 * @return 读取到的值附加在返回URI的末尾
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		RuntimeCheck.CheckWorkerProcess();

        String retUrl = "";

		// getAsInteger is unboxed here, so a request without a type throws a NullPointerException
		// before any lookup.
		int nType = values.getAsInteger(EXTRA_TYPE);
		if (nType == TYPE_BOOLEAN) {
            // Each lookup receives the caller's default, so the reply already includes the
            // fallback and the client only has to parse it.
            retUrl += LocalConfigManager
                    .getInstanse(this.getContext())
                    .getBooleanValue(values.getAsString(EXTRA_KEY),
                            values.getAsBoolean(EXTRA_VALUE));
		} else if (nType == TYPE_STRING) {
            String strValue = LocalConfigManager.getInstanse(this.getContext())
                    .getStringValue(values.getAsString(EXTRA_KEY),
                            values.getAsString(EXTRA_VALUE));
            // Concatenating null would append the text "null", so a null result is returned as a
            // null URI instead.
            if (strValue == null) {
                return null;
            }
            retUrl += strValue;
        } else if (nType == TYPE_INT) {
            retUrl +=  LocalConfigManager.getInstanse(this.getContext())
                    .getIntValue(values.getAsString(EXTRA_KEY),
                            values.getAsInteger(EXTRA_VALUE));
        } else if (nType == TYPE_LONG) {
            retUrl +=  LocalConfigManager.getInstanse(this.getContext())
                    .getLongValue(values.getAsString(EXTRA_KEY),
                            values.getAsLong(EXTRA_VALUE));
        } else if (nType == TYPE_FLOAT) {
            retUrl += LocalConfigManager.getInstanse(this.getContext())
                    .getFloatValue(values.getAsString(EXTRA_KEY),
                            values.getAsFloat(EXTRA_VALUE));
		} else if (nType == TYPE_CONTAINS
				&& !LocalConfigManager.getInstanse(this.getContext()).hasKey(values.getAsString(EXTRA_KEY))) {
			return null;
		}

        String strUri = CONFIG_CONTENT_URI.toString() + "/" + retUrl;
        return Uri.parse(strUri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		RuntimeCheck.CheckWorkerProcess();
		

		int nType = values.getAsInteger(EXTRA_TYPE);
		// Dispatch mirrors insert; TYPE_CONTAINS and unknown codes match no branch and store
		// nothing.
		if (nType == TYPE_BOOLEAN) {
			LocalConfigManager
					.getInstanse(this.getContext())
					.setBooleanValue(values.getAsString(EXTRA_KEY),
							values.getAsBoolean(EXTRA_VALUE));
		} else if (nType == TYPE_STRING) {
			LocalConfigManager.getInstanse(this.getContext())
					.setStringValue(values.getAsString(EXTRA_KEY),
							values.getAsString(EXTRA_VALUE));
		} else if (nType == TYPE_INT) {
			LocalConfigManager.getInstanse(this.getContext()).setIntValue(
					values.getAsString(EXTRA_KEY),
					values.getAsInteger(EXTRA_VALUE));
		} else if (nType == TYPE_LONG) {
			LocalConfigManager.getInstanse(this.getContext()).setLongValue(
					values.getAsString(EXTRA_KEY),
					values.getAsLong(EXTRA_VALUE));
		} else if (nType == TYPE_FLOAT) {
			LocalConfigManager.getInstanse(this.getContext()).setFloatValue(
					values.getAsString(EXTRA_KEY),
					values.getAsFloat(EXTRA_VALUE));
		}
		// Reports one row for every request, including requests that wrote nothing.
		return 1;
	}
	/**
	 * Only the ContentResolver of this context is used, by getCr.
	 */
	public static void setContext(Context context) {
		sContext = context;
	}
}
