/*
 * Lets the user change marital status and submit it with a reason. On start, doData fetches the
 * profile from IPConfig.XINXI only to keep canjitype. Three dialogs write the shared fields: one
 * picks 单身, 已婚 or 热恋, one refines single into 未婚, 离异 or 丧偶, and one sets the willingness yuanyi.
 * These choices also show or hide the lin_dan, lin_zhuang and tv_shuomings sections. The next-step
 * button checks xingbie and the typed reason, then register posts them to IPConfig.WANSAHNGHUNYIN.
 * On success it stores the values locally, may open Tianxie2Aty2, and finishes with result code
 * 111.
 */
package com.dravitro.commonhequn.ui.mine.gaizhuang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.main.Tianxie2Aty2;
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

public class GaihunyinAty extends BaseActivity {
	@ViewInject(R.id.tv_gaihunyizhuangtai)
	TextView tv_gaihunyizhuangtai;
	@ViewInject(R.id.tv_gaidanshenzhuangtai)
	TextView tv_gaidanshenzhuangtai;
	@ViewInject(R.id.tv_genggai_xiayibu)
	TextView tv_genggai_xiayibu;
	@ViewInject(R.id.tv_genggai_back)
	ImageView tv_genggai_back;
	@ViewInject(R.id.lin_dan)
	LinearLayout lin_dan;
	@ViewInject(R.id.lin_zhuang)
	LinearLayout lin_zhuang;
	@ViewInject(R.id.ed_wanshanhunyhin_liyou)
	EditText ed_wanshanhunyhin_liyou;
	@ViewInject(R.id.tv_wanshan_hunyizhuangtaiy)
	TextView tv_wanshan_hunyizhuangtaiy;
	@ViewInject(R.id.tv_shuomings)
	TextView tv_shuomings;
	
	/**
	 * Holds the intent this activity was started with, reused as the result data carrying the
	 * "finish" extra.
	 */
	private Intent intentFound;
	String liyou;
	/**
	 * Marital code sent as "marry": 0 单身, which is also the starting value, 1 未婚, 2 已婚, 3 离异, 4
	 * 丧偶, 5 热恋.
	 */
	int xingbie;
	/**
	 * Disability type from doData's reply; null until that request succeeds, and it stays null if
	 * the request fails.
	 */
	private String canjitype;
	/**
	 * Set only by the willingness dialog; register sends it only when xingbie is 1.
	 */
	int yuanyi = 0;//0不显示1为 yuanyi2否定他选
	@Override
	protected int getLayoutId() {
		return R.layout.mine_gaizhuang;
	}

