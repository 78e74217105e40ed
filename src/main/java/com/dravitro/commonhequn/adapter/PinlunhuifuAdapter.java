/*
 * Binds a comment's reply beans to single-line rows, joining the replier's nickname and the reply
 * text with a full-width colon. The view is inflated once and its one TextView is cached in a
 * Holder kept as the tag. getItem returns the bean itself.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.entity.Pinlun;

import java.util.List;

/**
 * Replies under one comment, one per row as "nicheng：content".
 */
public class PinlunhuifuAdapter extends BaseAdapter {
    Context context;
    List<Pinlun.HuifuBean> list;

    public PinlunhuifuAdapter(Context context, List<Pinlun.HuifuBean> list) {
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
            convertView = View.inflate(context, R.layout.pinlun_huifuitem, null);
            holder.tv_huifu_neirong = (TextView) convertView.findViewById(R.id.tv_huifu_neirong);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A reply with nicheng "abc" and content "ok" reads "abc：ok". This single setText
        // overwrites everything a recycled row showed before.
        holder.tv_huifu_neirong.setText(list.get(position).getNicheng() + "：" + list.get(position).getContent());
        return convertView;
    }

    private class Holder {
        TextView tv_huifu_neirong;
    }
}
