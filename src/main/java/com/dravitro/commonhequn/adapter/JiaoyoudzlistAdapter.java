/*
 * Shows a list of posts, one per map, with the poster's "nicheng", the "ptime", the body text and
 * a round avatar. getView inflates jiaoyou_dazhongneirong only for a fresh row. It caches the
 * child views, including three LinearLayouts and three counter TextViews, in a Holder set as the
 * row's tag, so recycled rows skip findViewById.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class JiaoyoudzlistAdapter extends BaseAdapter {

	Context context;
	/**
	 * The caller's own list, read by the keys "nicheng", "ptime", "context" and "photo".
	 */
	List<Map<String, String>> list;

	public JiaoyoudzlistAdapter(Context context, List<Map<String, String>> list) {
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
		// Every row reports id 0, so rows are known by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,
					R.layout.jiaoyou_dazhongneirong, null);

			holder.tv_dazhong_mingzi = (TextView) convertView
					.findViewById(R.id.tv_dazhong_mingzi);
			holder.tv_dazhong_shijian = (TextView) convertView
					.findViewById(R.id.tv_dazhong_shijian);
			holder.tv_dazhong_neirong = (TextView) convertView
					.findViewById(R.id.tv_dazhong_neirong);

			holder.rm_dazhong_tou = (RoundImageView) convertView
					.findViewById(R.id.rm_dazhong_tou);

			holder.lin_zhuan_dazhong = (LinearLayout) convertView
					.findViewById(R.id.lin_zhuan_dazhong);
			holder.li_dazhong_liu = (TextView) convertView
					.findViewById(R.id.li_dazhong_liu);

			holder.lin_ping_dahzong = (LinearLayout) convertView
					.findViewById(R.id.lin_ping_dahzong);
			holder.li_dazhong_pinl = (TextView) convertView
					.findViewById(R.id.li_dazhong_pinl);

			holder.lin_zan_dazhong = (LinearLayout) convertView
					.findViewById(R.id.lin_zan_dazhong);
			holder.li_dazhong_zan = (TextView) convertView
					.findViewById(R.id.li_dazhong_zan);

			// Without the tag, the else branch could not get the Holder back from a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tv_dazhong_mingzi.setText(list.get(position).get("nicheng"));

		holder.tv_dazhong_shijian.setText(list.get(position).get("ptime"));

		// The post body is stored under the key "context"; a missing key leaves the text empty.
		holder.tv_dazhong_neirong.setText(list.get(position).get("context"));

		// The avatar is the poster's photo path joined to IPConfig.IPTU; the logo shows on error.
		Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo"))
				.error(R.mipmap.logo).into(holder.rm_dazhong_tou);
		
		return convertView;
	}

	/**
	 * Holds ten views found once per inflated row; getView reuses them on every later bind.
	 */
	private class Holder {

		TextView tv_dazhong_mingzi;
		TextView tv_dazhong_shijian;
		TextView tv_dazhong_neirong;
		RoundImageView rm_dazhong_tou;
		LinearLayout lin_zhuan_dazhong;
		TextView li_dazhong_liu;
		LinearLayout lin_ping_dahzong;
		TextView li_dazhong_pinl;
		LinearLayout lin_zan_dazhong;
		TextView li_dazhong_zan;

	}
}
