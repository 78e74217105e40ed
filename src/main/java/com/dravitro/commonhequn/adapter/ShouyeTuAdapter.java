/*
 * Binds a list of image paths to a grid of thumbnails, each view holding one ImageView cached in a
 * Holder. The list is typed List<?> so subclasses can pass their own element lists. Each element
 * is turned into text by string concatenation when the URL is built.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Thumbnail grid of a post's pictures. Each item is an image path relative to IPConfig.IPTU, and
 * getItem hands that path back for the grid's click handlers.
 */
public class ShouyeTuAdapter extends BaseAdapter {
    Context context;
    List<?> list;

    public ShouyeTuAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflation and view lookup happen only for a new view; a recycled view reuses its Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.shouye_tuitem, null);
            holder.im_shouyetu_tu = (ImageView) convertView.findViewById(R.id.im_shouyetu_tu);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The URL is IPConfig.IPTU followed by the element's string form, so element "a.jpg" loads
        // IPTU + "a.jpg". The placeholder covers both loading and failure.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position)).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).into(holder.im_shouyetu_tu);
        return convertView;
    }

    private class Holder {
        ImageView im_shouyetu_tu;
    }
}
