/*
 * Shows the signed-in user's certification statuses and routes each tap to the matching
 * application screen. getdata runs on every onStart and posts action "all" with the stored userid.
 * Its reply is saved to preferences and written into the status labels as one of four texts,
 * chosen by the codes 1, 2, 3 or anything else. The click listeners set in initParams read those
 * label texts back to decide whether to show a toast or start another activity, so the labels are
 * the shared state between the network reply and the taps. When find is 2, initParams also fetches
 * a rejection reason and saved volunteer details, which the tuan/zhiyuanzhe2 handler passes on.
 */
package com.dravitro.commonhequn.ui.mine.renzheng;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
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
 * Every status label starts with its layout text and changes only when the getdata reply is
 * applied, so taps made earlier compare against that layout text.
 */
public class MineShenfAty extends BaseActivity {
	/**
	 * Every groupid branch in initParams hides this row, and only the label text of
	 * tv_mine_shimingorcanji changes between branches.
	 */
	@ViewInject(R.id.lin_canji)
	LinearLayout lin_canji;	
	@ViewInject(R.id.tv_mine_zhiyuanzhe)
	LinearLayout tv_mine_zhiyuanzhe;
	/**
	 * Row whose handler checks tv_zhiyuanzhe_zhaung2, which is filled from the "zyzbj" key rather
	 * than "zyz".
	 */
	@ViewInject(R.id.tv_mine_zhiyuanzhe2)
	LinearLayout tv_mine_zhiyuanzhe2;
	// 红娘
	@ViewInject(R.id.tv_mine_honniang)
	LinearLayout tv_mine_honniang;
	// 企业
	@ViewInject(R.id.tv_mine_qiye)
	LinearLayout tv_mine_qiye;
	@ViewInject(R.id.tv_mineshenfen_back)
	ImageView tv_mineshenfen_back;
	/**
	 * Real-name row; its label tv_shiming_zhuang gates the volunteer, enterprise, leader and
	 * tuan/ruzhu rows, which only open their screens when it holds the code-1 text.
	 */
	@ViewInject(R.id.tv_mine_shimingzhi)
	LinearLayout tv_mine_shimingzhi;
	@ViewInject(R.id.tv_mine_shimingorcanji)
	TextView tv_mine_shimingorcanji;
	@ViewInject(R.id.tv_mine_gonyiruzhu)
	LinearLayout tv_mine_gonyiruzhu;
	@ViewInject(R.id.tv_mine_lingdui)
	LinearLayout tv_mine_lingdui;
	/**
	 * Status labels below are each written by getdata from one response key and read back by the
	 * click handlers as plain strings.
	 */
	@ViewInject(R.id.tv_canji_zhuang)
	TextView tv_canji_zhuang;
	@ViewInject(R.id.tv_zhiyuanzhe_zhaung2)
	TextView tv_zhiyuanzhe_zhaung2;
	@ViewInject(R.id.tv_shiming_zhuang)
	TextView tv_shiming_zhuang;
	@ViewInject(R.id.tv_tuan_zhaung)
	TextView tv_tuan_zhaung;
	@ViewInject(R.id.tv_zhiyuanzhe_zhaung)
	TextView tv_zhiyuanzhe_zhaung;
	@ViewInject(R.id.tv_qiye_zhaung)
	TextView tv_qiye_zhaung;
	@ViewInject(R.id.tv_honniang_zhaung)
	TextView tv_honniang_zhaung;
	@ViewInject(R.id.tv_lingdui_zhuang)
	TextView tv_lingdui_zhuang;
	// 判断是哪个界面跳转过来
	public static int find = 1;
	/**
	 * Set only by getIsShiMing, and only when the reply's "shenhe" value is "2"; otherwise it
	 * stays null.
	 */
	private String reason;
	/**
	 * Key/value map from the zhiyuan_info reply; it stays null until that reply succeeds, and
	 * getdata's local variable of the same name does not touch it.
	 */
	private Map<String, String> list;
	/**
	 * These three are copied from list on a tap and sent as intent extras; if list is null they
	 * keep earlier values, or null on the first tap.
	 */
	private String myCardNo;
	private String myBianHao;
	private String myName;
	/**
	 * Filled by getdatas from the "liyou" key and used as the message of the dialog shown for a
	 * code-2 real-name status.
	 */
	String liyou;

