/*
 * Shows the details of one job posting, identified by the "id" extra, and lets the user like it,
 * comment on it or share it. initParams reads the id and immediately starts getdata, which posts a
 * "view" request. The reply fills the text fields, sets the like icon and builds the comment list
 * from the "pinglun" array. getdata also stores the posting's subject and requirements in title
 * and xiangqing, which showShare reads. Until that reply has been handled, both fields are still
 * null. The like button posts its own request and changes the icon only when the server confirms.
 */
package com.dravitro.commonhequn.ui.gonyizixun.zhaopin;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.sharesdk.onekeyshare.OnekeyShare;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.JGFListview;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:招聘详情
 */
public class ZhaopinxqAty extends BaseActivity {
	//0.声明控件
	@ViewInject(R.id.tv_zhaopingxq_back)ImageView tv_zhaopingxq_back;
	@ViewInject(R.id.tv_zhaopinxq_fen)TextView tv_zhaopinxq_fen;
	@ViewInject(R.id.tv_zhaopinxq_title)TextView tv_zhaopinxq_title;
	@ViewInject(R.id.tv_zhaopinxq_renshu)TextView tv_zhaopinxq_renshu;
	@ViewInject(R.id.tv_zhaopinxq_dizhi)TextView tv_zhaopinxq_dizhi;
	@ViewInject(R.id.tv_zhaopinxq_yuexin)TextView tv_zhaopinxq_yuexin;
	@ViewInject(R.id.tv_zhaopinxq_gonsidizhi)TextView tv_zhaopinxq_gonsidizhi;
	@ViewInject(R.id.tv_zhaopinxq_fuli)TextView tv_zhaopinxq_fuli;
	@ViewInject(R.id.tv_zhaopinxq_gangwei)TextView tv_zhaopinxq_gangwei;
	@ViewInject(R.id.tv_zhaopinxq_name)TextView tv_zhaopinxq_name;
	@ViewInject(R.id.tv_zhaopinxq_gonsijianjie)TextView tv_zhaopinxq_gonsijianjie;
	@ViewInject(R.id.tv_zhaopinxq_guimo)TextView tv_zhaopinxq_guimo;
	@ViewInject(R.id.tv_zhaopinxq_dianhua)TextView tv_zhaopinxq_dianhua;
	@ViewInject(R.id.tv_zhaopinxq_xingzhi)TextView tv_zhaopinxq_xingzhi;
	@ViewInject(R.id.tv_zhaopinxq_hangye)TextView tv_zhaopinxq_hangye;
	@ViewInject(R.id.liv_pingjia)JGFListview liv_pingjia ;
	@ViewInject(R.id.tv_zhaopingxq_jubao)ImageView tv_zhaopingxq_jubao;
	@ViewInject(R.id.im_zhaopingxq_fenx)ImageView im_zhaopingxq_fenx;
	@ViewInject(R.id.btn_zhaopinxq_pinglun)Button btn_zhaopinxq_pinglun;
	@ViewInject(R.id.btn_zhaopinxq_dianzan)ImageView btn_zhaopinxq_dianzan;

	/**
	 * Holds the comments parsed from the last detail reply. The list adapter is built from it.
	 */
	List<Zppl> list;
	//分享
	String id,title,xiangqing;

	@Override
	protected int getLayoutId() {
		return R.layout.zhaopin_xiqngqing;
	}

