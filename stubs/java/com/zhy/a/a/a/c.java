package com.zhy.a.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stub (library not served): the zhy RecyclerView adapter's list row holder, under the shortened
 * names the callers use. a(id) finds a view of the row (kept per id), a() is the row itself,
 * a(id, text) sets a TextView's text, a(id, res) sets an ImageView's image.
 */
public class c extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    public c(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    public static c createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new c(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T a(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View a() {
        return mConvertView;
    }

    public c a(int viewId, String text) {
        TextView tv = a(viewId);
        tv.setText(text);
        return this;
    }

    public c a(int viewId, int resId) {
        ImageView view = a(viewId);
        view.setImageResource(resId);
        return this;
    }
}
