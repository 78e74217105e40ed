/*
 * Feeds a grid of a project's highlight pictures, one image per row map. Each image is loaded from
 * IPConfig.IPTU plus the row's photo value, with R.mipmap.pic as the placeholder and error image.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * Grid of a project's highlight pictures ("精彩瞬间"). Each row map holds the picture's id and its
 * photo path relative to IPConfig.IPTU; getItem returns the row map.
 */
public class JingcaiAdapter extends BaseAdapter {
    Context context;
    /**
     * Row maps in grid order, kept by reference and not copied; getItem hands back the map at the
     * tapped position.
     */
    List<Map<String, String>> list;

    public JingcaiAdapter(Context context, List<Map<String, String>> list) {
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
        if (convertView == null) {
            holder = new Holder();
            // The image view is looked up once per inflated cell and kept in a Holder on the
            // view's tag, so recycled cells skip findViewById.
            convertView = View.inflate(context, R.layout.shouye_tuitem, null);
            holder.im_shouyetu_tu = (ImageView) convertView.findViewById(R.id.im_shouyetu_tu);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Picasso is handed the recycled ImageView each time, so a newer load for that cell takes
        // the place of one still in flight.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo")).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).into(holder.im_shouyetu_tu);
        return convertView;
    }

    private class Holder {
        ImageView im_shouyetu_tu;
    }
}
