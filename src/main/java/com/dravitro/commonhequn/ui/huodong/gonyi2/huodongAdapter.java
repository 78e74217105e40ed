/*
 * Binds a list of string maps to list rows, one row per map. Each row shows an image loaded with
 * Picasso from IPConfig.IPTU followed by the "photo" value, plus three texts taken from "subject",
 * "start" and "address". Row views are reused through a Holder stored as the view's tag.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class huodongAdapter extends BaseAdapter {
    Context context;
    List<Map<String, String>> list;
    /**
     * The caller's list is kept by reference, and getCount and getView read it directly on each
     * call.
     */
    public huodongAdapter(Context context, List<Map<String, String>> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    private class Holder{
        ImageView im_xiangmuhd_tupian;
        TextView tv_xiangmuhd_leixing;
        TextView tv_xiangmuhd_huodongshijan;
        TextView tv_xiangmuhd_addreass;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means there is no recycled row, so the layout is inflated and its children
        // are looked up once. Otherwise the cached Holder is reused.
        if (view ==null){
            holder = new Holder();
            view = View.inflate(context, R.layout.xiangmu_huodongitems,null);
            holder.im_xiangmuhd_tupian =(ImageView) view.findViewById(R.id.im_xiangmuhd_tupian);
            holder.tv_xiangmuhd_leixing=(TextView)view.findViewById(R.id.tv_xiangmuhd_leixing);
            holder.tv_xiangmuhd_huodongshijan=(TextView)view.findViewById(R.id.tv_xiangmuhd_huodongshijan);
            holder.tv_xiangmuhd_addreass=(TextView)view.findViewById(R.id.tv_xiangmuhd_addreass);
            view.setTag(holder);
        }else{
            holder = (Holder) view.getTag();
        }
        String s = list.get(pos).get("photo");
        // If a map has no "photo" key, the text "null" is appended to the base. pic is shown while
        // the image loads and also if the load fails.
        Picasso.with(context).load(IPConfig.IPTU+s).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.im_xiangmuhd_tupian);
        holder.tv_xiangmuhd_leixing.setText(list.get(pos).get("subject"));
        holder.tv_xiangmuhd_huodongshijan.setText(list.get(pos).get("start"));
        holder.tv_xiangmuhd_addreass.setText(list.get(pos).get("address"));
        return view;
    }
}
