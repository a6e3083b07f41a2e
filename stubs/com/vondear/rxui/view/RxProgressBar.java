// Stand-in for RxUI's RxProgressBar (com.vondear.rxui is not served): only the members this app calls,
// drawn plainly: a rounded grey track filled in blue up to the progress (0..100) with the whole
// percentage in the middle. finishLoad() fills it completely; reset() empties it.
package com.vondear.rxui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RxProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public RxProgressBar(Context context) {
        this(context, null);
    }

    /**
     * attrs goes only to View; no custom XML attributes are read, so colours and text size are
     * fixed, whereas the library's bar takes such settings from its styleable attributes.
     */
    public RxProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFE0E0E0);
        fillPaint.setColor(0xFF1E88E5);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** progress in percent; values outside 0..100 are clamped. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    /** The download finished: shows 100 %. */
    public void finishLoad() {
        setProgress(100f);
    }

    /** Back to the empty bar, e.g. after a failed download. */
    public void reset() {
        setProgress(0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (40 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, radius, radius, trackPaint);
        if (progress > 0) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
            canvas.restore();
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            canvas.drawText((int) progress + "%", getWidth() / 2f,
                    getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f, textPaint);
        }
    }
}
