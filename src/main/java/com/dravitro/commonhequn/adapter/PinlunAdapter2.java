/*
 * Binds comment row maps to comment rows in a list. Each view is inflated once, with its views
 * cached in a Holder set as the tag. Every bind then loads the avatar through Picasso and rewrites
 * the text, name and time from the map at that position. The caller owns the list and refreshes
 * the adapter after changing it.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.view.RecyclerImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

/**
 * Comments under an activity or project, one row map each: the commenter's avatar (photo, relative
 * to IPConfig.IPTU) and name (nicheng), the text (content) and the time (ptime). These comments
 * take no replies, so the reply button stays hidden.
 */
public class PinlunAdapter2 extends BaseAdapter {
    Context context;
    ArrayList<Map<String, String>> list;

    public PinlunAdapter2(Context context, ArrayList<Map<String, String>> list) {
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
            // The reply button is hidden once at inflation. A recycled view has already passed
            // through this branch, so the button stays hidden and the Holder keeps no reference to
            // it.
            convertView = View.inflate(context, R.layout.pinlun, null);
            holder.tv_pinglun_ping = (TextView) convertView.findViewById(R.id.tv_pinglun_ping);
            holder.rm_pinglun_tou = (RecyclerImageView) convertView.findViewById(R.id.rm_pinglun_tou);
            holder.tv_pnglun_mingzi = (TextView) convertView.findViewById(R.id.tv_pnglun_mingzi);
            holder.tv_pnglun_shijian = (TextView) convertView.findViewById(R.id.tv_pnglun_shijian);
            convertView.findViewById(R.id.tv_dongtai_pinhuifu).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The avatar URL is IPConfig.IPTU followed by the photo value. The placeholder shows while
        // loading and on failure, and a new load into a reused view replaces the old row's
        // request.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo")).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).into(holder.rm_pinglun_tou);
        holder.tv_pinglun_ping.setText(list.get(position).get("content"));
        holder.tv_pnglun_mingzi.setText(list.get(position).get("nicheng"));
        holder.tv_pnglun_shijian.setText(list.get(position).get("ptime"));
        return convertView;
    }

    private class Holder {
        TextView tv_pinglun_ping;
        RecyclerImageView rm_pinglun_tou;
        TextView tv_pnglun_mingzi;
        TextView tv_pnglun_shijian;
    }
}
