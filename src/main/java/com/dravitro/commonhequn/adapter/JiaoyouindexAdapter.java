/*
 * Shows a list of requests, one per map, each with an avatar, the "nick" name, the "gender" value,
 * and reject and accept buttons. Both buttons post a JSON body as the "json" form field to
 * IPConfig.DIANZAN. The body holds action "jujue" or "gz", the logged-in "userid" and "phone" read
 * through SharedPloginUtils, and the row's "id" as gzid. A reply with status "1" removes the row
 * and redraws the list. Tapping the avatar calls getdata, which posts action "yanzheng" to
 * IPConfig.KONJIAN and, depending on the reply's status, opens one of two space screens or shows a
 * dialog or a toast.
 */
package com.dravitro.commonhequn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoyouindexAdapter extends BaseAdapter {

	Context context;
	/**
	 * The caller's own list; accept and reject remove maps from it directly, so the caller sees
	 * the removal too.
	 */
	List<Map<String, String>> list;

	public JiaoyouindexAdapter(Context context, List<Map<String, String>> list) {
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

	/**
	 * position is final because the click listeners below read it. The HTTP callbacks remove the
	 * item captured at click time, not the index.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.jiaoyou_indexlistitem,
					null);
			holder.rm_jiaoyou_touxiang = (RoundImageView) convertView
					.findViewById(R.id.rm_jiaoyou_touxiang);
			holder.tv_jiaoyou_name = (TextView) convertView
					.findViewById(R.id.tv_jiaoyou_name);
			holder.im_jiaoyou_zhuangtai = (TextView) convertView
					.findViewById(R.id.im_jiaoyou_zhuangtai);
			holder.tv_jiaoyou_xingbie = (TextView) convertView
					.findViewById(R.id.tv_jiaoyou_xingbie);
			holder.tv_jiaoyou_ninaling = (TextView) convertView
					.findViewById(R.id.tv_jiaoyou_ninaling);
			holder.btn_jiayou_jujue = (Button) convertView
					.findViewById(R.id.btn_jiayou_jujue);
			holder.ben_jiaoyou_tongyi = (Button) convertView
					.findViewById(R.id.ben_jiaoyou_tongyi);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The avatar URL is IPConfig.IPTU with the "photo" value appended; R.mipmap.pic shows
		// while loading and on failure.
		Picasso.with(context)
				.load(IPConfig.IPTU + list.get(position).get("photo"))
				.placeholder(R.mipmap.pic).error(R.mipmap.pic)
				.into(holder.rm_jiaoyou_touxiang);
		holder.tv_jiaoyou_name.setText(list.get(position).get("nick"));
		// The view named tv_jiaoyou_ninaling gets the "gender" value.
		holder.tv_jiaoyou_ninaling.setText(list.get(position).get("gender"));
		holder.rm_jiaoyou_touxiang.setContentDescription("点击进入" + list.get(position).get("nick") + "空间 ");
		// Listeners are replaced on each bind, so a recycled row acts on its current position.
		holder.rm_jiaoyou_touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getdata(position);
			}
		});
		
		holder.btn_jiayou_jujue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				JSONObject object = new JSONObject();
			// Login values are read at each tap rather than at bind, so a later login change is
			// picked up.
			String login_user =	SharedPloginUtils.getValue(context, "phone", "");
			String now_userid =	SharedPloginUtils.getValue(context, "userid", "");
			final Map<String, String> item = list.get(position);
				try {
					object.put("now_userid", now_userid);
					object.put("login_user", login_user);
					object.put("action", "jujue");
					// Reject sends the row's "targetid" as targetid, whereas accept sends the
					// row's "userid" in that field.
					object.put("targetid", list.get(position).get("targetid"));
					object.put("gzid", list.get(position).get("id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The server gets the whole object as one form field named "json", not as separate
				// fields.
				params.addBodyParameter("json", object.toString());
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DIANZAN, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int statusCode = responseInfo.statusCode;
						// The reply body is parsed into a flat map of strings; only "status" and
						// "mess" are read.
						Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
						// status "1" means success. The item captured at click time is then
						// removed and the list refreshed. A reply with no "status" key counts
						// as a failure.
						if ("1".equals(map.get("status"))) {
							ToastUtils.show(context,
										(CharSequence) map.get("mess"));
							// List.remove(Object) removes the first map equal in content to item,
							// so if two rows held identical maps, the earlier one goes.
							list.remove(item);
							notifyDataSetChanged();
						} else {
							ToastUtils.show(context, (CharSequence) map.get("mess"));
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// String.valueOf turns a null msg into the text "null" rather than
						// throwing.
						ToastUtils.show(context, String.valueOf(msg));
					}
				});
			}
		});

		holder.ben_jiaoyou_tongyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				JSONObject object = new JSONObject();
				String login_user =	SharedPloginUtils.getValue(context, "phone", "");
				String now_userid =	SharedPloginUtils.getValue(context, "userid", "");
				final Map<String, String> item = list.get(position);
					try {
						object.put("now_userid", now_userid);
						object.put("login_user", login_user);
						// Uses action "gz" instead of "jujue"; on status "1" the row is removed
						// just as with reject.
						object.put("action", "gz");
						object.put("targetid", list.get(position).get("userid"));
						object.put("gzid", list.get(position).get("id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.addBodyParameter("json", object.toString());
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DIANZAN, params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							int statusCode = responseInfo.statusCode;
							Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
							if ("1".equals(map.get("status"))) {
										ToastUtils.show(context,
												(CharSequence) map.get("mess"));
							list.remove(item);
							notifyDataSetChanged();
							} else {
								ToastUtils.show(context, (CharSequence) map.get("mess"));
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtils.show(context, String.valueOf(msg));
						}
					});
				}
		});

		
		return convertView;
	}

	/**
	 * Asks the server which space the current user may open for the row's "userid", then acts on
	 * the status. "1" opens JiaoyouKonjian with type "1" and "3" opens HunliankonjianAty with type
	 * "2". "5" and "6" show a dialog leading to a form or photo screen, and "2", "4" or any other
	 * value toasts "mess".
	 */
	private void getdata(final int position) {
		/*
				根据请求   来测试是否跳转到恋爱空间还是婚恋空间
		 */

		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		// Final because the status "5" dialog passes it on as the "id" extra.
		final String userid =	SharedPloginUtils.getValue(context, "userid", "");
		try {
			object.put("action", "yanzheng");
			object.put("now_userid",userid);
			// targetid is the row's "userid", the same value later put in the opened screen's "id"
			// extra.
			object.put("targetid",list.get(position).get("userid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", object.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
				// With no "status" in the reply, the tap ends silently: no screen, dialog or
				// toast.
				if (map.get("status") == null) {
					return;
				}
				if (map.get("status").equals("1")) {
					Intent intent = new Intent(context, JiaoyouKonjian.class);
					// The row is looked up again when the reply arrives, using the position
					// captured at tap time.
					intent.putExtra("id", list.get(position).get("userid"));
					intent.putExtra("type", "1");
					intent.putExtra("name", list.get(position).get("nick"));
					context.startActivity(intent);
				} else if(map.get("status").equals("2")){
					ToastUtils.show(context, (CharSequence) map.get("mess"));
				}else if(map.get("status").equals("3")){
					Intent intent = new Intent(context,HunliankonjianAty.class);
					intent.putExtra("id", list.get(position).get("userid"));
					intent.putExtra("type", "2");
					intent.putExtra("name", list.get(position).get("nick"));
					context.startActivity(intent);
				}else if(map.get("status").equals("4")){
					ToastUtils.show(context, (CharSequence) map.get("mess"));
				}else if(map.get("status").equals("5")){
					// AlertDialog needs context to be an Activity; show() cannot attach a window
					// to an application context.
					final AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setIcon(R.mipmap.logo);
					builder.setTitle("婚恋资料完善");
					builder.setMessage("请婚恋资料完善后查看");
					builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(context, Tianxie2nodengluAty.class);
							// The form screen receives the current user's id, not the row's.
							intent.putExtra("id",userid);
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
				}else if(map.get("status").equals("6")){
					final AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setIcon(R.mipmap.logo);
					builder.setTitle("婚恋头像上传");
					builder.setMessage("请婚恋头像上传后查看");
					builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The photo upload screen is opened with no extras.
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
				}else{
					// Statuses "2" and "4" get the same toast as any unknown value.
					ToastUtils.show(context, (CharSequence) map.get("mess"));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure shows its message, and no screen opens.
				ToastUtils.show(context, String.valueOf(msg));
			}
		});
	}

	/**
	 * Caches the seven views found once per inflated row.
	 */
	private class Holder {

		RoundImageView rm_jiaoyou_touxiang;
		TextView tv_jiaoyou_name;
		TextView im_jiaoyou_zhuangtai;
		TextView tv_jiaoyou_ninaling;
		TextView tv_jiaoyou_xingbie;
		Button btn_jiayou_jujue;
		Button ben_jiaoyou_tongyi;

	}
}
