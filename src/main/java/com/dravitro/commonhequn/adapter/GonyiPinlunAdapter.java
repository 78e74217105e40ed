/*
 * Binds Gonyipingklun comments to rows with a view holder, showing avatar, content, nickname and
 * time, and always hides the reply text view. Tapping an avatar calls getdatas with the
 * commenter's id and name. getdatas POSTs a "yanzheng" check for the stored user and that target
 * to IPConfig.KONJIAN. The returned status then decides whether to open one of two space screens,
 * show the server's message, or offer a dialog that leads to profile completion or avatar upload.
 */
package com.dravitro.commonhequn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.entity.Gonyipingklun;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RecyclerImageView;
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

public class GonyiPinlunAdapter extends BaseAdapter {

	// 1.声明上下文
	Context context;

	// 2.声明对象集合
	List<Gonyipingklun> list;

	/**
	 * Caches one row's views; it is stored as the row's tag so recycled rows skip findViewById.
	 */
	private class Holder {

		TextView tv_pinglun_ping;
		TextView tv_pnglun_mingzi;
		TextView tv_pnglun_shijian;
		RecyclerImageView rm_pinglun_tou;
		TextView tv_dongtai_pinhuifu;
	}

	public GonyiPinlunAdapter(Context context, List<Gonyipingklun> list) {
		super();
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.pinlun, null);
			holder.tv_pinglun_ping = (TextView) convertView.findViewById(R.id.tv_pinglun_ping);
			holder.rm_pinglun_tou = (RecyclerImageView) convertView.findViewById(R.id.rm_pinglun_tou);
			holder.tv_pnglun_mingzi = (TextView) convertView.findViewById(R.id.tv_pnglun_mingzi);
			holder.tv_dongtai_pinhuifu = (TextView) convertView.findViewById(R.id.tv_dongtai_pinhuifu);

			holder.tv_pnglun_shijian = (TextView) convertView.findViewById(R.id.tv_pnglun_shijian);
			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}
		// The reply text view is hidden on every bind, so no recycled row ever shows it.
		holder.tv_dongtai_pinhuifu.setVisibility(View.GONE);

		// The avatar URL is IPConfig.IPTU plus the comment's photo path, cut to 250x250 and kept
		// out of Picasso's memory cache.
		Picasso.with(context).load(IPConfig.IPTU + list.get(position).getPhoto()).placeholder(R.mipmap.pic)
				.error(R.mipmap.pic).resize(250, 250).centerCrop()
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.rm_pinglun_tou);
		// This gives accessibility services a spoken label naming whose space the tap opens.
		holder.rm_pinglun_tou.setContentDescription("点击进入" + list.get(position).getNicheng() + "空间 ");
		// The listener is rebuilt on every bind and captures the final position, so a recycled row
		// opens the right commenter.
		holder.rm_pinglun_tou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getdatas(list.get(position).getPluserid(), list.get(position).getNicheng());

			}

		});

		holder.tv_pinglun_ping.setText(list.get(position).getContent());
		holder.tv_pnglun_mingzi.setText(list.get(position).getNicheng());
		holder.tv_pnglun_shijian.setText(list.get(position).getPtime());

		return convertView;
	}

	/**
	 * Sends the current user and the target to the server and acts on the reply's status; targetId
	 * and name are passed on to the screen that opens.
	 */
	private void getdatas(final String targetId, final String name) {
		RequestParams params = new RequestParams();
		JSONObject jo = new JSONObject();

		// No login check precedes the request, so with nothing stored an empty now_userid is sent.
		final String userid = SharedPloginUtils.getValue(context, "userid", "");
		try {
			jo.put("action", "yanzheng");
			jo.put("now_userid", userid);
			jo.put("targetid", targetId);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// The request is a single form field "json", for example
		// {"action":"yanzheng","now_userid":…,"targetid":…}.
		params.addBodyParameter("json", jo.toString());
		HttpUtils hu = new HttpUtils();

		hu.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;

				Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
				// A reply without a "status" key is ignored.
				if (map.get("status") == null) {
					return;
				}
				// Status "1" opens JiaoyouKonjian with type "1" and status "3" opens
				// HunliankonjianAty with type "2". Statuses "2" and "4" show the server's "mess".
				// Status "5" offers the profile form, and any other value offers avatar upload.
				if (map.get("status").equals("1")) {
					Intent intent = new Intent(context, JiaoyouKonjian.class);

					intent.putExtra("id", targetId);
					intent.putExtra("type", "1");
					intent.putExtra("name", name);
					context.startActivity(intent);
				} else if (map.get("status").equals("2")) {
					ToastUtils.show(context, map.get("mess"));
				} else if (map.get("status").equals("3")) {
					Intent intent = new Intent(context, HunliankonjianAty.class);
					intent.putExtra("id", targetId);

					intent.putExtra("type", "2");
					intent.putExtra("name", name);
					context.startActivity(intent);
				} else if (map.get("status").equals("4")) {
					ToastUtils.show(context, map.get("mess"));

				} else if (map.get("status").equals("5")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setIcon(R.mipmap.logo);
					builder.setTitle("婚恋资料完善");
					builder.setMessage("请婚恋资料完善后查看");
					builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(context, Tianxie2nodengluAty.class);
							// The form receives the current user's id, not the target's.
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

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setIcon(R.mipmap.logo);
					builder.setTitle("婚恋头像上传");
					builder.setMessage("请婚恋头像上传后查看");
					builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(context, HuliantouxiangAty.class);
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
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

				// String.valueOf shows "null" when the library gives no message.
				ToastUtils.show(context, String.valueOf(arg1));

			}
		});
	}

}
