/*
 * Home screen of the marriage module: initParams starts one POST for the page data and wires
 * buttons to other screens. The reply is a JSON object whose "huodong", "danshen", "dongtai" and
 * "tuijian" sections feed the activity banner, the grid, the news list and the recommended list,
 * in that order. The banner click depends on jyid and xmid, which stay null until the reply has
 * been handled. The news item click depends on adapter, which is set in the same callback.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.HunlianDtAdp;
import com.dravitro.commonhequn.adapter.HunlianTuiAdapter;
import com.dravitro.commonhequn.adapter.HunliansAdp;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.Hunliandt;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi4.JiaoyouxmxiangqingAty;
import com.dravitro.commonhequn.ui.shouye.ShouyedongtaiXQAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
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
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 婚恋模块首页界面
 * 
 * @title HunlianIndexAty
 * @package com.dravitro.commonhequn.ui.jiaoyou.hunlian
 */
public class HunlianIndexAty extends BaseActivity {

	@ViewInject(R.id.tv_hunlian_back)
	ImageView tv_hunlian_back;// 返回

	@ViewInject(R.id.dishtype)
	GridView dishtype;

	@ViewInject(R.id.im_hunlian_jiaoyou)
	ImageView im_hunlian_jiaoyou;// 婚恋交友活动

	@ViewInject(R.id.im_hunlian_shou)
	ImageView im_hunlian_shou;

	@ViewInject(R.id.tv_hunlian_gengduo)
	TextView tv_hunlian_gengduo;// 婚恋动态 更多

	@ViewInject(R.id.liv_hunlian_dongtai)
	JGFListview liv_hunlian_dongtai;// 婚恋动态listview

	@ViewInject(R.id.liv_hunlian_heshi)
	JGFListview liv_hunlian_heshi;// 系统推荐的合适用户listview

	@ViewInject(R.id.tv_hunlian_tuijiangengduo)
	TextView tv_hunlian_tuijiangengduo;// 系统推荐更多

	@ViewInject(R.id.tv_hunlian_zuixingengduo)
	TextView tv_hunlian_zuixingengduo;// 最新匹配更多

	@ViewInject(R.id.ve_xitong)
	View ve_xitong;

	@ViewInject(R.id.lin_hunlian_xitongtj)
	LinearLayout lin_hunlian_xitongtj;

	/**
	 * Set in the request callback; the news list's item click reads Hunliandt items through it.
	 */
	HunlianDtAdp adapter;

	/**
	 * Project id of the banner, filled from the "gyid" key of the "huodong" section and sent as an
	 * extra when the banner is tapped.
	 */
	String xmid;
	/**
	 * jyid is the banner's activity id; json2 holds the raw "dongtai" array text that Gson parses.
	 */
	String jyid, json2;

	@Override
	protected int getLayoutId() {
		return R.layout.hunlian_dex;
	}

