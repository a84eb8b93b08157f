package com.cm.game.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to the maximum.
 */
public class CircleProgressView extends View {
    private static final float STROKE_WIDTH = 8f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mMaxProgress = 100;
    private int mProgress = 0;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(STROKE_WIDTH);
        mTrackPaint.setColor(0x40FFFFFF);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(STROKE_WIDTH);
        mProgressPaint.setColor(Color.WHITE);
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }


    /**
     * Public for ObjectAnimator's "progress" property.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMaxProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = STROKE_WIDTH / 2;
        mBounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mBounds, 0, 360, false, mTrackPaint);
        if (mMaxProgress > 0) {
            canvas.drawArc(mBounds, -90, 360f * mProgress / mMaxProgress, false, mProgressPaint);
        }
    }
}
