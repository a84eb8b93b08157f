/*
 * A lazily created singleton that holds one Context for looking up strings, colors and string
 * arrays. init must be called first; until then the getters return "", 0 or null instead of
 * resource values.
 */
package com.cmcm.library.util.res;

import android.content.Context;

public class ResHelper {

    private Context mContext;

    private ResHelper() {

    }

    public static ResHelper getInstance() {
        return HOLDER.INS;
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance.
     */
    private static class HOLDER {
        public static ResHelper INS = new ResHelper();
    }

    public void init(Context context) {
        mContext = context;
    }

    public String getString(int rsId) {
        if (mContext != null) {
            return mContext.getString(rsId);
        }

        return "";
    }

    public String getString(int rsId, String arg) {
        if (mContext != null) {
            return mContext.getString(rsId, arg);

        }

        return "";
    }

    public int getColor(int rsID) {
        if (mContext != null) {
            return mContext.getResources().getColor(rsID);
        }

        return 0;
    }

    public Context getContext() {
        return mContext;
    }

    public String[] getArray(int rsID) {
        if (mContext != null) {
            return mContext.getResources().getStringArray(rsID);
        }

        return null;
    }


}
