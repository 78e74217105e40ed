/*
 * Loads which signup fields a project requires, then checks and submits the user's signup form and
 * opens the next signup screen based on the reply. initParams reads the "id" and "type" extras,
 * wires the back, gender and next-step listeners, and calls getdata. getdata posts a view action
 * to IPConfig.FAGONYI and stores the returned is_xm, is_xb, is_lx, is_wx and is_qq flags in
 * fields. The next-step handler reads those flags to decide which empty inputs block submission,
 * then posts a signup action to the same endpoint. For both requests, type chooses between the
 * jiaoyou actions and the andorid actions.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi3.BaomingThreeAty;
import com.dravitro.commonhequn.ui.huodong.gonyi3.BaomingTwoAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 四级填写信息
 */
public class BaomingOneAty4 extends BaseActivity {

	@ViewInject(R.id.tv_baomingone4_back)
	TextView tv_baomingone4_back;// 返回

	@ViewInject(R.id.tv_baomingone4_xiayibu)
	TextView tv_baomingone4_xiayibu;// 下一步

	@ViewInject(R.id.lin_baomingone4_xingming)
	LinearLayout lin_baomingone4_xingming;// 姓名

	@ViewInject(R.id.et_baomingone4_xingming)
	EditText et_baomingone4_xingming;// 姓名

	@ViewInject(R.id.lin_baomingone4_xingbie)
	LinearLayout lin_baomingone4_xingbie;// 性别

	@ViewInject(R.id.tv_baomingone4_xingbie)
	TextView tv_baomingone4_xingbie;// 性别

	@ViewInject(R.id.lin_baomingone4_dianhua)
	LinearLayout lin_baomingone4_dianhua;// 电话

	@ViewInject(R.id.ed_baomingone4_dianhua)
	EditText ed_baomingone4_dianhua;// 电话

	@ViewInject(R.id.lin_baomingone4_weixin)
	LinearLayout lin_baomingone4_weixin;// 微信

	@ViewInject(R.id.ed_baomingone4_weixin)
	EditText ed_baomingone4_weixin;// 微信

	@ViewInject(R.id.lin_baomingone4_qq)
	LinearLayout lin_baomingone4_qq;// qq

	@ViewInject(R.id.ed_baomingone4_qq)
	EditText ed_baomingone4_qq;// qq

	/**
	 * Project id from the "id" extra; it is sent as "id" in both requests and passed on to the
	 * next signup screen.
	 */
	String xmid;
	/**
	 * xingming here, like dianhua, weixin and qq below, holds the required flag returned by
	 * getdata, not what the user typed; the typed values are read fresh from the inputs on each
	 * next-step click.
	 */
	String xingming;
	/**
	 * Gender code picked in the dialog, "1" or "2"; it stays null until the user picks one.
	 */
	String xingbie;
	String xingbieFlag;// 性别必填标记
	String dianhua;// 电话
	String weixin;// 微信
	String qq;// qq
	/**
	 * Value of the "type" extra; "jiaoyou" selects jiaoyou_view and jiaoyou_bao, and any other
	 * value selects andorid_view and andorid_bao.
	 */
	String type;

	@Override
	protected int getLayoutId() {
		return R.layout.baoming_one4;
	}

