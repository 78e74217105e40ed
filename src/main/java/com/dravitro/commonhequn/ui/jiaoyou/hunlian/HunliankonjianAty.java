/*
 * Shows another member's dating profile and lets the viewer act on it. onStart reads the launching
 * extras and sends two independent POST requests: getdata fills the profile views and stores the
 * "1"/"0" flags that gate the tap handlers, and getdatas decides which relationship buttons to
 * show. initParams wires the taps, and most of them check one of those flags. A set flag opens a
 * detail screen for the viewed user; otherwise a dialog offers one of the viewer's own editing
 * screens. The viewed user's id in the field id is sent with every request, and one MediaPlayer
 * plays the profile's voice clip; it is released whenever the screen pauses, stops or is destroyed
 * and is recreated on the next tap.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyeTuAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.Hlkonjian;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.sharesdk.onekeyshare.OnekeyShare;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.mine.hunlian.ZiwojieshaoAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HunlianxinxiAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.MineqingganAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.MinezeoutjAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.MinezeoutjchakanAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.QingganwenjuanAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.QingganwenjuanselAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.qingganduibaioAty;
import com.dravitro.commonhequn.ui.mine.wanshan.MineSelectAty;
import com.dravitro.commonhequn.ui.mine.xiangce.xiangmceFabu2Aty;
import com.dravitro.commonhequn.ui.shouye.BigTuiAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
import com.dravitro.commonhequn.view.RecyclerImageView;
import com.dravitro.commonhequn.view.ViewPagerActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HunliankonjianAty extends BaseActivity {
	
	
	@ViewInject(R.id.rm_hlkonjian_touxiangs)
	RecyclerImageView rm_hlkonjian_touxiangs;//头像
	//爱心值
	@ViewInject(R.id.tv_hlkonjian_aixinzhis)
	TextView tv_hlkonjian_aixinzhis;
	//成长值
	@ViewInject(R.id.tv_hlkonjian_chengzxhangzhis)
	TextView tv_hlkonjian_chengzxhangzhis;
	//情感问卷
	@ViewInject(R.id.tv_hlkonjian_wenjuan)
	TextView tv_hlkonjian_wenjuan;
	//择偶条件
	@ViewInject(R.id.tv_hlkonjian_zeou)
	TextView tv_hlkonjian_zeou;
	//昵称
	@ViewInject(R.id.tv_hlkonjian_nichengs)
	TextView tv_hlkonjian_nichengs;
	//个性签名
	@ViewInject(R.id.tv_hunliankonjian_qianming)
	TextView tv_hunliankonjian_qianming;
	
	@ViewInject(R.id.tv_hlkonjina_didian)
	TextView tv_hlkonjina_didian;
	
	@ViewInject(R.id.tv_hlkonjian_tshengao)
	TextView tv_hlkonjian_tshengao;
	
	@ViewInject(R.id.tv_hlkonjian_nianling)
	TextView tv_hlkonjian_nianling;
	
	@ViewInject(R.id.tv_hlkonjian_tnianling)
	TextView tv_hlkonjian_tnianling;
	
	@ViewInject(R.id.tv_hlkonjian_txueli)
	TextView tv_hlkonjian_txueli;
	//相册
	@ViewInject(R.id.gr_hunlian)
	GradViewJGF gr_hunlian;
	//性别
	@ViewInject(R.id.im_hlkonjian_xingbie)
	ImageView im_hlkonjian_xingbie;
	
	@ViewInject(R.id.tv_hlkonjian_ziwojieshao)
	TextView tv_hlkonjian_ziwojieshao;
	

	//资料
	@ViewInject(R.id.im_hlkonjian_ziliaogd)
	ImageView im_hlkonjian_ziliaogd;
	//情感独白
	@ViewInject(R.id.tv_hlkonjian_qinggan)
	TextView tv_hlkonjian_qinggan;
	//情感史
	@ViewInject(R.id.tv_hlkonjian_qingganshi)
	TextView tv_hlkonjian_qingganshi;

	/**
	 * Built again on each getdata response from the album image list, so the grid only has items
	 * to tap after the first response arrives.
	 */
	ShouyeTuAdapter adapter;

	@ViewInject(R.id.lin_shenghuo)
	LinearLayout lin_shenghuo;
	//申请好友
	@ViewInject(R.id.btn_hl_haoyou)
	Button btn_hl_haoyou;
	//加关注
	@ViewInject(R.id.btn_hl_jiaguanzhu)
	Button btn_hl_jiaguanzhu;
	//匹配
	@ViewInject(R.id.ben_hl_pipei)
	Button ben_hl_pipei;
	//聊天
	@ViewInject(R.id.btn_hl_liaotian)
	Button btn_hl_liaotian;

	@ViewInject(R.id.im_kionjina)
	ImageView im_kionjina;

	//分享
	@ViewInject(R.id.im_konjian_fenx)
	ImageView im_konjian_fenx;

	/**
	 * The "userid" extra from the launching intent; it is compared with the logged-in user's id to
	 * tell whether the viewer is looking at their own profile.
	 */
	private String myUserId;
	//生活照
	@ViewInject(R.id.view_henxiang)
    View view_henxiang;
	@ViewInject(R.id.view_henxiang1)
	View view_henxiang1;
	//实名
	@ViewInject(R.id.konjian_shiming)
	ImageView  konjian_shiming;
	//领队
	@ViewInject(R.id.konjina_lingdui)
	ImageView konjina_lingdui;
	//团队
	@ViewInject(R.id.konjina_tuandui)
	ImageView konjina_tuandui;
	//志愿者
	@ViewInject(R.id.konjina_zhiyuan)
	ImageView konjina_zhiyuan;
	//企业
	@ViewInject(R.id.konjina_qiye)
	ImageView konjina_qiye;

	/**
	 * The share image, title and text are filled by getdata from the avatar, nickname and
	 * self-introduction, and showShare reads them; a share started before the response arrives
	 * passes nulls.
	 */
	String fenxiangurl;
	String title;
	String xiangqing;
	
	//参加类型
	@ViewInject(R.id.tv_hlkonjian_canjitype)
	TextView tv_hlkonjian_canjitype;
	
	//参加度
	@ViewInject(R.id.tv_hlkonjian_canjidu)
	TextView tv_hlkonjian_canjidu;
	
	/**
	 * The viewed user's id from the "id" extra; it is the target of every request here and is
	 * passed on to each detail screen opened from this one.
	 */
	String id;
	String type;
	String name;
	String shenghuo;
	String qinggan;
	
	/**
	 * Relationship value from the baseinfo section; it is only forwarded to MineSelectAty.
	 */
	String guanxi;
	//问卷
	String isqgwj;
	String xcid;
	String iszeou;
	/**
	 * The same album list handed to the adapter, kept so the pager screen can receive every image
	 * URL together with the tapped index.
	 */
	ArrayList<?> stringList;
	//是否填写自我介绍
	String iszwjs;
	//性别
	String xingbie;
    /**
     * Match flag from baseinfo; only "1" lets the match button open PipeiAty.
     */
    String pipei;
    String ziliao;
	/**
	 * The logged-in user's id, read in initParams and reused by the getdatas callback to keep the
	 * friend button hidden on one's own profile.
	 */
	private String userid;
	String hnrz;

	/**
	 * Path of the viewed user's voice clip, taken from the baseinfo section; it is prefixed with
	 * IPConfig.IPTU to form the playback URL.
	 */
	String map3file;

	/**
	 * Starts non-null, but stopmp sets it to null, so the voice tap handler has to recreate it
	 * before use.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();

	/**
	 * Runs on every return to the foreground, so both requests repeat and the views and flags
	 * refresh after the user comes back from one of the editing screens opened here.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		name = intent.getStringExtra("name");
		myUserId = intent.getStringExtra("userid");

		// The two requests are not ordered: each callback writes its own views, and neither waits
		// for the other.
		getdata();
		// Only building the request object can throw here; a failed network call is reported
		// through the callback instead.
		try {
			getdatas();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the ShareSDK one-key share sheet; the title, text and link all point at the viewed
	 * user through id and the fields set by getdata.
	 */
	private void showShare() {
		ShareSDK.initSDK(HunliankonjianAty.this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		 oks.setTitle(title);
			oks.setTitleUrl("http://www.share-site.example/fx_hunlian.php?id="+id);
		 oks.setText(xiangqing);

		 oks.setImageUrl(fenxiangurl);
		 oks.setUrl("http://www.share-site.example/fx_hunlian.php?id="+id);
		 oks.setSite(getString(R.string.app_name));
		 oks.setSiteUrl("http://www.share-site.example/fx_hunlian.php?id="+id);

		//启动分享 GUI
		 oks.show(HunliankonjianAty.this);
	}

	/**
	 * Decides the initial button visibility and attaches every click handler; the handlers read
	 * fields that getdata fills later, so their outcome depends on whether its response has
	 * arrived.
	 */
	@Override
	protected void initParams() throws JSONException {

		userid = SharedPloginUtils.getValue(this, "userid", "");
		// On one's own profile the match, friend and chat buttons are hidden; the follow button is
		// left to getdatas.
		if (userid.equals(myUserId)){
			ben_hl_pipei.setVisibility(View.GONE);
			btn_hl_haoyou.setVisibility(View.GONE);
			btn_hl_liaotian.setVisibility(View.GONE);
		}

		// Matching requires opposite genders and the server's match flag, in that order.
		ben_hl_pipei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String value = SharedPloginUtils.getValue(HunliankonjianAty.this, "xingbie", "1");
				// The viewer's stored gender defaults to "1" when none is saved; with a stored "1"
				// and a viewed gender of "1" the same-sex toast shows and no request is made.
				if (value.equals(xingbie)){
					ToastUtils.show(HunliankonjianAty.this,"同性不能匹配");
				}else {
					if ("1".equals(pipei)){
						Intent intent=new Intent(HunliankonjianAty.this,PipeiAty.class);
						intent.putExtra("id",id);
						startActivity(intent);
					}else {
						ToastUtils.show(HunliankonjianAty.this,"双方择偶信息不完整，无法匹配");
					}
				}



			}
		});
		//分享
	im_konjian_fenx.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            showShare();
		}
	});


	//申请好友
	btn_hl_haoyou.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Sends a friend request; the server reply's "mess" text is shown whatever the status
			// is.
			RequestParams paramss = new RequestParams();
			JSONObject objects = new JSONObject();
			String value = SharedPloginUtils.getValue(HunliankonjianAty.this, "phone", "");
			String userid = SharedPloginUtils.getValue(HunliankonjianAty.this, "userid", "");
			try {
				objects.put("now_userid", userid);
				objects.put("login_user", value);
				objects.put("targetid", id);
				objects.put("action", "sq");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Every request in this screen sends a single form field named "json" holding the JSON
			// object as text.
			paramss.addBodyParameter("json", objects.toString());
			new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, paramss, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(arg0.result);
					if ("1".equals(stringStringMap.get("status"))) {
						ToastUtils.show(HunliankonjianAty.this, stringStringMap.get("mess"));
					} else {
						ToastUtils.show(HunliankonjianAty.this, stringStringMap.get("mess"));
					}
				}
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastUtils.show(HunliankonjianAty.this, "网络异常");
					L.e("huodongaixin", String.valueOf(arg1));
				}
			});
		}
	});



	//聊天
	btn_hl_liaotian.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Builds an input box in a dialog; confirming sends the text as a message to the
			// viewed user.
			final EditText et = new EditText(HunliankonjianAty.this);
			et.setHint("对他（她）说的话");
			//LinearLayout的布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 5, 10, 5);
			et.setLayoutParams(params);
			et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
			et.setInputType(InputType.TYPE_CLASS_TEXT);

			new AlertDialog.Builder(HunliankonjianAty.this).setTitle("聊天").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String sureVal = et.getText().toString().trim();
					// The text is trimmed first, so input of only spaces counts as empty and
					// nothing is sent.
					if(sureVal.equals("")){
						ToastUtils.show(HunliankonjianAty.this, "内容不能为空");
					}else {
						RequestParams params = new RequestParams();
						JSONObject object = new JSONObject();
						String value = SharedPloginUtils.getValue(HunliankonjianAty.this, "phone", "");
						String userid = SharedPloginUtils.getValue(HunliankonjianAty.this, "userid", "");

						try {
							object.put("now_userid", userid);
							object.put("login_user", value);
							object.put("targetid", id);
							object.put("action", "mess");
							object.put("contents", sureVal);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						params.addBodyParameter("json", object.toString());
						// Same endpoint as the friend request; the "action" value and the added
						// "contents" field tell the two apart.
						new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(arg0.result);
								if ("1".equals(stringStringMap.get("status"))) {
									ToastUtils.show(HunliankonjianAty.this, stringStringMap.get("mess"));
								} else {
									ToastUtils.show(HunliankonjianAty.this, stringStringMap.get("mess"));
								}
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								ToastUtils.show(HunliankonjianAty.this, "网络异常");
								L.e("huodongaixin", String.valueOf(arg1));
							}
						});
					}

				}
			}).setNegativeButton("取消", null).show();

		}
	});

	//加关注
	btn_hl_jiaguanzhu.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Follow request; unlike the friend request it does not send the viewer's phone
			// number.
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			String userid = SharedPloginUtils.getValue(HunliankonjianAty.this, "userid", "");
			try {
				object.put("now_userid", userid);
				object.put("targetid", id);
				object.put("action", "sq");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.addBodyParameter("json", object.toString());
			new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.JIAGUANZHU, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Map<String,String> stringStringMap = JSONUtils.parseKeyAndValueToMap(arg0.result);
					if ("1".equals(stringStringMap.get("status"))) {
						ToastUtils.show(HunliankonjianAty.this, stringStringMap.get("mess"));
					} else {
						ToastUtils.show(HunliankonjianAty.this, stringStringMap.get("mess"));
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastUtils.show(HunliankonjianAty.this, "网络异常");
					L.e("huodongaixin", String.valueOf(arg1));
				}
			});
		}
	});

		//情感问卷
		tv_hlkonjian_wenjuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// These flags, like pipei, ziliao, iszeou, qinggan and shenghuo, are filled only
				// when getdata's response arrives, so taps before it find them null.
				if("1".equals(isqgwj)) {
					Intent intent = new Intent(HunliankonjianAty.this,QingganwenjuanselAty.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}else {
					AlertDialog.Builder builder =
							new AlertDialog.Builder(HunliankonjianAty.this);

					builder.setIcon(R.mipmap.logo);
					builder.setTitle("情感问卷");
					builder.setMessage("您没有填写情感问卷，填写后方可查看，是否填写？");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(HunliankonjianAty.this,QingganwenjuanAty.class);
							startActivity(intent);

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


		});

		//择偶条件
		tv_hlkonjian_zeou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(iszeou)){
					Intent intent = new Intent(HunliankonjianAty.this,MinezeoutjchakanAty.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}else {

					AlertDialog.Builder builder =
							new AlertDialog.Builder(HunliankonjianAty.this);

					builder.setIcon(R.mipmap.logo);
					builder.setTitle("择偶条件");
					builder.setMessage("您没有填写择偶条件，填写后方可查看，是否填写？");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(HunliankonjianAty.this,MinezeoutjAty.class);
							startActivity(intent);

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
		});




		// Opens the general social profile of the same user, passing on the id, type and name
		// extras this screen was launched with.
		im_kionjina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(HunliankonjianAty.this, JiaoyouKonjian.class);
				intent.putExtra("id",id);
				intent.putExtra("type",type);
				intent.putExtra("name",name);
				startActivity(intent);
			}
		});
		//情感史
		tv_hlkonjian_qingganshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A "1" in the qgsh field of the mingxi section means the history is open to the
				// viewer; otherwise the dialog lets the viewer ask for access.
				if("1".equals(qinggan)){

					Intent intent = new Intent(HunliankonjianAty.this,MineqingganAty.class);
					intent.putExtra("id",id);
					startActivity(intent);

				}else{
					AlertDialog.Builder builder =
							new AlertDialog.Builder(HunliankonjianAty.this);

					builder.setIcon(R.mipmap.logo);
					builder.setTitle("情感史");
					builder.setMessage("该用户没有对您开放情感史，点击确认提交申请查看");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, int which) {

							// The access request sends the viewer under "userid" and the viewed
							// user under "targetid".
							RequestParams params = new RequestParams();
							JSONObject object = new JSONObject();
							String value = SharedPloginUtils.getValue(HunliankonjianAty.this, "userid", "");

							try {
								object.put("targetid", id);
								object.put("userid", value);
								object.put("action","shenqing");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							params.addBodyParameter("json", object.toString());
							new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.CHAKANQINGGANSHI, params, new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(arg0.result);
									// The dialog is dismissed and the reply shown only on status
									// "1"; any other status leaves no feedback.
									if ("1".equals(stringStringMap.get("status"))) {
										ToastUtils.show(HunliankonjianAty.this, stringStringMap.get("mess"));
										dialog.dismiss();
									}
								}
								@Override
								public void onFailure(HttpException arg0, String arg1) {
									ToastUtils.show(HunliankonjianAty.this, "网络异常");
									L.e("huodongaixin", String.valueOf(arg1));
								}
							});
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
		});

		//资料
		im_hlkonjian_ziliaogd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the full profile only when the viewer's own profile is complete ("1");
				// otherwise it offers the viewer's own profile editor.
				if ("1".equals(ziliao)){

					Intent intent = new Intent(HunliankonjianAty.this, MineSelectAty.class);
					intent.putExtra("id",id);
					intent.putExtra("guanxi",guanxi);
					startActivity(intent);
				}else {
					AlertDialog.Builder builder =
							new AlertDialog.Builder(HunliankonjianAty.this);

					builder.setIcon(R.mipmap.logo);
					builder.setTitle("完善资料");
					builder.setMessage("您尚未填写资料，完善后方可查看，是否完善资料？");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(HunliankonjianAty.this, HunlianxinxiAty.class);
							startActivity(intent);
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
		});

		
		gr_hunlian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				//跳转生活照
				if ("1".equals(shenghuo)){
					String item = (String) adapterView.getItemAtPosition(i);
					Intent intent = new Intent(HunliankonjianAty.this,BigTuiAty.class);
					intent.putExtra("tu",item);
					startActivity(intent);
				}else {

					AlertDialog.Builder builder =
							new AlertDialog.Builder(HunliankonjianAty.this);

					builder.setIcon(R.mipmap.logo);
					builder.setTitle("查看生活照");
					builder.setMessage("您尚未上传生活照，请上传！");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(HunliankonjianAty.this,xiangmceFabu2Aty.class);
							intent.putExtra("xcid",xcid);
							startActivity(intent);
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
		});


		// Opens the image pager with the whole album and the tapped index as a string, so a tap on
		// the third picture sends position "2".
		gr_hunlian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HunliankonjianAty.this,ViewPagerActivity.class);

				//相册图片列表及点击位置
				intent.putStringArrayListExtra("list", (ArrayList<String>) stringList);
				intent.putExtra("position",position+"");
				startActivity(intent);
			}
		});

		//情感独白
		tv_hlkonjian_qinggan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
               // The viewer's own clip path, stored by getdata from the myinfo section; an empty
               // value means the viewer has none and is sent to record one before listening to
               // others.
               String  mp3 = SharedPloginUtils.getValue(HunliankonjianAty.this,"mp3file","");
               if(mp3.equals("")){
				   AlertDialog.Builder builder =
						   new AlertDialog.Builder(HunliankonjianAty.this);

				   builder.setIcon(R.mipmap.logo);
				   builder.setTitle("情感独白");
				   builder.setMessage("请上传情感独白后查看");
				   builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {

					   @Override
					   public void onClick(DialogInterface dialog, int which) {
						   Intent intent = new Intent(HunliankonjianAty.this, qingganduibaioAty.class);
						   startActivity(intent);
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
				   // map3file belongs to the viewed profile and is set only in getdata's callback;
				   // an empty value, or none before that callback, means no audio to play.
				   if(map3file == null || map3file.equals("")){
					    ToastUtils.show(HunliankonjianAty.this,"此用户没有上传情感对白");
				   }else {
					   try {
						   //暂停时播放器已被释放，需重新创建
						   if (mediaPlayer == null) {
							   mediaPlayer = new MediaPlayer();
						   }
						   // reset returns the player to the idle state, which setDataSource
						   // needs, and also clears a source left from an earlier play.
						   if(!mediaPlayer.isPlaying()){

							   mediaPlayer.reset();
							   mediaPlayer.setDataSource(IPConfig.IPTU+map3file);
							   // The remote file is prepared in the background and starts once
							   // it is ready to play.
							   startWhenPrepared();


						   }else {
							   // Tapping while audio plays tears the player down and starts the
							   // clip again from the beginning; there is no pause.
							   mediaPlayer.stop();
							   mediaPlayer.release();
							   mediaPlayer = null;
							   mediaPlayer = new MediaPlayer();
							   mediaPlayer.setDataSource(IPConfig.IPTU+map3file);
							   startWhenPrepared();

						   }

					   } catch (IOException e) {
						   e.printStackTrace();
					   }
				   }
			   }
			}
		});

	}
	
	/**
	 * Loads the viewed profile and fills the views; the reply carries the sections baseinfo,
	 * mingxi, zeou and myinfo plus the album list.
	 */
	private void getdata() {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		String	userid = SharedPloginUtils.getValue(this, "userid", "");
		try {
			// The key "userid" carries the viewed user and "myid" the viewer, so the server can
			// answer from the viewer's side, for example with the myinfo section.
			object.put("userid",id);
			object.put("myid",userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", object.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.KONJIANHUNLIAN, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				final String	result = arg0.result;
				Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(result);
				//基本信息
				final Map<String, String> m1 = JSONUtils.parseKeyAndValueToMap(stringStringMap.get("baseinfo"));
				//详细信息
				final  Map<String, String> m2 = JSONUtils.parseKeyAndValueToMap(stringStringMap.get("mingxi"));
				final Map<String, String> m3 = JSONUtils.parseKeyAndValueToMap(stringStringMap.get("zeou"));
				final Map<String, String> m4 = JSONUtils.parseKeyAndValueToMap(stringStringMap.get("myinfo"));
				//保存语音字段
				SharedPloginUtils.putValue(HunliankonjianAty.this,"mp3file",m4.get("mp3file"));

				try {
					JSONObject s = new JSONObject(result);
					String xiangce = s.getString("xiangce");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Gson maps the whole reply to Hlkonjian only to get the album list.
				final Hlkonjian hlkonjian =new Gson().fromJson(result,Hlkonjian.class);
                adapter = new ShouyeTuAdapter(HunliankonjianAty.this, hlkonjian.getXiangce());
                gr_hunlian.setAdapter(adapter);
                stringList = (ArrayList<?>) hlkonjian.getXiangce();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An empty album hides the grid, its label container and both divider
						// views; a non-empty one shows all four again, which matters when the
						// screen refreshes in onStart.
						if (hlkonjian.getXiangce().size()==0){
                              gr_hunlian.setVisibility(View.GONE);
                              lin_shenghuo.setVisibility(View.GONE);
							  view_henxiang.setVisibility(View.GONE);
							 view_henxiang1.setVisibility(View.GONE);
						}else {
							gr_hunlian.setVisibility(View.VISIBLE);
							lin_shenghuo.setVisibility(View.VISIBLE);
							view_henxiang.setVisibility(View.VISIBLE);
							view_henxiang1.setVisibility(View.VISIBLE);
						}
						//匹配字段
                         pipei = m1.get("is_pipei");

						String rz = m1.get("rz");

						//判断实名认证
						if(rz.equals("1")){
                            konjian_shiming.setImageResource(R.mipmap.shiming);
                            konjian_shiming.setVisibility(View.VISIBLE);
							konjian_shiming.setContentDescription("实名 已认证");
                         }else {
							konjian_shiming.setImageResource(R.mipmap.shimingx);
							konjian_shiming.setVisibility(View.GONE);
						}
						//判断领队认证
						String rz1 = m1.get("ldrz");

						if(rz1.equals("1")){
							konjina_lingdui.setImageResource(R.mipmap.lingdui);
							konjina_lingdui.setVisibility(View.VISIBLE);
							konjina_lingdui.setContentDescription("领队 已认证");
						}else {
							konjina_lingdui.setImageResource(R.mipmap.lingduix);
							konjina_lingdui.setVisibility(View.GONE);

						}

						//判断团队认证
						String rz2 = m1.get("tdrz");

						if(rz2.equals("1")){
							konjina_tuandui.setImageResource(R.mipmap.gongyituandui);
							konjina_tuandui.setVisibility(View.VISIBLE);
							konjina_tuandui.setContentDescription("团队 已认证");

						}else {
							konjina_tuandui.setImageResource(R.mipmap.gongyituanduix);
							konjina_tuandui.setVisibility(View.GONE);
						}
						//判断志愿者认证
						String rz3 = m1.get("isrzzyz");

						if(rz3.equals("1")){
							konjina_zhiyuan.setImageResource(R.mipmap.zhiyuan);
							konjina_zhiyuan.setVisibility(View.VISIBLE);
							konjina_zhiyuan.setContentDescription("志愿者 已认证");
						}else {
							konjina_zhiyuan.setImageResource(R.mipmap.zhiyuanx);
							konjina_zhiyuan.setVisibility(View.GONE);
						}
						//判断企业认证
						String rz4 = m1.get("qyrz");

						if(rz4.equals("1")){
							konjina_qiye.setImageResource(R.mipmap.qiye);
							konjina_qiye.setVisibility(View.VISIBLE);
							konjina_qiye.setContentDescription("企业 已认证");
						}else {
							konjina_qiye.setImageResource(R.mipmap.qiyex);
							konjina_qiye.setVisibility(View.GONE);
						}

                        // The viewed user's clip path, used by the voice tap handler.
                        map3file = m1.get("mp3file");
                        //头像
						Picasso.with(HunliankonjianAty.this).load(StringUtils.ishtttp(m1.get("photo"))).placeholder(R.mipmap.pic).error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(rm_hlkonjian_touxiangs);
						//分享图片
						fenxiangurl = StringUtils.ishtttp(m1.get("photo"));
						//昵称
						tv_hlkonjian_nichengs.setText(m1.get("nicheng"));
						//分享标题
						title = m1.get("nicheng");
						//爱心值
						tv_hlkonjian_aixinzhis.setText(m1.get("aixin"));
						tv_hlkonjian_aixinzhis.setContentDescription("爱心值是" + m1.get("aixin"));
						//参加类型
						tv_hlkonjian_canjitype.setText(m1.get("canjitype"));
                        //参加度
						tv_hlkonjian_canjidu.setText(m1.get("canjidu"));

						//关系
						guanxi = m1.get("guanxi");
						qinggan = m2.get("qgsh");

						ziliao = m2.get("iszlws");

						//生活照
                        shenghuo = m2.get("isshz");
						iszeou= m2.get("iszeou");
						//是否填写自我介绍
						iszwjs = m2.get("iszwjs");
						//婚恋相册id
						xcid = m2.get("hlxcid");
						//是否填写情感问卷
						isqgwj = m2.get("isqgwj");
						//成长值
						tv_hlkonjian_chengzxhangzhis.setText(m1.get("chengzhang"));
						tv_hlkonjian_chengzxhangzhis.setContentDescription("成长值"+m1.get("chengzhang"));
						//性别
						xingbie = m1.get("gender");
						//判断性别
						if (m1.get("gender").equals("1")){
							im_hlkonjian_xingbie.setImageResource(R.mipmap.nan);
							im_hlkonjian_xingbie.setContentDescription("男");
						}else {
							im_hlkonjian_xingbie.setImageResource(R.mipmap.nv);
							im_hlkonjian_xingbie.setContentDescription("女");
						}

						//自我介绍
						tv_hlkonjian_ziwojieshao.setText(m1.get("jieshao"));
						xiangqing = m1.get("jieshao");

						//个性签名
						tv_hunliankonjian_qianming.setText(m2.get("qianming"));

						//地点
						tv_hlkonjina_didian.setText(m2.get("province"));

						//身高
						if (m2.get("height").equals("")){
							tv_hlkonjian_tshengao.setText("");
						}else {
							tv_hlkonjian_tshengao.setText(m2.get("height")+"cm");
						}
						//年龄
						if (m2.get("age").equals("")||m2.get("age").equals("0")){
							tv_hlkonjian_nianling.setText("");
						}else {
							tv_hlkonjian_nianling.setText(m2.get("age")+"岁");
						}
						//择偶条件年龄
						if (m3.get("age").equals("")||m3.get("age").equals("0")){
							tv_hlkonjian_tnianling.setText("");
						}else {
							tv_hlkonjian_tnianling.setText(m3.get("age")+"岁");
						}
						//学历
						if (m2.get("xueli").equals("1")){
							tv_hlkonjian_txueli.setText("初中及以下");
						}else if(m2.get("xueli").equals("2")){
							tv_hlkonjian_txueli.setText("高中");
						}else if(m2.get("xueli").equals("3")){
							tv_hlkonjian_txueli.setText("中专");
						}else if(m2.get("xueli").equals("4")){
							tv_hlkonjian_txueli.setText("大专");
						}else if(m2.get("xueli").equals("5")){
							tv_hlkonjian_txueli.setText("本科");
						}else if(m2.get("xueli").equals("6")){
							tv_hlkonjian_txueli.setText("硕士");
						}else if(m2.get("xueli").equals("7")){
							tv_hlkonjian_txueli.setText("博士");
						}else {
							tv_hlkonjian_txueli.setText("不限");
						}
						// These prompts concern the viewer, not the viewed user: without life
						// photos the viewer is asked to upload them into the album with id xcid.
						if (shenghuo.equals("0")){
							AlertDialog.Builder builder =
									new AlertDialog.Builder(HunliankonjianAty.this);

							builder.setIcon(R.mipmap.logo);
							builder.setTitle("查看生活照");
							builder.setMessage("您尚未上传生活照，请上传！");
							builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(HunliankonjianAty.this,xiangmceFabu2Aty.class);
                                    intent.putExtra("xcid",xcid);
									startActivity(intent);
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
						// This prompt can appear together with the photo prompt above, one dialog
						// over the other.
						if (iszwjs.equals("0")){
							AlertDialog.Builder builder =
									new AlertDialog.Builder(HunliankonjianAty.this);

							builder.setIcon(R.mipmap.logo);
							builder.setTitle("自我介绍");
							builder.setMessage("您没有填写自我介绍，请前往自我介绍处填写信息？");
							builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(HunliankonjianAty.this,ZiwojieshaoAty.class);
									startActivity(intent);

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
				});
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(HunliankonjianAty.this, "网络异常");
				L.e("huodongaixin", String.valueOf(arg1));
			}
		});
	}

	/**
	 * Asks the server about the relationship between the viewer and the viewed user and sets the
	 * friend, match and follow buttons from the reply.
	 */
	private void getdatas() throws JSONException {

		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		object.put("userid", SharedPloginUtils.getValue(this,"userid",""));
		object.put("targetid",id);
		object.put("action","ishaoyou");
		params.addBodyParameter("json",object.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.YANZHWNGZHUANGTAI, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				final Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(arg0.result);
            runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// When hnrz is "1", all three buttons are hidden no matter what the is_hy
					// value is.
					if (stringStringMap.get("hnrz").equals("1")) {//隐藏好友、匹配、关注按钮
						//申请好友按钮
						btn_hl_haoyou.setVisibility(View.GONE);
						//匹配按钮
						ben_hl_pipei.setVisibility(View.GONE);
						//加关注按钮
						btn_hl_jiaguanzhu.setVisibility(View.GONE);


					} else {
						// The match button is not touched in this branch or the next, so it keeps
						// the state set in initParams.
						if (stringStringMap.get("is_hy").equals("1")) {//是好友显示加关注,好友不可申请
							//加关注按钮
							btn_hl_jiaguanzhu.setVisibility(View.VISIBLE);
							btn_hl_haoyou.setVisibility(View.GONE);
						} else {//非好友显示申请好友

							btn_hl_jiaguanzhu.setVisibility(View.GONE);
							// Keeps the friend button hidden when the viewer is looking at their
							// own profile.
							if (!userid.equals(myUserId)) {
								btn_hl_haoyou.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			});
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(HunliankonjianAty.this, "网络异常");
				L.e("huodongaixin", String.valueOf(arg1));
			}
		});
	}


	/**
	 * Needs a data source set first; prepareAsync returns at once, and the listener starts
	 * playback once the remote clip is ready.
	 */
	private void startWhenPrepared() {
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mediaPlayer.prepareAsync();
	}

	/**
	 * The null check is needed because onPause, onStop and onDestroy all call this, and the first
	 * call already releases the player.
	 */
	private void stopmp() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Stopping audio here as well as in onPause means the clip never keeps playing after the
	 * screen is left.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		stopmp();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopmp();
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		stopmp();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_hunliankonjian;
	}
	
}
