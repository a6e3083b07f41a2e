// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh is not served): only the members this app
// calls, on a plain FrameLayout around one content view. Pulling the content down by 60dp while nothing
// under the finger can scroll further up starts a refresh; pulling up the same way starts a load-more
// once an OnLoadMoreListener is set and there is more data. While busy the content stays shifted by
// 60dp and a grey ring turns in the gap; finishRefresh / finishLoadMore move it back.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int headerHeight;
    private final int touchSlop;
    private final Paint ringPaint;
    private final RectF ringBounds = new RectF();

    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean disableContentWhenRefresh;
    private boolean noMoreData;

    private float downX;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragDirection;
    /** Current vertical shift of the content view. */
    private float offset;
    private ValueAnimator offsetAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only FrameLayout; the srl XML attributes that SmartRefreshLayout reads are
     * ignored here.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2.5f * density);
        ringPaint.setColor(Color.GRAY);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        // Deferred to the next frame, so a listener set right after this call still gets onRefresh.
        post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** success would only change the caption of a styled header; the plain ring has none. */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
            animateOffsetTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, final boolean noMoreData) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Loading) {
                    state = RefreshState.None;
                    animateOffsetTo(0);
                }
                SmartRefreshLayout.this.noMoreData = noMoreData;
            }
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    private void startRefresh() {
        state = RefreshState.Refreshing;
        animateOffsetTo(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            // Without a listener the refresh ends at once here; SmartRefreshLayout finishes it
            // after 3000 ms instead.
            finishRefresh();
        }
    }

    private void startLoadMore() {
        state = RefreshState.Loading;
        animateOffsetTo(-headerHeight);
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != RefreshState.None) {
            return disableContentWhenRefresh;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != RefreshState.None) {
            return disableContentWhenRefresh;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    startDragIfPulled(ev);
                }
                if (dragDirection != 0) {
                    float max = 2.5f * headerHeight;
                    float pulled = (ev.getY() - downY) / 2f;
                    setOffset(dragDirection > 0 ? Math.min(Math.max(pulled, 0), max)
                            : Math.max(Math.min(pulled, 0), -max));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && dragDirection > 0 && offset >= headerHeight) {
                    startRefresh();
                } else if (released && dragDirection < 0 && -offset >= headerHeight) {
                    startLoadMore();
                } else if (offset != 0) {
                    animateOffsetTo(0);
                }
                dragDirection = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
            return;
        }
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (dy > 0 && !canScroll(content, downX, downY, -1)) {
            dragDirection = 1;
        } else if (dy < 0 && loadMoreListener != null && !noMoreData && !canScroll(content, downX, downY, 1)) {
            dragDirection = -1;
        }
        if (dragDirection != 0 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Whether view, or a view inside it under (x, y) in its parent's coordinates, can scroll that way. */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x - view.getLeft() - view.getTranslationX() + view.getScrollX();
            float localY = y - view.getTop() - view.getTranslationY() + view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float left = child.getLeft() + child.getTranslationX();
                float top = child.getTop() + child.getTranslationY();
                if (localX >= left && localX < left + child.getWidth()
                        && localY >= top && localY < top + child.getHeight()
                        && canScroll(child, localX, localY, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setOffset(float value) {
        offset = value;
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(value);
        }
        invalidate();
    }

    private void animateOffsetTo(float target) {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        offsetAnimator = ValueAnimator.ofFloat(offset, target);
        offsetAnimator.setDuration(200);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        offsetAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset > 0) {
            drawRing(canvas, offset / 2f, offset);
        } else if (offset < 0) {
            drawRing(canvas, getHeight() + offset / 2f, -offset);
        }
    }

    /** A ring centred at height cy in a gap of the given size: growing while pulled, turning while busy. */
    private void drawRing(Canvas canvas, float cy, float gap) {
        float radius = Math.min(headerHeight * 0.2f, gap / 2f - ringPaint.getStrokeWidth());
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (state != RefreshState.None) {
            float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
            canvas.drawArc(ringBounds, start, 270, false, ringPaint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(ringBounds, -90, 360 * Math.min(1f, gap / headerHeight), false, ringPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
