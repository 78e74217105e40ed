/*
 * Binds a list of public-welfare project row maps to item views for a list widget. getView
 * inflates the row layout only when no view is offered for reuse, keeps its four child views in a
 * Holder attached as the view's tag, and fills them from the map at that position on every bind.
 * The list is held by reference, so the caller changes rows through its own list and then notifies
 * the adapter.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

/**
 * Public-welfare project rows: cover (photo, relative to IPConfig.IPTU), subject, intro and ptime.
 * getItem returns the row map, whose id and type the lists pass on.
 */
public class HUodonggonyiadapter extends BaseAdapter {
    Context context;
    ArrayList<Map<String, String>> list;

    public HUodonggonyiadapter(Context context, ArrayList<Map<String, String>> list) {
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
        // Every row reports id 0, so callers identify a row through the map returned by getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means there is no view to reuse, so the layout is inflated and its
        // views are looked up once. Otherwise the Holder saved in the tag avoids repeating
        // findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.xiangmu_gonyiitem, null);
            holder.im_xiangmugy_tu = (ImageView) convertView.findViewById(R.id.im_xiangmugy_tu);
            holder.tv_xiangmugy_title = (TextView) convertView.findViewById(R.id.tv_xiangmugy_title);
            holder.tv_xiangmugy_jianjie = (TextView) convertView.findViewById(R.id.tv_xiangmugy_jianjie);
            holder.tv_xiangmugy_shijian = (TextView) convertView.findViewById(R.id.tv_xiangmugy_shijian);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Picasso shows the placeholder while loading and the same image on failure. Loading into
        // a recycled ImageView replaces the request of the row it showed before.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo")).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).into(holder.im_xiangmugy_tu);
        holder.tv_xiangmugy_title.setText(list.get(position).get("subject"));
        holder.tv_xiangmugy_jianjie.setText(list.get(position).get("intro"));
        holder.tv_xiangmugy_shijian.setText(list.get(position).get("ptime"));
        return convertView;
    }

    private class Holder {
        ImageView im_xiangmugy_tu;
        TextView tv_xiangmugy_title;
        TextView tv_xiangmugy_jianjie;
        TextView tv_xiangmugy_shijian;
    }
}
