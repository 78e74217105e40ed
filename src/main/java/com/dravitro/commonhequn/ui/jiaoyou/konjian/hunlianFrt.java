/*
 * Shows a viewed user's dating profile and partner preferences. initParams reads the target id
 * from the host JiaoyouKonjian and starts getdata. getdata posts that id together with the
 * logged-in user's id to IPConfig.KONJIANHUNLIAN. The reply holds three nested objects, baseinfo,
 * mingxi and zeou, which are parsed into maps. On the UI thread it loads three photos, turns
 * numeric codes into labels, and stores qgsh, guanxi and xcid in fields. Click handlers set up in
 * initParams read those fields later, and the photo handler reads maps. The emotional-history tap
 * either opens MineqingganAty or offers a dialog that sends an access request to
 * IPConfig.CHAKANQINGGANSHI.
 */
package com.dravitro.commonhequn.ui.jiaoyou.konjian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.MineqingganAty;
import com.dravitro.commonhequn.ui.mine.wanshan.MineSelectAty;
import com.dravitro.commonhequn.ui.mine.xiangce.xiangcezhaoAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.JiaHunlianActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class hunlianFrt extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.tv_konjian_qingganshi)
	TextView tv_konjian_qingganshi;
	@ViewInject(R.id.tv_konjian_nianling)
	TextView tv_konjian_nianling;
	@ViewInject(R.id.tv_konjian_shengao)
	TextView tv_konjian_shengao;
	@ViewInject(R.id.tv_konjian_xueli)
	TextView tv_konjian_xueli;
	@ViewInject(R.id.tv_konjian_qinggan)
	TextView tv_konjian_qinggan;
	@ViewInject(R.id.im_konjian_ziliaogd)
	TextView im_konjian_ziliaogd;
	@ViewInject(R.id.tv_konjian_ziwojieshao)
	TextView tv_konjian_ziwojieshao;
	@ViewInject(R.id.tv_konjian_tshengao)
	TextView tv_konjian_tshengao;
	@ViewInject(R.id.tv_konjian_tnianling)
	TextView tv_konjian_tnianling;
	@ViewInject(R.id.tv_konjian_txueli)
	TextView tv_konjian_txueli;
	@ViewInject(R.id.tv_konjian_thunyin)
	TextView tv_konjian_thunyin;
	@ViewInject(R.id.tv_konjianshenghuo)
	TextView tv_konjianshenghuo;
	@ViewInject(R.id.im_konjian_im1)
	ImageView im_konjian_im1;
	@ViewInject(R.id.im_konjian_im2)
	ImageView im_konjian_im2;
	@ViewInject(R.id.im_konjian_im3)
	ImageView im_konjian_im3;
	String id;
	String qingganshi;
	String guanxi;
	String xcid;
	/**
	 * Holds the parsed baseinfo object. It stays null until the first successful reply, and
	 * onClick checks for that.
	 */
	private Map<String, String> maps;
	private Map<String, String> bigmap = new HashMap<>();
	ArrayList<String> new_img = new ArrayList<>();
	ArrayList<String> new_img2 = new ArrayList<>();
	ArrayList<String> new_img3 = new ArrayList<>();
	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_ziliao;
	}
	@Override
	protected void initParams() {
		id = ((JiaoyouKonjian) getActivity()).getDatas();
		// The request starts before the listeners are attached. Until it answers, qingganshi,
		// guanxi and xcid are null, so handlers that read them pass null along.
		getdata();
		tv_konjian_qingganshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The literal comes first, so a null qingganshi before the reply is handled
				// without throwing. In that case the tap goes to the dialog branch, the same as
				// any value other than "1".
				if ("1".equals(qingganshi)) {
					Intent intent = new Intent(getActivity(), MineqingganAty.class);
					intent.putExtra("id", id);
					startActivity(intent);
				} else {
					final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setIcon(R.mipmap.logo);
					builder.setTitle("情感史");
					builder.setMessage("该用户没有对您开放情感史，点击确认提交申请查看");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, int which) {
							  // This request names the viewed user as "targetid" and the logged-in
							  // user as "userid", with action "shenqing".
							  RequestParams params=new RequestParams();
							  JSONObject object=new JSONObject();
							  String useridy=SharedPloginUtils.getValue(getActivity(),"userid","");
							// If put throws, the error is only printed, and whatever was already
							// added is still sent.
							try {
								object.put("targetid",id);
								object.put("userid",useridy);
								object.put("action","shenqing");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							  params.addBodyParameter("json",object.toString());
							  HttpUtils httpUtils=new HttpUtils();
							  httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.CHAKANQINGGANSHI, params, new RequestCallBack<String>() {
								  @Override
								  public void onSuccess(ResponseInfo<String> objectResponseInfo) {
									  String reponse=objectResponseInfo.result;
									  Map<String,String> map=JSONUtils.parseKeyAndValueToMap(reponse);
									  String status=map.get("status");
									  // The dialog closes and the server's "mess" text is shown
									  // only when status is "1". Any other status leaves the
									  // dialog open with no feedback.
									  if(status.equals("1")){
										  ToastUtils.show(getActivity(),map.get("mess"));
										  dialog.dismiss();
									  }
								  }
								  @Override
								  public void onFailure(HttpException e, String s) {
									  // The user sees a fixed network-error toast, while the
									  // library's message goes only to the log under the tag
									  // "huodongaixin".
									  ToastUtils.show(getActivity(),"网络异常");
									  L.e("huodongaixin",String.valueOf(s));
								  }
							  });
						}
					});
					builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInte, int i) {
							dialogInte.dismiss();
						}
					});
					builder.show();
				}
			}
		});
		im_konjian_ziliaogd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MineSelectAty.class);
				intent.putExtra("id", id);
				// guanxi comes from baseinfo in the reply. It is forwarded unchanged, which means
				// null if the reply has not arrived.
				intent.putExtra("guanxi", guanxi);
				startActivity(intent);
			}
		});
		tv_konjianshenghuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), xiangcezhaoAty.class);
				// xcid is the album id from baseinfo, so this opens the same album screen as
				// XiangceFrt, for that one album.
				intent.putExtra("id", xcid);
				startActivity(intent);
			}
		});
		tv_konjian_qinggan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

	}

	private void getdata() {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		String useridy = SharedPloginUtils.getValue(getActivity(), "userid", "");
		try {
			// In this request "userid" is the profile being viewed and "myid" is the logged-in
			// user. The other endpoints use different key names.
			object.put("userid", id);
			object.put("myid", useridy);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", object.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIANHUNLIAN, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				String response = objectResponseInfo.result;
				Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
				// baseinfo is kept in a field because onClick needs it later. mingxi and zeou are
				// final locals, captured only by the Runnable below.
				maps = JSONUtils.parseKeyAndValueToMap(map.get("baseinfo"));
				final Map<String, String> mingxi = JSONUtils.parseKeyAndValueToMap(map.get("mingxi"));
				final Map<String, String> zeou = JSONUtils.parseKeyAndValueToMap(map.get("zeou"));
				// A reply that arrives after the fragment has detached is dropped before any view
				// is touched.
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						xcid = maps.get("xcid");
						// Photo URLs are IPConfig.IPTU plus the relative path from baseinfo. The
						// same pic resource is shown while loading and on failure.
						Picasso.with(getActivity())
								.load(IPConfig.IPTU + maps.get("img1"))
								.placeholder(R.mipmap.pic)
								.error(R.mipmap.pic)
								.into(im_konjian_im1);
						Picasso.with(getActivity())
								.load(IPConfig.IPTU + maps.get("img2"))
								.placeholder(R.mipmap.pic)
								.error(R.mipmap.pic)
								.into(im_konjian_im2);
						Picasso.with(getActivity())
								.load(IPConfig.IPTU + maps.get("img3"))
								.placeholder(R.mipmap.pic)
								.error(R.mipmap.pic)
								.into(im_konjian_im3);
						// qgsh is read by the emotional-history tap handler, where "1" opens the
						// history directly.
						qingganshi = maps.get("qgsh");
						// An empty age shows the not-filled text. Otherwise the unit is appended,
						// so "28" becomes "28岁". Height is handled the same way with "cm".
						if (mingxi.get("age").equals("")) {
							tv_konjian_nianling.setText("未填写");
						} else {
							tv_konjian_nianling.setText(mingxi.get("age") + "岁");
						}
						guanxi = maps.get("guanxi");
						if (mingxi.get("height").equals("")) {
							tv_konjian_shengao.setText("未填写");
						} else {
							tv_konjian_shengao.setText(mingxi.get("height") + "cm");
						}
						tv_konjian_ziwojieshao.setText(maps.get("jieshao"));
						// Partner ranges join the low and high values, so height "160" and height2
						// "175" show as "160-175cm". Missing values show as "null" in the text.
						tv_konjian_tshengao.setText(zeou.get("height") + "-" + zeou.get("height2") + "cm");
						tv_konjian_tnianling.setText(zeou.get("age") + "-" + zeou.get("age2") + "年");
						// Codes "1" to "7" map to education levels in ascending order. Any other
						// value, including an empty string, falls through to the final label.
						if (mingxi.get("xueli").equals("1")) {
							tv_konjian_xueli.setText("初中及以下");
						} else if (mingxi.get("xueli").equals("2")) {
							tv_konjian_xueli.setText("高中");
						} else if (mingxi.get("xueli").equals("3")) {
							tv_konjian_xueli.setText("中专");
						} else if (mingxi.get("xueli").equals("4")) {
							tv_konjian_xueli.setText("大专");
						} else if (mingxi.get("xueli").equals("5")) {
							tv_konjian_xueli.setText("本科");
						} else if (mingxi.get("xueli").equals("6")) {
							tv_konjian_xueli.setText("硕士");
						} else if (mingxi.get("xueli").equals("7")) {
							tv_konjian_xueli.setText("博士");
						} else {
							tv_konjian_xueli.setText("不限");
						}
						// The partner's preferred education uses the same code table as the user's
						// own.
						if (zeou.get("xueli").equals("1")) {
							tv_konjian_txueli.setText("初中及以下");
						} else if (zeou.get("xueli").equals("2")) {
							tv_konjian_txueli.setText("高中");
						} else if (zeou.get("xueli").equals("3")) {
							tv_konjian_txueli.setText("中专");
						} else if (zeou.get("xueli").equals("4")) {
							tv_konjian_txueli.setText("大专");
						} else if (zeou.get("xueli").equals("5")) {
							tv_konjian_txueli.setText("本科");
						} else if (zeou.get("xueli").equals("6")) {
							tv_konjian_txueli.setText("硕士");
						} else if (zeou.get("xueli").equals("7")) {
							tv_konjian_txueli.setText("博士");
						} else {
							tv_konjian_txueli.setText("不限");
						}
						// Only marriage codes "1", "3" and "4" have labels. Any other code, such
						// as "2", leaves the view showing whatever text it already had.
						if (zeou.get("marr").equals("1")) {
							tv_konjian_thunyin.setText("未婚");
						} else if (zeou.get("marr").equals("3")) {
							tv_konjian_thunyin.setText("离异");
						} else if (zeou.get("marr").equals("4")) {
							tv_konjian_thunyin.setText("丧偶");
						}
					}
				});
			}
			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.show(getActivity(), "网络异常");
				L.e("huodongaixin", String.valueOf(s));
			}
		});
		// Listeners are set as soon as the request is sent; a tap on a photo before the reply
		// finds maps still null and does nothing.
		im_konjian_im1.setOnClickListener(this);
		im_konjian_im2.setOnClickListener(this);
		im_konjian_im3.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (maps == null) {
			return;
		}
		// Each photo opens JiaHunlianActivity with one full URL under the key "list", passed as a
		// plain string rather than a list.
		switch (v.getId()) {
			case R.id.im_konjian_im1:
				Intent intent = new Intent(getActivity(), JiaHunlianActivity.class);
				intent.putExtra("list", IPConfig.IPTU + maps.get("img1"));
				startActivity(intent);
				break;
			case R.id.im_konjian_im2:
				Intent intent2 = new Intent(getActivity(), JiaHunlianActivity.class);
				intent2.putExtra("list", IPConfig.IPTU + maps.get("img2"));
				startActivity(intent2);
				break;
			case R.id.im_konjian_im3:
				Intent intent3 = new Intent(getActivity(), JiaHunlianActivity.class);
				intent3.putExtra("list", IPConfig.IPTU + maps.get("img3"));
				startActivity(intent3);
				break;
		}
	}
}
