/*
 * Binds each row of an activity-comment list, one string map per row, to an inflated row view
 * showing an avatar, a nickname, a time, an activity picture and two texts. Tapping the avatar
 * checks for a stored login userid. When one is found, getdata posts a check about that row's
 * user, and the reply's status decides what happens: open one of two profile screens, show the
 * server message, or show a dialog leading to a profile-completion or avatar-upload screen. The
 * list is kept by reference from the constructor, so the position handed to getdata indexes the
 * same list that getView drew.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are read by position straight from the list given to the constructor, so each map needs the
 * keys photo, hd_img, nicheng, content, ptime, hd_content and userid. A missing image key makes a
 * URL ending in null, which falls back to the error image.
 */
public class GhuodongAty extends BaseAdapter {
	Context context;
	List<Map<String, String>> list;

	public GhuodongAty(Context context, List<Map<String, String>> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are looked up once, then stored as the view's
		// tag. A recycled convertView hands back that Holder, so findViewById runs only for new
		// rows.
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.mine_guanyudtietn, null);
			holder.rm_dongtai_touxaing = (RoundImageView) convertView
			//头像
					.findViewById(R.id.rm_dongtai_touxaing);
			holder.tv_dongtai_mingzi = (TextView) convertView
			//名字
					.findViewById(R.id.tv_dongtai_mingzi);
			holder.tv_dongtai_shijian = (TextView) convertView
			//时间
					.findViewById(R.id.tv_dongtai_shijian);
			holder.im_dongtai_huodongtu = (ImageView) convertView
			//活动图片
					.findViewById(R.id.im_dongtai_huodongtu);
			holder.tv_dongtai_neirong = (TextView) convertView
			//内容
					.findViewById(R.id.tv_dongtai_neirong);
			holder.coun = (TextView) convertView
			//内容内容

					.findViewById(R.id.coun);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both images are resized to 250 by 250 with centerCrop, and memory-cache lookup and
		// storing are switched off. Each bind therefore loads the image again instead of taking it
		// from Picasso's memory cache, and the placeholder shows while it loads.
		Picasso.with(context)
				.load(IPConfig.IPTU+list.get(position).get("photo"))
				.placeholder(R.mipmap.pic)
				.error(R.mipmap.pic).resize(250,250)
				.centerCrop()
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(holder.rm_dongtai_touxaing);
		// RGB_565 stores 2 bytes per pixel, so a 250 by 250 bitmap takes 125,000 bytes instead of
		// 250,000 with ARGB_8888, at the cost of the alpha channel.
		Picasso.with(context)
				.load(IPConfig.IPTU+list.get(position).get("hd_img"))
				.placeholder(R.mipmap.pic).error(R.mipmap.pic)
				.resize(250,250)
				.centerCrop()
				.config(Bitmap.Config.RGB_565)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(holder.im_dongtai_huodongtu);
		// The content key fills the view held as coun, while hd_content fills tv_dongtai_neirong.
		holder.tv_dongtai_mingzi.setText(list.get(position).get("nicheng"));
		holder.coun.setText(list.get(position).get("content"));
		holder.tv_dongtai_shijian.setText(list.get(position).get("ptime"));
		holder.tv_dongtai_neirong.setText(list.get(position).get("hd_content"));


		// The listener is set again on every bind and replaces the one from the row's earlier use,
		// so a recycled view acts for the position just bound.
		holder.rm_dongtai_touxaing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//判断用户是否登录
				String no = SharedPloginUtils.getValue(context , "userid", "010");
				// The fallback passed to getValue is the marker compared here, so getting it back
				// means no userid is stored and no request is sent.
				if (no.equals("010")) {
					ToastUtils.show(context, "请进行登录进行查看");
				} else {
					//获取用户信息
					getdata(position);
				}
			}
		});


			return convertView;
	}
	//判断真实用户
	private void getdata(final int position) {
		// Sends a yanzheng request that names the current user and the row's user, wrapped as one
		// JSON string in the form field json, to IPConfig.KONJIAN. The reply is handled in the
		// callback after this method returns, and position still indexes list there.
		RequestParams params=new RequestParams();
		JSONObject jsonObject=new JSONObject();
		final  String userid =SharedPloginUtils.getValue(context, "userid", "");
		try {
			jsonObject.put("action", "yanzheng");
			jsonObject.put("now_userid", userid);
			jsonObject.put("targetid",list.get(position).get("userid"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", jsonObject.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A reply without "status" is ignored.
						Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
						//正常用户
						if (stringStringMap.get("status") == null) {
							return;
						}
						// Status 1 and status 3 open different profile screens for the row's user,
						// with type 1 and type 2. Status 2, status 4 and any unlisted status show
						// the server's mess text.
						if (stringStringMap.get("status").equals("1")) {
							Intent intent=new Intent(context, JiaoyouKonjian.class);
							intent.putExtra("id", list.get(position).get("userid"));
							intent.putExtra("type", "1");
							intent.putExtra("name", list.get(position).get("nicheng"));
							context.startActivity(intent);
						} else if (stringStringMap.get("status").equals("2")) {
							ToastUtils.show(context, stringStringMap.get("mess"));
						} else if (stringStringMap.get("status").equals("3")) {
							Intent intent=new Intent(context, HunliankonjianAty.class);
							intent.putExtra("id", list.get(position).get("userid"));
							intent.putExtra("type", "2");
							intent.putExtra("name", list.get(position).get("nicheng"));
							context.startActivity(intent);
						} else if (stringStringMap.get("status").equals("4")) {
							ToastUtils.show(context, stringStringMap.get("mess"));
						} else if (stringStringMap.get("status").equals("5")) {

							// Status 5 offers to open Tianxie2nodengluAty with the current user's
							// own id, not the row's user.
							AlertDialog.Builder builder=new AlertDialog.Builder(context);
							builder.setIcon(R.mipmap.logo);
							builder.setTitle("婚恋资料完善");
							builder.setMessage("请婚恋资料完善后查看");
							builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent =new Intent(context, Tianxie2nodengluAty.class);
									intent.putExtra("id", userid);
									context.startActivity(intent);
								}
							});
							builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.show();

						} else if (stringStringMap.get("status").equals("6")) {
							// Status 6 offers to open HuliantouxiangAty and passes no extras.
							AlertDialog.Builder builder=new AlertDialog.Builder(context);
							builder.setIcon(R.mipmap.logo);
							builder.setTitle("婚恋头像上传");
							builder.setMessage("请婚恋头像上传后查看");
							builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent  =new Intent(context, HuliantouxiangAty.class);
									context.startActivity(intent);
								}
							});
							builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.show();
						} else {
							ToastUtils.show(context, stringStringMap.get("mess"));
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// String.valueOf turns a null msg into the text null instead of throwing.
						ToastUtils.show(context, String.valueOf(msg));
					}
				});

	}

	/**
	 * Keeps one row's child views so recycled rows skip the lookups.
	 */
	private class Holder {
		RoundImageView rm_dongtai_touxaing;
		TextView tv_dongtai_mingzi;
		TextView tv_dongtai_shijian;
		TextView tv_dongtai_neirong;
		ImageView im_dongtai_huodongtu;

		TextView coun ;
	}

}
