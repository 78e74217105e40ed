/*
 * Binds a list of string maps to text-only rows, showing each map's "subject" as the title,
 * "posttime" as the time and "message2" as the body. A holder kept in each row's tag caches the
 * three text views, so a recycled row skips the view lookups. The list is kept by reference, not
 * copied.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShouyezixunAdapter extends BaseAdapter
{

	Context context;
	List<Map<String, String>> list;
    ArrayList<String> lists;
	public ShouyezixunAdapter(Context context, List<Map<String, String>> list)
	{
		super();
		this.context = context;
		this.list = list;
		this.lists=new ArrayList<>();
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
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		// A fresh row gets a new holder stored as its tag; a recycled row, which must come from
		// this adapter, reuses the holder in its tag.
		if (convertView == null)
		{
			holder = new Holder();
			convertView = View.inflate(context, R.layout.shouye_gonyizixunitem, null);
			holder.tv_shouyegonyizixun_neirong=(TextView) convertView.findViewById(R.id.tv_shouyegonyizixun_neirong);
		    holder.tv_shouyegonyizixun_title=(TextView) convertView.findViewById(R.id.tv_shouyegonyizixun_title);
		    holder.tv_shouyegonyizixun_shijian=(TextView) convertView.findViewById(R.id.tv_shouyegonyizixun_shijian);
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		holder.tv_shouyegonyizixun_title.setText(list.get(position).get("subject"));
		holder.tv_shouyegonyizixun_shijian.setText(list.get(position).get("posttime"));
		// The body text comes from the "message2" key, not "message".
		holder.tv_shouyegonyizixun_neirong.setText(list.get(position).get("message2"));
		
		
		return convertView;
	}
	/**
	 * Holds a row's three text views from its first inflation for later binds.
	 */
	private class Holder
	{
		TextView tv_shouyegonyizixun_neirong;
		TextView tv_shouyegonyizixun_title;
		TextView tv_shouyegonyizixun_shijian;
	}
}
