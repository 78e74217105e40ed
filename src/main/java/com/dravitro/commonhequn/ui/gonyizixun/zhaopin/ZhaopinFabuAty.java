/*
 * Lets a logged-in user publish a job posting. On start it asks the server for the user's
 * enterprise details and fills the company fields with them. A dialog picks the monthly salary,
 * and the submit button checks the form fields in a fixed order before posting the posting as
 * JSON. Both requests identify the user by the stored "userid" preference. The annotated views are
 * used directly in initParams, so they must already be injected when it runs; a successful post
 * closes the screen, while any other reply only shows the server's message.
 */
package com.dravitro.commonhequn.ui.gonyizixun.zhaopin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ZhaopinFabuAty extends BaseActivity {

	@ViewInject(R.id.tv_zhaopinfa_backs)
	TextView tv_zhaopinfa_backs;
	@ViewInject(R.id.btn_zhaopin_tijiao)
	Button btn_zhaopin_tijiao;
	@ViewInject(R.id.tv_zhaopinfa_shengti)
	EditText tv_zhaopinfa_shengti;
	@ViewInject(R.id.tv_zhaopinfa_renshu)
	EditText tv_zhaopinfa_renshu;
	/**
	 * Salary is a plain TextView that only the choice dialog fills, so it stays empty until an
	 * option is picked, and submission then stops at the salary check.
	 */
	@ViewInject(R.id.tv_zhaopinfa_yuexin)
	TextView tv_zhaopinfa_yuexin;
	@ViewInject(R.id.tv_zhaopinfa_gangwei)
	EditText tv_zhaopinfa_gangwei;
	@ViewInject(R.id.tv_zhaopinfa_fuli)
	EditText tv_zhaopinfa_fuli;
	@ViewInject(R.id.tv_zhaopinfa_address)
	EditText tv_zhaopinfa_address;
	@ViewInject(R.id.tv_zhaopinfa_gonsiname)
	EditText tv_zhaopinfa_gonsiname;
	@ViewInject(R.id.tv_zhaopinfa_gonsidianhua)
	EditText tv_zhaopinfa_gonsidianhua;
	@ViewInject(R.id.tv_zhaopinfa_gonsidiandian)
	EditText tv_zhaopinfa_gonsidiandian;
	@ViewInject(R.id.tv_zhaopinfa_gonsijieshao)
	EditText tv_zhaopinfa_gonsijieshao;

	/**
	 * Form values copied from the views on each submit; yuexin is also set by the salary dialog,
	 * but the submit handler overwrites it with the label text, so the label is what gets sent.
	 */
	String title;
	String renshu;
	String yuexin;
	String yaoqiu;
	String fuli;
	String address;
	String name;
	String dianua;
	String didian;
	String jieshao;

	@Override
	protected int getLayoutId() {
		return R.layout.zhaopin_fabu;
	}

	@Override
	protected void initParams() throws JSONException {
		tv_zhaopinfa_backs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Starts the enterprise lookup while the listeners are still being wired; it runs
		// asynchronously, so company fields typed before the reply arrives are replaced by the
		// prefilled values.
		getaixinss();

		tv_zhaopinfa_yuexin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ZhaopinFabuAty.this);
				builder.setTitle("请选择月薪");
				final String[] xueli = new String[] { "面议", "3000到5000元",
						"5000到8000元", "8000到15000元", "15000以上" };
				// With -1 no row starts checked; a tap writes the label at once, so the choice
				// sticks even if the dialog is then cancelled, e.g. tapping index 2 shows
				// 5000到8000元.
				builder.setSingleChoiceItems(xueli, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								tv_zhaopinfa_yuexin.setText(xueli[which]);
								if (xueli[which].equals("面议")) {
									yuexin = "面议";
								} else if (xueli[which].equals("3000到5000元")) {
									yuexin = "3000到5000元";
									;
								} else if (xueli[which].equals("5000到8000元")) {
									yuexin = "5000到8000元";
								} else if (xueli[which].equals("8000到15000元")) {
									yuexin = "8000到15000元";
								} else if (xueli[which].equals("15000以上")) {
									yuexin = "15000以上";
								}

							}
						});
				// Both buttons only dismiss the dialog, because the row tap has already applied
				// the choice.
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();
			}
		});

		btn_zhaopin_tijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Every field is trimmed, so input made only of spaces counts as empty in the
				// checks below.
				title = tv_zhaopinfa_shengti.getText().toString().trim();
				renshu = tv_zhaopinfa_renshu.getText().toString().trim();
				yuexin = tv_zhaopinfa_yuexin.getText().toString().trim();
				yaoqiu = tv_zhaopinfa_gangwei.getText().toString().trim();
				fuli = tv_zhaopinfa_fuli.getText().toString().trim();
				name = tv_zhaopinfa_gonsiname.getText().toString().trim();
				dianua = tv_zhaopinfa_gonsidianhua.getText().toString().trim();
				didian = tv_zhaopinfa_gonsidiandian.getText().toString().trim();
				jieshao = tv_zhaopinfa_gonsijieshao.getText().toString().trim();
				address = tv_zhaopinfa_address.getText().toString().trim();
				// Checks run in a fixed order and stop at the first empty field with one toast for
				// it; e.g. with the title filled but the headcount blank, only 请填写人数 appears and
				// nothing is sent.
				if ("".equals(title) || title == null) {
					ToastUtils.show(ZhaopinFabuAty.this, "请填写标题");
				} else {
					if ("".equals(title) || title == null) {
						ToastUtils.show(ZhaopinFabuAty.this, "请填写标题");
					} else {
						if ("".equals(renshu) || renshu == null) {
							ToastUtils.show(ZhaopinFabuAty.this, "请填写人数");
						} else {
							if ("".equals(yuexin) || yuexin == null) {
								ToastUtils.show(ZhaopinFabuAty.this, "请填写月薪");
							} else {
								if ("".equals(yaoqiu) || yaoqiu == null) {
									ToastUtils
											.show(ZhaopinFabuAty.this, "请填写要求");
								} else {
									if ("".equals(fuli) || fuli == null) {
										ToastUtils.show(ZhaopinFabuAty.this,
												"请填写福利");
									} else {
										if ("".equals(name) || name == null) {
											ToastUtils.show(
													ZhaopinFabuAty.this,
													"请填写公司名称");
										} else {
											if ("".equals(dianua)
													|| dianua == null) {
												ToastUtils.show(
														ZhaopinFabuAty.this,
														"请填写电话");
											} else {
												if ("".equals(jieshao)
														|| jieshao == null) {
													ToastUtils.show(
															ZhaopinFabuAty.this,
															"请填写公司介绍");
												} else {
													if ("".equals(address)
															|| address == null) {
														ToastUtils
																.show(ZhaopinFabuAty.this,
																		"请填写工作地点");
													} else {
														// The whole form goes as one JSON string in the body
														// parameter named json, with action set to add;
														// userid falls back to an empty string when no login
														// value is stored.
														RequestParams params = new RequestParams();
														JSONObject jsonObject = new JSONObject();
														String userid = SharedPloginUtils
																.getValue(
																		ZhaopinFabuAty.this,
																		"userid",
																		"");
														try {
															jsonObject.put(
																	"action",
																	"add");
															jsonObject.put(
																	"userid",
																	userid);
															jsonObject.put(
																	"subject",
																	title);
															jsonObject.put(
																	"renshu",
																	renshu);
															jsonObject.put(
																	"yuexin",
																	yuexin);
															jsonObject.put(
																	"fuli",
																	fuli);
															jsonObject.put(
																	"yaoqiu",
																	yaoqiu);
															jsonObject.put(
																	"address",
																	address);
															jsonObject.put(
																	"intro",
																	jieshao);

														} catch (JSONException e) {
															// A failure while filling the object is only logged,
															// and the request still goes out with whatever keys
															// were put before it.
															e.printStackTrace();
														}
														params.addBodyParameter(
																"json",
																jsonObject
																		.toString());
														HttpUtils utils = new HttpUtils();
														utils.send(
																HttpRequest.HttpMethod.POST,
																IPConfig.ZHAOPIN,
																params,
																new RequestCallBack<String>() {

																	@Override
																	public void onSuccess(
																			ResponseInfo<String> info) {
																		// The reply is parsed into a flat key map; status
																		// "1" means success, and mess holds the text shown
																		// to the user in both branches.
																		Map<String, String> map = JSONUtils
																				.parseKeyAndValueToMap(info.result);
																		if (map.get(
																				"status")
																				.equals("1")) {
																			ToastUtils
																					.show(ZhaopinFabuAty.this,
																							map.get("mess") );
																			// Closing only on success keeps the filled form
																			// open, so after a rejected post the user can edit
																			// and send again.
																			finish();
																		} else {
																			ToastUtils
																					.show(ZhaopinFabuAty.this,
																							map.get("mess") );
																		}
																	}

																	@Override
																	public void onFailure(
																			HttpException arg0,
																			String arg1) {
																		// On a network or HTTP failure the error message is
																		// shown; String.valueOf turns a null message into
																		// the text "null" rather than throwing.
																		ToastUtils
																				.show(ZhaopinFabuAty.this, String.valueOf(arg1));
																	}
																});

													}

												}

											}

										}

									}

								}

							}
						}
					}
				}
			}

		});

	}

	// Prefills the company fields from the user's enterprise info
	private void getaixinss() throws JSONException {
		// This request sends userid and action as separate body parameters instead of one JSON
		// string, unlike the submit request.
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		String userid = SharedPloginUtils.getValue(this, "userid", "");
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("action", "qy_info");
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, IPConfig.QIYERENZHENG, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed lookup only shows a toast; the company fields keep whatever the
						// user has typed.
						ToastUtils.show(ZhaopinFabuAty.this, String.valueOf(arg1));
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						// Reply keys name, phone, address and intro fill the company name, phone,
						// location and introduction fields respectively; the job's own
						// work-location field is not touched.
						final Map<String, String> list = JSONUtils
								.parseKeyAndValueToMap(info.result);
						// runOnUiThread makes the view updates run on the main thread, whichever
						// thread delivers the callback.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								tv_zhaopinfa_gonsiname
										.setText(list.get("name"));
								tv_zhaopinfa_gonsidianhua.setText(list
										.get("phone"));
								tv_zhaopinfa_gonsidiandian.setText(list
										.get("address"));
								tv_zhaopinfa_gonsijieshao.setText(list
										.get("intro"));
							}
						});
					}
				});

	}
}
