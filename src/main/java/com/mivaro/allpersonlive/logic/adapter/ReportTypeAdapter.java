/*
 * Binds each report-reason row: its name, a checked or unchecked icon chosen from the item's
 * checked flag, and a click that passes the position and item to an optional listener. The adapter
 * never changes checked itself, so the icon changes only after the data is updated and the row is
 * bound again.
 */
package com.mivaro.allpersonlive.logic.adapter;

import android.content.Context;
import android.view.View;

import com.mivaro.adapter.BaseCommonAdapter;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.entity.ReportRoomType;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ReportTypeAdapter extends BaseCommonAdapter<ReportRoomType> {
    private Context context;

    private ReportTypeClickListener listener;

    public ReportTypeAdapter(Context context, int layoutId, List<ReportRoomType> data) {
        super(context, layoutId, data);
        this.context = context;
    }


    @Override
    protected void convert(ViewHolder holderHelper, ReportRoomType item, int position) {
        bindItem(holderHelper, item, position);
    }

    protected void bindItem(ViewHolder helper, final ReportRoomType data, final int position) {
        helper.setText(R.id.tv_report_type, data.name);
        if (data.checked)
            helper.setImageResource(R.id.iv_report_type, R.drawable.ic_checed);
        else helper.setImageResource(R.id.iv_report_type, R.drawable.ic_uncheced);

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set after binding; with none set,
                // taps do nothing.
                if (listener != null) {
                    listener.onItemClick(position, data);
                }
            }
        });
    }

    public void setOnItemClickListener(ReportTypeClickListener listener) {
        this.listener = listener;
    }

    public interface ReportTypeClickListener {
        void onItemClick(int position, ReportRoomType info);
    }
}
