/*
 * Turns layout attributes from a script table into a RelativeLayoutParam, keeping every value as a
 * string. Each attribute name is looked up in a fixed map to get an integer code, and a switch on
 * that code stores the value in the matching field of the single RelativeLayoutParam this object
 * holds. Calls add up: a later value for the same attribute overwrites the earlier one, and
 * getRelativeLayoutParam returns that same instance.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.luahelper.LuaTable;
import com.cm.plugin.gameassistant.luahelper.LuaValue;
import com.cm.plugin.gameassistant.setting.viewinterface.RelativeLayoutParam;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RelativeLayoutParamForLua {
    /**
     * Codes 1 to 13 serve as both map values and switch labels; adding an attribute needs a new
     * constant, a map entry and a case, all kept in step.
     */
    public static final int layout_above = 1;

    public static final int layout_below = 2;

    public static final int layout_alignLeft = 3;

    public static final int layout_alignTop = 4;

    public static final int layout_alignRight = 5;

    public static final int layout_alignBottom = 6;

    public static final int layout_margin = 7;

    public static final int layout_marginLeft = 8;

    public static final int layout_marginTop = 9;

    public static final int layout_marginRight = 10;

    public static final int layout_marginBottom = 11;

    public static final int layout_width = 12;

    public static final int layout_height = 13;

    /**
     * Maps each accepted attribute name, spelled exactly like the field it sets, to its code.
     * Lookups are case-sensitive, so "Layout_width" is not found. The double-brace form builds an
     * anonymous HashMap subclass and fills it in its initializer.
     */
    private static final Map<String, Integer> SupportRelativeLayoutParam = new HashMap<String, Integer>() {{
        put("layout_above", layout_above);
        put("layout_below", layout_below);
        put("layout_alignLeft", layout_alignLeft);
        put("layout_alignTop", layout_alignTop);
        put("layout_alignRight", layout_alignRight);
        put("layout_alignBottom", layout_alignBottom);
        put("layout_margin", layout_margin);
        put("layout_marginLeft", layout_marginLeft);
        put("layout_marginTop", layout_marginTop);
        put("layout_marginRight", layout_marginRight);
        put("layout_marginBottom", layout_marginBottom);
        put("layout_width", layout_width);
        put("layout_height", layout_height);
    }};

    private RelativeLayoutParam mRelativeLayoutParam = new RelativeLayoutParam();

    /**
     * Each value goes through getString before it is stored, so the param receives text rather
     * than numbers. A null entry set means nothing is changed, and names the map does not know are
     * skipped by the overload below.
     */
    public void setLayoutParam(LuaTable keyvalues) {
        Set<Map.Entry<String, LuaValue>> entrySet = keyvalues.getEntrySet();
        if (entrySet != null) {
            for (Map.Entry<String, LuaValue> kv : entrySet) {
                setLayoutParam(kv.getKey(), kv.getValue().getString());
            }
        }
    }

    /**
     * "layout_below" maps to 2 and sets layout_below, while an unknown name such as "padding"
     * finds null and changes nothing, without any error. A null paramValue is stored as null.
     */
    public void setLayoutParam(String paramName, String paramValue) {
        Integer index = SupportRelativeLayoutParam.get(paramName);
        if (index != null) {
            // The null check above is needed because switching on a null Integer would throw
            // NullPointerException when it is unboxed.
            switch (index) {
                case RelativeLayoutParamForLua.layout_above:
                    mRelativeLayoutParam.layout_above = paramValue;
                    break;
                case RelativeLayoutParamForLua.layout_below:
                    mRelativeLayoutParam.layout_below = paramValue;
                    break;
                case RelativeLayoutParamForLua.layout_alignLeft:
                    mRelativeLayoutParam.layout_alignLeft = paramValue;
                    break;
                case RelativeLayoutParamForLua.layout_alignTop:
                    mRelativeLayoutParam.layout_alignTop = paramValue;
                    break;
                case RelativeLayoutParamForLua.layout_alignRight:
                    mRelativeLayoutParam.layout_alignRight = paramValue;
                    break;
                case RelativeLayoutParamForLua.layout_alignBottom:
                    mRelativeLayoutParam.layout_alignBottom = paramValue;
                    break;
                case RelativeLayoutParamForLua.layout_margin:
                    mRelativeLayoutParam.layout_margin = paramValue;
                    break;
                case RelativeLayoutParamForLua.layout_marginLeft:
                    mRelativeLayoutParam.layout_marginLeft = paramValue;
                    break;
                case RelativeLayoutParamForLua.layout_marginTop:
                    mRelativeLayoutParam.layout_marginTop = paramValue;
                    break;
                case RelativeLayoutParamForLua.layout_marginRight:
                    mRelativeLayoutParam.layout_marginRight = paramValue;
                    break;
                case RelativeLayoutParamForLua.layout_marginBottom:
                    mRelativeLayoutParam.layout_marginBottom = paramValue;
                    break;
                case RelativeLayoutParamForLua.layout_width:
                    mRelativeLayoutParam.layout_width = paramValue;
                    break;
                case RelativeLayoutParamForLua.layout_height:
                    mRelativeLayoutParam.layout_height = paramValue;
                    break;
            }
        }
    }

    /**
     * Returns the live instance, so later setLayoutParam calls still change what a caller already
     * holds.
     */
    public RelativeLayoutParam getRelativeLayoutParam() {
        return mRelativeLayoutParam;
    }
}
