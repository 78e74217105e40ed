/*
 * Shows one profile per row as a nickname and a photo; tapping the photo first checks for a
 * logged-in user, then asks the server whether the viewer may open that profile. The request posts
 * the viewer's and the target's user ids to IPConfig.KONJIAN as a single "json" form field. The
 * reply's "status" then picks the outcome: open one of two profile screens, show the server's
 * "mess" text, or show a dialog that leads to completing the viewer's own profile or uploading an
 * avatar. The reply handler reads the list by the tapped position when the reply arrives, so the
 * list should keep the same order while a request is pending.
 */
package com.dravitro.commonhequn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouyehunlianAdp extends BaseAdapter
{

	Context context;
	List<Map<String, String>> list;
	String s;
	public ShouyehunlianAdp(Context context, List<Map<String, String>> list)
	{
		super();
		this.context = context;
		this.list = list;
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = View.inflate(context, R.layout.shouye_hunlianietm, null);
			holder.im_shouyehunlian_danshen = (ImageView) convertView
					.findViewById(R.id.im_shouyehunlian_danshen);
			holder.tv_shouyehunlian_name = (TextView) convertView
					.findViewById(R.id.tv_shouyehunlian_name);
			// The holder stored as the tag here is what the else branch reads back, so any
			// recycled view passed in must have come from this adapter.
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		holder.tv_shouyehunlian_name.setText(list.get(position).get("nicheng"));
		// The "photo" value goes through StringUtils.ishtttp before Glide loads it, with
		// R.mipmap.pic shown while loading and on error.
		Glide.with(context).load(StringUtils.ishtttp(list.get(position).get("photo"))).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.im_shouyehunlian_danshen);
		// Screen readers read this text; nickname "A" and gender "B" give "点击进入AB的个人空间".
		holder.im_shouyehunlian_danshen.setContentDescription("点击进入"+list.get(position).get("nicheng")+list.get(position).get("gender") +"的个人空间");
		// A new listener is set on every bind so that a recycled view captures the position it is
		// now showing rather than the position it was first built for.
		holder.im_shouyehunlian_danshen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// "010" marks a visitor who has not logged in
				String userid = SharedPloginUtils.getValue(context, "userid", "010");
			if(userid.equals("010")){
				ToastUtils.show(context, "请进行登录进行查看");
			}else{
				// Only a stored user id other than the marker reaches the server check.
				getdata(position);
			}
			
			}
		});
		return convertView;
	}

	
	private void getdata(final int position)
	{
		RequestParams rp = new RequestParams();
		JSONObject jso = new JSONObject();
		// The default here is "" rather than "010", but getdata is called only after the click
		// handler has found a stored id.
		final String userid = SharedPloginUtils.getValue(context, "userid", "");
		try
		{
			// The action "yanzheng" tells the server which check to run; "targetid" is the tapped
			// row's own "userid".
			jso.put("action", "yanzheng");
			jso.put("now_userid",userid);
			jso.put("targetid", list.get(position).get("userid"));

		} catch (JSONException e)
		{
			// If building the JSON fails, the request is still sent with whichever keys were
			// already put.
			e.printStackTrace();
		}
		rp.addBodyParameter("json", jso.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, rp,
				new RequestCallBack<String>()
				{
					@Override
					public void onSuccess(ResponseInfo<String> arg0)
					{
						// The reply must carry a "status" key; a reply without one is ignored.
						Map<String, String> as = JSONUtils
								.parseKeyAndValueToMap(arg0.result);
						if (as.get("status") == null)
						{
							return;
						}

						// Status 1 opens JiaoyouKonjian with type "1"; status 3 opens
						// HunliankonjianAty with type "2". Both pass the target's id and nickname.
						if (as.get("status").equals("1"))
						{
							Intent i = new Intent(context,
									JiaoyouKonjian.class);
							i.putExtra("id", list.get(position).get("userid"));
							i.putExtra("type", "1");
							i.putExtra("name", list.get(position).get("nicheng"));
							context.startActivity(i);

						} else if (as.get("status").equals("2"))
						{
							// Statuses 2 and 4, and any status not listed, only show the server's
							// "mess" text.
							ToastUtils.show(context, as.get("mess"));
						} else if (as.get("status").equals("3"))
						{
							Intent i = new Intent(context,
									HunliankonjianAty.class);
							i.putExtra("id", list.get(position).get("userid"));
							i.putExtra("type", "2");
							i.putExtra("name", list.get(position).get("nicheng"));
							context.startActivity(i);

						} else if (as.get("status").equals("4"))
						{
							ToastUtils.show(context, as.get("mess"));
						}else if(as.get("status").equals("5"))
						{
							// Status 5 asks the viewer to complete their own profile; the "前往"
							// button opens Tianxie2nodengluAty with the viewer's id, captured when
							// the request was built.
							AlertDialog.Builder builder=new AlertDialog.Builder(context);
							  builder.setIcon(R.mipmap.logo);
							  builder.setTitle("婚恋资料完善");
							   builder.setMessage("请婚恋资料完善后查看");
							   builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
									Intent i = new Intent(context,
												Tianxie2nodengluAty.class);
										i.putExtra("id",userid);
										context.startActivity(i);
									}
								});
							   builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							   builder.show();
						}else if(as.get("status").equals("6"))
						{
							// Status 6 asks for an avatar upload; the "前往" button opens
							// HuliantouxiangAty with no extras.
							AlertDialog.Builder builder=new AlertDialog.Builder(context);
							  builder.setIcon(R.mipmap.logo);
							  builder.setTitle("婚恋头像上传");
							   builder.setMessage("请婚恋头像上传后查看");
							   builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
									Intent i = new Intent(context,
											HuliantouxiangAty.class);
										context.startActivity(i);
									}
								});
							   builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							   builder.show();
						}
						else
						{
							ToastUtils.show(context, as.get("mess"));
						}
					}

					@Override
					public void onFailure(HttpException e, String s)
					{
						// String.valueOf shows the text "null" when the failure message is null.
						ToastUtils.show(context, String.valueOf(s));
					}
				});
	}

	/**
	 * Caches a row's two child views so a recycled row skips findViewById.
	 */
	private class Holder
	{
		ImageView im_shouyehunlian_danshen;
		TextView tv_shouyehunlian_name;
	}
}
