/*
 * Feeds a ListView with Zppl comments, one pinlun row each. Each row is inflated once and its
 * views are cached in a Holder kept as the row's tag. Every getView call then rebinds the avatar,
 * text, name and time for that position.
 */
package com.dravitro.commonhequn.ui.gonyizixun.zhaopin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.view.RecyclerImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Comments on a job posting: the commenter's avatar and name, the text and the time. These
 * comments take no replies, so the reply button stays hidden.
 */
public class ZpPinlunAdapter extends BaseAdapter {
    Context context;
    List<Zppl> list;

    public ZpPinlunAdapter(Context context, List<Zppl> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so later changes to it appear only after
        // notifyDataSetChanged is called on this adapter.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must find a comment by position, not by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.pinlun, null);
            holder.tv_pinglun_ping = (TextView) convertView.findViewById(R.id.tv_pinglun_ping);
            holder.rm_pinglun_tou = (RecyclerImageView) convertView.findViewById(R.id.rm_pinglun_tou);
            holder.tv_pnglun_mingzi = (TextView) convertView.findViewById(R.id.tv_pnglun_mingzi);
            holder.tv_pnglun_shijian = (TextView) convertView.findViewById(R.id.tv_pnglun_shijian);
            // The reply view is hidden only when a row is first inflated; recycled rows keep it
            // hidden because this adapter never shows it again.
            convertView.findViewById(R.id.tv_dongtai_pinhuifu).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The avatar URL is IPConfig.IPTU followed by the photo path. Picasso replaces any pending
        // load on a recycled ImageView, so fast scrolling does not leave an old row's picture
        // behind.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).getPhoto()).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).into(holder.rm_pinglun_tou);
        holder.tv_pinglun_ping.setText(list.get(position).getContent());
        holder.tv_pnglun_mingzi.setText(list.get(position).getNicheng());
        holder.tv_pnglun_shijian.setText(list.get(position).getPtime());
        return convertView;
    }

    private class Holder {
        TextView tv_pinglun_ping;
        RecyclerImageView rm_pinglun_tou;
        TextView tv_pnglun_mingzi;
        TextView tv_pnglun_shijian;
    }
}
