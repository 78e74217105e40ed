/*
 * Collects a leader certification form, checks it on the device and posts it to the server as one
 * JSON string. initParams loads a bundled province file through parseJson into nested lists that
 * feed a three-level address picker. It also wires the gender dialog, the back button and the
 * submit button. When the saved "lingdui" flag is "2", it calls getdata to prefill the form from
 * the server. The shared fields address and xingbie are set by the picker, the gender dialog or
 * getdata, and are read by the submit check.
 */
package com.dravitro.commonhequn.ui.mine.renzheng;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.ProvinceBean;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.JsonFileReader;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.LimitEditText;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领队认证
 */
public class MineLingduiAty extends BaseActivity {

	@ViewInject(R.id.im_lingduirz_back)
	ImageView im_lingduirz_back;// 返回

	@ViewInject(R.id.ed_lingduirz_xingming)
	EditText ed_lingduirz_xingming;// 姓名

	@ViewInject(R.id.ed_lingduirz_xingbie)
	TextView ed_lingduirz_xingbie;// 性别

	@ViewInject(R.id.ed_lingduirz_dianhua)
	EditText ed_lingduirz_dianhua;// 电话

	@ViewInject(R.id.ed_lingduirz_xingmingying)
	EditText ed_lingduirz_xingmingying;// 应急人姓名

	@ViewInject(R.id.ed_lingduirz_phoneying)
	EditText ed_lingduirz_phoneying;// 应急人电话

	@ViewInject(R.id.ed_lingduirz_didian)
	TextView ed_lingduirz_didian;// 地址

	@ViewInject(R.id.ed_lingduirz_youxiang)
	EditText ed_lingduirz_youxiang;// 邮箱

	@ViewInject(R.id.ed_lingduirz_qq)
	EditText ed_lingduirz_qq;// QQ

	@ViewInject(R.id.ed_lingduirz_lvli)
	LimitEditText ed_lingduirz_lvli;// 履历

	@ViewInject(R.id.bt_lingduirz_tijiao)
	Button bt_lingduirz_tijiao;// 提交

	/**
	 * Trimmed copies of the inputs, filled only when submit is pressed. address is set instead by
	 * the picker listener or by getdata, so it stays null until one of them runs.
	 */
	String name, phone, nameying, phoneying, address, youxiang, qq, lvli;

	/**
	 * Gender code sent as "gender": 0 means not chosen yet and blocks submit, 1 is 男 and 2 is 女.
	 */
	int xingbie;

	OptionsPickerView pvOptions;

	/**
	 * Picker data built by parseJson as parallel lists: index i in provinceBeanList matches
	 * cityList.get(i) and districtList.get(i), and cityList.get(i).get(j) matches
	 * districtList.get(i).get(j).
	 */
	ArrayList<ProvinceBean> provinceBeanList = new ArrayList<ProvinceBean>();
	/**
	 * Scratch lists for the province and city parseJson is currently reading. Each is replaced
	 * with a new list, not cleared, so lists already added to cityList and districtList stay
	 * intact.
	 */
	ArrayList<String> cities;
	ArrayList<List<String>> districts;
	ArrayList<String> district;
	ArrayList<List<String>> cityList = new ArrayList<List<String>>();
	ArrayList<List<List<String>>> districtList = new ArrayList<List<List<String>>>();

	@Override
	protected int getLayoutId() {
		return R.layout.mine_lingdui;
	}