	@Override
	protected int getLayoutId() {
		return R.layout.mine_shenfen;
	}

	/**
	 * Requesting statuses here instead of once refreshes the labels each time the screen becomes
	 * visible again, for example after returning from a submission screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the find==2 requests and getdatas before the listeners are set; all are asynchronous,
	 * so a handler may run before their fields are filled.
	 */
	@Override
	protected void initParams() {
		// Only this branch fetches reason and list; with find at 1 both fields stay null and the
		// zhiyuanzhe2 handler opens the next screen with no extras.
		if (find == 2) {
			try {
				getIsShiMing();
				//得到后台的反馈 拿到数据 点击跳转界面时候用
				getHouTaiFeedBack();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A missing groupid reads as "2". Example: "22" gives the second label text, while a value
		// such as "5" keeps the layout text.
		if (SharedPloginUtils.getValue(this, "groupid", "2").equals("2")) {
			lin_canji.setVisibility(View.GONE);
			tv_mine_shimingorcanji.setText("\u5b9e\u540d\u8ba4\u8bc1");
		} else if (SharedPloginUtils.getValue(this, "groupid", "2").equals("22")) {
			lin_canji.setVisibility(View.GONE);
			tv_mine_shimingorcanji.setText("\u6b8b\u969c\u5b9e\u540d\u8ba4\u8bc1");
		}else{
			lin_canji.setVisibility(View.GONE);
		}
		// The JSONException is only printed, so a failed body build leaves liyou null and the
		// rejection dialog without a message.
		try {
			getdatas();
		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		// 志愿者认证
		tv_mine_zhiyuanzhe2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares against the code-3 text, then the code-1 text that getdata writes; any
				// other label, including the layout default before the reply, lets the tap
				// through.
				if (tv_zhiyuanzhe_zhaung2.getText().toString().trim().equals("\u7b49\u5f85\u5ba1\u6838")) {
					ToastUtils.show(MineShenfAty.this, "\u8bf7\u7b49\u5f85\u5ba1\u6838");
				} else if (tv_zhiyuanzhe_zhaung2.getText().toString().trim().equals("\u5df2\u8ba4\u8bc1")) {
					ToastUtils.show(MineShenfAty.this, "\u5df2\u8ba4\u8bc1");
				} else if(MineShenfAty.find ==1){
					Intent intent = new Intent(MineShenfAty.this, NewShimingBieJingAty.class);
					startActivity(intent);
				} else if (MineShenfAty.find == 2) {
					// This branch reads the fields reason and list, which are filled only by the
					// asynchronous callbacks started in initParams when find is 2. If the user
					// taps before those responses arrive, or a request fails, list is still null
					// and the next screen opens without the saved details. reason may also still
					// be null.
					ToastUtils.show(MineShenfAty.this, reason);
					Intent intent = new Intent(MineShenfAty.this, NewShimingBieJingAty.class);
					if (list != null) {
						myName = list.get("xingming");
						myBianHao = list.get("bianhao");
						myCardNo = list.get("cardno");
					}
					intent.putExtra("xingming", myName);
					intent.putExtra("bianhao", myBianHao);
					intent.putExtra("cardno", myCardNo);
					startActivity(intent);
				}
			}
		});
		// 红娘
		tv_mine_honniang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "yuanyi" preference set to "1" blocks this row before any status check; a
				// missing value reads as "0".
				if (SharedPloginUtils.getValue(MineShenfAty.this, "yuanyi", "0").equals("1")) {
					ToastUtils.show(MineShenfAty.this, "\u5a5a\u604b\u7528\u6237\u65e0\u6cd5\u8ba4\u8bc1\u7ea2\u5a18");
				} else {
					// Matchmaker certification requires the first volunteer label to hold the
					// code-1 text, then follows the same code-3 and code-1 checks on its own
					// label.
					if (tv_zhiyuanzhe_zhaung.getText().toString().trim().equals("\u5df2\u8ba4\u8bc1")) {
						if (tv_honniang_zhaung.getText().toString().trim().equals("\u7b49\u5f85\u5ba1\u6838")) {
							ToastUtils.show(MineShenfAty.this, "\u8bf7\u7b49\u5f85\u5ba1\u6838");
						} else if (tv_honniang_zhaung.getText().toString().trim().equals("\u5df2\u8ba4\u8bc1")) {
							ToastUtils.show(MineShenfAty.this, "\u5df2\u8ba4\u8bc1");
						} else {
							Intent intent = new Intent(MineShenfAty.this, HonniangAty.class);
							startActivity(intent);
						}
					} else {
						ToastUtils.show(MineShenfAty.this, "\u8bf7\u5148\u8fdb\u884c\u5fd7\u613f\u8005\u8ba4\u8bc1");
					}
				}
			}
		});
		// 企业
		tv_mine_qiye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Enterprise certification needs the real-name label at the code-1 text before its
				// own status is examined.
				if (tv_shiming_zhuang.getText().toString().trim().equals("\u5df2\u8ba4\u8bc1")) {
					if (tv_qiye_zhaung.getText().toString().trim().equals("\u7b49\u5f85\u5ba1\u6838")) {
						ToastUtils.show(MineShenfAty.this, "\u8bf7\u7b49\u5f85\u5ba1\u6838");
					} else if (tv_qiye_zhaung.getText().toString().trim().equals("\u5df2\u8ba4\u8bc1")) {
						ToastUtils.show(MineShenfAty.this, "\u5df2\u8ba4\u8bc1");
					} else {
						Intent intent = new Intent(MineShenfAty.this, QiyeAty.class);
						startActivity(intent);
					}
				} else {
					ToastUtils.show(MineShenfAty.this, "\u8bf7\u5148\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1");
				}

			}
		});
		tv_mineshenfen_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		tv_mine_shimingzhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order matters: code-3 and code-1 texts show toasts, the code-2 text opens a
				// dialog with the reason, and anything else goes straight to a form.
				if (tv_shiming_zhuang.getText().toString().trim().equals("\u7b49\u5f85\u5ba1\u6838")) {
					ToastUtils.show(MineShenfAty.this, "\u8bf7\u7b49\u5f85\u5ba1\u6838");
				} else if ((tv_shiming_zhuang.getText().toString().trim().equals("\u5df2\u8ba4\u8bc1"))) {
					ToastUtils.show(MineShenfAty.this, "\u5df2\u8ba4\u8bc1");
				} else if (tv_shiming_zhuang.getText().toString().trim().equals("\u672a\u901a\u8fc7")) {
					new AlertDialog.Builder(MineShenfAty.this).setTitle("\u672a\u901a\u8fc7\u63d0\u793a").setMessage(liyou).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 根据分组进行实名认证 和 残障人士实名认证实现
							if (SharedPloginUtils.getValue(MineShenfAty.this, "groupid", "2").equals("22")) {
								// Here only groupid "22" picks the disability form, while the
								// branch below sends only "2" to the plain form. Example: groupid
								// "5" gets NewShimingAty after a rejection but
								// NewShimingandcanjiAty otherwise.
								Intent intent = new Intent(MineShenfAty.this, NewShimingandcanjiAty.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(MineShenfAty.this, NewShimingAty.class);
								startActivity(intent);
							}
						}
					}).setNegativeButton("\u8fd4\u56de", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				} else {
					// The same missing-groupid default of "2" applies, so users with no stored
					// group open NewShimingAty.
					if (SharedPloginUtils.getValue(MineShenfAty.this, "groupid", "2").equals("2")) {
						Intent intent = new Intent(MineShenfAty.this, NewShimingAty.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(MineShenfAty.this, NewShimingandcanjiAty.class);
						startActivity(intent);
					}
				}
			}
		});

		// 志愿者
		tv_mine_zhiyuanzhe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Volunteer certification requires the code-1 real-name text; the volunteer
				// label's own code-3 and code-1 texts then block a new application.
				if (tv_shiming_zhuang.getText().toString().trim().equals("\u5df2\u8ba4\u8bc1")) {
					if (tv_zhiyuanzhe_zhaung.getText().toString().trim().equals("\u7b49\u5f85\u5ba1\u6838")) {
						ToastUtils.show(MineShenfAty.this, "\u8bf7\u7b49\u5f85\u5ba1\u6838");
					} else if (tv_zhiyuanzhe_zhaung.getText().toString().trim().equals("\u5df2\u8ba4\u8bc1")) {
						ToastUtils.show(MineShenfAty.this, "\u5df2\u8ba4\u8bc1");
					} else {
						Intent intent = new Intent(MineShenfAty.this, MineAddzAty.class);
						startActivity(intent);
					}
				} else {
					ToastUtils.show(MineShenfAty.this, "\u8bf7\u5148\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1");
				}
			}
		});
		// 残障人士认证
		lin_canji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other certification rows, this one does not depend on the real-name
				// label.
				if (tv_canji_zhuang.getText().toString().trim().equals("\u7b49\u5f85\u5ba1\u6838")) {
					ToastUtils.show(MineShenfAty.this, "\u8bf7\u7b49\u5f85\u5ba1\u6838");
				} else if (tv_canji_zhuang.getText().toString().trim().equals("\u5df2\u8ba4\u8bc1")) {
					ToastUtils.show(MineShenfAty.this, "\u5df2\u8ba4\u8bc1");
				} else {
					Intent intent = new Intent(MineShenfAty.this, MinecanjirenAty.class);
					startActivity(intent);
				}
			}
		});
		// 领队认证
		tv_mine_lingdui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leader certification follows the same gate as volunteer and enterprise:
				// real-name text at code 1 first, then the leader label's own status.
				if (tv_shiming_zhuang.getText().toString().trim().equals("\u5df2\u8ba4\u8bc1")) {
					if (tv_lingdui_zhuang.getText().toString().trim().equals("\u7b49\u5f85\u5ba1\u6838")) {
						ToastUtils.show(MineShenfAty.this, "\u8bf7\u7b49\u5f85\u5ba1\u6838");
					} else if (tv_lingdui_zhuang.getText().toString().trim().equals("\u5df2\u8ba4\u8bc1")) {
						ToastUtils.show(MineShenfAty.this, "\u5df2\u8ba4\u8bc1");
					} else {
						Intent intent = new Intent(MineShenfAty.this, MineLingduiAty.class);
						startActivity(intent);	
					}
				} else {
					ToastUtils.show(MineShenfAty.this, "\u8bf7\u5148\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1");
				}
			}
		});

		// 关于入驻
		tv_mine_gonyiruzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 没有认证实名时提示先进行实名认证
				if (tv_shiming_zhuang.getText().toString().trim().equals("\u5df2\u8ba4\u8bc1")) {
					// Checks the tuan label filled from the "tuandui" key; the tap reaches
					// MineGonyiAty only if that label holds neither the code-3 nor the code-1
					// text.
					if (tv_tuan_zhaung.getText().toString().trim().equals("\u7b49\u5f85\u5ba1\u6838")) {
						ToastUtils.show(MineShenfAty.this, "\u8bf7\u7b49\u5f85\u5ba1\u6838");
					} else if (tv_tuan_zhaung.getText().toString().trim().equals("\u5df2\u8ba4\u8bc1")) {
						ToastUtils.show(MineShenfAty.this, "\u5df2\u8ba4\u8bc1");
					} else {
						Intent intent = new Intent(MineShenfAty.this, MineGonyiAty.class);
						startActivity(intent);
					}
				} else {
					ToastUtils.show(MineShenfAty.this, "\u8bf7\u5148\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1");
				}
			}
		});

	}

	// 获取志愿者信息 供重新提交认证时使用
	private void getHouTaiFeedBack() throws JSONException {
		// Posts action "zhiyuan_info" to IPConfig.SHIMING as a single form field named "json"
		// holding the serialized object.
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		// A missing userid is sent as an empty string rather than skipping the request.
		String userid = SharedPloginUtils.getValue(this, "userid", "");
		json.put("action", "zhiyuan_info");
		json.put("userid", userid);
		params.addBodyParameter("json", json.toString());
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, IPConfig.SHIMING, params, new RequestCallBack<String>() {
			// Failures are ignored, so list keeps whatever value it had, null on a fresh screen.
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				// The whole reply map replaces the field; the handler reads only the "xingming",
				// "bianhao" and "cardno" keys from it.
				list = JSONUtils.parseKeyAndValueToMap(data);
			}
		});
	}

	// 判断是否进行实名认证了
	private void getIsShiMing() throws JSONException {
		// Same request shape as getHouTaiFeedBack, with action "zhiyuan_sta" sent to
		// IPConfig.SHIMING.
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		String userid = SharedPloginUtils.getValue(this, "userid", "");
		json.put("action", "zhiyuan_sta");
		json.put("userid", userid);
		params.addBodyParameter("json", json.toString());
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, IPConfig.SHIMING, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int statusCode = responseInfo.statusCode;
				String data = responseInfo.result;
				// The reply must contain "shenhe", since its value is compared with equals before
				// any check for null.
				Map<String, String> map = JSONUtils.parseKeyAndValueToMap(data);
				// 审核状态为 2的时候
				if (map.get("shenhe").equals("2")) {
					// Stored without a null check; a reply with "shenhe" at "2" but no "reason"
					// key leaves the field null and the later toast gets null.
					reason = map.get("reason");
				}
			}
		});
	}

	/**
	 * Sends action "all" to IPConfig.YANZHWNGZHUANGTAI; the reply carries one status code per
	 * certification, which is both persisted and drawn into the labels.
	 */
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		json.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
		// 请求所有状态 的action 为 all
		json.put("action", "all");
		params.addBodyParameter("json", json.toString());
		HttpUtils utils = new HttpUtils();
		// Unlike the SHIMING requests, a failure here is shown to the user.
		utils.send(HttpRequest.HttpMethod.POST, IPConfig.YANZHWNGZHUANGTAI, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// String.valueOf turns a null message into the text "null" instead of passing null
				// to the toast.
				ToastUtils.show(MineShenfAty.this, String.valueOf(msg));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				// Declared final so the Runnable can read it; it hides the field of the same name,
				// which this method leaves unchanged.
				final Map<String, String> list = JSONUtils.parseKeyAndValueToMap(data);
				// The label updates are posted through runOnUiThread so the views are changed on
				// the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						
						
						// Response keys map to preference names that differ from them, for example
						// "shenfen" to "shiming" and "is_rzcj" to "canjishiming". "zyzbj" is read
						// below but not saved.
						SharedPloginUtils.putValue(MineShenfAty.this, "shiming", list.get("shenfen"));
						SharedPloginUtils.putValue(MineShenfAty.this, "zhiyuan", list.get("zyz"));
						SharedPloginUtils.putValue(MineShenfAty.this, "lingdui", list.get("lingdui"));
						SharedPloginUtils.putValue(MineShenfAty.this, "tuandui", list.get("tuandui"));
						SharedPloginUtils.putValue(MineShenfAty.this, "canji", list.get("canji"));
						SharedPloginUtils.putValue(MineShenfAty.this, "canjishiming", list.get("is_rzcj"));
						SharedPloginUtils.putValue(MineShenfAty.this, "qiye", list.get("qiye"));
						SharedPloginUtils.putValue(MineShenfAty.this, "hongniang", list.get("hongniang"));

						// Each block maps code "1" to the code-1 text in green, "2" to the code-2
						// text in red, "3" to the code-3 text in black, and anything else to the
						// fallback text in black. Every key read must be present, because equals
						// is called on the map value directly.
						if (list.get("hongniang").equals("1")) {
							tv_honniang_zhaung.setText("\u5df2\u8ba4\u8bc1");
							// Example: a reply with "hongniang":"1" gives this label the code-1
							// text in #7Eb445, which makes the matchmaker handler show its toast
							// instead of opening HonniangAty.
							tv_honniang_zhaung.setTextColor(Color.parseColor("#7Eb445"));
						} else if (list.get("hongniang").equals("2")) {
							tv_honniang_zhaung.setText("\u672a\u901a\u8fc7");
							tv_honniang_zhaung.setTextColor(Color.RED);
						} else if (list.get("hongniang").equals("3")) {
							tv_honniang_zhaung.setText("\u7b49\u5f85\u5ba1\u6838");
							tv_honniang_zhaung.setTextColor(Color.BLACK);
						} else {
							tv_honniang_zhaung.setText("\u672a\u8ba4\u8bc1");
							tv_honniang_zhaung.setTextColor(Color.BLACK);
						}
						if (list.get("shenfen").equals("1")) {
							tv_shiming_zhuang.setText("\u5df2\u8ba4\u8bc1");
							tv_shiming_zhuang.setTextColor(Color.parseColor("#7Eb445"));
						} else if (list.get("shenfen").equals("2")) {
							tv_shiming_zhuang.setText("\u672a\u901a\u8fc7");
							tv_shiming_zhuang.setTextColor(Color.RED);
						} else if (list.get("shenfen").equals("3")) {
							tv_shiming_zhuang.setText("\u7b49\u5f85\u5ba1\u6838");
							tv_shiming_zhuang.setTextColor(Color.BLACK);
						} else {
							tv_shiming_zhuang.setText("\u672a\u8ba4\u8bc1");
							tv_shiming_zhuang.setTextColor(Color.BLACK);
						}
						if (list.get("qiye").equals("1")) {
							tv_qiye_zhaung.setText("\u5df2\u8ba4\u8bc1");
							tv_qiye_zhaung.setTextColor(Color.parseColor("#7Eb445"));
						} else if (list.get("qiye").equals("2")) {
							tv_qiye_zhaung.setText("\u672a\u901a\u8fc7");
							tv_qiye_zhaung.setTextColor(Color.RED);
						} else if (list.get("qiye").equals("3")) {
							tv_qiye_zhaung.setText("\u7b49\u5f85\u5ba1\u6838");
							tv_qiye_zhaung.setTextColor(Color.BLACK);
						} else {
							tv_qiye_zhaung.setText("\u672a\u8ba4\u8bc1");
							tv_qiye_zhaung.setTextColor(Color.BLACK);
						}
						// 残障人士认证
						if (list.get("canji").equals("1")) {
							tv_canji_zhuang.setText("\u5df2\u8ba4\u8bc1");
							tv_canji_zhuang.setTextColor(Color.parseColor("#7Eb445"));
						} else if (list.get("canji").equals("2")) {
							tv_canji_zhuang.setText("\u672a\u901a\u8fc7");
							tv_canji_zhuang.setTextColor(Color.RED);
						} else if (list.get("canji").equals("3")) {
							tv_canji_zhuang.setText("\u7b49\u5f85\u5ba1\u6838");
							tv_canji_zhuang.setTextColor(Color.BLACK);
						} else {
							tv_canji_zhuang.setText("\u672a\u8ba4\u8bc1");
							tv_canji_zhuang.setTextColor(Color.BLACK);
						}

						// 志愿者认证
						if (list.get("zyz").equals("1")) {
							tv_zhiyuanzhe_zhaung.setText("\u5df2\u8ba4\u8bc1");
							tv_zhiyuanzhe_zhaung.setTextColor(Color.parseColor("#7Eb445"));
						} else if (list.get("zyz").equals("2")) {
							tv_zhiyuanzhe_zhaung.setText("\u672a\u901a\u8fc7");
							tv_zhiyuanzhe_zhaung.setTextColor(Color.RED);
						} else if (list.get("zyz").equals("3")) {
							tv_zhiyuanzhe_zhaung.setText("\u7b49\u5f85\u5ba1\u6838");
							tv_zhiyuanzhe_zhaung.setTextColor(Color.BLACK);
						} else {
							tv_zhiyuanzhe_zhaung.setText("\u672a\u8ba4\u8bc1");
							tv_zhiyuanzhe_zhaung.setTextColor(Color.BLACK);
						}
						// 第二项志愿者认证
						if (list.get("zyzbj").equals("1")) {
							tv_zhiyuanzhe_zhaung2.setText("\u5df2\u8ba4\u8bc1");
							tv_zhiyuanzhe_zhaung2.setTextColor(Color.parseColor("#7Eb445"));
						} else if (list.get("zyzbj").equals("2")) {
							tv_zhiyuanzhe_zhaung2.setText("\u672a\u901a\u8fc7");
							tv_zhiyuanzhe_zhaung2.setTextColor(Color.RED);
						} else if (list.get("zyzbj").equals("3")) {
							tv_zhiyuanzhe_zhaung2.setText("\u7b49\u5f85\u5ba1\u6838");
							tv_zhiyuanzhe_zhaung2.setTextColor(Color.BLACK);
						} else {
							tv_zhiyuanzhe_zhaung2.setText("\u672a\u8ba4\u8bc1");
							tv_zhiyuanzhe_zhaung2.setTextColor(Color.BLACK);
						}
						// 领队 3 等待审核   1已认证  2未通过
						if (list.get("lingdui").equals("1")) {
							tv_lingdui_zhuang.setText("\u5df2\u8ba4\u8bc1");
							tv_lingdui_zhuang.setTextColor(Color.parseColor("#7Eb445"));
						} else if (list.get("lingdui").equals("2")) {
							tv_lingdui_zhuang.setText("\u672a\u901a\u8fc7");
							tv_lingdui_zhuang.setTextColor(Color.RED);
						} else if (list.get("lingdui").equals("3")) {
							tv_lingdui_zhuang.setText("\u7b49\u5f85\u5ba1\u6838");
							tv_lingdui_zhuang.setTextColor(Color.BLACK);
						} else {
							tv_lingdui_zhuang.setText("\u672a\u8ba4\u8bc1");
							tv_lingdui_zhuang.setTextColor(Color.BLACK);
						}
						// A reply with "tuandui":"3" sets the code-3 text, so the tuan/ruzhu
						// handler shows its first toast instead of opening MineGonyiAty.
						if (list.get("tuandui").equals("1")) {
							tv_tuan_zhaung.setText("\u5df2\u8ba4\u8bc1");
							tv_tuan_zhaung.setTextColor(Color.parseColor("#7Eb445"));
						} else if (list.get("tuandui").equals("2")) {							
							tv_tuan_zhaung.setText("\u672a\u901a\u8fc7");
							tv_tuan_zhaung.setTextColor(Color.RED);
						} else if (list.get("tuandui").equals("3")) {
							tv_tuan_zhaung.setText("\u7b49\u5f85\u5ba1\u6838");
							tv_tuan_zhaung.setTextColor(Color.BLACK);
						} else {
							tv_tuan_zhaung.setText("\u672a\u8ba4\u8bc1");
							tv_tuan_zhaung.setTextColor(Color.BLACK);
						}
					}
				});
			}
		});
	}

	/**
	 * Posts action "sm_sta" to the same status endpoint to fetch the real-name rejection reason.
	 * It runs from initParams, not onStart, so liyou is not refreshed when the screen returns.
	 */
	private void getdatas() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		json.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
		json.put("action", "sm_sta");
		params.addBodyParameter("json", json.toString());
		HttpUtils utils = new HttpUtils();
		// As in getdata, a failed request shows its message, and liyou keeps its previous value.
		utils.send(HttpRequest.HttpMethod.POST, IPConfig.YANZHWNGZHUANGTAI, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(MineShenfAty.this, String.valueOf(msg));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				// Only "liyou" is read from this map; it is stored even when the real-name status
				// is not code 2, but it is shown only in that case.
				Map<String, String> list = JSONUtils.parseKeyAndValueToMap(data);
				// 实名认证未通过的原因
				liyou = list.get("liyou");
			}
		});
	}

}
