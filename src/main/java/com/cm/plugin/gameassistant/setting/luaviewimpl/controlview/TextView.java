/*
 * Text label control that wraps android.widget.TextView. Init copies the text, size and color from
 * the view data, converting the size and color strings through AttrParse. setText later replaces
 * the text on the attached widget and does nothing once the widget is detached.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import com.cm.plugin.gameassistant.setting.luaviewimpl.util.AttrParse;
import com.cm.plugin.gameassistant.setting.viewinterface.ITextView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.LogUtils;

public class TextView extends View implements ITextView {

    /**
     * Protected so subclasses can reach the widget. It is null before attach, after detach, or
     * when the attached view is not a TextView.
     */
    protected android.widget.TextView mTextView;

    public static TextView createView(Context context, ViewData.TextView textViewData){
        android.widget.TextView textView = new android.widget.TextView(context);
        TextView luaTextView = new TextView(context);
        luaTextView.initView(textViewData,textView);

        return luaTextView;
    }


    public TextView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachAndroidView(android.view.View view) {
        super.onAttachAndroidView(view);
        if(view instanceof android.widget.TextView){
            mTextView = (android.widget.TextView)view;
        }
        else{
            LogUtils.e("LUA_VIEW_LOG_TAG", "LuaButtonView.onAttachAndroidView:view not instanceof android.widget.TextView");
        }
    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
        mTextView = null;
    }

    @Override
    protected void onInitView(ViewData.Base viewData) {
        super.onInitView(viewData);

        if(viewData instanceof ViewData.TextView){
            AttrParse attrParse = AttrParse.getInstance(getContext());
            ViewData.TextView textViewViewData = (ViewData.TextView) viewData;
            mTextView.setText(textViewViewData.text);
            // -2 is passed as the fallback and then compared, so the current size is kept whenever
            // the parser yields that value. A parsed size is applied in pixels.
            int size = attrParse.parseDimension(textViewViewData.textSize,-2);
            if(size != -2){
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
            }
            // A null or empty color string leaves the widget's own default color in place.
            if(!TextUtils.isEmpty(textViewViewData.textColor)){
                mTextView.setTextColor(attrParse.parseColor(textViewViewData.textColor));
            }
        }
    }

    @Override
    public void setText(CharSequence text) {
        if(mTextView != null){
            mTextView.setText(text);
        }
    }
}
