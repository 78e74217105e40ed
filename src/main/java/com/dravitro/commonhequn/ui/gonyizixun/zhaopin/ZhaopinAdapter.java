/*
 * Binds each job-posting map to a zhaopin_item row and opens that posting's detail screen from the
 * row's button. The list is held by reference, so the row count and contents follow whatever the
 * caller puts in it.
 */
package com.dravitro.commonhequn.ui.gonyizixun.zhaopin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.image.AsyncImageLoader;

import java.util.List;
import java.util.Map;

public class ZhaopinAdapter extends BaseAdapter {
	List<Map<String, String>> list;
	Context context;
	private AsyncImageLoader imageLoader;

	/**
	 * Keeps the caller's list itself, not a copy; changes to it show after notifyDataSetChanged.
	 */
	public ZhaopinAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		this.imageLoader = new AsyncImageLoader(context);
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
		// Every row reports id 0, so the id handed to item listeners does not identify a row.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old views, so each call looks them up again and overwrites all
		// four texts and the button listener; a missing key gives null, which a TextView shows as
		// empty.
		if (convertView == null) {
			// 如果没有布局则重新布局
			convertView = View.inflate(context, R.layout.zhaopin_item, null);
		}
		// 查找items中的控件
		TextView tv_zhaoping_title = (TextView) convertView
				.findViewById(R.id.tv_zhaoping_title);
		TextView yuexin = (TextView) convertView
				.findViewById(R.id.tv_zhaopin_yuexin);
		Button chakan = (Button) convertView
				.findViewById(R.id.btn_zhaopin_chakan);
		TextView fuli = (TextView) convertView
				.findViewById(R.id.tv_zhaopin_fuli);
		TextView name = (TextView) convertView
				.findViewById(R.id.tv_zhaopin_gonsi);
		TextView dizhi = (TextView) convertView
				.findViewById(R.id.tv_zhaopin_dizhi);

		tv_zhaoping_title.setText(list.get(position).get("subject"));
		yuexin.setText(list.get(position).get("yuexin"));
		fuli.setText(list.get(position).get("fuli"));
		name.setText(list.get(position).get("name"));
		// A new listener per bind captures this call's position, so a recycled row opens the
		// posting it now shows; the id is read from the list at tap time.
		chakan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context,ZhaopinxqAty.class);
				intent.putExtra("id", list.get(position).get("id"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class Holder {
		ImageView imageView;
		TextView tv_huodong_title;
		TextView tv_huodong_shijian;
		TextView tv_huodong_jiaofei;
		TextView tv_huodong_dizhi;
	}
}
