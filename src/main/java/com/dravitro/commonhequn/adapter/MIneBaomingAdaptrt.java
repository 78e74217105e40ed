/*
 * Renders the user's sign-up list: each row shows an activity photo, subject, summary, head count,
 * organiser and time from one string map. getView reuses convertView through a Holder kept in the
 * view tag, and rebinds every field on each call so a recycled row carries no old content.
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

import java.util.List;
import java.util.Map;

/**
 * 我的报名
 */
public class MIneBaomingAdaptrt extends BaseAdapter{
	Context context;
	List<Map<String, String>> list;
	public MIneBaomingAdaptrt(Context context,List<Map<String, String>> list) {
		super();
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		Holder holder;
		// Child views are looked up once per inflated row and cached in the Holder; later calls
		// just read the tag.
		if(convertView==null){
			holder = new Holder();
			convertView=View.inflate(context, R.layout.mine_baomingitem, null);
			holder.im_minebaoming= (ImageView) convertView.findViewById(R.id.im_minebaoming);//图片
			holder.tv_minebaoming_title= (TextView) convertView.findViewById(R.id.tv_minebaoming_title);//标题
			holder.tv_minebaoming_nei= (TextView) convertView.findViewById(R.id.tv_minebaoming_nei);//内容
			holder.tv_minebaoming_ren= (TextView) convertView.findViewById(R.id.tv_minebaoming_ren);//人数
			holder.tv_minebaoming_huodongren= (TextView) convertView.findViewById(R.id.tv_minebaoming_huodongren);//发起人
			holder.tv_minebaoming_shijina= (TextView) convertView.findViewById(R.id.tv_minebaoming_shijina);//活动时间
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// The placeholder shows while loading, so a recycled row does not briefly display the
		// previous row's photo.
		Picasso.with(context) .
				load(IPConfig.IPTU + list.get(position).get("photo")).
				placeholder(R.mipmap.pic).error(R.mipmap.pic).
				into(holder.im_minebaoming);
		holder.tv_minebaoming_title.setText(list.get(position).get("subject"));
		holder.tv_minebaoming_nei.setText(list.get(position).get("jianjie"));
		// Joined as taken over needed, e.g. renshu "3" and xurenshu "10" give "3/10"; a missing
		// key prints "null".
		holder.tv_minebaoming_ren.setText(list.get(position).get("renshu")+"/"+list.get(position).get("xurenshu"));
		holder.tv_minebaoming_huodongren.setText("发起人："+list.get(position).get("fulingdui"));
		holder.tv_minebaoming_shijina.setText("活动时间："+list.get(position).get("ptime"));

		return convertView;
	}
	private class Holder{
		ImageView im_minebaoming;//图片
		TextView tv_minebaoming_title;//标题
		TextView tv_minebaoming_nei;//内容
		TextView tv_minebaoming_ren;//人数
		TextView tv_minebaoming_huodongren;//发起人
		TextView tv_minebaoming_shijina;//活动时间

	}

}
