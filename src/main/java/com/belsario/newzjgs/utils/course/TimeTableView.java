/*
 * Measures itself as a header plus one row per lesson and draws the grid, labels and course blocks
 * in onDraw. setTimeTable copies the courses into the view's own list and requests layout and
 * redraw. lessonCount feeds both onMeasure and onDraw, so the height and the grid always agree.
 * All sizes are dp values scaled by the density read in the constructor.
 */
package com.belsario.newzjgs.utils.course;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A week's timetable: a header row of weekdays (一 … 日), a column of lesson numbers, and each
 * course drawn as a coloured block over its lessons with its name and room.
 */
public class TimeTableView extends View {
    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};
    /**
     * Sets the lower bound on rows. If courses end at lesson 10, the table still shows 12 rows; a
     * course ending at 14 makes it 14.
     */
    private static final int MIN_LESSONS = 12;
    private static final int[] COURSE_COLORS = {
            0xFF5C9DF2, 0xFF4CC2A1, 0xFFF2A65C, 0xFFE57373, 0xFF9575CD, 0xFF4DB6AC, 0xFFFFB74D};

    /**
     * Holds copies of the references passed to setTimeTable, so later changes to the caller's list
     * do not show until setTimeTable is called again.
     */
    private final List<TimeTableModel> courses = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint headerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint coursePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public TimeTableView(Context context) {
        this(context, null);
    }

    public TimeTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFFE0E0E0);
        linePaint.setStrokeWidth(1);
        headerPaint.setColor(0xFF666666);
        headerPaint.setTextSize(12 * density);
        headerPaint.setTextAlign(Paint.Align.CENTER);
        coursePaint.setColor(Color.WHITE);
        coursePaint.setTextSize(11 * density);
    }

    /** Replaces the courses shown. A null list clears the table. */
    public void setTimeTable(List<TimeTableModel> timeTable) {
        courses.clear();
        if (timeTable != null) {
            courses.addAll(timeTable);
        }
        // requestLayout is needed because the row count, and with it the measured height, can
        // change with the courses.
        requestLayout();
        invalidate();
    }

    private int lessonCount() {
        int count = MIN_LESSONS;
        for (TimeTableModel course : courses) {
            count = Math.max(count, course.getEndNum());
        }
        return count;
    }

    private float headerHeight() {
        return 30 * density;
    }

    private float sideWidth() {
        return 24 * density;
    }

    private float cellHeight() {
        return 50 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // At density 3 with 12 lessons the height is 90 + 12 × 150 = 1890 pixels, which
        // resolveSize then limits by the parent's spec.
        int height = (int) (headerHeight() + lessonCount() * cellHeight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = sideWidth();
        float header = headerHeight();
        // Seven equal columns share the width left of the lesson-number column. A width of 1080 at
        // density 3 gives (1080 - 72) / 7 = 144.
        float cellW = (getWidth() - side) / WEEK_DAYS.length;
        float cellH = cellHeight();
        int lessons = lessonCount();

        // Weekday header and lesson numbers.
        float textOffset = (headerPaint.descent() + headerPaint.ascent()) / 2;
        for (int day = 0; day < WEEK_DAYS.length; day++) {
            // textOffset is the midpoint of ascent (negative) and descent, so subtracting it from
            // a centre y puts the text's vertical middle on that centre.
            canvas.drawText(WEEK_DAYS[day], side + cellW * day + cellW / 2, header / 2 - textOffset, headerPaint);
        }
        for (int lesson = 0; lesson < lessons; lesson++) {
            float top = header + cellH * lesson;
            canvas.drawText(String.valueOf(lesson + 1), side / 2, top + cellH / 2 - textOffset, headerPaint);
            canvas.drawLine(0, top, getWidth(), top, linePaint);
        }
        // The loop runs to the length inclusive and draws eight lines, so the last column also
        // gets a right edge.
        for (int day = 0; day <= WEEK_DAYS.length; day++) {
            float x = side + cellW * day;
            canvas.drawLine(x, header, x, header + cellH * lessons, linePaint);
        }

        // Course blocks, each over its weekday and lessons.
        float pad = 2 * density;
        for (TimeTableModel course : courses) {
            int day = course.getWeek();
            // Courses with a weekday outside 1..7, a start below 1, or an end before the start are
            // skipped instead of being drawn out of place.
            if (day < 1 || day > WEEK_DAYS.length || course.getStartNum() < 1
                    || course.getEndNum() < course.getStartNum()) {
                continue;
            }
            // With the sizes above, a Monday course over lessons 1 to 2 gets left 72 + 6 = 78, top
            // 90 + 6 = 96, right 216 - 6 = 210 and bottom 90 + 300 - 6 = 384.
            RectF block = new RectF(side + cellW * (day - 1) + pad,
                    header + cellH * (course.getStartNum() - 1) + pad,
                    side + cellW * day - pad,
                    header + cellH * course.getEndNum() - pad);
            // The colour follows the hash of the name, so courses with the same name share a
            // colour. floorMod keeps negative hashes in 0..6, and a null name hashes as the text
            // null.
            blockPaint.setColor(COURSE_COLORS[Math.floorMod(String.valueOf(course.getName()).hashCode(), COURSE_COLORS.length)]);
            canvas.drawRoundRect(block, 4 * density, 4 * density, blockPaint);

            String text = (course.getName() != null ? course.getName() : "")
                    + (course.getClassroom() != null && !course.getClassroom().isEmpty() ? "@" + course.getClassroom() : "");
            // Kept at least 1, so a block narrower than its padding still gives StaticLayout a
            // positive width.
            int textWidth = (int) Math.max(1, block.width() - 2 * pad);
            StaticLayout layout = new StaticLayout(text, coursePaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            canvas.save();
            // Clipping to the block keeps long text out of neighbouring cells. The save and
            // restore calls undo both the clip and the translate.
            canvas.clipRect(block);
            canvas.translate(block.left + pad, block.top + pad);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
