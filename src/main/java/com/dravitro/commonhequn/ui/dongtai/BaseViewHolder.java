/*
 * Builds a list row once and lets the adapter reuse it through the row's tag. Repeated getView()
 * calls for the same id return the cached child, not a new lookup.
 */
package com.dravitro.commonhequn.ui.dongtai;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for adapters: inflates the row once, keeps it in the row's tag and caches its child
 * views by id.
 */
public class BaseViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how getViewHolder finds this holder again when the adapter passes the row
        // back as convertView.
        convertView.setTag(this);
    }

    /**
     * A non-null convertView must be a row this class made; any other tag fails the cast.
     */
    public static BaseViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new BaseViewHolder(context, parent, layoutId);
        }
        return (BaseViewHolder) convertView.getTag();
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails only where the caller uses the
     * result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