	@Override
	protected void initParams() {
		/**
		 * 弹出框
		 */
		pvOptions = new OptionsPickerView(this);
		// 解析数据查找城市以及区的名字
		String json = JsonFileReader.getJson(this, "province_data.json");
		// parseJson catches its own JSONException, so this catch does not run on a malformed file
		// and the picker gets whatever was added before the error.
		try {
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pvOptions.setPicker(provinceBeanList, cityList, districtList, true);
		// 设置默认选中
		pvOptions.setCyclic(false, false, false);
		pvOptions.setSelectOptions(0, 0, 0);
		// 设置选择的三级单位
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// 返回的分别是三个级别的选中位置
				String tx = provinceBeanList.get(options1).getPickerViewText();
				// For these six names the city level is left out of the text, so a pick gives
				// "province area". Any other province gives "province city area", e.g. province P,
				// city C and area A give "P C A".
				if ("北京市".equals(tx) || "上海市".equals(tx) || "天津市".equals(tx)
						|| "重庆市".equals(tx) || "澳门".equals(tx)
						|| "香港".equals(tx)) {
					address = provinceBeanList.get(options1).getPickerViewText()
							+ " " + districtList.get(options1).get(option2)
							                          .get(options3);
				} else {
					address = provinceBeanList.get(options1).getPickerViewText()
							+ " " + cityList.get(options1).get(option2) + " "
							+ districtList.get(options1).get(option2)
									              .get(options3);
				}
				ed_lingduirz_didian.setText(address);

			}
		});

		/**
		 * 返回销毁当前
		 */
		im_lingduirz_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		// Only a saved "lingdui" flag of "2" prefills the form from the server. With the default
		// "" or any other value the form starts empty.
		if (SharedPloginUtils.getValue(MineLingduiAty.this, "lingdui", "")
				.equals("2")) {
			getdata();
		}

		/**
		 * 选择性别
		 */
		ed_lingduirz_xingbie.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MineLingduiAty.this);

				builder.setTitle("请选择性别");

				// which indexes items, so 男 maps to 1 and the only other choice, 女, maps to 2. The
				// -1 opens the dialog with nothing checked.
				final String[] items = new String[] { "男", "女" };

				builder.setSingleChoiceItems(items, -1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								ed_lingduirz_xingbie.setText(items[which]);

								if (items[which].equals("男")) {
									xingbie = 1;
								} else {
									xingbie = 2;
								}
							}

						});

				builder.show();
			}
		});

		/**
		 * 弹出对话框定位
		 */
		ed_lingduirz_didian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pvOptions.show();
				ed_lingduirz_didian.setText(address);
			}
		});

		/**
		 * 提交资料
		 */
		bt_lingduirz_tijiao.setOnClickListener(new View.OnClickListener() {

			// Checks run in order and only the first failing one shows a toast. Nothing is sent
			// unless every text field, the address and a gender are set.
			public void onClick(View v) {
				name = ed_lingduirz_xingming.getText().toString().trim();
				phone = ed_lingduirz_dianhua.getText().toString().trim();
				nameying = ed_lingduirz_xingmingying.getText().toString()
						.trim();
				phoneying = ed_lingduirz_phoneying.getText().toString();
				youxiang = ed_lingduirz_youxiang.getText().toString().trim();
				qq = ed_lingduirz_qq.getText().toString().trim();
				lvli = ed_lingduirz_lvli.getText().toString().trim();
				if (name.equals("")) {
					ToastUtils.show(MineLingduiAty.this, "名字不能为空");
				} else if (phone.equals("")) {
					ToastUtils.show(MineLingduiAty.this, "电话不能为空");
				} else if (!StringUtils.isPhone(phone)) {
					ToastUtils.show(MineLingduiAty.this, "电话格式不正确");
				} else if (nameying.equals("")) {
					ToastUtils.show(MineLingduiAty.this, "应急人名字不能为空");
				} else if (phoneying.equals("")) {
					ToastUtils.show(MineLingduiAty.this, "应急人电话不能为空");
				} else if (!StringUtils.isPhone(phoneying)) {
					ToastUtils.show(MineLingduiAty.this, "应急人电话格式不正确");
				} else if (youxiang.equals("")) {
					ToastUtils.show(MineLingduiAty.this, "邮箱不能为空");
				} else if (!StringUtils.isEmail(youxiang)) {
					ToastUtils.show(MineLingduiAty.this, "邮箱格式不正确");
				} else if (qq.equals("")) {
					ToastUtils.show(MineLingduiAty.this, "qq不能为空");
				} else if (lvli.equals("")) {
					ToastUtils.show(MineLingduiAty.this, "履历不能为空");
				} else if (address == null || address.equals("")) {
					ToastUtils.show(MineLingduiAty.this, "地址不能为空");
				} else if (xingbie == 0) {
					ToastUtils.show(MineLingduiAty.this, "性别不能为空");
				} else {
					// All fields travel as one JSON string in a single "json" body parameter, with
					// action "lingdui" and the userid taken from saved preferences.
					RequestParams params = new RequestParams();
					JSONObject json = new JSONObject();
					String userid = SharedPloginUtils.getValue(
							MineLingduiAty.this, "userid", "");
					try {
						json.put("userid", userid);
						json.put("action", "lingdui");
						json.put("realname", name);
						json.put("gender", xingbie);
						json.put("phone", phone);
						json.put("hurryname", nameying);
						json.put("hurryphone", phoneying);
						json.put("city", address);
						json.put("email", youxiang);
						json.put("qq", qq);
						json.put("lvli", lvli);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.addBodyParameter("json", json.toString());

					HttpUtils utils = new HttpUtils();
					utils.send(HttpRequest.HttpMethod.POST, IPConfig.LINGDUI,
							params, new RequestCallBack<String>() {

								public void onSuccess(ResponseInfo<String> info) {
									Map<String, String> readJsonToMap = JSONUtils
											.parseKeyAndValueToMap(info.result);
									// A missing "status" key counts as a failure. Only "1"
									// counts as success.
									if ("1".equals(readJsonToMap.get("status"))) {
										// On success the saved "lingdui" flag becomes "3", so a
										// later visit no longer takes the "2" prefill path, and
										// the screen closes.
										ToastUtils.show(MineLingduiAty.this,
												readJsonToMap.get("mess"));
										// 领队认证状态
										SharedPloginUtils.putValue(
												MineLingduiAty.this, "lingdui",
												"3");
										finish();
									} else {
										ToastUtils.show(MineLingduiAty.this,
												readJsonToMap.get("mess"));
									}
								}

								public void onFailure(HttpException error,
										String msg) {
									ToastUtils.show(MineLingduiAty.this, msg
											.toString());
								}
							});
				}

			}
		});

	}

	/**
	 * Expects a JSON array of provinces, each with a "name" and a "city" array whose items have a
	 * "name" and an "area" array of strings. Each province adds one ProvinceBean, one list of city
	 * names and one list of area lists.
	 */
	private void parseJson(String json) throws JSONException {

		try {
			JSONArray jsona = new JSONArray(json);
			// 获取省
			for (int j = 0; j < jsona.length(); j++) {
				JSONObject jsonp = jsona.optJSONObject(j);
				String provincename = jsonp.getString("name");
				provinceBeanList.add(new ProvinceBean(provincename));
				// 获取市
				JSONArray jsonc = jsonp.optJSONArray("city");
				cities = new ArrayList<String>();
				districts = new ArrayList<List<String>>();
				for (int h = 0; h < jsonc.length(); h++) {
					JSONObject jsoncity = jsonc.optJSONObject(h);
					String city = jsoncity.optString("name");
					cities.add(city);
					// 获取区
					district = new ArrayList<String>();
					JSONArray jsoncounty = jsoncity.optJSONArray("area");
					// Areas are kept per city, so districtList.get(p).get(c) holds the areas of
					// city c in province p.
					for (int k = 0; k < jsoncounty.length(); k++) {
						String areapp = jsoncounty.getString(k);
						district.add(areapp);
					}
					districts.add(district);
				}
				districtList.add(districts);
				cityList.add(cities);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Asks the server for the stored leader data with action "lingdui_info", then fills every
	 * field from the reply on the UI thread.
	 */
	private void getdata() {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		String userid = SharedPloginUtils.getValue(MineLingduiAty.this,
				"userid", "");
		try {
			json.put("userid", userid);
			json.put("action", "lingdui_info");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.addBodyParameter("json", json.toString());

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, IPConfig.SHIMING, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						final Map<String, String> list = JSONUtils
								.parseKeyAndValueToMap(info.result);
						runOnUiThread(new Runnable() {
							public void run() {
								ed_lingduirz_xingming
										.setText(list.get("realname"));
								// Any gender value other than "1" shows 女 and sets xingbie to 2,
								// so a restored form passes the gender check.
								String gender = list.get("gender");
								if (gender.equals("1")) {
									ed_lingduirz_xingbie.setText("男");
									xingbie = 1;
								} else {
									ed_lingduirz_xingbie.setText("女");
									xingbie = 2;
								}
								ed_lingduirz_dianhua.setText(list.get("phone"));
								ed_lingduirz_phoneying.setText(list
										.get("hurryphone"));
								ed_lingduirz_xingmingying.setText(list
										.get("hurryname"));
								ed_lingduirz_didian.setText(list.get("city"));
								// address must be set as well as the text view, because the submit
								// check reads this field rather than the view.
								address = list.get("city");
								ed_lingduirz_youxiang.setText(list.get("email"));
								ed_lingduirz_qq.setText(list.get("qq"));
								ed_lingduirz_lvli.setText(list.get("lvli"));
							}
						});

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(MineLingduiAty.this, String.valueOf(msg));
					}
				});

	}

}
