/*
 * A FrameLayout that paints its own background: a rectangle whose top edge has an upward-pointing
 * triangular notch at a movable x position, filled with one color resource and outlined with
 * another. onDraw rebuilds the outline from the current view size and mTrianglePos, fills and then
 * strokes it with one shared Paint, and only then runs the normal frame drawing. setTrianglePos
 * moves the tip and requests a redraw.
 */
package com.cm.plugin.gameassistant.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cm.module.gameassistant.R;

/**
 * 三角形布局，实色填充，描边
 */

@SuppressLint("AppCompatCustomView")
public class TriangleLayout extends FrameLayout {
    private static final String TAG = "TriangleTextView";
    /**
     * Outline thickness in pixels; it is set on the shared paint only during the stroke pass.
     */
    private static final float STROKE_WIDTH = 3.f;
    /**
     * Base width and height of the notch in pixels; the rectangle body starts TRIANGLE_HEIGHT
     * pixels below the view's top, leaving that band for the notch alone.
     */
    private static final int TRIANGLE_WIDTH = 24;
    private static final int TRIANGLE_HEIGHT = 12;

    private Paint mPaint;
    /**
     * X coordinate of the notch tip in pixels from the left edge; it stays 0 until setTrianglePos
     * is called.
     */
    private float mTrianglePos; // 当前三角形的位置
    private Context mContext;

    public TriangleLayout(Context context) {
        this(context, null);
    }

    public TriangleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TriangleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mContext = context;
        // FrameLayout skips onDraw by default, so without clearing this flag the shape would never
        // be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = getPath();
        // Fill runs before stroke so the outline is drawn over the fill's edge and stays visible.
        fillPath(canvas, path);
        strokePath(canvas, path);
        super.onDraw(canvas);
    }

    // 矩形外框，上边在 mTrianglePos 处凸出一个向上的三角形
    @NonNull
    private Path getPath() {
        int width = getWidth();
        int height = getHeight();
        Path path = new Path();
        path.moveTo(0, TRIANGLE_HEIGHT);
        // Integer division gives 24 / 2 = 12, so with mTrianglePos 100 the base spans x 88 to 112
        // and the tip sits at (100, 0); the position is not clamped, so values near either edge
        // push the notch past the view's sides.
        path.lineTo(mTrianglePos - TRIANGLE_WIDTH / 2, TRIANGLE_HEIGHT);
        path.lineTo(mTrianglePos, 0);
        path.lineTo(mTrianglePos + TRIANGLE_WIDTH / 2, TRIANGLE_HEIGHT);
        path.lineTo(width, TRIANGLE_HEIGHT);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.lineTo(0, TRIANGLE_HEIGHT);
        return path;
    }

    private void fillPath(Canvas canvas, Path path) {
        mPaint.setStyle(Paint.Style.FILL);
        // The color is resolved from resources again on every draw rather than cached.
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.sg_battle_skill_view_text_bg_color));
        mPaint.setAntiAlias(true);
        canvas.drawPath(path, mPaint);
    }

    // 描边
    private void strokePath(Canvas canvas, Path path) {
        // The paint is shared with fillPath, so style, color and width are all reset here before
        // drawing the outline.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.sg_battle_skill_view_text_stroke_color));
        mPaint.setStrokeWidth(STROKE_WIDTH);
        mPaint.setAntiAlias(true);
        canvas.drawPath(path, mPaint);
    }

    /**
     * Takes the tip's x in pixels; invalidate schedules onDraw so the notch moves on the next
     * frame.
     */
    public void setTrianglePos(float rectanglePos) {
        mTrianglePos = rectanglePos;
        invalidate();
    }
}
