/*
 * Binds the user's post row maps to a text-only row. The layout also holds a picture, which is
 * hidden once when the row is inflated. Each bind writes the time and the text from the map at
 * that position, and recycled rows reuse the Holder kept in the view's tag.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;

import java.util.List;
import java.util.Map;

/**
 * The user's own posts as text rows (time and text), laid out like the posts tab of a space in
 * KonjianDongtaiAdapter. getItem returns the row map, whose id opens or deletes the post.
 */
public class MInewenzhangAdaoter extends BaseAdapter {
    Context context;
    List<Map<String, String>> list;

    public MInewenzhangAdaoter(Context context, List<Map<String, String>> list) {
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
            convertView = View.inflate(context, R.layout.jiaoyou_konjiandonftaiitem, null);
            holder.im_konjiandt_tu = (ImageView) convertView.findViewById(R.id.im_konjiandt_tu);
            holder.tv_konjiandt_shijian = (TextView) convertView.findViewById(R.id.tv_konjiandt_shijian);
            holder.tv_konjiandt_neirong = (TextView) convertView.findViewById(R.id.tv_konjiandt_neirong);
            // The picture view is hidden here, at inflation, and never shown again. Recycled views
            // keep that state, so binds do not need to touch it.
            holder.im_konjiandt_tu.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_konjiandt_shijian.setText(list.get(position).get("ptime"));
        // The post text comes from the "context" key of the row map.
        holder.tv_konjiandt_neirong.setText(list.get(position).get("context"));
        return convertView;
    }

    private class Holder {
        ImageView im_konjiandt_tu;
        TextView tv_konjiandt_shijian;
        TextView tv_konjiandt_neirong;
    }
}
