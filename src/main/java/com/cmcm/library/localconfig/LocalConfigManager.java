/*
 * Reads and writes typed settings in one SharedPreferences file and chooses the route by process.
 * In the process that RuntimeCheck reports as the worker, calls go straight to SharedPreferences.
 * Everywhere else they go through ConfigProvider's static helpers, whose provider calls back into
 * this class. A single instance is built lazily through a holder class, using the context that
 * getInstanse stored most recently.
 */
package com.cmcm.library.localconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.library.host.HostHelper;
import com.cmcm.library.util.RuntimeCheck;

public class LocalConfigManager {
	
	/**
	 * Every getInstanse call writes this field, but only the value present when the holder class
	 * first loads reaches the constructor.
	 */
	static Context context = null;
	
	/**
	 * Holder idiom: the JVM initializes this nested class, and so builds the instance, once and
	 * thread-safely on the first access to instanse.
	 */
	private static class InnerConfigManager {
		 private final static LocalConfigManager instanse = new LocalConfigManager(context);
	} 
	private String mstrSharedPreferenceName = null;
	private SharedPreferences mshardPreferences = null;
	
    /**
     * Only the worker process opens the file, named after the package; for example, com.example
     * gives com.example_preferences. In other processes the preferences field stays null and every
     * call takes the provider route.
     */
    private LocalConfigManager(Context context) {
    	if (RuntimeCheck.IsWorkerProcess()) {
    		mstrSharedPreferenceName  = new String(context.getPackageName() +  "_preferences");
        	mshardPreferences = context.getSharedPreferences(mstrSharedPreferenceName, Context.MODE_PRIVATE);
		}
    }

    public static LocalConfigManager getInstanse() {
		return getInstanse(null);
    }
       
    public static LocalConfigManager getInstanse(Context newcontext) {
    	// A null argument falls back to the application context from HostHelper.
    	Context sendcontext = newcontext==null? HostHelper.getInstance().getAppContext():newcontext;
    	// Later calls update this field but never replace an instance that already exists.
    	context = sendcontext.getApplicationContext();
        return InnerConfigManager.instanse;
    }
    
    /**
     * Outside the worker process this becomes a TYPE_CONTAINS insert on ConfigProvider.
     */
    public boolean hasKey(String key) {
      if (RuntimeCheck.IsWorkerProcess()) {
    		return getSharedPreference().contains(key);
      } else {
    		return ConfigProvider.contains(key);
	  }
    }
    
    public long getLongValue(String key, long defValue) {
    	if (RuntimeCheck.IsWorkerProcess()) {
    		return getSharedPreference().getLong(key, defValue);
		} else {
			return ConfigProvider.getLongValue(key, defValue);
		}
    }
    
    public boolean getBooleanValue(String key, boolean defValue) {
    	if (RuntimeCheck.IsWorkerProcess()) {
    		return getSharedPreference().getBoolean(key, defValue);
		} else {
			return ConfigProvider.getBooleanValue(key, defValue);
		}
    }
    
    public int getIntValue(String key, int defValue) {
    	if (RuntimeCheck.IsWorkerProcess()) {
    		return getSharedPreference().getInt(key, defValue);
		} else {
			return ConfigProvider.getIntValue(key, defValue);
		}
    }
    
    public float getFloatValue(String key, float defValue) {
    	if (RuntimeCheck.IsWorkerProcess()) {
    		return getSharedPreference().getFloat(key, defValue);
		} else {
			return ConfigProvider.getFloatValue(key, defValue);
		}
    }
    
    public String getStringValue(String key, String defValue) {
    	if (RuntimeCheck.IsWorkerProcess()) {
    		return getSharedPreference().getString(key, defValue);
		} else {
			return ConfigProvider.getStringValue(key, defValue);
		}
    }
    
    
    public void setBooleanValue(String key, boolean value) {
    	if (RuntimeCheck.IsWorkerProcess()) {
    		SharedPreferences.Editor edit = getSharedPreference().edit();
        	edit.putBoolean(key, value);
        	SharePreferenceUtil.applyToEditor(edit); 
		} else {
			ConfigProvider.setBooleanValue(key, value);
		}
    }
    /**强制通过commit直接把状态保存到本地，有可能导致主线程阻塞，请尽量避免使用。*/
    public void setBooleanValueForce(String key, boolean value) {
        if (RuntimeCheck.IsWorkerProcess()) {
            SharedPreferences.Editor edit = getSharedPreference().edit();
            edit.putBoolean(key, value);
            SharePreferenceUtil.commitToEditor(edit);
        } else {
            // Outside the worker process there is no separate forced path; the write goes through
            // the provider's update, just as in setBooleanValue.
            ConfigProvider.setBooleanValue(key, value);
        }
    }
    public void setLongValue(String key, long value) {
    	if (RuntimeCheck.IsWorkerProcess()) {
    		SharedPreferences.Editor edit = getSharedPreference().edit();
    		edit.putLong(key, value);
    		SharePreferenceUtil.applyToEditor(edit); 
		} else {
			ConfigProvider.setLongValue(key, value);
		}
    	
    }
    
    /**
     * Writes the pairs by index. Null arrays or unequal lengths write nothing, and negative values
     * are skipped; for example, keys {a, b} with values {5, -1} store only a=5.
     */
    public void setMultiLongValue(String[] key, long[] value) {
    	if (key == null || value == null) {
    		return;
    	}
    	if (key.length != value.length) {
			return;
		}
    	if (RuntimeCheck.IsWorkerProcess()) {
    		SharedPreferences.Editor edit = getSharedPreference().edit();
    		// In the worker process all pairs go into one editor and a single apply, while the
    		// provider route below makes one update call per pair.
    		for(int i = 0; i< key.length; i++){
    			if (value[i] >= 0) {
    				edit.putLong(key[i], value[i]);	
    			}
    		}
    		SharePreferenceUtil.applyToEditor(edit); 
		} else {
			for(int i = 0; i< key.length; i++){
    			if (value[i] >= 0) {
    				ConfigProvider.setLongValue(key[i], value[i]);
    			}
    		}
		}
    	
    }
    
    public void setIntValue(String key, int value) {
    	if (RuntimeCheck.IsWorkerProcess()) {
    		SharedPreferences.Editor edit = getSharedPreference().edit();
    		edit.putInt(key, value);
    		SharePreferenceUtil.applyToEditor(edit); 
		} else {
			ConfigProvider.setIntValue(key, value);
		}
    	
    }
    
    public void setFloatValue(String key, float value) {
    	if (RuntimeCheck.IsWorkerProcess()) {
    		SharedPreferences.Editor edit = getSharedPreference().edit();
    		edit.putFloat(key, value);
    		SharePreferenceUtil.applyToEditor(edit); 
		} else {
			ConfigProvider.setFloatValue(key, value);
		}
    	
    }
    
    public void setStringValue(String key, String value) {
    	if (RuntimeCheck.IsWorkerProcess()) {
    		SharedPreferences.Editor edit = getSharedPreference().edit();
    		edit.putString(key, value);
    		SharePreferenceUtil.applyToEditor(edit); 
		} else {
			ConfigProvider.setStringValue(key, value);
		}
    	
    }

    /**
     * Asserts the worker process before returning the preferences, because the field is null in
     * every other process.
     */
    private SharedPreferences getSharedPreference() {
    	RuntimeCheck.CheckWorkerProcess();
		return mshardPreferences;
    }
}
