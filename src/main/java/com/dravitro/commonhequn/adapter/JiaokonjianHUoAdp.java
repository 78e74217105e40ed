/*
 * Shows one row per map with its "subject", the "lingdui" value after the label 发起人：, its "ptime"
 * and a picture. getView inflates jiaoyou_huodongitem only when no recycled row is offered, and
 * caches the child views in a Holder kept as the row's tag.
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

public class JiaokonjianHUoAdp extends BaseAdapter {

	Context context;
	List<Map<String, String>> list;

	public JiaokonjianHUoAdp(Context context, List<Map<String, String>> list) {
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

		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.jiaoyou_huodongitem,
					null);
			holder.tv_jiaoyoukonjianhd_title = (TextView) convertView
					.findViewById(R.id.tv_jiaoyoukonjianhd_title);
			holder.tv_jiaoyoukonjianhd_huodongren = (TextView) convertView
					.findViewById(R.id.tv_jiaoyoukonjianhd_huodongren);
			holder.tv_jiaoyoukonjianhd_shijina = (TextView) convertView
					.findViewById(R.id.tv_jiaoyoukonjianhd_shijina);
			holder.im_jiaoyoukonjianhd = (ImageView) convertView
					.findViewById(R.id.im_jiaoyoukonjianhd);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A missing key gives null, which TextView shows as empty text.
		holder.tv_jiaoyoukonjianhd_title.setText(list.get(position).get(
				"subject"));

		// Concatenation behaves differently: a missing "lingdui" shows as the label followed by
		// "null".
		holder.tv_jiaoyoukonjianhd_huodongren.setText("发起人："+list.get(position).get("lingdui"));

		holder.tv_jiaoyoukonjianhd_shijina.setText(list.get(position).get(
				"ptime"));


		// The URL is IPConfig.IPTU with the "photo" value appended directly. R.mipmap.pic shows if
		// the load fails, and no placeholder is set for the wait.
		Picasso.with(context)
				.load(IPConfig.IPTU+list.get(position).get("photo"))
		        .error(R.mipmap.pic)
		        .into(holder.im_jiaoyoukonjianhd);
		return convertView;
	}

	/**
	 * Holds the four views found once per inflated row.
	 */
	private class Holder {

		TextView tv_jiaoyoukonjianhd_title;
		TextView tv_jiaoyoukonjianhd_huodongren;
		TextView tv_jiaoyoukonjianhd_shijina;

		ImageView im_jiaoyoukonjianhd;

	}
}
