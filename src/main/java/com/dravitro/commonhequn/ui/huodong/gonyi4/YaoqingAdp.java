/*
 * Shows people who can be invited as rows of avatar and nickname, reusing the team-member row
 * layout. Each row is a map. The avatar URL is IPConfig.IPTU followed by the row's photo value,
 * loaded through Picasso with R.mipmap.pic shown while loading and on error.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi4;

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
 * People who can be invited: avatar (photo, relative to IPConfig.IPTU) and name (nicheng), in the
 * member row of the activity's team list. getItem returns the row map, whose userid is invited.
 */
public class YaoqingAdp extends BaseAdapter {
    Context context;
    /**
     * Row maps in display order, kept by reference; getItem hands back the map at the tapped
     * position.
     */
    ArrayList<Map<String, String>> list;

    public YaoqingAdp(Context context, ArrayList<Map<String, String>> list) {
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
            // Views are looked up once per inflated row and kept in a Holder on the view's tag, so
            // recycled rows skip findViewById.
            convertView = View.inflate(context, R.layout.shouye_duiyouitem, null);
            holder.rm_shouyeduiyouitem_touxiang = (RoundImageView) convertView.findViewById(R.id.rm_shouyeduiyouitem_touxiang);
            holder.tv_shouyeduiyouitem_name = (TextView) convertView.findViewById(R.id.tv_shouyeduiyouitem_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Picasso is handed the same recycled ImageView for a new position, so a newer request for
        // that view takes the place of an older one still loading.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo")).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).into(holder.rm_shouyeduiyouitem_touxiang);
        // The nickname is read from the row's nicheng key.
        holder.tv_shouyeduiyouitem_name.setText(list.get(position).get("nicheng"));
        return convertView;
    }

    private class Holder {
        RoundImageView rm_shouyeduiyouitem_touxiang;
        TextView tv_shouyeduiyouitem_name;
    }
}
