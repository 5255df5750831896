/*
 * Draws a vertical wheel picker directly on the canvas. The selected entry sits at the center, and
 * its neighbours are spaced one item height apart and shrink and turn grey with distance. Dragging
 * shifts every entry by dragOffset during the gesture. On release the offset is rounded to whole
 * items, the selection moves by that many entries within the list, and the offset returns to zero.
 * setData fills a private list and always resets the selection to the first entry.
 */
package com.mivaro.allpersonlive.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：居中一项为选中项，上下拖动切换
 */
public class PickerScrollView extends View {
    /**
     * Entries shown on each side of the center, so five rows share the view height.
     */
    private static final int VISIBLE_HALF = 2;

    private final List<PickersEntity> data = new ArrayList<>();
    private int selectedIndex;
    private float dragOffset;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<PickersEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        setSelected(0);
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selectedIndex = index;
        } else {
            selectedIndex = 0;
        }
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentSelectedIndex() {
        return selectedIndex;
    }

    public PickersEntity getSelectEntity() {
        // Returns null for an empty list; otherwise selectedIndex is in range, since setSelected
        // replaces out-of-range values with 0.
        return data.isEmpty() ? null : data.get(selectedIndex);
    }

    private float itemHeight() {
        // Splits the height into five rows, for example 250 px gives 50 px per row; before layout
        // a height of 2.5 times the text size is used.
        return getHeight() > 0 ? getHeight() / (VISIBLE_HALF * 2f + 1) : textSize * 2.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float itemH = itemHeight();
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selectedIndex) * itemH + dragOffset;
            float distance = Math.abs(y - centerY) / itemH;
            // Skips entries more than two and a half rows from the center, which would lie outside
            // the view.
            if (distance > VISIBLE_HALF + 0.5f) {
                continue;
            }
            // Shrinks by 20% per row of distance, never below 60%: one row away draws at 80%, two
            // rows away at 60%.
            float scale = Math.max(0.6f, 1f - distance * 0.2f);
            paint.setTextSize(textSize * scale);
            paint.setColor(distance < 0.5f ? Color.BLACK : Color.GRAY);
            Paint.FontMetrics fm = paint.getFontMetrics();
            String text = data.get(i).getShowContent();
            canvas.drawText(text == null ? "" : text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int moved = Math.round(dragOffset / itemHeight());
                // Dragging down gives a positive offset, which moves toward earlier entries: 120
                // px at 50 px rows rounds to 2, so index 5 becomes 3. With an empty list the min
                // gives -1 and the max brings it back to 0.
                setSelected(Math.max(0, Math.min(data.size() - 1, selectedIndex - moved)));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
