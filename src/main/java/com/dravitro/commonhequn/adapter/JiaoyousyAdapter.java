/*
 * Shows friend-request review rows from a list of string maps and lets the reviewer approve or
 * reject each one. getView builds a row from the map's photo, nicheng, phone, gender and queren
 * values, and wires two buttons that post a "shenhe" action to IPConfig.BAOMING as one JSON
 * string. When the reply's status is "1", the click handler writes the new queren value back into
 * the shared map and calls notifyDataSetChanged, so the next getView pass hides that row's
 * buttons. The list given to the constructor is stored, not copied, so the caller's maps receive
 * those queren updates.
 */
package com.dravitro.commonhequn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交友信息审核
 */
public class JiaoyousyAdapter extends BaseAdapter{

	Context context;
	/**
	 * Backing rows; each map needs non-null "gender" and "queren" values, since getView calls
	 * equals on them.
	 */
	List<Map<String,String>> list;

	public JiaoyousyAdapter(Context context, ArrayList<Map<String, String>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0; a row's server id is read from its map under "id" instead.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A new row view is inflated on every call and convertView is ignored, so buttons hidden
		// for a decided row never carry over to another row and need no reset.
		convertView = View.inflate(context, R.layout.jiaoyou_shou_item, null);
		RoundImageView	rm_toupai = (RoundImageView) convertView.findViewById(R.id.rm_toupai);//头像
		TextView tv_mingzipai = (TextView) convertView.findViewById(R.id.tv_mingzipai);//昵称
		ImageView tv_nannv = (ImageView) convertView.findViewById(R.id.tv_nannv);//性别
		Button  btn_tongguo = (Button) convertView.findViewById(R.id.btn_tongguo);//通过
		Button btn_jujue = (Button) convertView.findViewById(R.id.btn_jujue);//拒绝
		TextView tv_shenhe = (TextView) convertView.findViewById(R.id.tv_shenhe);//状态
		TextView tv_dianhua = (TextView) convertView.findViewById(R.id.tv_dianhua);//电话
		// The photo value is appended to the IPConfig.IPTU prefix; if the load fails the mipmap
		// pic drawable is shown instead.
		Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo")).error(R.mipmap.pic).into(rm_toupai);
		tv_mingzipai.setText(list.get(position).get("nicheng"));
		tv_dianhua.setText(list.get(position).get("phone"));
		// Only "1" selects the male icon; any other gender value, empty included, falls to the
		// female icon.
		if(list.get(position).get("gender").equals("1")){
			tv_nannv.setImageResource(R.mipmap.nan);
			tv_nannv.setContentDescription("男性");
		}else {
			tv_nannv.setImageResource(R.mipmap.nv);
			tv_nannv.setContentDescription("女性");
		}
		// "0" keeps both buttons visible for a pending request; "1" and "2" are final states that
		// hide them, and any other value leaves the layout's default status text and visible
		// buttons.
		if (list.get(position).get("queren").equals("0")){
			tv_shenhe.setText("待审核");
		}else if(list.get(position).get("queren").equals("1")){
			tv_shenhe.setText("已确认");
			btn_tongguo.setVisibility(View.GONE);
			btn_jujue.setVisibility(View.GONE);
		}else if (list.get(position).get("queren").equals("2")){
			tv_shenhe.setText("已拒绝");
			btn_tongguo.setVisibility(View.GONE);
			btn_jujue.setVisibility(View.GONE);
		}
		// Rejecting goes through a dialog so a reason can be attached; the cancel button sends
		// nothing.
		btn_jujue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//自定义输入框
				final EditText editText = new EditText(context);
				editText.setHint("请输入拒绝理由");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10,5,10,5);
				editText.setLayoutParams(layoutParams);
				editText.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				AlertDialog.Builder builder  = new AlertDialog.Builder(context);
				builder.setTitle("拒绝原因")
						.setView(editText)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//把拒绝理由提交给后台
								String jujue = editText.getText().toString().trim();
								// The trimmed reason is sent even when it is empty, so a blank
								// field still posts a rejection.
								RequestParams requestParams = new RequestParams();
								JSONObject jsonObject = new JSONObject();
								SharedPloginUtils.getValue(context, "phone", "");
								String userid = SharedPloginUtils.getValue(context, "userid", "");
								try {
									// Decision code 2 marks a rejection and the approve handler
									// sends 1 for the same action, matching the queren values
									// getView reads.
									jsonObject.put("shenhe","2");
									jsonObject.put("now_userid", userid);
									jsonObject.put("id",list.get(position).get("id"));
									jsonObject.put("action","shenhe");
									jsonObject.put("reason",jujue);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The whole request travels as one JSON string in a single form
								// field named "json".
								requestParams.addBodyParameter("json" , jsonObject.toString());
								HttpUtils httpUtils = new HttpUtils();
								httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.BAOMING, requestParams, new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										// The reply is parsed into a flat string map, and its
										// "mess" value is toasted whether or not status is "1".
										Map<String, String> String_map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
										// A response without "status" counts as a failure.
										if("1".equals(String_map.get("status"))) {
											ToastUtils.show(context,String_map.get("mess"));
											// The row's "queren" is set to the rejected state
											// before the list is redrawn.
											list.get(position).put("queren", "2");
											notifyDataSetChanged();
										} else {
											ToastUtils.show(context,String_map.get("mess"));
										}
									}

									@Override
									public void onFailure(HttpException pE, String s) {
										// String.valueOf turns a null failure message into the
										// text "null" instead of throwing.
										ToastUtils.show(context,String.valueOf(s));
									}
								});
							}
						})
						.setNegativeButton("取消", null)
						.show();
			}
		});
		btn_tongguo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Approval posts at once, with no dialog and no reason field.
				RequestParams requestParams = new RequestParams();
				JSONObject jsonObject = new JSONObject();
				SharedPloginUtils.getValue(context, "phone", "");
				String userid = SharedPloginUtils.getValue(context, "userid", "");
				try {
					jsonObject.put("shenhe","1");
					jsonObject.put("now_userid", userid);
					jsonObject.put("id",list.get(position).get("id"));
					jsonObject.put("action","shenhe");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				requestParams.addBodyParameter("json" , jsonObject.toString());
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.BAOMING, requestParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Map<String, String> String_map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
						if("1".equals(String_map.get("status"))) {
							ToastUtils.show(context,String_map.get("mess"));
							// Writing "1" makes the next getView pass show the confirmed text and
							// hide both buttons.
							list.get(position).put("queren", "1");
							notifyDataSetChanged();
						} else {
							ToastUtils.show(context,String_map.get("mess"));
						}
					}

					@Override
					public void onFailure(HttpException pE, String s) {
						ToastUtils.show(context,String.valueOf(s));
					}
				});
			}
		});
		return convertView;
	}
}
