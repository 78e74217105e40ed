/*
 * Binds a list of user rows (maps with "nicheng", "photo" and "targetid") to recycled item views
 * that show a name, an avatar and two action buttons. Tapping the avatar sends a "yanzheng"
 * request through getdatas, and the returned status picks a screen to open, a message to show or a
 * dialog to show. The tvEdit button asks for confirmation and then posts a "del" action. The
 * tvDelete button posts a "pb" action at once. After either action, a status "1" reply removes the
 * row from the shared list and refreshes the view.
 */
package com.dravitro.commonhequn.ui.mine.haoyou;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.http.MyAsynaTask;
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

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListViewSlideAdapter extends BaseAdapter{
	private OnClickListenerEditOrDelete onClickListenerEditOrDelete;
	/**
	 * The very list the caller passed in, not a copy, so rows removed after a successful action
	 * also disappear from the caller's list.
	 */
	private  List<Map<String, String>> bulbList;
	private Context  context;
	/**
	 * The context needs to be an Activity, because dialogs are built and shown with it and screens
	 * are started from it.
	 */
	public ListViewSlideAdapter(Context  context,List<Map<String, String>> bulbList){
		super();
		this.bulbList = bulbList;
		this.context=context;
	}
	@Override
	public int getCount() {
		return bulbList.size();
	}

	@Override
	public Object getItem(int position) {
		return bulbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so every id after a removed row shifts down by one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String  nicheng = bulbList.get(position).get("nicheng");
		ViewHolder viewHolder;
		// A view is inflated only when none is recycled; the holder kept in the tag lets recycled
		// views skip the findViewById lookups.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.haoyou_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.img = (RoundImageView) convertView.findViewById(R.id.imgLamp);
			viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.delete);
			viewHolder.tvEdit = (TextView) convertView.findViewById(R.id.tvEdit);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, recycled views included, so the avatar is reloaded for whichever row
		// the view now shows.
		new MyAsynaTask(viewHolder.img).execute(IPConfig.IPTU+bulbList.get(position).get("photo"));
		viewHolder.tvName.setText(nicheng);
		viewHolder.img.setContentDescription("点击进入" + nicheng + "空间 ");
		// Listeners are replaced on each bind so they capture this call's position rather than the
		// one the recycled view last showed.
		viewHolder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row's "targetid" goes in as getdatas' first argument and the nickname as its
				// second.
				getdatas(bulbList.get(position).get("targetid"), bulbList.get(position).get("nicheng"));
			}
		});