	@Override
	protected void initParams() throws JSONException {
		// The extras must be read before getdata runs, because getdata builds its request from
		// type and xmid.
		Intent intent = getIntent();
		xmid = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		tv_baomingone4_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The request is asynchronous and the flags stay null until its reply arrives; since
		// "1".equals(null) is false, a next-step click before then treats every field as optional.
		getdata();
		tv_baomingone4_xingbie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(BaomingOneAty4.this);
				builder.setTitle("请选择性别");
				final String[] sex = { "男", "女" };
				// -1 means no item is preselected. Until the user picks one, xingbie stays
				// null. A pick sets it to "1" for 男 or "2" for 女, and that value is sent as
				// "gender".
				builder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_baomingone4_xingbie.setText(sex[which]);
						if (sex[which].equals("男")) {
							xingbie = "1";
						} else {
							xingbie = "2";
						}
					}
				});
				// Both buttons only close the dialog; the choice was stored when the item was
				// tapped, so 取消 does not undo it.
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				builder.show();
			}
		});

		tv_baomingone4_xiayibu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Input is trimmed, so a field holding only spaces counts as empty for the
				// required checks below.
				String xingming2 = et_baomingone4_xingming.getText().toString().trim();
				String dianhua2 = ed_baomingone4_dianhua.getText().toString().trim();
				String qq2 = ed_baomingone4_qq.getText().toString().trim();
				String weixin2 = ed_baomingone4_weixin.getText().toString().trim();

				// A flag of "1" marks the field as required. Fields are checked in this order:
				// name, gender, phone, qq, weixin. Only the first empty required field is
				// reported, and nothing is sent.
				if ("1".equals(xingming) && xingming2.equals("")) {
					ToastUtils.show(BaomingOneAty4.this, "姓名为必填项");
				} else if ("1".equals(xingbieFlag) && xingbie == null) {
					ToastUtils.show(BaomingOneAty4.this, "性别为必填项");
				} else if ("1".equals(dianhua) && dianhua2.equals("")) {
					ToastUtils.show(BaomingOneAty4.this, "电话为必填项");
				} else if ("1".equals(qq) && qq2.equals("")) {
					ToastUtils.show(BaomingOneAty4.this, "qq为必填项");
				} else if ("1".equals(weixin) && weixin2.equals("")) {
					ToastUtils.show(BaomingOneAty4.this, "微信为必填项");
				} else {
					RequestParams params = new RequestParams();
					JSONObject json = new JSONObject();
					// The user id comes from login preferences and defaults to "" when none is
					// stored.
					String userid = SharedPloginUtils.getValue(BaomingOneAty4.this, "userid", "");
					try {
						if (type.equals("jiaoyou")) {
							json.put("action", "jiaoyou_bao");
						} else {
							json.put("action", "andorid_bao");
						}
						json.put("id", xmid);
						json.put("name", xingming2);
						json.put("gender", xingbie);
						json.put("phone", dianhua2);
						json.put("qq", qq2);
						json.put("weixin", weixin2);
						json.put("userid", userid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The whole payload goes to the server as one form field named "json".
					params.addBodyParameter("json", json.toString());

					HttpUtils httpUtils = new HttpUtils();
					httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							int code = info.statusCode;
							final Map lists = JSONUtils.parseKeyAndValueToMap(info.result);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// On status "1" the server's mess text is shown, then the
									// screen routes. If iszmzyz and ismujuan are both "1",
									// BaomingTwoAty opens; for example, iszmzyz "0" with ismujuan
									// "1" opens BaomingThreeAty, and any other pair just closes
									// this screen. Any other status shows mess and keeps the form
									// open.
									if (((String) lists.get("status")).equals("1")) {
										ToastUtils.show(BaomingOneAty4.this, (CharSequence) lists.get("mess"));
										if (((String) lists.get("iszmzyz")).equals("1") && ((String) lists.get("ismujuan")).equals("1")) {
											Intent intent = new Intent(BaomingOneAty4.this, BaomingTwoAty.class);
											intent.putExtra("id", xmid);
											startActivity(intent);
											finish();
										} else if (((String) lists.get("ismujuan")).equals("1") && !((String) lists.get("iszmzyz")).equals("1")) {
											Intent intent = new Intent(BaomingOneAty4.this, BaomingThreeAty.class);
											intent.putExtra("id", xmid);
											startActivity(intent);
											finish();
										} else {
											finish();
										}
									} else {
										ToastUtils.show(BaomingOneAty4.this, (CharSequence) lists.get("mess"));
									}
								}
							});
						}

						@Override
						public void onFailure(HttpException e, String msg) {
							// String.valueOf turns a null message into the text "null" instead of
							// passing null to the toast.
							ToastUtils.show(BaomingOneAty4.this, String.valueOf(msg));
						}
					});
				}
			}
		});

	}

	// 数据
	private void getdata() {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		String loginphone = SharedPloginUtils.getValue(this, "phone", "");
		String userid = SharedPloginUtils.getValue(this, "userid", "");
		try {
			// The view action returns the project's field settings, which the signup step then
			// enforces.
			if (type.equals("jiaoyou")) {
				json.put("action", "jiaoyou_view");
			} else {
				json.put("action", "andorid_view");
			}
			json.put("id", xmid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", json.toString());

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				int code = info.statusCode;
				String json = info.result;
				// The flags are stored on the callback thread before the hint update is posted to
				// the UI thread; the next-step handler reads the same fields.
				Map<String, String> lists = JSONUtils.parseKeyAndValueToMap(json);
				xingming = lists.get("is_xm");
				xingbieFlag = lists.get("is_xb");
				dianhua = lists.get("is_lx");
				weixin = lists.get("is_wx");
				qq = lists.get("is_qq");

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A required field gets the hint 此项为必填项. Gender has no hint here, and its
						// is_xb flag only takes effect when the form is submitted.
						if (xingming.equals("1")) {
							et_baomingone4_xingming.setHint("此项为必填项");
						} else {
							et_baomingone4_xingming.setHint("");
						}
						if (dianhua.equals("1")) {
							ed_baomingone4_dianhua.setHint("此项为必填项");
						} else {
							ed_baomingone4_dianhua.setHint("");
						}
						if (weixin.equals("1")) {
							ed_baomingone4_weixin.setHint("此项为必填项");
						} else {
							ed_baomingone4_weixin.setHint("");
						}
						if (qq.equals("1")) {
							ed_baomingone4_qq.setHint("此项为必填项");
						} else {
							ed_baomingone4_qq.setHint(" ");
						}
					}
				});
				// Logs the raw view response under the tag "111".
				L.e("111", json);
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				ToastUtils.show(BaomingOneAty4.this, String.valueOf(msg));
			}
		});

	}
}
