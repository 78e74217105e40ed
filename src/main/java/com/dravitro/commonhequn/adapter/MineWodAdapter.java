/*
 * Lists users from maps holding "photo", "nicheng" and "targetid", each row showing an avatar and
 * a name; tapping the avatar opens JiaoyouKonjian for that user.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.http.MyAsynaTask;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.view.RoundImageView;

import java.util.List;
import java.util.Map;

public class MineWodAdapter extends BaseAdapter{
    Context context;
    List<Map<String,String>> list;

    public MineWodAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        Holder holder;
        // A null view means a new row; its two child views are looked up once and kept in a Holder
        // tag for reuse.
        if (view==null){
            holder=new Holder();
            view=View.inflate(context,R.layout.shouye_duiyouitem, null);
            holder.rm_shouyeduiyouitem_touxiang = (RoundImageView) view.findViewById(R.id.rm_shouyeduiyouitem_touxiang);
            holder.tv_shouyeduiyouitem_name = (TextView) view.findViewById(R.id.tv_shouyeduiyouitem_name);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
        }
        // Starts a new MyAsynaTask on every bind, recycled rows included, to load IPConfig.IPTU
        // plus the row's photo path into the avatar.
        new MyAsynaTask(holder.rm_shouyeduiyouitem_touxiang).execute(IPConfig.IPTU+list.get(i).get("photo"));
        holder.tv_shouyeduiyouitem_name.setText(list.get(i).get("nicheng"));

        holder.rm_shouyeduiyouitem_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's "targetid" as the "id" extra together with a fixed type of "1".
                // i is the position this row was bound for.
                Intent intent=new Intent(context, JiaoyouKonjian.class);
                intent.putExtra("id",list.get(i).get("targetid"));
                intent.putExtra("type","1");
                context.startActivity(intent);
            }
        });
        return view;
    }

    private class Holder{
        RoundImageView rm_shouyeduiyouitem_touxiang;
        TextView tv_shouyeduiyouitem_name;
    }
}
