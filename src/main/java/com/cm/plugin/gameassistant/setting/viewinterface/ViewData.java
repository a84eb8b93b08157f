/*
 * Plain data holders for declared controls; the add methods of IPanelView and
 * ISGameFloatViewControl take them to build views. Base carries padding, visibility and layout;
 * each subclass adds one control kind's attributes, so Button and CompoundButton inherit all
 * TextView text fields.
 */
package com.cm.plugin.gameassistant.setting.viewinterface;

import android.graphics.Bitmap;

/**
 * 输入界面中的布局xml文件中的静态控件声明
 */
public class ViewData {

    /**
     * Every field starts null except visible, which starts true.
     */
    public static class Base {
        /**
         * view左填充
         */
        public String paddingLeft;
        /**
         * view顶部填充
         */
        public String paddingTop;
        /**
         * view右填充
         */
        public String paddingRight;
        /**
         * view底部填充
         */
        public String paddingBottom;
        /**
         * view填充
         */
        public String padding;

        /**
         * view是否可见，默认true
         */
        public boolean visible = true;

        /**
         * Typed as the LayoutParam base so that a RelativeLayoutParam or AbsoluteLayoutParam
         * instance fits here.
         */
        public LayoutParam layoutParam;
    }

    public static class TextView extends Base {
        /**
         * 该文本显示控件中文字所对应的字体颜色
         */
        public String textColor;
        /**
         * 该文本显示控件中字体大小
         */
        public String textSize;
        /**
         * 该文本显示控件中显示的文字
         */
        public String text;
    }

    public static class Button extends TextView {
    }

    /**
     * checked is kept as text like the other attributes; LayoutParam.TRUE and FALSE give the
     * matching tokens.
     */
    public static class CompoundButton extends TextView {
        //是否被选中
        public String checked;
    }

    public static class CheckBox extends ViewData.CompoundButton {
    }

    public static class Radio extends ViewData.CompoundButton {
        /**
         * groudId is the shared group key; IPanelView.getIRadioGroupController looks up a
         * controller by such a group id.
         */
        public String groudId;
    }

    /**
     * 图片显示控件属性定义类
     */
    public static class Image extends Base {
        public static final int SRC_TYPE_NULL = 0;
        public static final int SRC_TYPE_FILE = 1;
        public static final int SRC_TYPE_ASSETS = 2;
        public static final String SRC_TYPE_HEADER_FILE = "@file:";
        public static final String SRC_TYPE_HEADER_ASSET = "@assets:";

        /**
         * 图片源，以@file:开头表示从本地设备文件中读取，以@assets:开头表示从Asset资源文件中读取
         */
        public String src;
        /** 图片源所对应的图片资源 */
        public Bitmap bitmapSrc;

        /**
         * 图片源的类型及对应的值
         */
        public static class SrcType {
            public String value;
            /**
             * Starts as SRC_TYPE_NULL until one of the other two codes is set.
             */
            public int srcType = SRC_TYPE_NULL;
        }
    }

    public static class RelativeLayout extends Base {
    }

    /**
     * Data for a tab page; name is the key that ISGameSettingView uses to get and remove tabs.
     */
    public static class Table extends RelativeLayout {
        public String name;
    }

    /**
     * 倒计时显示的View属性定义类
     *
     */
    public static class TimeRemind extends Base {
        /**
         * 该TimeView的倒计时时长，如10s 1m 1m10s
         */
        public String showTime;
    }

    /**
     * 倒计时提示限定时间内的文字属性数据类
     */
    public static class TimeMessageRemind extends TimeRemind {
        /**
         * 该显示提示时间内显示的文字
         */
        public String text;
    }

    /**
     * 倒计时提示限定时间内的Buff属性数据类
     */
    public static class TimeBuffRemind extends TimeRemind {
    }

    /**
     * 倒计时提示限定时间内的金币数目属性数据类
     */
    public static class TimeGoldNumberRemind extends TimeRemind {
        /**
         * 该控件显示的总的金币数目
         */
        public String totalNumber;
        /**
         * 该控件显示的当前的金币数目
         */
        public String nowNumber;
    }

    /**
     * Adds nothing, since addBattleSkillView takes a plain Base.
     */
    public static class BattleSkill extends Base {
    }
}
