/*
 * Binds donation row maps to donation rows and is the base of the other donation lists. getView
 * recycles views through a Holder kept in the tag, loads the avatar with Picasso, and fills the
 * name, amount and time texts on every bind. The key for the name text comes from nameKey, so a
 * subclass can show another value there without touching getView.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

/**
 * Donation rows: the donor's avatar (photo, relative to IPConfig.IPTU) and name (nicheng), the
 * amount (money) and the time (posttime).
 */
public class ShouyeJkAdapter extends BaseAdapter {
    Context context;
    ArrayList<Map<String, String>> list;

    public ShouyeJkAdapter(Context context, ArrayList<Map<String, String>> list) {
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
            convertView = View.inflate(context, R.layout.shouye_jkitem, null);
            holder.rm_jk_tou = (RoundImageView) convertView.findViewById(R.id.rm_jk_tou);
            holder.tv_jk_mingzi = (TextView) convertView.findViewById(R.id.tv_jk_mingzi);
            holder.tv_jk_jine = (TextView) convertView.findViewById(R.id.tv_jk_jine);
            holder.tv_jk_shijian = (TextView) convertView.findViewById(R.id.tv_jk_shijian);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo")).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).into(holder.rm_jk_tou);
        // nameKey is called on each bind. HUodongJuanAdapter overrides it to show the activity
        // subject in place of the donor's nickname.
        holder.tv_jk_mingzi.setText(list.get(position).get(nameKey()));
        // The amount gets the "元" suffix appended as text, so money "50" shows as "50元"; no number
        // parsing takes place.
        holder.tv_jk_jine.setText(list.get(position).get("money") + "元");
        holder.tv_jk_shijian.setText(list.get(position).get("posttime"));
        return convertView;
    }

    /**
     * Key of the name shown on the row.
     */
    String nameKey() {
        // This method is package-private, so only subclasses in this package can override it.
        return "nicheng";
    }

    private class Holder {
        RoundImageView rm_jk_tou;
        TextView tv_jk_mingzi;
        TextView tv_jk_jine;
        TextView tv_jk_shijian;
    }
}
