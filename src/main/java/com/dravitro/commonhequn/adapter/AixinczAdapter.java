/*
 * Feeds a list view with ranking rows built from string maps. Each row shows a photo, the
 * "nicheng" text, a score and the rank from "i". The score is "aixin" when the constructor's type
 * is 1 and "chengzhang" otherwise.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.view.RecyclerImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AixinczAdapter extends BaseAdapter {
	Context context;
	List<Map<String, String>> list;
	/**
	 * 1 shows the "爱心值" label with "aixin"; any other value shows "成长值" with "chengzhang".
	 */
	int type;

	public AixinczAdapter(Context context, ArrayList<Map<String, String>> zajuyudingxq,
			int type) {
		super();
		this.context = context;
		this.list = zajuyudingxq;
		this.type =type;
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
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates and looks up a new row.
		View rootView=View.inflate(context,R.layout.mine_aixincz,null);
		RecyclerImageView rp=(RecyclerImageView)rootView.findViewById(R.id.rm_toupais);
		TextView tv_mingzipais=(TextView)rootView.findViewById(R.id.tv_mingzipais);
		TextView tv_sex=(TextView)rootView.findViewById(R.id.tv_sex);
		TextView tv_paiming=(TextView)rootView.findViewById(R.id.tv_paiming);
		// The URL is IPConfig.IPTU plus the map's "photo" value. The image is cut to 250x250,
		// decoded as RGB_565, kept out of Picasso's memory cache on both read and write, and shown
		// as R.mipmap.pic on error.
		Picasso.with(context).load(IPConfig.IPTU+list.get(position).get("photo")).error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565).
		memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(rp);
		tv_mingzipais.setText(list.get(position).get("nicheng"));
		if(type==1)
		{
			tv_sex.setText("爱心值："+list.get(position).get("aixin"));
		}else
		{
			tv_sex.setText("成长值："+list.get(position).get("chengzhang"));
		}
		
		// For example, an "i" of "3" gives "第3名". A missing key shows as "null".
		tv_paiming.setText("第"+list.get(position).get("i")+"名");
		return rootView;
	}

}
