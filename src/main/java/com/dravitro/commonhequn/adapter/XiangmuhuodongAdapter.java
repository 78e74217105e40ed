/*
 * Shows activity entries from string maps as rows with an image, title, time range, address and
 * "yusuan" text. getView reuses the view it is given and inflates huodong_aaitem only when none is
 * offered. It looks up the child views again on every bind and sets each field from the row's map,
 * with the image loaded by Picasso from IPConfig.IPTU plus "photo".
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
import com.dravitro.commonhequn.http.image.AsyncImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class XiangmuhuodongAdapter extends BaseAdapter {
    Context context;
    List<Map<String, String>> list;

    private AsyncImageLoader imageLoader;

    public XiangmuhuodongAdapter(Context context, List<Map<String, String>> list) {
        super();
        this.context = context;
        // The caller's list is kept by reference, so the caller must refresh the adapter after
        // changing it.
        this.list = list;
        imageLoader = new AsyncImageLoader(context);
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
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            // The layout is inflated only when ListView offers no recycled view. Otherwise the old
            // row's views are overwritten below.
            view = View.inflate(context, R.layout.huodong_aaitem, null);

        }

        ImageView iv_headimg = (ImageView) view.findViewById(R.id.r_rr);
        TextView tv_huodong_title = (TextView) view.findViewById(R.id.tv_huodong_title); // 标题
        TextView tv_huodong_shijian = (TextView) view.findViewById(R.id.tv_huodong_shijian); // 时间
        TextView tv_huodong_dizhi = (TextView) view.findViewById(R.id.tv_huodong_dizhi); // 地址
        TextView tv_huodong_jiaofei = (TextView) view.findViewById(R.id.tv_huodong_jiaofei); // 预算
        // A missing "photo" appends the text "null" to the prefix, and the pic drawable is shown
        // if the load fails.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo")).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).into(iv_headimg);

        tv_huodong_dizhi.setText(list.get(position).get("address"));
        // The start and end values are joined with "---", so "9:00" and "17:00" show as
        // "9:00---17:00". A missing key shows as "null".
        tv_huodong_shijian.setText(list.get(position).get("start") + "---" + list.get(position).get("end"));
        tv_huodong_title.setText(list.get(position).get("subject"));
        tv_huodong_jiaofei.setText(list.get(position).get("yusuan"));

        return view;
    }

    private class Holder {

        TextView tv_huodong_title;
        TextView tv_huodong_shijian;
        TextView tv_huodong_dizhi;
        TextView tv_huodong_jiaofei;
        ImageView r_rr;
    }

}
