// Stand-in for devlight's NavigationTabBar (devlight.io.library.ntb is not served): only the members this
// app calls, drawn plainly on a canvas: equal-width tabs, each with its icon (the selected icon on the
// selected tab) above its title (in the model's colour when selected, grey otherwise) and, when shown, a
// red badge with the badge title at the icon's top right. A tap selects that tab: the listener gets
// onStartTabSelected, the ViewPager set by setViewPager moves there, then onEndTabSelected. Swiping the
// pager selects the matching tab the same way.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends View {

    private final List<Model> models = new ArrayList<>();
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeBounds = new RectF();
    private final float density;

    private int selectedIndex;
    private ViewPager viewPager;
    private OnTabBarSelectedIndexListener listener;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    /**
     * Reads nothing from attrs, unlike the library's NavigationTabBar, which takes its ntb_ XML
     * attributes (titles, badges, sizes, colours) from there.
     */
    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        badgePaint.setColor(0xFFF44336);
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
        badgeTextPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.listener = listener;
    }

    public void setModels(List<Model> models) {
        for (Model model : this.models) {
            model.tabBar = null;
        }
        this.models.clear();
        this.models.addAll(models);
        for (Model model : this.models) {
            model.tabBar = this;
        }
        requestLayout();
        invalidate();
    }

    public List<Model> getModels() {
        return models;
    }

    /** Shows tab index and keeps the tabs and viewPager's pages (same order) in step from now on. */
    public void setViewPager(ViewPager viewPager, int index) {
        this.viewPager = viewPager;
        selectedIndex = index;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selectedIndex) {
                    select(position);
                }
            }
        });
        viewPager.setCurrentItem(index, false);
        invalidate();
    }

    private void select(int index) {
        if (index < 0 || index >= models.size()) {
            return;
        }
        selectedIndex = index;
        invalidate();
        if (listener != null) {
            listener.onStartTabSelected(models.get(index), index);
        }
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, true);
        }
        if (listener != null) {
            // onEndTabSelected runs straight after the pager move, with no animation between the
            // two callbacks; the library animates the change and calls onEndTabSelected only when
            // that animation ends.
            listener.onEndTabSelected(models.get(index), index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (models.isEmpty() || getWidth() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() / (getWidth() / (float) models.size()));
            select(Math.max(0, Math.min(models.size() - 1, index)));
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (56 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (models.isEmpty()) {
            return;
        }
        float tabWidth = getWidth() / (float) models.size();
        float titleHeight = titlePaint.getTextSize() * 1.3f;
        int iconSize = (int) Math.min(24 * density, Math.max(0, getHeight() - titleHeight - 8 * density));
        int iconTop = (int) ((getHeight() - titleHeight - iconSize) / 2);
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            boolean selected = i == selectedIndex;
            float centreX = tabWidth * i + tabWidth / 2f;
            int iconLeft = (int) (centreX - iconSize / 2f);

            Drawable icon = selected && model.selectedIcon != null ? model.selectedIcon : model.icon;
            if (icon != null) {
                icon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
                icon.draw(canvas);
            }
            if (model.title != null) {
                titlePaint.setColor(selected ? model.color : Color.GRAY);
                canvas.drawText(model.title, centreX, iconTop + iconSize + titleHeight, titlePaint);
            }
            if (model.badgeShowed && model.badgeTitle != null) {
                float textWidth = badgeTextPaint.measureText(model.badgeTitle);
                float badgeHeight = badgeTextPaint.getTextSize() * 1.5f;
                float badgeWidth = Math.max(badgeHeight, textWidth + badgeHeight / 2f);
                float left = iconLeft + iconSize - badgeHeight / 2f;
                float top = iconTop - badgeHeight / 3f;
                badgeBounds.set(left, top, left + badgeWidth, top + badgeHeight);
                canvas.drawRoundRect(badgeBounds, badgeHeight / 2f, badgeHeight / 2f, badgePaint);
                Paint.FontMetrics metrics = badgeTextPaint.getFontMetrics();
                canvas.drawText(model.badgeTitle, badgeBounds.centerX(),
                        badgeBounds.centerY() - (metrics.ascent + metrics.descent) / 2f, badgeTextPaint);
            }
        }
    }

    public static class Model {
        private final Drawable icon;
        private final Drawable selectedIcon;
        private final int color;
        private final String title;
        private String badgeTitle;
        private boolean badgeShowed;
        private NavigationTabBar tabBar;

        Model(Builder builder) {
            icon = builder.icon;
            selectedIcon = builder.selectedIcon;
            color = builder.color;
            title = builder.title;
        }

        public String getTitle() {
            return title;
        }

        public void updateBadgeTitle(String badgeTitle) {
            this.badgeTitle = badgeTitle;
            redraw();
        }

        public void showBadge() {
            badgeShowed = true;
            redraw();
        }

        public void hideBadge() {
            badgeShowed = false;
            redraw();
        }

        private void redraw() {
            if (tabBar != null) {
                tabBar.invalidate();
            }
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private Drawable selectedIcon;
            private String title;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder selectedIcon(Drawable selectedIcon) {
                this.selectedIcon = selectedIcon;
                return this;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
