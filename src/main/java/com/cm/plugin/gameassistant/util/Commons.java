/*
 * Gathers device facts as strings: the build serial (read once when the class loads), a
 * language-country tag, the Android ID, a 32-character zero-padded ID built from that Android ID,
 * and the SIM's country code. The methods are independent except that getUUID feeds getAndroidID's
 * result into the private padding overload. A null context makes getLanguage, getUUID and getMCC
 * return null, and makes getAndroidID return "".
 */
package com.cm.plugin.gameassistant.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Commons
{
	private static final int UUID_LENGTH = 32;
	public static String SERIAL = "";

	/**
	 * SERIAL stays "" on releases before Gingerbread, or if reading Build.SERIAL throws; the
	 * throwable is printed and class loading continues.
	 */
	static
	{
		try
		{
            SERIAL = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ? Build.SERIAL : "");
        }
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

    /**
     * @return The Local Language.
     */
    public static String getLanguage(Context context)
    {
        String retLang = null;
        Resources res = null;
        if (context != null)
        {
            res = context.getResources();
        }

        Configuration cfg = null;
        if (res != null)
        {
            cfg = res.getConfiguration();
        }

        if (cfg != null && cfg.locale != null)
        {
            // The result has the form language-country, for example "en-US"; an empty country
            // still keeps the hyphen, giving "en-".
            retLang = cfg.locale.getLanguage() + "-" + cfg.locale.getCountry();
        }
        return retLang;
    }

	public static String getAndroidID(Context ctx)
	{
		String androidID = "";
		try {
			// Any throwable, including the NullPointerException from a null ctx, leaves the result
			// as ""; a null returned by the settings lookup itself is passed through.
			androidID = Settings.System.getString(ctx.getContentResolver(), Settings.System.ANDROID_ID);
		} catch (Throwable e) {}
		
		return androidID;
	}
	
	public static String getUUID(Context ctx)
	{
        return (ctx == null) ? null : getUUID(getAndroidID(ctx));
	}

    /**
     * Left-pads with '0' up to 32 characters, for example "abc" becomes 29 zeros followed by
     * "abc"; an ID of 32 or more characters comes back unchanged because the loop runs zero times,
     * and null becomes 32 zeros.
     */
    private static String getUUID(final String phoneID)
    {
        final int phoneIdLength = (phoneID != null) ? phoneID.length() : 0;
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < UUID_LENGTH - phoneIdLength; i++)
        {
            builder.append('0');
        }
        if (phoneID != null)
        {
            builder.append(phoneID);
        }
        return builder.toString();
    }

    /**
     * MCC（Mobile Country Code，移动国家代码），占用三个字符，由[0 ~ 9]的数字组成，用于区别不同的移动国家
     */
    public static String getMCC(Context context) {
    	String mcc = null;
		if (context != null) {
			TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
			String operator = telephonyManager.getSimOperator();
			if (operator != null && operator.length() >= 3) {
				// Keeps the first three characters of the SIM operator string, for example
				// "310260" gives "310"; an operator that is null or shorter than three characters
				// leaves the result null.
				mcc = new StringBuilder().append(operator, 0, 3).toString();
			}
		}
		return mcc;
	}
}
