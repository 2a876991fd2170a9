/*
 * Inflates a row layout once and stores itself as the row view's tag, so a recycled row gives back
 * the same holder. setText finds each child view by id on first use, caches it and returns the
 * holder for chaining.
 */
package com.calsalio.bindlibrary.adpter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A row's views, looked up once and kept with the row.
 */
public class MyViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private MyViewHolder(Context context, int layoutId) {
        convertView = View.inflate(context, layoutId, null);
        convertView.setTag(this);
    }

    public static MyViewHolder get(Context context, View convertView, int layoutId) {
        // A recycled convertView must have been made by this class, because its tag is cast back
        // to MyViewHolder.
        return convertView == null ? new MyViewHolder(context, layoutId) : (MyViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public MyViewHolder setText(int viewId, String text) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        ((TextView) view).setText(text);
        return this;
    }
}
