/*
 * Drives a password-reset screen where the user passes an image captcha drawn by CodeUtils,
 * requests an SMS code, then submits phone, new password twice and that code. The send button runs
 * getCode on a worker thread, and getCode's reply is handed to sendcode, which posts a salted MD5
 * signature and a device string. The reply to that second request is stored in codes. The reset
 * button needs the typed code to equal codes before findpass posts the new password. The fields
 * phone, password, passwords, code and codes are shared between the click handlers and the request
 * methods.
 */
package com.dravitro.commonhequn.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.CodeUtils;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.tools.string;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 找回密码界面
 */
public class FindPassAty extends BaseActivity {
	@ViewInject(R.id.im_main_find_back)
	ImageView im_main_find_back;
	@ViewInject(R.id.ed_find_phone)
	EditText ed_find_phone;
	@ViewInject(R.id.btn_find_send)
	Button btn_find_send;
	@ViewInject(R.id.btn__xia)
	Button btn__xia;
	@ViewInject(R.id.ed_main_find_password)
	EditText ed_main_find_password;
	@ViewInject(R.id.ed_main_find_passwords)
	EditText ed_main_find_passwords;
	@ViewInject(R.id.ed_main_find_code)
	EditText ed_main_find_code;
	
	@ViewInject(R.id.image)
	private ImageView image;
	@ViewInject(R.id.et)
	private EditText et;
	/**
	 * Captcha text typed into et, compared without regard to case against codeUtils.getCode()
	 * before any SMS request is made.
	 */
	private String codeStr;
	private String phone;
	private String password;
	private String passwords;
	private String code; // 验证码
	private String result;
	/**
	 * Raw body of the sms2 reply; while it is still null, every reset attempt stops at the
	 * wrong-code toast because equals(null) is false.
	 */
	String codes;
	private CodeUtils codeUtils;
	/**
	 * Starts as "0" and is set to "1" only by clicking the phone field; until then the send button
	 * refuses to request SMS.
	 */
	private String flag = "0"; // 1真人，0机器人
	@Override
	protected int getLayoutId() {
		return R.layout.main_findpassw;
	}

