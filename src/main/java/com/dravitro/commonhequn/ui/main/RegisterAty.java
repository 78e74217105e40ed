/*
 * Runs the registration screen. Typing an 11-character phone number triggers an availability check
 * that fills tv_zhuce_xinxi. Sending an SMS code first needs the image captcha to match, and needs
 * flag set by tapping the phone field. It is a chain of two requests: one fetches a token, the
 * second sends a hash of it, and the reply body becomes codes. The register button checks all
 * inputs against those shared fields, posts them, and on success hands the account data to
 * TianxiexinxiAty. The fields phone, flag, codes, shenfen and result are written from click
 * handlers and network callbacks and read later by the button checks.
 */
package com.dravitro.commonhequn.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.CodeUtils;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.tools.string;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 *
 */
public class RegisterAty extends BaseActivity{

	/**
	 * Each annotated field is bound by xUtils to the view with the given layout id, so these must
	 * match ids in main_register.
	 */
	@ViewInject(R.id.ed_main_register_password)
	private EditText ed_main_register_password;
	@ViewInject(R.id.ed_main_register_passwords)
	private EditText ed_main_register_passwords;
	@ViewInject(R.id.btn_mainresgister_xia)
	private Button btn_mainresgister_xia;
	@ViewInject(R.id.im_main_register_back)
	private ImageView im_main_register_back;
	@ViewInject(R.id.ed_main_phone)
	private EditText ed_main_phone;
	@ViewInject(R.id.ed_main_register_code)
	private EditText ed_main_register_code;
	@ViewInject(R.id.et)
	private EditText et;
	@ViewInject(R.id.image)
	private ImageView image;
	@ViewInject(R.id.btn_register_send)
	private Button btn_register_send;
	@ViewInject(R.id.tv_main_protocol)
	TextView tv_main_protocol;
	@ViewInject(R.id.cb_register_agree)
	CheckBox cb_register_agree;
	@ViewInject(R.id.tv_zhuce_xinxi)
	TextView tv_zhuce_xinxi;

	@ViewInject(R.id.gr_ren)
	RadioGroup gr_ren;
	@ViewInject(R.id.gb_jian)
	RadioButton gb_jian ;
	@ViewInject(R.id.gb_cen)
	RadioButton gb_cen;
	/**
	 * 图形验证码
	 */
	private CodeUtils codeUtils;
	private String codeStr;
	private String password;
	private String passwords;
	private String code;
	

	private String result;
	private String phone;
	/**
	 * Starts as "0" and becomes "1" only in the phone field's click listener; both the send-code
	 * and register buttons refuse while it is not "1".
	 */
	private String flag = "0";
	/**
	 * Holds the whole body of the sms2 response. Until that response arrives it is null, so the
	 * register button's code.equals(codes) is false and the user sees "验证码不正确".
	 */
	private String codes;//验证码
	/**
	 * Set to "22" or "2" by the role radio group; stays null until a role is picked, which the
	 * register button checks.
	 */
	private String shenfen;
	private LoadingAlertDialog dialog; //等待的样式
	//设备码
	private String m_szDevIDShort = "35" +
            Build.BOARD.length()%10 + Build.BRAND.length()%10 + 
            Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 + 
            Build.DISPLAY.length()%10 + Build.HOST.length()%10 + 
            Build.ID.length()%10 + Build.MANUFACTURER.length()%10 + 
            Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + 
            Build.TAGS.length()%10 + Build.TYPE.length()%10 + 
            Build.USER.length()%10 ; //13 digits
	
	@Override
	protected int getLayoutId() {
		return R.layout.main_register;
	}

