/*
 * Binds a list of string maps to rows of the huodong_aaitem layout, one map per row. Each row
 * shows the "photo" image and the "address", "posttime" and "subject" texts. getItem hands back
 * the row's map, which the click listeners in XianghuolieAty read for "id" and "gyid".
 */
package com.dravitro.commonhequn.ui.dongtai.huodongfenx;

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

public class XiangmuAndhuoAdp extends BaseAdapter {
    Context context;
    /**
     * One map per row, in display order. The list must not be null, because getCount calls size on
     * it.
     */
    List<Map<String, String>> list;
    private AsyncImageLoader imageLoader;

    public XiangmuAndhuoAdp(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
        imageLoader = new AsyncImageLoader(context);
    }

    private class Holder {
        ImageView r_rr;
        TextView tv_huodong_title;
        TextView tv_huodong_shijian;
        TextView tv_huodong_dizhi;
        TextView tv_huodong_jiaofei;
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
        // Every row reports id 0, so click handlers take the row from getItem instead.
        return 0;
    }

    @Override
    public View getView(int positionp, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is and only its views are rebound. Every field shown must
        // therefore be set on each call, or the values from an earlier row would remain.
        if (view == null) {
            view = View.inflate(context, R.layout.huodong_aaitem, null);
        }
        ImageView r_rr = (ImageView) view.findViewById(R.id.r_rr);
        TextView tv_huodong_title = (TextView) view.findViewById(R.id.tv_huodong_title);
        TextView tv_huodong_shijian = (TextView) view.findViewById(R.id.tv_huodong_shijian);
        TextView tv_huodong_dizhi = (TextView) view.findViewById(R.id.tv_huodong_dizhi);
        TextView tv_huodong_jiaofei = (TextView) view.findViewById(R.id.tv_huodong_jiaofei);
        // "photo" is a relative path joined to IPConfig.IPTU, and pic serves as both the
        // placeholder and the error image.
        Picasso.with(context).load(IPConfig.IPTU + list.get(positionp).get("photo")).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).into(r_rr);
        tv_huodong_dizhi.setText(list.get(positionp).get("address"));
        tv_huodong_shijian.setText(list.get(positionp).get("posttime"));
        tv_huodong_title.setText(list.get(positionp).get("subject"));
        return view;
    }

}