	@Override
	protected void initParams() {
		  // Draws the first captcha at startup so the send handler has a code from codeUtils to
		  // compare against.
		  codeUtils = CodeUtils.getInstance();			//加载验证码
	        Bitmap bitmap = codeUtils.createBitmap();		
	        image.setImageBitmap(bitmap);		
		
		im_main_find_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		//获取验证码
		btn_find_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//取出验证码
				codeStr = et.getText().toString().trim();
				// Checks run in this order: captcha typed, human flag, captcha match, phone
				// present and 11 characters long. For example, a typed "ab12" matches a code of
				// "AB12".
				if (codeStr!=null&&!TextUtils.isEmpty(codeStr)) {
					if (flag!="1") {
						ToastUtils.show(FindPassAty.this, "系统验证您非真实用户不能发送验证码");
						return;
					}else{
						if (codeUtils.getCode().equalsIgnoreCase(codeStr)) {
							phone = ed_find_phone.getText().toString().trim();
							if (StringUtils.isEmpty(phone)) {
								ToastUtils.show(FindPassAty.this, "手机号不能为空");
							} else if (phone.length() != 11) {
								ToastUtils.show(FindPassAty.this, "请填写正确的手机号");
							} else {
								// The request runs off the UI thread, and timer.start() follows
								// even when getCode throws, so the button still locks for 120
								// seconds.
								new Thread(){
									public void run() {
										try {
											getCode();
										} catch (Exception e) {
											e.printStackTrace();
										}
										timer.start();
									};
								}.start();
							}
						}else {
							ToastUtils.show(FindPassAty.this, "验证码错误不能发送短信");
						}
					}
				}else {
					ToastUtils.show(FindPassAty.this, "请输入验证码");
				}
			}
		});
		//找回密码
		btn__xia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  phone = ed_find_phone.getText().toString().trim();
				password = ed_main_find_password.getText().toString().trim();
				passwords=ed_main_find_passwords.getText().toString().trim();
				code = ed_main_find_code.getText().toString().trim();
				// Only the first failing check shows its toast; a 5-character password stops at
				// the length check before the empty or match checks are reached.
				if (StringUtils.isEmpty(phone)) {
					ToastUtils.show(FindPassAty.this, "手机号不能为空");
				} else if (phone.length() != 11) {
					ToastUtils.show(FindPassAty.this, "请填写正确的手机号");
				}else if(password.length()<6){
					ToastUtils.show(FindPassAty.this, "密码必须大于6位");
				}else if (StringUtils.isEmpty(password)||StringUtils.isEmpty(passwords)){
					ToastUtils.show(FindPassAty.this, "密码不能为空");
				}else if (!code.equals(codes)) {
					ToastUtils.show(FindPassAty.this, "验证码不正确");
				}else if (!password.equals(passwords)) {
					ToastUtils.show(FindPassAty.this, "两次密码必须一致");
				}else {
					new Thread(){
						public void run() {
							try {
								findpass();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						};
					}.start();
				}
			}
		});
		
		//刷新图形验证码
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Drawing a new captcha means text typed for the earlier image must now match the
				// new one.
				codeUtils = CodeUtils.getInstance();
				Bitmap bitmap = codeUtils.createBitmap();
				image.setImageBitmap(bitmap);
			}
		});
	
		//调用真人验证
		ed_find_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicking the phone field is the only place that marks the user as real.
				flag="1";
			}
		});
	}

	//获取重试时间
	CountDownTimer timer = new CountDownTimer(120000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			btn_find_send.setText(millisUntilFinished / 1000 + "秒可重发");
			btn_find_send.setEnabled(false);
		}

		@Override
		public void onFinish() {
			btn_find_send.setEnabled(true);
			btn_find_send.setText("获取验证码");
		}
	};
    
	//找回密码接口对接
	private void findpass() throws JSONException
	{
		// All four values travel as one JSON string in the body parameter "json".
		RequestParams params = new RequestParams();
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("phone", phone);
		mJsonObject.put("password", password);
		mJsonObject.put("password2", passwords);
		mJsonObject.put("code", code);
		params.addBodyParameter("json", mJsonObject.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.FIND, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						int state = info.statusCode;
						String result = info.result;
						Map<?, ?> data = JSONUtils.parseKeyAndValueToMap(result);
						String success = (String) data.get("success");
						// Only a "success" value of "4" counts as changed; it opens LoginAty and
						// closes this screen, any other value shows a failure toast.
						if (success.equals("4")) 
						{
							ToastUtils.show(FindPassAty.this, "密码修改成功");
							Intent intent = new Intent(FindPassAty.this, LoginAty.class);
							startActivity(intent);
							finish();
						}else 
						{
							ToastUtils.show(FindPassAty.this, "密码修改失败");
						}
					}					
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(FindPassAty.this, "网络异常");
						// Network failures are logged with the library's message as well as shown
						// as a toast.
						L.e("Findpass", "+"+String.valueOf(msg));
					}
				});
	}	

	
	//调短信验证接口
	private void getCode() throws JSONException 
	{
		// Posts only the action "getCode"; the reply body is passed unchanged to sendcode as
		// jiaoyan2, and a failure is ignored silently.
		RequestParams params = new RequestParams();
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("action", "getCode");
		params.addBodyParameter("json", mJsonObject.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.DUANXINYANZHENG,
				params, new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						try {
							sendcode(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}							
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	
	//由设备参数拼出的设备号，15 位
	private String m_szDevIDShort = "35" +
            Build.BOARD.length()%10 + Build.BRAND.length()%10 +
            Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
            Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
            Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
            Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
            Build.TAGS.length()%10 + Build.TYPE.length()%10 +
            Build.USER.length()%10 ;
	//包含设备号与签名的短信验证
private void sendcode(String jiaoyan2) throws JSONException 
		{
	  		// The signature is md5 of the hashed constant concatenated with the server token, and
	  		// the token itself also travels as jiaoyan2.
	  		String md5 = string.md5("SMS_SIGN_SALT");
	  		md5 = string.md5(md5+jiaoyan2);
		    RequestParams params = new RequestParams();
			JSONObject mJsonObject = new JSONObject();
			// phone holds the value validated at the last send-button click.
			mJsonObject.put("login_user", phone);
			mJsonObject.put("action", "sms2");
			mJsonObject.put("jiaoyan",md5);
			mJsonObject.put("jiaoyan2",jiaoyan2);
			// The device string is "35" followed by 13 digits, each the length of one Build field
			// modulo 10; for example, a MODEL 12 characters long contributes 2.
			mJsonObject.put("deviceid",m_szDevIDShort);
			params.addBodyParameter("json", mJsonObject.toString());
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, IPConfig.DUANXINYANZHENG,
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> info) {
							//网络请求成功时执行操作
							result = info.result;
							// Stores the reply verbatim for the reset button's exact comparison.
							codes = result;
				      		runOnUiThread(new Runnable()
				      		{
				      			public void run()
				      			{       				
				      			}
				      		});
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							//网络请求失败
							ToastUtils.show(FindPassAty.this, String.valueOf(msg));
						}
					});
	}
		
  
    
}
