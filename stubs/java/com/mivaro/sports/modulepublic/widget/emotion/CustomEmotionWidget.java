// Stub: the maker's common module, emoji panel (built in code): a grid of Unicode emoji and a delete key; a tap
// hands the emoji (or "delete") to the bound EmotionSelectListener. Landscape shows more columns.
package com.mivaro.sports.modulepublic.widget.emotion;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

public class CustomEmotionWidget extends FrameLayout {
    private static final String DELETE = "delete";
    private static final String[] EMOJI = {
            "😀", "😂", "😊", "😍", "😎", "😭",
            "😡", "😱", "😴", "😉", "😜", "🙏",
            "👍", "👏", "💪", "⚽", "🏀", "🏆",
            "🔥", "❤", DELETE};

    private final GridView grid;
    private EmotionCallbacks.EmotionSelectListener listener;

    public CustomEmotionWidget(Context context) {
        this(context, null);
    }

    public CustomEmotionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridView(context);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(context, 0, EMOJI) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                String item = getItem(position);
                tv.setText(DELETE.equals(item) ? "⌫" : item);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.insertEmoji(EMOJI[position]);
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyOrientation(context.getResources().getConfiguration().orientation);
    }

    public void bindPortrait(EmotionCallbacks.EmotionSelectListener listener) {
        this.listener = listener;
    }

    public void bindLandscape(EmotionCallbacks.EmotionSelectListener listener) {
        this.listener = listener;
    }

    public void applyOrientation(int orientation) {
        grid.setNumColumns(orientation == Configuration.ORIENTATION_LANDSCAPE ? 12 : 7);
    }
}
