/*
 * Fills the whole view with a vertical two-colour gradient, drawn over whatever the ImageView
 * draws. init builds the gradient shader once, in the constructors. onDraw then paints a rectangle
 * the size of the view's current bounds with that shader.
 */
package com.alterel.security.accessibilitysuper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MainBackBroundView extends ImageView {


    private Paint linearPaint = new Paint();
    private Rect mRect = new Rect();

    public MainBackBroundView(Context context) {
        super(context);
        init();
    }

    public MainBackBroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainBackBroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The gradient runs from y = 0 to the screen height in pixels, not the view height, so a view
     * shorter than the screen shows only the top part of the colour range. MIRROR tiling reflects
     * the colours past that height.
     */
    private void init() {
        //颜色渐变
        LinearGradient gradient = new LinearGradient(0,0,
                0,getResources().getDisplayMetrics().heightPixels,
                new int[]{Color.parseColor("#0383d0"), Color.parseColor("#0451bb")},
                null, Shader.TileMode.MIRROR);
        linearPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mRect is reused so no Rect is allocated on each frame; setting it here follows any size
        // change.
        mRect.set(0,0,getWidth(),getHeight());
        // This is drawn after super.onDraw, so it covers any image content set on the ImageView.
        canvas.drawRect(mRect,linearPaint);
    }

}
