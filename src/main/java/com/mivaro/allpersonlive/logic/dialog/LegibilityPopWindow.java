/*
 * Popup that lists selectable options (清晰度) in a vertical RecyclerView and reports which one the
 * user taps. setLegibilityOptions splits a map into two parallel lists in iteration order. The
 * inner adapter shows each value as a row's text, and a tap hands the matching key to
 * OnLegibilitySelectListener. initEvent and onDismissPopWin are left empty.
 */
package com.mivaro.allpersonlive.logic.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.view.CommonPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 清晰度选择
 */
public class LegibilityPopWindow extends CommonPopupWindow {
    private RecyclerView legibilityRecyclerView;
    /**
     * Read at tap time, so a listener set after the rows are built still receives clicks.
     */
    private OnLegibilitySelectListener listener;


    public LegibilityPopWindow(Context context) {
        // Uses the default layout and a fixed 300 by 900 size, both passed to CommonPopupWindow.
        this(context, R.layout.people_live_pop_win_item_select_legibility, 300, 900);
    }

    public LegibilityPopWindow(Context context, int resLayoutId, int width, int height) {
        super(context, resLayoutId, width, height);
    }

    public void setOnLegibilitySelectListener(OnLegibilitySelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        legibilityRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_ft);
        legibilityRecyclerView.setLayoutManager(
                new LinearLayoutManager(contentView.getContext()));
    }

    /**
     * A null or empty map yields empty lists, so the new adapter has zero rows and clears the
     * list. Each call installs a new adapter rather than changing the old one. Example: entries
     * a→X and b→Y show rows X and Y, and tapping Y reports "a"'s sibling key "b". Row order
     * follows the map's iteration order, so a HashMap need not keep insertion order.
     */
    public void setLegibilityOptions(Map<String, String> ftMap) {
        List<String> nameList = new ArrayList<>();
        List<String> ftClassList = new ArrayList<>();
        if (ftMap != null && ftMap.size() > 0) {
            Set<Map.Entry<String, String>> entries = ftMap.entrySet();
            for (Map.Entry<String, String> mapEntry : entries) {
                nameList.add(mapEntry.getKey());
                ftClassList.add(mapEntry.getValue());
            }
        }
        // Sets a fresh layout manager again even though initView already set one.
        legibilityRecyclerView.setLayoutManager(
                new LinearLayoutManager(contentView.getContext()));
        legibilityRecyclerView.setAdapter(new LegibilityAdapter(contentView.getContext(), nameList, ftClassList));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onDismissPopWin() {

    }

    private class LegibilityAdapter extends RecyclerView.Adapter<LegibilityViewHolder> {
        private Context context;
        /**
         * keys.get(i) and values.get(i) come from the same map entry, so both lists have the same
         * length.
         */
        private List<String> keys, values;

        public LegibilityAdapter(Context context, List<String> keys, List<String> values) {
            this.context = context;
            this.keys = keys;
            this.values = values;
        }

        @Override
        public LegibilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(LegibilityViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public LegibilityViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.people_live_item_legibility, null, false);
            return new LegibilityViewHolder(view);
        }

        /**
         * The final position is captured in the click listener. Because the lists are never
         * changed after the adapter is built, that position still indexes the same entry when
         * tapped.
         */
        public void bindItem(LegibilityViewHolder holder, final int position) {
            if (values != null && values.size() > 0) {
                String value = values.get(position);
                holder.legibilityName.setText(value);
                holder.legibilityName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String key = keys.get(position);
                        if (listener != null) {
                            listener.onLegibilitySelected(key);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Row count follows the values list; the key list has the same size.
            return values != null ? values.size() : 0;
        }
    }

    private class LegibilityViewHolder extends RecyclerView.ViewHolder {
        private TextView legibilityName;

        public LegibilityViewHolder(View itemView) {
            super(itemView);
            legibilityName = (TextView) itemView.findViewById(R.id.tv_ft_name);
        }
    }

    public interface OnLegibilitySelectListener {
        /**
         * Receives the map key of the tapped row, not its displayed text.
         */
        void onLegibilitySelected(String key);
    }

}
