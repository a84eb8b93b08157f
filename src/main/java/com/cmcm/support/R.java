package com.cmcm.support;

public final class R {

    public static final class attr {
        public static int rippleDrawableLeft = 0x7f010005;
        public static int rippleDrawablePadding = 0x7f010004;
        public static int rippleRadius = 0x7f010003;
        public static int rippleText = 0x7f010000;
        public static int rippleTextColor = 0x7f010001;
        public static int rippleTextSize = 0x7f010002;
    }
    
    public static final class color {
        public static int ripple_green_normal = 0x7f030000;
        public static int ripple_green_pressed = 0x7f030001;
        public static int ripple_red_normal = 0x7f030002;
        public static int ripple_red_pressed = 0x7f030003;
        public static int ripple_white_normal = 0x7f030004;
        public static int ripple_white_pressed = 0x7f030005;
        public static int text_black = 0x7f030006;
        public static int text_white = 0x7f030007;
    }
    
    public static final class dimen {
        public static int ripple_radius = 0x7f040000;
    }
    
    public static final class drawable {
        public static int ripple_button_bg_green = 0x7f020000;
        public static int ripple_button_bg_red = 0x7f020001;
        public static int ripple_button_bg_white = 0x7f020002;
    }
    
    public static final class string {
        public static int app_name = 0x7f050000;
    }
    
    public static final class styleable {
        /** 
         Attributes that can be used with a RippleButton.
         @see #RippleButton_rippleDrawableLeft
         @see #RippleButton_rippleDrawablePadding
         @see #RippleButton_rippleRadius
         @see #RippleButton_rippleText
         @see #RippleButton_rippleTextColor
         @see #RippleButton_rippleTextSize
        */
        public static final int[] RippleButton = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link #rippleDrawableLeft}
          attribute's value can be found in the {@link #RippleButton} array.
        */
        public static int RippleButton_rippleDrawableLeft = 5;
        /**
          <p>This symbol is the offset where the {@link #rippleDrawablePadding}
          attribute's value can be found in the {@link #RippleButton} array.
        */
        public static int RippleButton_rippleDrawablePadding = 4;
        /**
          <p>This symbol is the offset where the {@link #rippleRadius}
          attribute's value can be found in the {@link #RippleButton} array.
        */
        public static int RippleButton_rippleRadius = 3;
        /**
          <p>This symbol is the offset where the {@link #rippleText}
          attribute's value can be found in the {@link #RippleButton} array.
        */
        public static int RippleButton_rippleText = 0;
        /**
          <p>This symbol is the offset where the {@link #rippleTextColor}
          attribute's value can be found in the {@link #RippleButton} array.
        */
        public static int RippleButton_rippleTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link #rippleTextSize}
          attribute's value can be found in the {@link #RippleButton} array.
        */
        public static int RippleButton_rippleTextSize = 2;
    }

}
