/*
 * Fills a list of member cards, one per map in the list given to the constructor, each showing a
 * photo and the "nicheng" name. getView inflates hunlian_shouyedanietm only when no recycled row
 * is offered, and keeps the child views in a Holder stored as the row's tag. Tapping a photo opens
 * HunliankonjianAty with the row's "userid", type "2" and the name. The adapter keeps the caller's
 * list reference, so the caller's later edits show on the next redraw.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.StringUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class HunliansAdp extends BaseAdapter {

	Context context;
	/**
	 * Read by the keys "photo", "nicheng", "gender" and "userid".
	 */
	List<Map<String, String>> list;

	public HunliansAdp(Context context, List<Map<String, String>> list) {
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
		// Every row reports id 0, so rows are told apart by position only.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.hunlian_shouyedanietm,
					null);
			holder.im_hunlian_danshen = (ImageView) convertView
					.findViewById(R.id.im_hunlian_danshen);
			holder.tv_hunlian_nianling = (TextView) convertView
					.findViewById(R.id.tv_hunlian_nianling);
			holder.tv_hunlian_name = (TextView) convertView
					.findViewById(R.id.tv_hunlian_name);
			holder.tv_hunlian_guanzhu = (ImageView) convertView
					.findViewById(R.id.tv_hunlian_guanzhu);
			// The tag is what lets the else branch get the Holder back from a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		L.e(IPConfig.IPTU+String.valueOf(list
				.get(position)));
		// The photo is scaled to fill 250 by 250 and cropped to its centre, then decoded as
		// RGB_565 at 2 bytes per pixel instead of 4. The memory cache is neither read nor written,
		// so each bind loads the photo again. R.mipmap.pic shows while loading and on error.
		Picasso.with(context).load(StringUtils.ishtttp(list
				.get(position).get("photo"))).placeholder(R.mipmap.pic).error(R.mipmap.pic).resize(250, 250).centerCrop()
				.config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(holder.im_hunlian_danshen);


		// A missing "nicheng" or "gender" puts the text "null" into the description.
		holder.im_hunlian_danshen.setContentDescription("点击进入"+list.get(position).get("nicheng")+list.get(position).get("gender")+"的个人空间");
		holder.tv_hunlian_name.setText(list.get(position).get("nicheng"));
		holder.im_hunlian_danshen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HunliankonjianAty.class);
				// Values are read from the list when tapped, not when the row was bound.
				intent.putExtra("id", list.get(position).get("userid"));
				intent.putExtra("type", "2");
				intent.putExtra("name", list.get(position).get("nicheng"));
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}

	private class Holder {
		ImageView im_hunlian_danshen;
		TextView tv_hunlian_nianling;
		TextView tv_hunlian_name;
		ImageView tv_hunlian_guanzhu;
	}
}
