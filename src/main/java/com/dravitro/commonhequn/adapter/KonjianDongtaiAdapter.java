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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows either the image or the text of each item, depending on the type passed in.
 */
public class KonjianDongtaiAdapter extends BaseAdapter {

	Context context;
	List<Map<String, String>> list;
	String type;//用于判断显示图片还是文字

	public KonjianDongtaiAdapter(Context context,
			ArrayList<Map<String, String>> list, String type) {
		super();
		this.context = context;
		this.list = list;
		this.type = type;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int i) {
		return 0;
	}

	public View getView(final int index, View view, ViewGroup viewgroup) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = View.inflate(context,
					R.layout.jiaoyou_konjiandonftaiitem, null);

			holder.im_konjiandt_tu = (ImageView) view
					.findViewById(R.id.im_konjiandt_tu);
			holder.tv_konjiandt_shijian = (TextView) view
					.findViewById(R.id.tv_konjiandt_shijian);
			holder.tv_konjiandt_neirong = (TextView) view
					.findViewById(R.id.tv_konjiandt_neirong);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		//若type是1只显示图片，否则只显示文字，图片不显示
		if(type.equals("1")){
			holder.tv_konjiandt_neirong.setVisibility(View.GONE);
		}else {
			holder.im_konjiandt_tu.setVisibility(View.GONE);
		}


		String img =   list.get(index).get("img");
		Picasso.with(context).cancelRequest(holder.im_konjiandt_tu);
		holder.im_konjiandt_tu.setImageDrawable(null);

			try {
				// This takes the text after the first double quote up to one character before the
				// first comma, or up to the next double quote when there is no comma. For example,
				// ["a.jpg","b.jpg"] and ["a.jpg"] both give a.jpg. With a null img it throws and
				// is caught, so no image is loaded.
				int start = img.indexOf('"') + 1;
				int end = img.indexOf(',') >= 0 ? img.indexOf(',') - 1 : img.indexOf('"', start);
				String sub = img.substring(start, end);
				// An empty result skips the load, so the ImageView stays cleared.
				if(!sub.equals("")){
					Picasso.with(context).load(IPConfig.IPTU + sub).error(R.mipmap.pic).into(holder.im_konjiandt_tu);
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		holder.tv_konjiandt_shijian.setText(list.get(index).get("ptime"));
		holder.tv_konjiandt_neirong.setText(list.get(index).get("context"));
		return view;
	}

	private class Holder {
		ImageView im_konjiandt_tu;
		TextView tv_konjiandt_shijian;
		TextView tv_konjiandt_neirong;
	}
}
