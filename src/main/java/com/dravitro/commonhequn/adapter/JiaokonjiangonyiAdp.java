/*
 * Binds public-welfare project row maps to rows of the space screen. Rows are recycled through a
 * Holder stored as the view's tag. Each bind rewrites the three texts and starts a Picasso load
 * for the cover, so a reused row never keeps the previous project's values. getItem hands the
 * whole map back to the caller.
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
 * Public-welfare project rows of a user's space ("gongyi" tab), laid out like the activities tab of
 * JiaokonjianHUoAdp: subject, founder (nicheng), ptime and the cover photo.
 */
public class JiaokonjiangonyiAdp extends BaseAdapter {
    Context context;
    ArrayList<Map<String, String>> list;

    public JiaokonjiangonyiAdp(Context context, ArrayList<Map<String, String>> list) {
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
        // Only a fresh row inflates the activity-item layout and looks up its views; reused rows
        // take them from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.jiaoyou_huodongitem, null);
            holder.tv_jiaoyoukonjianhd_title = (TextView) convertView.findViewById(R.id.tv_jiaoyoukonjianhd_title);
            holder.tv_jiaoyoukonjianhd_huodongren = (TextView) convertView.findViewById(R.id.tv_jiaoyoukonjianhd_huodongren);
            holder.tv_jiaoyoukonjianhd_shijina = (TextView) convertView.findViewById(R.id.tv_jiaoyoukonjianhd_shijina);
            holder.im_jiaoyoukonjianhd = (ImageView) convertView.findViewById(R.id.im_jiaoyoukonjianhd);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_jiaoyoukonjianhd_title.setText(list.get(position).get("subject"));
        // The founder's nickname gets a fixed "发起人：" prefix, so nicheng "abc" shows as "发起人：abc".
        holder.tv_jiaoyoukonjianhd_huodongren.setText("发起人：" + list.get(position).get("nicheng"));
        holder.tv_jiaoyoukonjianhd_shijina.setText(list.get(position).get("ptime"));
        // The URL is IPConfig.IPTU followed by the photo value. The placeholder image covers both
        // the wait and a failed load.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo")).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).into(holder.im_jiaoyoukonjianhd);
        return convertView;
    }

    private class Holder {
        TextView tv_jiaoyoukonjianhd_title;
        TextView tv_jiaoyoukonjianhd_huodongren;
        TextView tv_jiaoyoukonjianhd_shijina;
        ImageView im_jiaoyoukonjianhd;
    }
}
