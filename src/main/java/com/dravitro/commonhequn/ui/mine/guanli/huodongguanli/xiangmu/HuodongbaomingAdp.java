/*
 * Binds a list of sign-up records, each a string map, to rows that show an avatar, a name and one
 * long detail line. Rows are reused through a Holder stored as the view tag, so the child views
 * are looked up only when a row is first inflated.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class HuodongbaomingAdp extends BaseAdapter {
    Context context;
    /**
     * The adapter keeps the caller's own list reference, so changes the caller makes appear only
     * after the adapter is told to refresh.
     */
    List<Map<String ,String>>list;

    public HuodongbaomingAdp(Context context, List<Map<String, String>> list) {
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i,  View view, ViewGroup viewGroup) {
        Holder holder;
        if (view==null){
            holder=new Holder();
            view=View.inflate(context, R.layout.mine_hdbmglitem,null);
            holder.rm_baominggl_tou=(RoundImageView)view.findViewById(R.id.rm_baominggl_tou);
            holder.tv_baominggl_title=(TextView)view.findViewById(R.id.tv_baominggl_title);
            holder.tv_baominggl_nei=(TextView)view.findViewById(R.id.tv_baominggl_nei);
            view.setTag(holder);
        }else {
            holder=(Holder) view.getTag();
        }
        // The URL is IPConfig.IPTU followed by the "photo" value. The pic drawable shows while the
        // image loads and also when the load fails.
        Picasso.with(context).load(IPConfig.IPTU +list.get(i).get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.rm_baominggl_tou);
        holder.tv_baominggl_title.setText(list.get(i).get("name"));
        // A missing key prints as "null", because string concatenation turns a null map value into
        // that word. The "\r\t" pairs and the runs of spaces only separate the fields.
        holder.tv_baominggl_nei.setText(list.get(i).get("zyz")+"\r"+"\t"+"活动名称："+list.get(i).get("subject")+"  "+"\r"+"\t"+"        "+"姓名："+list.get(i).get("name")+"      "+"电话："+list.get(i).get("phone")+"       "+"性别："+list.get(i).get("gender")+"       "+"qq："+list.get(i).get("qq")+"       "+"微信："+list.get(i).get("weixin"));

        return view;
    }
    private class Holder{
        RoundImageView rm_baominggl_tou;
        TextView tv_baominggl_title;
        TextView tv_baominggl_nei;

    }
}