//		Event Listener
		viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				{
					// Nothing is sent until the positive button is pressed; cancelling only closes
					// the dialog and leaves the row in place.
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("确认删除吗");
					builder.setTitle("提示");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									RequestParams params=new RequestParams();
									JSONObject  object=new JSONObject();
									String phone= SharedPloginUtils.getValue(context,"phone","");//登录的手机号
									String loginUserId= SharedPloginUtils.getValue(context,"userid","");//登录的userid
									// A JSONException here is only logged, and the request is
									// still sent with whichever keys were already put.
									try {
										object.put("action", "del");
										object.put("now_userid", loginUserId);
										object.put("fid", bulbList.get(position).get("targetid"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									params.addBodyParameter("json", object.toString());
									final Map<String, String> row = bulbList.get(position);
									// The row is taken when the request is sent and is removed
									// by value, not by index, when the reply arrives.
									new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.SAHNCHUHAOYOU, params, new RequestCallBack<String>() {
										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											int statusCode = responseInfo.statusCode;
											Map<String,String>  map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
											// A reply without "status" counts as a failure.
											if ("1".equals(map.get("status"))) {
												// Removing by value matters if another row was
												// removed before this reply, since position would
												// then name a different row; remove(Object) drops
												// the first equal map, so with two identical rows
												// the earlier one goes.
												bulbList.remove(row);
												notifyDataSetChanged();
												ToastUtils.show(context,map.get("mess"));
											}else {
												ToastUtils.show(context,map.get("mess"));
											}
										}

										@Override
										public void onFailure(HttpException e, String s) {
												// On a transport failure the row stays;
												// String.valueOf shows "null" if no message came
												// back.
												ToastUtils.show(context,String.valueOf(s));
										}
									});
								}
							}).show();
				}
			}
		});

		// Unlike tvEdit there is no confirmation step, and the body also carries the logged-in
		// phone as "login_user".
		viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams params=new RequestParams();
				JSONObject  object=new JSONObject();
				String phone= SharedPloginUtils.getValue(context,"phone","");//登录的手机号
				String loginUserId= SharedPloginUtils.getValue(context,"userid","");//登录的userid
				try {
					object.put("action", "pb");
					object.put("login_user", phone);
					object.put("now_userid", loginUserId);
					object.put("targetid", bulbList.get(position).get("targetid"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				params.addBodyParameter("json", object.toString());
				// Captured at send time for the same reason as in the tvEdit handler, so the
				// removal on reply hits this row even if indexes have moved.
				final Map<String, String> row = bulbList.get(position);
				new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHUPIN, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						int statusCode = responseInfo.statusCode;
						Map<String,String>  map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
						if ("1".equals(map.get("status"))) {
							// Only a status of exactly "1" removes the row; any other or missing
							// status leaves the list unchanged and just shows "mess".
							bulbList.remove(row);
							notifyDataSetChanged();
							ToastUtils.show(context,map.get("mess"));
						}else {
							ToastUtils.show(context,map.get("mess"));
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						ToastUtils.show(context,String.valueOf(s));
					}
				});



			}
		});

		return convertView;
	}
	public void setOnClickListenerEditOrDelete(OnClickListenerEditOrDelete onClickListenerEditOrDelete) {
		this.onClickListenerEditOrDelete = onClickListenerEditOrDelete;
	}





	/**
	 * Caches the four child views of one item layout so getView binds without searching the view
	 * tree again.
	 */
	private class ViewHolder{
		TextView tvName,tvDelete,tvEdit;
		RoundImageView img;
	}
	
	public interface OnClickListenerEditOrDelete{
		void OnClickListenerEdit(int position);
		void OnClickListenerDelete(int position);
	}


	/**
	 * position carries the target user's id string, not a list index; it and name are passed on as
	 * extras to whichever screen opens.
	 */
	private void getdatas(final String position, final String name){
		RequestParams params=new RequestParams();
		JSONObject object=new JSONObject();
		final String userid=SharedPloginUtils.getValue(context,"userid","");//登录的userid
		try {
			object.put("action","yanzheng");
			object.put("now_userid",userid);
			object.put("targetid",position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", object.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Map<String, String> map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
				// A reply with no "status" is dropped silently, with no message and no navigation.
				if (map.get("status") == null) {
					return;
				}
				// Status "1" opens JiaoyouKonjian with type "1" and status "3" opens
				// HunliankonjianAty with type "2"; "2" and "4" only show the server's "mess".
				if (map.get("status").equals("1")){
					Intent intent=new Intent(context, JiaoyouKonjian.class);
					intent.putExtra("id",position);
					intent.putExtra("type","1");
					intent.putExtra("name",name);
					context.startActivity(intent);
				}else if (map.get("status").equals("2")){
					ToastUtils.show(context,map.get("mess"));
				}else if (map.get("status").equals("3")){//查看婚恋空间
					Intent intent=new Intent(context, HunliankonjianAty.class);
					intent.putExtra("id",position);
					intent.putExtra("type","2");
					intent.putExtra("name",name);
					context.startActivity(intent);
				}else if (map.get("status").equals("4")){
					ToastUtils.show(context,map.get("mess"));
				}else if (map.get("status").equals("5")){//婚恋资料完善
					AlertDialog.Builder builder=new AlertDialog.Builder(context);
					builder.setIcon(R.mipmap.logo);
					builder.setTitle("婚恋资料完善");
					builder.setMessage("请婚恋资料完善后查看");
					builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(context, Tianxie2nodengluAty.class);
							// Passes the logged-in user's own id, not the target's, since this
							// dialog leads to filling in the viewer's own profile.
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

				}else {
					AlertDialog.Builder builder=new AlertDialog.Builder(context);
					builder.setIcon(R.mipmap.logo);
					builder.setTitle("婚恋头像上传");
					builder.setMessage("请婚恋头像上传后查看");
					builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(context, HuliantouxiangAty.class);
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
			public void onFailure(HttpException e, String s) {
				ToastUtils.show(context,String.valueOf(s));
			}
		});
	}
}