	@Override
	protected void initParams() {
		dishtype.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// A JSONException while building the request body is printed, and the click listeners
		// below are still set.
		try {
			getdata();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		tv_hunlian_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		im_hunlian_jiaoyou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HunlianIndexAty.this,
						JiaoyouxmxiangqingAty.class);
				// Both extras are null if the banner is tapped before the reply has been handled.
				intent.putExtra("xmid", xmid);
				intent.putExtra("id", jyid);
				startActivity(intent);
			}

		});

		im_hunlian_shou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HunlianIndexAty.this,
						HunlianssAty.class);
				startActivity(intent);
			}

		});

		tv_hunlian_gengduo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HunlianIndexAty.this, DtgdAty.class);
				startActivity(intent);
			}

		});

		tv_hunlian_tuijiangengduo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HunlianIndexAty.this,
						TuijiangdAty.class);
				startActivity(intent);
			}
		});

		tv_hunlian_zuixingengduo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HunlianIndexAty.this,
						ZuixindAty.class);
				// Passes type "2" to ZuixindAty; the recommendation "more" link above sends no
				// extras.
				intent.putExtra("type", "2");
				startActivity(intent);
			}
		});

		liv_hunlian_dongtai.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HunlianIndexAty.this,
						ShouyedongtaiXQAty.class);
				// The position indexes the list built from "dongtai", and that item's id selects
				// the detail page.
				intent.putExtra("id", ((Hunliandt) adapter.getItem(position)).getId());
				startActivity(intent);
			}
		});

	}

	/**
	 * The request body is a single form field "json" holding userid and group taken from saved
	 * login values, each "" when unset.
	 */
	private void getdata() throws JSONException {

		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		object.put("userid", SharedPloginUtils.getValue(HunlianIndexAty.this,
				"userid", ""));
		object.put("group",
				SharedPloginUtils.getValue(HunlianIndexAty.this, "groupid", ""));
		params.addBodyParameter("json", object.toString());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.HUNLIANSHOUYE, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String str = arg0.result;
						L.e(str);
						// The top-level reply is split into a map of strings, and each section's
						// value is then parsed again as a list or an object.
						Map<String, String> map = JSONUtils
								.parseKeyAndValueToMap(str);
						ArrayList<Map<String, String>> tjdata = JSONUtils
								.parseKeyAndValueToMapList(map.get("tuijian"));
						ArrayList<Map<String, String>> dtdata = JSONUtils
								.parseKeyAndValueToMapList(map.get("dongtai"));
						ArrayList<Map<String, String>> sndata = JSONUtils
								.parseKeyAndValueToMapList(map.get("danshen"));
						final Map<String, String> huodong = JSONUtils
								.parseKeyAndValueToMap(map.get("huodong"));
						// An empty "huodong" string hides the banner. Otherwise the photo path is
						// appended to IPConfig.IPTU and loaded with a placeholder for both loading
						// and error.
						if (!map.get("huodong").equals("")) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// NO_CACHE and NO_STORE make Picasso skip the memory cache on
									// both read and write, so the banner is decoded again on each
									// load. RGB_565 uses two bytes per pixel instead of four.
									Picasso.with(HunlianIndexAty.this)
											.load(IPConfig.IPTU
													+ huodong.get("photo"))// 相冊上传后的地址
											.placeholder(R.mipmap.pic)
											.error(R.mipmap.pic)
											.config(android.graphics.Bitmap.Config.RGB_565)
											.memoryPolicy(MemoryPolicy.NO_CACHE,
													MemoryPolicy.NO_STORE)
											.into(im_hunlian_jiaoyou);

									// The ids are set on the UI thread together with the image, so
									// the banner click sees them only after this runnable has run.
									jyid = huodong.get("id");
									xmid = huodong.get("gyid");
								}
							});

						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									im_hunlian_jiaoyou.setVisibility(View.GONE);

								}
							});

						}
						dishtype.setAdapter(new HunliansAdp(
								HunlianIndexAty.this, sndata));
						JSONObject jsonObject;
						try {
							// The "dongtai" section is read again as raw JSON text, because Gson
							// needs the array string rather than the maps parsed above.
							jsonObject = new JSONObject(str);
							json2 = jsonObject.getString("dongtai");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Gson gson = new Gson();
						// Gson maps each object of the array to a Hunliandt; json2 keeps its
						// earlier value if the lookup above throws.
						List<Hunliandt> benList = gson.fromJson(json2,
								new TypeToken<List<Hunliandt>>() {
								}.getType());
						// 婚恋动态
						adapter = new HunlianDtAdp(HunlianIndexAty.this,
								benList);
						liv_hunlian_dongtai.setAdapter(adapter);

						// 系统推荐合适的
						if (tjdata.size() != 0 && !"".equals(tjdata)) {
							ve_xitong.setVisibility(View.VISIBLE);
							lin_hunlian_xitongtj.setVisibility(View.VISIBLE);
							liv_hunlian_heshi.setAdapter(new HunlianTuiAdapter(
									HunlianIndexAty.this, tjdata));
						} else {
							lin_hunlian_xitongtj.setVisibility(View.GONE);
							ve_xitong.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Shows the failure message as a toast; String.valueOf turns a null
						// message into the text "null".
						ToastUtils.show(HunlianIndexAty.this, String.valueOf(arg1));
					}
				});
	}

}
