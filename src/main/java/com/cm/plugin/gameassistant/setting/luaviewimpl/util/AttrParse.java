/*
 * Turns the string attribute values of a view description into Android values: view ids, colors,
 * longs, booleans, image source descriptors and pixel dimensions. Each parser falls back to a
 * default when the input is null, empty or unparseable, and printing or logging the error instead
 * of throwing it. Unit conversion uses the display metrics of the Resources captured at
 * construction, which parseDimension reaches through dip2px and sp2px. getInstance shares one
 * instance built from the first Context it receives.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.LogUtils;

public class AttrParse {

    public static final String Tag = "AttrParse";

    private static AttrParse sInstance;

    private Context mContext;

    private Resources mResources;

    public AttrParse(Context context) {
        this.mContext = context;
        this.mResources = context.getResources();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; a Context passed after
     * the first call is not used.
     */
    public static synchronized AttrParse getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AttrParse(context);
        }
        return sInstance;
    }

    /**
     * Reads the id as a decimal integer, so "42" gives 42; null, empty or non-numeric text gives
     * View.NO_ID (-1), with the parse error printed.
     */
    public static int stringToAndroidViewId(CharSequence viewIdName) {
        int viewId = View.NO_ID;
        if (!TextUtils.isEmpty(viewIdName)) {
            try {
                viewId = Integer.parseInt(viewIdName.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return viewId;
    }

    public int dip2px(float dpValue) {
        // The cast truncates toward zero, so 1.5dp at density 2.0 gives 3, but 1dp at density 1.5
        // gives 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, mResources.getDisplayMetrics());
    }

    public int px2dip(float pxValue) {
        float scale = mResources.getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest whole number: 25px at
        // density 2.0 is 12.5, giving 13.
        return (int) (pxValue / scale + 0.5f);
    }
    
    /**
     * Uses the scaled density, so the user's font size setting changes the result; the cast
     * truncates as in dip2px.
     */
    public int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, mResources.getDisplayMetrics());
    }


    int parseViewId(CharSequence value) {
        return parseViewId(value, 0);
    }

    /**
     * Null or empty text keeps defValue, but any other text goes to stringToAndroidViewId, so a
     * non-numeric string yields -1 rather than defValue.
     */
    int parseViewId(CharSequence value, int defValue) {
        int ret = defValue;
        if (value != null) {
            String str = value.toString();
            if (!str.isEmpty()) {
                int viewId = stringToAndroidViewId(value);
                ret = viewId;
            }
        }
        return ret;
    }

    public int parseColor(CharSequence value) {
        return parseColor(value, Color.TRANSPARENT);
    }

    /**
     * Color.parseColor takes forms such as "#RRGGBB", "#AARRGGBB" or a color name; anything it
     * rejects returns defValue, which is transparent in the one-argument form.
     */
    public int parseColor(CharSequence value, int defValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                int color = Color.parseColor(value.toString());
                return color;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }
    
    public long parseLong(CharSequence value) {
        return parseLong(value, 0);
    }
    
    public long parseLong(CharSequence value, long defValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                long result = Long.parseLong(value.toString());
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    public ViewData.Image.SrcType parseImageSrc(CharSequence value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // Inputs of six characters or fewer (the length of "@file:") are rejected, so "@file:"
        // alone returns null, while "@assets:" alone passes and yields an empty value.
        if (value.length() <= "@file:".length()) {
            return null;
        }

        String content = value.toString();
        int srcTypeEndPos = content.indexOf(":");
        if (srcTypeEndPos == -1) {
            return null;
        }

        // Stepping past the colon makes the prefix include it, so it matches "@file:" and
        // "@assets:" directly, and leaves the index at the first character of the path.
        srcTypeEndPos++;
        ViewData.Image.SrcType srcType = new ViewData.Image.SrcType();

        // 1 = file, 2 = assets, 0 = unknown prefix
        String srcTypeString = content.subSequence(0, srcTypeEndPos).toString();
        if (srcTypeString.equalsIgnoreCase("@file:")) {
            srcType.srcType = 1;
        } else if (srcTypeString.equalsIgnoreCase("@assets:")) {
            srcType.srcType = 2;
        }

        if (srcType.srcType == 0) {
            return null;
        }

        try {
            srcType.value = content.substring(srcTypeEndPos, content.length());
            return srcType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean parseBoolean(CharSequence value) {
        return parseBoolean(value, false);
    }

    /**
     * Only "true" or "false" in any letter case change the result; "1", "yes" or other text keep
     * defValue.
     */
    public boolean parseBoolean(CharSequence value, boolean defValue) {
        boolean ret = defValue;
        if (value != null) {
            String str = value.toString();
            if (!str.isEmpty()) {
                if ("true".equalsIgnoreCase(str)) {
                    ret = true;
                } else if ("false".equalsIgnoreCase(str)) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    public int parseDimension(CharSequence value) {
        return parseDimension(value, 0);
    }

    /**
     * "WRAP_CONTENT" gives -2 and "MATCH_PARENT" gives -1, in any case. Other text is a number
     * with an optional trailing unit: "16dp" at density 2.0 gives 32, and "12.7" or "12.7px" gives
     * 12. Unparseable numbers are logged and return defValue.
     */
    public int parseDimension(CharSequence value, int defValue) {
        int ret = defValue;
        if (value != null) {
            String valueStr = value.toString();
            if (!valueStr.isEmpty()) {
                if ("WRAP_CONTENT".equalsIgnoreCase(valueStr)) {
                    ret = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if ("MATCH_PARENT".equalsIgnoreCase(valueStr)) {
                    ret = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    int UNIT_DP = 1;
                    int UNIT_PX = 2;
                    int UNIT_SP = 3;
                    // Pixels are the fallback, so a missing suffix, or one other than dp and sp
                    // such as "px", is treated as pixels and is still stripped before parsing.
                    int dimenUnit = UNIT_PX;
                    int dimenUnitStartIndex = getDimenUnitCharStartIndex(valueStr);
                    String dimenValueStr = valueStr;
                    if (dimenUnitStartIndex != -1) {
                        String dimenUnitStr = valueStr.substring(dimenUnitStartIndex, valueStr.length());
                        if (dimenUnitStr.equalsIgnoreCase("dp")) {
                            dimenUnit = UNIT_DP;
                        } else if (dimenUnitStr.equalsIgnoreCase("sp")) {
                            dimenUnit = UNIT_SP;
                        }
                        dimenValueStr = valueStr.substring(0, dimenUnitStartIndex);
                    }
                    try {
                        float dimenValueFloat = Float.parseFloat(dimenValueStr);
                        if (dimenUnit == UNIT_DP) {
                            dimenValueFloat = dip2px(dimenValueFloat);
                        }else if (dimenUnit == UNIT_SP) {
                            dimenValueFloat = sp2px(dimenValueFloat);
                        }
                        ret = (int) dimenValueFloat;
                    } catch (Exception e) {
                        LogUtils.e(Tag, "parseDimension failed:" + e.toString());
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Scans backwards over the trailing run of letters and returns where it starts, but only when
     * a non-letter comes before it. "16dp" gives 2 and "16" gives -1; an all-letter string such as
     * "dp" also gives -1, so it is parsed whole and fails.
     */
    private int getDimenUnitCharStartIndex(CharSequence value) {
        int index = -1;
        if (value != null) {
            boolean hasFindLetter = false;
            for (int i = value.length() - 1; i >= 0; i--) {
                char c = value.charAt(i);
                if (Character.isLetter(c)) {
                    hasFindLetter = true;
                } else {
                    if (hasFindLetter) {
                        index = i + 1;
                    }
                    break;
                }
            }
        }
        return index;
    }
}
