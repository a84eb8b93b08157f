/*
 * Copies the string fields of the view-description layout parameters into Android LayoutParams
 * objects, parsing each one with the shared AttrParse instance. The methods chain from specific to
 * general: the relative converter continues into the margin converter, and the margin and absolute
 * converters both end in toAndroidLayoutParams, which sets width and height. Each step fills only
 * the fields its parameter subtype has. A mismatched subtype is therefore skipped, but width and
 * height are still written.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.util;

import android.content.Context;
import android.widget.RelativeLayout;

import com.cm.plugin.gameassistant.setting.viewinterface.AbsoluteLayoutParam;
import com.cm.plugin.gameassistant.setting.viewinterface.LayoutParam;
import com.cm.plugin.gameassistant.setting.viewinterface.MarginLayoutParam;
import com.cm.plugin.gameassistant.setting.viewinterface.RelativeLayoutParam;

public class LayoutParamsConvert {
/**
 * Sets x and y in pixels, using 0 when they are missing or unparseable. It then goes straight to
 * the base converter, because AbsoluteLayout.LayoutParams carries no margins.
 */
public static void toAndroidAbsoluteLayoutParams(Context context,
                                                     LayoutParam viewParam, android.widget.AbsoluteLayout.LayoutParams androidViewParam) {
        if (viewParam instanceof AbsoluteLayoutParam) {
            AbsoluteLayoutParam layoutParam = (AbsoluteLayoutParam) viewParam;
            AttrParse attrParse = AttrParse.getInstance(context);
            androidViewParam.x = attrParse.parseDimension(layoutParam.layout_x);
            androidViewParam.y = attrParse.parseDimension(layoutParam.layout_y);
        }
        toAndroidLayoutParams(context, viewParam, androidViewParam);
    }

    /**
     * Id-based rules are skipped when parseViewId returns 0, as it does for a missing attribute or
     * the text "0". Flag rules are added only when the value is "true" in any letter case.
     */
    public static void toAndroidRelativeLayoutParams(Context context,
                                                     LayoutParam viewParam, android.widget.RelativeLayout.LayoutParams androidViewParam) {
        if (viewParam instanceof RelativeLayoutParam) {
            AttrParse attrParse = AttrParse.getInstance(context);

            RelativeLayoutParam layoutParam = (RelativeLayoutParam) viewParam;
            // alignWithParent is written whenever the parameter is a RelativeLayoutParam, and is
            // false unless the attribute says "true", so it replaces whatever the object held
            // before.
            androidViewParam.alignWithParent = attrParse.parseBoolean(
                    layoutParam.layout_alignWithParentIfMissing);

            int viewId = attrParse.parseViewId(layoutParam.layout_toLeftOf);
            if (viewId != 0) {
                androidViewParam.addRule(RelativeLayout.LEFT_OF, viewId);
            }
            viewId = attrParse.parseViewId(layoutParam.layout_toRightOf);
            if (viewId != 0) {
                androidViewParam.addRule(RelativeLayout.RIGHT_OF, viewId);
            }
            viewId = attrParse.parseViewId(layoutParam.layout_above);
            if (viewId != 0) {
                androidViewParam.addRule(RelativeLayout.ABOVE, viewId);
            }
            viewId = attrParse.parseViewId(layoutParam.layout_below);
            if (viewId != 0) {
                androidViewParam.addRule(RelativeLayout.BELOW, viewId);
            }
            viewId = attrParse.parseViewId(layoutParam.layout_alignBaseline);
            if (viewId != 0) {
                androidViewParam.addRule(RelativeLayout.ALIGN_BASELINE, viewId);
            }
            viewId = attrParse.parseViewId(layoutParam.layout_alignLeft);
            if (viewId != 0) {
                androidViewParam.addRule(RelativeLayout.ALIGN_LEFT, viewId);
            }
            viewId = attrParse.parseViewId(layoutParam.layout_alignTop);
            if (viewId != 0) {
                androidViewParam.addRule(RelativeLayout.ALIGN_TOP, viewId);
            }
            viewId = attrParse.parseViewId(layoutParam.layout_alignRight);
            if (viewId != 0) {
                androidViewParam.addRule(RelativeLayout.ALIGN_RIGHT, viewId);
            }
            viewId = attrParse.parseViewId(layoutParam.layout_alignBottom);
            if (viewId != 0) {
                androidViewParam.addRule(RelativeLayout.ALIGN_BOTTOM, viewId);
            }
            if (attrParse.parseBoolean(layoutParam.layout_alignParentLeft)) {
                androidViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            if (attrParse.parseBoolean(layoutParam.layout_alignParentTop)) {
                androidViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            if (attrParse.parseBoolean(layoutParam.layout_alignParentRight)) {
                androidViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            if (attrParse.parseBoolean(layoutParam.layout_alignParentBottom)) {
                androidViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            if (attrParse.parseBoolean(layoutParam.layout_centerInParent)) {
                androidViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            if (attrParse.parseBoolean(layoutParam.layout_centerHorizontal)) {
                androidViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            if (attrParse.parseBoolean(layoutParam.layout_centerVertical)) {
                androidViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            // The start/end rules follow the same pattern as the left/right ones and are added
            // after them, so a view carries both kinds when both sets of attributes are given.
            viewId = attrParse.parseViewId(layoutParam.layout_toStartOf);
            if (viewId != 0) {
                androidViewParam.addRule(RelativeLayout.START_OF, viewId);
            }
            viewId = attrParse.parseViewId(layoutParam.layout_toEndOf);
            if (viewId != 0) {
                androidViewParam.addRule(RelativeLayout.END_OF, viewId);
            }
            viewId = attrParse.parseViewId(layoutParam.layout_alignStart);
            if (viewId != 0) {
                androidViewParam.addRule(RelativeLayout.ALIGN_START, viewId);
            }
            viewId = attrParse.parseViewId(layoutParam.layout_alignEnd);
            if (viewId != 0) {
                androidViewParam.addRule(RelativeLayout.ALIGN_END, viewId);
            }
            if (attrParse.parseBoolean(layoutParam.layout_alignParentStart)) {
                androidViewParam.addRule(RelativeLayout.ALIGN_PARENT_START);
            }
            if (attrParse.parseBoolean(layoutParam.layout_alignParentEnd)) {
                androidViewParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
        }
        // Continues into the margin converter, since RelativeLayout.LayoutParams extends
        // ViewGroup.MarginLayoutParams; that converter in turn sets width and height.
        toAndroidMarginLayoutParams(context, viewParam, androidViewParam);
    }

    /**
     * A parseable layout_margin of zero or more applies to all four sides: "8dp" at density 2.0
     * gives 16 on each side. Otherwise each side is parsed on its own, with 0 as its default.
     */
    public static void toAndroidMarginLayoutParams(Context context,
                                                   LayoutParam viewParam, android.view.ViewGroup.MarginLayoutParams androidViewParam) {
        if (viewParam instanceof MarginLayoutParam) {
            MarginLayoutParam layoutParam = (MarginLayoutParam) viewParam;
            AttrParse attrParse = AttrParse.getInstance(context);
            // The default of -1 marks layout_margin as absent. A negative value, or "MATCH_PARENT"
            // (also -1), likewise falls through to the per-side margins.
            int margins = attrParse.parseDimension(layoutParam.layout_margin, -1);
            if (margins >= 0) {
                androidViewParam.setMargins(margins, margins, margins, margins);
            } else {
                androidViewParam.setMargins(
                        attrParse.parseDimension(layoutParam.layout_marginLeft),
                        attrParse.parseDimension(layoutParam.layout_marginTop),
                        attrParse.parseDimension(layoutParam.layout_marginRight),
                        attrParse.parseDimension(layoutParam.layout_marginBottom));
            }
        }
        toAndroidLayoutParams(context, viewParam, androidViewParam);
    }

    /**
     * Width and height default to 0 when missing or unparseable, and "WRAP_CONTENT" and
     * "MATCH_PARENT" map to the Android constants -2 and -1. This method runs at the end of every
     * converter path.
     */
    public static void toAndroidLayoutParams(Context context,
                                             LayoutParam viewParam, android.view.ViewGroup.LayoutParams androidViewParam) {
        AttrParse attrParse = AttrParse.getInstance(context);
        androidViewParam.width = attrParse.parseDimension(viewParam.layout_width);
        androidViewParam.height = attrParse.parseDimension(viewParam.layout_height);
    }
}