	/**
	 * Wires all listeners; nothing is sent to the server until the user types or taps.
	 */
	@Override
	protected void initParams() {
		// 初始化验证码
		codeUtils = CodeUtils.getInstance();
		// CodeUtils keeps the text drawn into this bitmap, and the send button later reads it back
		// through getCode() to compare with the typed captcha.
		Bitmap bitmap = codeUtils.createBitmap();
		image.setImageBitmap(bitmap);

		SpannableStringBuilder sbuilder =new SpannableStringBuilder(tv_main_protocol.getText().toString());
		// 设置颜色
		ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
		// 设置下划线
		UnderlineSpan spans = new UnderlineSpan();

		// Underlines and colours characters 8 to 15 of the protocol text; SpannableStringBuilder
		// throws IndexOutOfBoundsException if the text is shorter than 16 characters.
		sbuilder.setSpan(spans , 8, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sbuilder.setSpan(span, 8, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_main_protocol.setText(sbuilder);

		tv_main_protocol.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent =new Intent(RegisterAty.this,ZhucexyAty.class);
				startActivity(intent);
			}
		});
		// The register button starts disabled and grey, and only the agreement checkbox switches
		// it on or off.
		btn_mainresgister_xia.setEnabled(false);
		btn_mainresgister_xia.setBackgroundColor(Color.parseColor("#585858"));
		cb_register_agree.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,
											   boolean isChecked) {
				if (isChecked) {
					btn_mainresgister_xia.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_login));
					btn_mainresgister_xia.setEnabled(true);
				} else {
					btn_mainresgister_xia.setEnabled(false);
					btn_mainresgister_xia.setBackgroundColor(Color.parseColor("#585858"));
				}
			}
		});

		gr_ren.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves shenfen unchanged.
				switch (checkedId){
					case R.id.gb_cen:
						shenfen = "22";
						break;
					case R.id.gb_jian:
						shenfen = "2";
						break;
				}
			}
		});
		ed_main_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int length = s.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires every time the text reaches length 11. Deleting a 12th character back to
				// 11 therefore sends the availability check again.
				if (s.length() == 11) {
					try {
						phone = ed_main_phone.getText().toString().trim();
						register();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		btn_register_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				codeStr = et.getText().toString().trim();
				if (codeStr == null || TextUtils.isEmpty(codeStr)) {
					ToastUtils.show(RegisterAty.this, "请输入验证码");
					return;
				} else {
					// Checks run in a fixed order: captcha present, flag, captcha match
					// (case-insensitive), phone present and 11 long, and not already registered.
					if (flag != "1") {
						ToastUtils.show(RegisterAty.this, "系统验证您非真实用户不能注册！");
						return;
					}
				}
				String acode = codeUtils.getCode();
				if (acode.equalsIgnoreCase(codeStr)) {
					phone = ed_main_phone.getText().toString().trim();
					if (StringUtils.isEmpty(phone)) {
						ToastUtils.show(RegisterAty.this, "手机号不能为空");
					} else if (phone.length() != 11) {
						ToastUtils.show(RegisterAty.this, "请填写正确的手机号");

					}else if(tv_zhuce_xinxi.getText().equals("手机号已注册")){
						ToastUtils.show(RegisterAty.this, "手机号已注册，不可发送验证码");
					} else {
						// HttpUtils.send returns at once and handles the reply asynchronously, so
						// the 60-second countdown starts whether or not the code request succeeds.
						new Thread() {
							public void run() {
								try {
									sendcode();
								} catch (Exception e) {
									e.printStackTrace();
								}
								timer.start();
							};
						}.start();

					}
				} else {
					ToastUtils.show(RegisterAty.this, "验证码错误不能发送短信");
				}

			}
		});
		// Regenerates the captcha; any text already typed in et must be re-entered to match the
		// new code.
		image.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				codeUtils = CodeUtils.getInstance();
				Bitmap bit = codeUtils.createBitmap();
				image.setImageBitmap(bit);
			}
		});
		ed_main_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = "1";

			}
		});
		im_main_register_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		btn_mainresgister_xia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks are tried in order and only the first failing one is toasted. Because the
				// length check comes first, an empty password shows "密码必须大于6位". A 6-character
				// password passes, since the test is length < 6.
				if (flag != "1") {
					ToastUtils.show(RegisterAty.this, "系统验证您非真实用户不能注册！");
				}else{

					phone = ed_main_phone.getText().toString().trim();

					password = ed_main_register_password.getText().toString().trim();
					passwords = ed_main_register_passwords.getText().toString().trim();
					code = ed_main_register_code.getText().toString().trim();

					if (StringUtils.isEmpty(phone)) {
						ToastUtils.show(RegisterAty.this, "手机号不能为空");
					} else if (phone.length() != 11) {
						ToastUtils.show(RegisterAty.this, "请填写正确的手机号");
					} else if(password.length() < 6){
						ToastUtils.show(RegisterAty.this, "密码必须大于6位");
					}else if (StringUtils.isEmpty(password) || StringUtils.isEmpty(passwords)) {
						ToastUtils.show(RegisterAty.this, "密码不能为空");
					} else if (!code.equals(codes)) {
						ToastUtils.show(RegisterAty.this, "验证码不正确");
					} else if(!password.equals(passwords)){
						ToastUtils.show(RegisterAty.this, "两次密码必须一致");
					}else if(TextUtils.isEmpty(shenfen)){
						ToastUtils.show(RegisterAty.this, "请勾选身份");
					} else {
						try {
							/**
							 * 请求 注册的请求
							 */
							dialog = new LoadingAlertDialog(RegisterAty.this); //加载中的等待样式
							dialog.show("提交信息中请稍等...");
							sendxinxi();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}


				}
			}
		});


	}
	/**
	 * 重发验证码的倒计时
	 */

	CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division of the remaining milliseconds, e.g. 59 400 ms shows "59秒"; the
			// button is disabled again on every tick.
			btn_register_send.setText(millisUntilFinished / 1000 + "秒\n可重发");

			btn_register_send.setEnabled(false);

		}

		@Override
		public void onFinish() {
			// After 60 seconds the button becomes usable again and gets its original label back.
			btn_register_send.setEnabled(true);
			btn_register_send.setText("发 送\n验证码");

		}
	};
	/**
	 * 校验手机号
	 * @throws JSONException
	 */
	private void register() throws JSONException {
		// Posts {"tel": phone, "action": "yztel"} as the form field "json"; the server's mess is
		// shown in black when status is "1" and in red otherwise.
		RequestParams rp = new RequestParams();
		JSONObject object = new JSONObject();
		object.put("tel", phone);
		object.put("action", "yztel");
		rp.addBodyParameter("json", object.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, IPConfig.NICHENGQIANMING, rp,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						// result is shared with the other callbacks and overwritten by whichever
						// reply arrives last.
						result = arg0.result;
						final Map map = JSONUtils.parseKeyAndValueToMap(result);
						// The label is updated inside runOnUiThread, so the view is changed only
						// on the main thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (((String) map.get("status")).equals("1")) {
									tv_zhuce_xinxi.setText((CharSequence)map.get("mess"));
									tv_zhuce_xinxi.setTextColor(0xFF000000);
								}else{
									tv_zhuce_xinxi.setText((CharSequence)map.get("mess"));
									tv_zhuce_xinxi.setTextColor(0xffff0000);

								}
							}

						});
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.show(RegisterAty.this, "网络异常");
						L.e("register",String.valueOf(arg1));
					}
				});

	}

	/**
	 * First of two steps: the raw response body is treated as a token and passed to
	 * sendStartYanZheng. A failed request does nothing, so codes keeps its earlier value.
	 */
	private void sendcode() throws JSONException {
		RequestParams rp = new RequestParams();
		JSONObject object = new JSONObject();
		object.put("action", "getCode");
		rp.addBodyParameter("json", object.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, IPConfig.DUANXINYANZHENG, rp,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						String result = arg0.result;

						try {
							sendStartYanZheng(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});

	}

	/**
	 * Hashes a fixed string with MD5, then hashes that hash concatenated with the token. It sends
	 * this result as jiaoyan and the raw token as jiaoyan2, together with the phone and the device
	 * id.
	 */
	private void sendStartYanZheng(String token) throws JSONException {
		String md5 = string.md5("YOUR_SMS_SALT");
		String str = token;
		String md6 = string.md5(md5 + str);
		final String md7 = md6;
		RequestParams rp = new RequestParams();
		JSONObject object = new JSONObject();
		object.put("login_user", phone);
		object.put("action", "sms2");
		object.put("jiaoyan", md7);
		object.put("jiaoyan2", str);
		// The device id is "35" followed by 13 digits, each the length of a Build string mod 10.
		// For example, a MODEL of "Pixel 5" (7 chars) gives 7, so the id is 15 characters long.
		object.put("deviceid", m_szDevIDShort);
		rp.addBodyParameter("json", object.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, IPConfig.DUANXINYANZHENG, rp,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						result = arg0.result;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// The entire response body is stored, and later the typed code
								// must equal it exactly after trimming.
								codes = result;

							}
						});
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Shows the library's failure message as a toast; codes is not touched, so
						// an earlier value remains valid.
						ToastUtils.show(RegisterAty.this,String.valueOf(arg1));
					}
				});

	}
	/**
	 * 发送注册信息
	 */
	private void sendxinxi() {
		// Re-reads every field instead of relying on the values captured by the button, so edits
		// made after validation are sent.
		phone = ed_main_phone.getText().toString().trim();
		password = ed_main_register_password.getText().toString().trim();
		passwords = ed_main_register_passwords.getText().toString().trim();
		code = ed_main_register_code.getText().toString().trim();
		RequestParams rp = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("telephone", phone);
			object.put("code", code);
			object.put("password", password);
			// password2 repeats password; the two inputs were already checked equal by the
			// register button.
			object.put("password2", password);
			object.put("laiyuan", "1");
			object.put("shenfen",shenfen);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		rp.addBodyParameter("json", object.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, IPConfig.REGISTER, rp, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				// The response is parsed as a flat key/value map with status, mess and userid read
				// as strings.
				dialog.dismiss();
				result = arg0.result;
				Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);

				// On status "1" the server's userid plus the phone, password and role go to the
				// next screen. finish() removes this screen, so Back does not return to it.
				if ("1".equals(map.get("status"))) {
					ToastUtils.show(RegisterAty.this, map.get("mess"));
					Intent intent = new Intent(RegisterAty.this, TianxiexinxiAty.class);
					intent.putExtra("id",map.get("userid"));
					intent.putExtra("username",phone);
					intent.putExtra("password",password);
					intent.putExtra("shenfen",shenfen);
					startActivity(intent);
					finish();
				} else {
					ToastUtils.show(RegisterAty.this, map.get("mess"));

				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(RegisterAty.this, "网络异常");
				L.e("register",String.valueOf(arg1));
			}
		});
	}
	/**
	 * 判断手机号是否合理
	 *
	 * @param mobileNums
	 */
	public static boolean isMobileNO(String mobileNums) {

		// Accepts only "1" followed by 3, 5, 8 or 7 and then nine digits, eleven in all:
		// "13800000000" matches and "12800000000" does not. Empty or null input returns false
		// before the regex runs.
		if (TextUtils.isEmpty(mobileNums))
			return false;
		else

			return mobileNums.matches("[1][3587]\\d{9}");

	}

}
