/*
 * Lists the stream's quality choices in a vertical RecyclerView and reports the key of the row the
 * user taps. setData splits a key-to-label map into two lists matched by index. It builds a new
 * adapter that shows the labels and highlights the row whose key equals the selected key. Taps
 * reach the listener set through setOnFtItemClickListener.
 */
package com.mivaro.allpersonlive.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.adapter.CommonAdapter;
import com.mivaro.allpersonlive.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 视频清晰度选择
 * </p>
 */
public class BitRateSelectView extends FrameLayout {

    private RecyclerView rvBitRateSelect;
    /**
     * May stay null; taps then only restyle the row.
     */
    private OnFtItemClickListener onFtItemClickListener;


    public interface OnFtItemClickListener {
        void onFtItemClick(String ftKey);
    }

    /**
     * Each constructor calls initView itself instead of chaining, so adding a constructor means
     * adding that call too.
     */
    public BitRateSelectView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BitRateSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BitRateSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.people_live_view_bit_rate_select, this);
        rvBitRateSelect = view.findViewById(R.id.rv_bit_rate_select);
        // A decoration built with the number 6 is added once here, so setData does not stack more
        // of them.
        rvBitRateSelect.addItemDecoration(new MarginDecoration(getContext(), 6));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvBitRateSelect.setLayoutManager(layoutManager);
    }


    public void setOnFtItemClickListener(OnFtItemClickListener onFtItemClickListener) {
        this.onFtItemClickListener = onFtItemClickListener;
    }

    /**
     * A null or empty map gives an empty list; selectFt may be null, and then no row is
     * highlighted.
     */
    public void setData(String selectFt, Map<String, String> liveAddress) {
        List<String> ftName = new ArrayList<>();
        List<String> ftKey = new ArrayList<>();

        if (liveAddress != null && liveAddress.size() > 0) {
            // The map's iteration order sets the row order, and keys and labels are added in the
            // same step so index i of each list refers to one entry.
            for (Map.Entry<String, String> entry : liveAddress.entrySet()) {
                ftKey.add(entry.getKey());
                ftName.add(entry.getValue());
            }
        }

        // A new adapter is built on each call, so the highlight moves only when setData is called
        // again with another selected key.
        FtListAdapter adapter = new FtListAdapter(getContext(), R.layout.people_live_item_legibility,
                selectFt, ftKey, ftName);
        rvBitRateSelect.setAdapter(adapter);
    }


    private class FtListAdapter extends CommonAdapter<String> {

        /**
         * Index-aligned with the adapter's label list; position is used to find the key for both
         * styling and clicks.
         */
        private List<String> ftKeys;
        private String selectedKey;

        public FtListAdapter(Context context, int layoutId, String selectedKey, List<String> ftKeys, List<String> datas) {
            super(context, layoutId, datas);
            this.ftKeys = ftKeys;
            this.selectedKey = selectedKey;
        }

        @Override
        protected void convert(ViewHolder holder, String s, int position) {
            holder.setText(R.id.tv_ft_name, s);
            TextView textView = holder.getView(R.id.tv_ft_name);
            // equals is called on the key, so a null selectedKey never matches.
            if (ftKeys.get(position).equals(selectedKey)) {
                textView.setTextColor(getResources().getColor(R.color.people_live_text_ff8c4d));
                holder.getConvertView().setBackground(getResources().getDrawable(R.drawable.peopel_live_shape_player_landscape_select_bit_rate_selected));
            } else {
                textView.setTextColor(getResources().getColor(android.R.color.white));
                holder.getConvertView().setBackground(getResources().getDrawable(R.drawable.peopel_live_shape_player_landscape_select_bit_rate_unselected));
            }

            // The listener is set on the text, not the whole row, and each bind sets a new one for
            // the row's current position.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ftKeys != null && ftKeys.size() > 0) {
                        String ftKey = ftKeys.get(position);
                        // Only the tapped row's background changes here; the row selected before
                        // keeps its look until the list is rebuilt.
                        holder.getConvertView().setBackground(getResources().getDrawable(R.drawable.peopel_live_shape_player_landscape_select_bit_rate_selected));
                        if (onFtItemClickListener != null) {
                            onFtItemClickListener.onFtItemClick(ftKey);
                        }
                    }
                }
            });

        }
    }

}