	@Override
	protected void initParams() throws JSONException {
		Intent intent =getIntent();
		// The id has to be read before getdata runs, because the view request sends it. The
		// comment, like and share actions also use this same id.
		id = intent.getStringExtra("id");
		tv_zhaopingxq_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getdata();
		// The comment list is set to not take focus.
		liv_pingjia.setFocusable(false);

		//快速分享设置
		im_zhaopingxq_fenx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		btn_zhaopinxq_pinglun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ZhaopinxqAty.this, ZhaopinPinjiaAty.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		//点赞
		btn_zhaopinxq_dianzan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams params= new RequestParams();
				// The like request names the content type "zp", the action "zan", the user and the
				// posting id. put only throws on a null key or a non-finite number, so with these
				// string keys the catch is not reached.
				JSONObject object = new JSONObject();
				String userid = SharedPloginUtils.getValue(ZhaopinxqAty.this, "userid", "");
				try {
					object.put("type", "zp");
					object.put("action", "zan");
					object.put("now_userid", userid);
					object.put("id", id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				params.addBodyParameter("json", object.toString());
				HttpUtils hu=new HttpUtils();
				hu.send(HttpRequest.HttpMethod.POST, IPConfig.DIANZAN, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(ZhaopinxqAty.this, String.valueOf(msg));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						final Map<String, String> list = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
						String status = list.get("status");
						// Status "1" means the like was accepted, and the icon switches to the
						// liked image. Any other status only shows the server's "mess" text, and
						// the icon stays as it was.
						if (status.equals("1")) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// View changes are posted through runOnUiThread before they
									// touch the image or show the toast.
									btn_zhaopinxq_dianzan.setImageResource(R.mipmap.yizanpx);
									ToastUtils.show(ZhaopinxqAty.this, list.get("mess"));								}
							});
							
						}else {
							ToastUtils.show(ZhaopinxqAty.this, list.get("mess"));
						}						
					}
				});				
			}
		});
	}


	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject object=new JSONObject();
		String phone = SharedPloginUtils.getValue(ZhaopinxqAty.this, "phone", "");
		String userid = SharedPloginUtils.getValue(ZhaopinxqAty.this, "userid", "");
		object.put("action", "view");
		object.put("userid",userid);
		object.put("id", id);
		params.addBodyParameter("json",object.toString());
		HttpUtils hu=new HttpUtils();
		hu.send(HttpRequest.HttpMethod.POST, IPConfig.ZHAOPIN, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int statusCode = responseInfo.statusCode;
				final String result = responseInfo.result;
				// The same reply is read twice: once as a flat map for the plain fields, and again
				// below as raw JSON for the nested comment array.
				final Map<String, String> maps = JSONUtils.parseKeyAndValueToMap(result);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The like icon is reset from the server's "iszan" value on every load.
						// "1" shows the liked image, and any other value shows the not-liked
						// image.
						if (maps.get("iszan").equals("1")) {
							btn_zhaopinxq_dianzan.setImageResource(R.mipmap.yizanpx);
						}else {
							btn_zhaopinxq_dianzan.setImageResource(R.mipmap.zanpx);
						}
						// Labels are joined directly with the server values. A missing key appears
						// as the text "null", for example "规模：null".
						tv_zhaopinxq_fen.setText("星级评分："+maps.get("average"));
						tv_zhaopinxq_title.setText(maps.get("subject"));
						// The subject is stored for showShare, which uses it as the share title.
						title = maps.get("subject");
						tv_zhaopinxq_yuexin.setText(maps.get("yuexin"));
						tv_zhaopinxq_renshu.setText("招聘人数："+maps.get("renshu")+"人");
						tv_zhaopinxq_dizhi.setText("地址："+maps.get("address"));
						tv_zhaopinxq_gonsidizhi.setText(maps.get("didian"));
						tv_zhaopinxq_fuli.setText("福利及其他："+maps.get("fuli"));
						tv_zhaopinxq_gangwei.setText(maps.get("yaoqiu"));
						// The requirements text is stored for showShare, which uses it as the
						// share body.
						xiangqing=maps.get("yaoqiu");
						tv_zhaopinxq_name.setText(maps.get("name"));
						tv_zhaopinxq_guimo.setText("规模："+maps.get("guimo"));
						tv_zhaopinxq_dianhua.setText("联系电话："+maps.get("phone"));
						tv_zhaopinxq_xingzhi.setText("性质："+maps.get("xingzhi"));
						tv_zhaopinxq_hangye.setText("行业："+maps.get("hangye"));
						tv_zhaopinxq_gonsijianjie.setText(maps.get("intro"));

						// If "pinglun" is missing or not a string-readable value, the exception is
						// printed and pinglunlist stays null. Gson returns null for null input, so
						// the no-comments branch below runs.
						String  pinglunlist = null;
						try {
							JSONObject json = new JSONObject(result);
							pinglunlist = json.getString("pinglun");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Gson gson=new Gson();
						list = gson.fromJson(pinglunlist, new TypeToken<List<Zppl>>(){}.getType());

						// A null list and an empty list both show the no-comments toast and leave
						// the list without a new adapter.
						if (list==null||list.size()==0) {
							ToastUtils.show(ZhaopinxqAty.this, "没有评论数据");
						}else {
							ZpPinlunAdapter adapter=new ZpPinlunAdapter(ZhaopinxqAty.this, list);
							liv_pingjia.setAdapter(adapter);
						}
					}
				});
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(ZhaopinxqAty.this, String.valueOf(msg));
			}
		});		
	}
	//一键分享
	private void showShare() {
		// The share SDK is initialised before the one-click share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.share-site.example/view_zhaopin.php?id="+id);
		// text是分享文本
		oks.setText(xiangqing);
		// 分享图片的网络地址
		oks.setImageUrl("http://203.0.113.10/gongyi_test2/images/make_friends_index_item_igv_touxiang_default1.png");
		// The title link, the content link and the site link all point to the same posting page,
		// with this screen's id appended.
		oks.setUrl("http://www.share-site.example/view_zhaopin.php?id="+id);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.share-site.example/view_zhaopin.php?id="+id);

		// 启动分享GUI
		oks.show(this);
	}}
