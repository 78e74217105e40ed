/*
 * Binds a list of image paths to huodong_tuitem rows, caching each row's ImageView in a tag holder
 * and loading every bound position with Picasso from IPConfig.IPTU plus the path.
 */
package com.dravitro.commonhequn.ui.huodong;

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
 * One picture per row, full width, for a section (content, process, notice, other) of an activity
 * detail. Items are image paths relative to IPConfig.IPTU.
 */
public class HuodongtuAdapter extends BaseAdapter {
    Context context;
    List<String> list;

    public HuodongtuAdapter(Context context, List<String> list) {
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
        // All rows report id 0; use the position to find the path.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.huodong_tuitem, null);
            holder.im_huodongtu_tu = (ImageView) convertView.findViewById(R.id.im_huodongtu_tu);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The load runs on every bind, so a recycled row switches to the new path's image; the pic
        // mipmap covers both loading and errors.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position)).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).into(holder.im_huodongtu_tu);
        return convertView;
    }

    private class Holder {
        ImageView im_huodongtu_tu;
    }
}
