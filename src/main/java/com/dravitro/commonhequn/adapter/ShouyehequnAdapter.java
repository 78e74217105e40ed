/*
 * Binds a list of string maps to list rows, one map per row, filling one image and four text views
 * from the map's keys. A row view is inflated only when no recycled view is passed in, and its
 * child views are looked up again on every bind. The image address is built by prefixing
 * IPConfig.IPTU to the row's "photo" value and loaded by Picasso, which shows R.mipmap.pic while
 * loading and on error. The list is kept by reference, not copied.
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
import com.dravitro.commonhequn.http.image.AsyncImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class ShouyehequnAdapter extends BaseAdapter
{

	Context context;
	List<Map<String, String>> list;
    private AsyncImageLoader imageLoader;
	public ShouyehequnAdapter(Context context, List<Map<String, String>> list)
	{
		super();
		this.context = context;
		this.list = list;
		 imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports the same id, 0, so row ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// The layout is inflated with no parent, so the row is not attached here; the list
			// view attaches the returned view itself.
			convertView = View.inflate(context, R.layout.huodong_aaitem, null);
		}
		ImageView r_rr=(ImageView) convertView.findViewById(R.id.r_rr);
		TextView tv_huodong_title=(TextView) convertView.findViewById(R.id.tv_huodong_title);
		TextView tv_huodong_shijian=(TextView) convertView.findViewById(R.id.tv_huodong_shijian);
		TextView tv_huodong_dizhi=(TextView) convertView.findViewById(R.id.tv_huodong_dizhi);
		TextView tv_huodong_jiaofei=(TextView) convertView.findViewById(R.id.tv_huodong_jiaofei);
	
		// For a "photo" value of "a.jpg" the request goes to IPConfig.IPTU followed by "a.jpg";
		// Picasso cancels any earlier load into the same recycled ImageView before starting this
		// one.
		Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(r_rr);
		tv_huodong_dizhi.setText(list.get(position).get("didian"));
		// The time line joins the two values with a double dash, so start "9:00" and end "11:00"
		// shows as "9:00--11:00".
		tv_huodong_shijian.setText(list.get(position).get("start")+"--"+list.get(position).get("end"));
		tv_huodong_title.setText(list.get(position).get("subject"));
		tv_huodong_jiaofei.setText(list.get(position).get("fukuan"));
	
		
		return convertView;
	}
	private class Holder
	{
		ImageView r_rr;
		TextView tv_huodong_title;
		TextView tv_huodong_shijian;
		TextView tv_huodong_dizhi;
		TextView tv_huodong_jiaofei;
	}
}
