/*
 * Shows a list of blocked contacts: each row has an avatar, a name and a remove button, built from
 * row maps keyed "nicheng", "photo" and "targetid". The avatar loads in the background from
 * IPConfig.IPTU plus the row's "photo" value. Tapping the avatar calls getdatas, whose server
 * reply decides whether a profile-space screen opens, a toast shows or a dialog asks the user to
 * finish their own setup. Tapping remove posts action "qxpb" to IPConfig.ADDF and, on status "1",
 * drops the entry from the shared list and refreshes. The user id and phone come from
 * SharedPloginUtils each time a request is built.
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

public class HeiListViewSlideAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so a removal here also changes the list the caller passed in.
	 */
	private List<Map<String, String>> bulbList;
	private Context context;

	public HeiListViewSlideAdapter(Context context, List<Map<String, String>> bulbList) {
		this.bulbList = bulbList;
		this.context = context;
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
		// The id is just the position, so ids shift after any removal.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Read on each bind and captured by both click listeners, so the toast, the accessibility
		// text and the opened screen all use the same name.
		final String bulb = bulbList.get(position).get("nicheng");
		// Views are inflated and looked up only for a new row; a recycled row gets its cached
		// holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.haoyouhei_item, null);
			mHolder = new ViewHolder();
			mHolder.tvheiName = (TextView) convertView.findViewById(R.id.tvheiName);
			mHolder.imgheiLamp=(RoundImageView) convertView.findViewById(R.id.imgheiLamp);
			mHolder.tvheisanchu = (TextView) convertView.findViewById(R.id.tvheisanchu);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// A new load task starts on every bind, recycled rows included, so scrolling can start
		// several loads for the same image view.
		MyAsynaTask t = new MyAsynaTask(mHolder.imgheiLamp);
        t.execute(IPConfig.IPTU + bulbList.get(position).get("photo"));
        mHolder.imgheiLamp.setContentDescription("点击进入"+bulb+"空间 ");
        // The listener is replaced on every bind so it always points at the position now shown in
        // this view.
        mHolder.imgheiLamp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getdatas(bulbList.get(position).get("targetid"),bulb);
				
			}
		});
		
		mHolder.tvheiName.setText(bulb);
		mHolder.tvheisanchu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Map<String, String> item = bulbList.get(position);
				RequestParams params = new RequestParams();
				JSONObject jsonObject = new JSONObject();
				// Both values default to an empty string when nothing is stored, and the request
				// is still sent.
				String phone = SharedPloginUtils.getValue(context,
						"phone", "");
				String userid = SharedPloginUtils.getValue(context,
						"userid", "");
				// A JSONException is only logged, and the request goes out with whatever fields
				// were added before it.
				try {
					jsonObject.put("action", "qxpb");
					jsonObject.put("now_userid", userid);
					jsonObject.put("login_user", phone);
					jsonObject.put("targetid", bulbList.get(position).get("targetid"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				params.addBodyParameter("json", jsonObject.toString());
				HttpUtils hu = new HttpUtils();
				hu.send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								int httpCode = responseInfo.statusCode;
								String result = responseInfo.result;
								// Only "status" and "mess" are read. Any status other than "1",
								// including a missing one, leaves the row in place and only shows
								// the server's message.
								Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
									if("1".equals(map.get("status"))){
										// Removal uses the entry read at click time, so rows
										// shifted by earlier removals do not matter. The list is
										// refreshed right after.
										bulbList.remove(item);
										notifyDataSetChanged();
										ToastUtils.show(context, map.get("mess"));
									}else{
										ToastUtils.show(context, map.get("mess"));
									}
								
								
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								
								// On a transport failure the row stays; String.valueOf turns a
								// null message into the text "null" rather than throwing.
								ToastUtils.show(context, String.valueOf(msg));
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
	 * Caches the three row views so a recycled row skips findViewById.
	 */
	private class ViewHolder {
	RoundImageView imgheiLamp;
	TextView tvheiName;
	TextView tvheisanchu;
	}
	
	/**
	 * Sends action "yanzheng" with the current user id and the target id to IPConfig.KONJIAN, then
	 * picks what to show from the reply's "status". Both the dialogs and startActivity use the
	 * adapter's context, so it has to be an Activity, as HeimingdanAty supplies.
	 */
	private void getdatas(final String targetid,final String name) {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		// Final because the status "5" dialog passes this id on to the next screen.
		final String userid = SharedPloginUtils.getValue(context, "userid", "");
		try {
			jsonObject.put("action", "yanzheng");

			jsonObject.put("now_userid",userid);
			jsonObject.put("targetid", targetid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", jsonObject.toString());
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Map<String, String> map = JSONUtils
								.parseKeyAndValueToMap(result);
						// A response without "status" is ignored.
						if (map.get("status") == null) {
							return;
						}
						// Status "1" opens JiaoyouKonjian with type "1"; status "3" below opens
						// HunliankonjianAty with type "2". Both pass the target id and the name.
						if(map.get("status").equals("1")){
							Intent intent = new Intent(context,JiaoyouKonjian.class);				
							intent.putExtra("id", targetid);
							intent.putExtra("type", "1");
							intent.putExtra("name",name);
							context.startActivity(intent);
						
						}else if(map.get("status").equals("2")){
							ToastUtils.show(context, map.get("mess"));
						}else if(map.get("status").equals("3")){
							Intent intent = new Intent( context,HunliankonjianAty.class);				
							intent.putExtra("id",targetid);
							intent.putExtra("type", "2");
							intent.putExtra("name",name);
							context.startActivity(intent);
						}else if(map.get("status").equals("4")){
							ToastUtils.show(context, map.get("mess"));
						}else if(map.get("status").equals("5")){
							AlertDialog.Builder ab = new AlertDialog.Builder(context);
							ab.setIcon(R.mipmap.logo);
							ab.setTitle("婚恋资料完善");
							ab.setMessage("请婚恋资料完善后查看");
							ab.setPositiveButton("前往", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(context,Tianxie2nodengluAty.class);							
									intent.putExtra("id", userid);
									context.startActivity(intent);
								}
							});
							ab.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							ab.show();
							
						}
						else{
							AlertDialog.Builder ab = new AlertDialog.Builder(context);
							ab.setIcon(R.mipmap.logo);
							ab.setTitle("婚恋头像上传");
							ab.setMessage("请婚恋头像上传后查看");
							ab.setPositiveButton("前往", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(context,HuliantouxiangAty.class);							
									context.startActivity(intent);
								}
							});
							ab.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							ab.show();
							
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(context, String.valueOf(msg));


					}

		
				});
	}

	public interface OnClickListenerEditOrDelete {

		void OnClickListenerDelete(int position);

		void OnClickListenerEdit(int position);
	}
	private OnClickListenerEditOrDelete onClickListenerEditOrDelete;
}