	@Override
	protected void initParams() throws JSONException {
		// The profile request is asynchronous, so canjitype can still be null when the dialogs are
		// first used.
		doData();
		tv_genggai_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// All three optional sections start hidden; only the 确定 buttons of the status dialogs
		// reveal them.
		lin_zhuang.setVisibility(View.GONE);
		tv_shuomings.setVisibility(View.GONE);
		lin_dan.setVisibility(View.GONE);
		
		tv_genggai_xiayibu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				liyou = ed_wanshanhunyhin_liyou.getText()
						.toString().trim();
				// Since 0 is both the start value and 单身, choosing 单身 alone cannot be submitted; a
				// refinement or 已婚/热恋 is needed. Example: 单身 then 离异 gives xingbie 3, which
				// passes.
				if (xingbie == 0 || liyou.equals("")) {
					ToastUtils.show(GaihunyinAty.this, "请选择婚姻状态或理由");
				} else {
					try {
						register(liyou);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		tv_gaidanshenzhuangtai.setOnClickListener(new View.OnClickListener() { // 单身生活状态
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder2 = new AlertDialog.Builder(
								GaihunyinAty.this);
						builder2.setTitle("请选择单身状态");
						final String[] sex = { "未婚", "离异", "丧偶"};
						builder2.setSingleChoiceItems(sex, -1,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												tv_gaidanshenzhuangtai.setText(sex[which]); // 更新选择返回
												if (sex[which].equals("未婚")) {
													xingbie = 1;
												} else if (sex[which].equals("离异")) {
													xingbie = 3;
												} else if (sex[which].equals("丧偶")) {
													xingbie = 4;
												}
											}
										});
						builder2.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Only 未婚 reveals the willingness row and its note;
												// the literal-first equals calls tolerate a null
												// canjitype, which leaves them shown, and the three
												// listed disability types hide them again.
												if (xingbie==1) {
													//未婚控制是否要写入状
													lin_zhuang.setVisibility(View.VISIBLE);
													tv_shuomings.setVisibility(View.VISIBLE);
													if ("智力残疾".equals(canjitype)) {//残疾不能写入状态
														lin_zhuang.setVisibility(View.GONE);
														tv_shuomings.setVisibility(View.GONE);
													}
													if ("精神残疾".equals(canjitype)) {
														lin_zhuang.setVisibility(View.GONE);
														tv_shuomings.setVisibility(View.GONE);
													}
													if ("多重残疾".equals(canjitype)) {
														lin_zhuang.setVisibility(View.GONE);
														tv_shuomings.setVisibility(View.GONE);
													}
												}
											}
										});
						builder2.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
						builder2.show();
					}
				});

		// 更改婚恋状态
		tv_gaihunyizhuangtai.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							AlertDialog.Builder builder2 = new AlertDialog.Builder(GaihunyinAty.this);
									builder2.setTitle("请选择婚姻状态");
							final String[] sex = { "单身", "已婚","热恋" };
								builder2.setSingleChoiceItems(sex, -1,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// This also sets xingbie on selection; picking 单身
												// resets it to 0 even after a refinement had set 1,
												// 3 or 4.
												tv_gaihunyizhuangtai.setText(sex[which]); // 更新选择返回
												if (sex[which].equals("单身")) {
													xingbie = 0;
												} else if (sex[which].equals("已婚")) {
													xingbie = 2;
												} else if (sex[which].equals("热恋")) {
													xingbie = 5;
												}
											}
										});
									builder2.setPositiveButton("确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														// lin_dan holds the single-status picker, shown only
														// while xingbie is 0 when 确定 is pressed.
														if (xingbie==0) {
															lin_dan.setVisibility(View.VISIBLE);
														}else {
															lin_dan.setVisibility(View.GONE);
														}
													}
												});
										builder2.setNegativeButton("取消",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {}
												});
										builder2.show();
							}
				});
		tv_wanshan_hunyizhuangtaiy.setOnClickListener(new View.OnClickListener() { // 意愿
			@Override
			public void onClick(View v) {
			AlertDialog.Builder builder2 = new AlertDialog.Builder(
			GaihunyinAty.this);
			builder2.setTitle("请选择是否进婚恋区");
			final String[] sex = { "愿意", "不愿意"};
			builder2.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_wanshan_hunyizhuangtaiy.setText(sex[which]); // 更新选择返回
					// The label hints that a follow-up screen comes: with 愿意 and status 未婚,
					// register opens Tianxie2Aty2.
					if (sex[which].equals("愿意")) {
						yuanyi = 1;
						tv_genggai_xiayibu.setText("确认并下一步");
					}else {
						yuanyi = 2;
						tv_genggai_xiayibu.setText("确认");
					}
				}
			});
			builder2.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder2.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			builder2.show();
		}
});
	}
	
	/**
	 * Posts the stored userid as both userid and now_userid to IPConfig.XINXI and keeps only
	 * canjitype from the reply; a failure does nothing, so canjitype keeps its previous value.
	 */
	private void doData() {
		RequestParams params = new RequestParams();
		JSONObject o = new JSONObject();
		String userid = SharedPloginUtils.getValue(this, "userid", "");
		try {
			o.put("userid", userid);
			o.put("now_userid", userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", o.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.XINXI, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
						canjitype = map.get("canjitype");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	
	/** 向服务器提交婚恋状态 */
	private void register(final String reason) throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject o = new JSONObject();
		final String userid = SharedPloginUtils.getValue(this, "userid", "");
		o.put("userid", userid);
		o.put("action", "marr");
		o.put("marry", xingbie);//婚姻状态
		o.put("reason", reason);//更改婚恋理由
		// is_yy carries yuanyi only for 未婚 and is 0 for every other code, sent as a string.
		// Example: xingbie 3 with yuanyi 1 sends "0", and xingbie 1 with yuanyi 2 sends "2".
		final int isYy = xingbie == 1 ? yuanyi : 0;
		o.put("is_yy", isYy+"");//是否进婚恋区必须选

		params.addBodyParameter("json", o.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.WANSAHNGHUNYIN, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
						// A response without "status" counts as a failure.
						if ("1".equals(map.get("status"))) {
							// hunlian and yuanyi are stored as strings, and only after the server
							// returns status "1".
							SharedPloginUtils.putValue(GaihunyinAty.this, "hunlian", xingbie+"");
							SharedPloginUtils.putValue(GaihunyinAty.this, "yuanyi", isYy+"");
							// Needs both 未婚 and 愿意. Tianxie2Aty2 is started with request code 789,
							// and the code below still sets the result and finishes right after.
							if (xingbie==1 && yuanyi == 1) {
								Intent intent = new Intent(GaihunyinAty.this, Tianxie2Aty2.class);
				    			intent.putExtra("id", userid);
								startActivityForResult(intent, 789);
							}
							intentFound = getIntent();
							// Codes 0, 2 and 5 map to a label here; 1, 3 and 4 add no "finish"
							// extra in this chain.
							if (xingbie==0) {
								intentFound.putExtra("finish", "未婚");
							}else if (xingbie==2) {
								intentFound.putExtra("finish", "已婚");
							}else if (xingbie==5) {
								intentFound.putExtra("finish", "热恋");
							} 
							
							// isYy is nonzero only for 未婚, so this applies only to 未婚 with 不愿意,
							// labeling the result 未婚.
							if(isYy == 2){//拒绝进婚恋
								intentFound.putExtra("finish", "未婚");
							}

							// Result code 111 hands back the start intent, with any "finish"
							// extra, before the screen closes.
							GaihunyinAty.this.setResult(111, intentFound);
							finish();
						} else {
							// The server's mess text is shown and the screen stays open, so the
							// user can retry.
							ToastUtils.show(GaihunyinAty.this, map.get("mess"));
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// Network failures show a fixed message and log the library's message
						// under the register tag.
						ToastUtils.show(GaihunyinAty.this, "网络异常");
						L.e("register", String.valueOf(msg));
					}
				});
	}

	
}
