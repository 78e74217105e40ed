/*
 * Shows a list of members, one per map, with the "aixin" and "chengzhang" values, the "nicheng"
 * name and a round avatar. getView inflates jiaoyou_dazhongyouxaing only when no recycled row is
 * offered, and keeps the four child views in a Holder set as the row's tag.
 */
package com.dravitro.commonhequn.adapter;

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

public class JiaoyoudztuiAdapter extends BaseAdapter {

	Context context;
	List<Map<String, String>> list;

	public JiaoyoudztuiAdapter(Context context, List<Map<String, String>> list) {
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
			convertView = View
					.inflate(context, R.layout.jiaoyou_dazhongyouxaing, null);
			
			holder.tv_mine_xin = (TextView) convertView
					.findViewById(R.id.tv_mine_xin);
			
			holder.tv_mine_chengz = (TextView) convertView
					.findViewById(R.id.tv_mine_chengz);
			
			holder.tv_jiaoyouotem_mingzi = (TextView) convertView
					.findViewById(R.id.tv_jiaoyouotem_mingzi);
			
			holder.rm_jiaoyouitem_tou = (RoundImageView) convertView
					.findViewById(R.id.rm_jiaoyouitem_tou);

			// The tag is what the else branch reads to skip findViewById on recycled rows.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// The map values are Strings, so this calls setText(CharSequence) and shows a value such
		// as "12" as typed. Passing an int instead would look up a string resource with that id.
		holder.tv_mine_xin.setText(list.get(position).get("aixin"));
		
		holder.tv_mine_chengz.setText(list.get(position).get("chengzhang"));
		
		holder.tv_jiaoyouotem_mingzi.setText(list.get(position).get("nicheng"));
		

		// The avatar is the member's photo path joined to IPConfig.IPTU; the logo shows on error.
		Picasso.with(context)
				.load(IPConfig.IPTU + list.get(position).get("photo"))
				.error(R.mipmap.logo)
				.into(holder.rm_jiaoyouitem_tou);

		return convertView;
	}

	/**
	 * Caches the views found once per inflated row.
	 */
	private class Holder {

		TextView tv_mine_xin;
		TextView tv_mine_chengz;
		TextView  tv_jiaoyouotem_mingzi;
		RoundImageView rm_jiaoyouitem_tou;

	}
}
