/*
 * Lets the user view and change whether the marriage succeeded. On start it posts action hunlian
 * to IPConfig.XINXIWNAZHENG, then checks the yes button when isjscj is "1" and the no button
 * otherwise. The radio group listener copies the checked choice into shi as "1" or "2". The save
 * button posts shi with action is_jscj to IPConfig.NICHENGQIANMING and closes the screen only when
 * the reply's status is "1".
 */
package com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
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

/**
 * 婚恋状态的管理
 */
public class HunlianzhuangtaiAty extends BaseActivity {

	@ViewInject(R.id.tv_hlglzt_back)ImageView tv_hlglzt_back;
	
	@ViewInject(R.id.tv_hlglzt_save)TextView tv_hlglzt_save;
	
	/**是否结婚成功：是*/
	@ViewInject(R.id.cb_hlglzt_s)RadioButton cb_hlglzt_s;
	/**是否结婚成功：否*/
	@ViewInject(R.id.cb_hlglzt_f)RadioButton cb_hlglzt_f;
	/**单选的组*/
	@ViewInject(R.id.gr_zu)RadioGroup 		gr_zu;
	
	/**选中的是否结婚成功，1 是，2 否*/
	String shi;
	String isc;
	@Override
	protected int getLayoutId() {
		return R.layout.hunlian_guanlizt;
	}

	@Override
	protected void initParams() throws JSONException {
		 tv_hlglzt_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击返回
				finish();
			}
		});
		 
		 // Both requests in this screen put userid and action into one JSON string and send it as
		 // the single form field json.
		 RequestParams params=new RequestParams();
		 final	JSONObject jsonObject=new JSONObject();
		 String id=SharedPloginUtils.getValue(this, "userid", "");
		 jsonObject.put("userid", id);
		 jsonObject.put("action", "hunlian");
		 params.addBodyParameter("json", jsonObject.toString());
		 HttpUtils http=new HttpUtils();
		 http.send(HttpRequest.HttpMethod.POST, IPConfig.XINXIWNAZHENG, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				int status=arg0.statusCode;
				final Map<String,	String>map=JSONUtils.parseKeyAndValueToMap(arg0.result);
				HunlianzhuangtaiAty.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// Any value other than "1", including a missing key, checks the no button,
						// so after a successful load one of the two buttons is checked.
						String	staus=map.get("isjscj");//是否结婚成功
						if("1".equals(staus)){
							   cb_hlglzt_s.setChecked(true);
						}else{
								cb_hlglzt_f.setChecked(true);
						}
						
					}
				});
				
				
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(HunlianzhuangtaiAty.this, String.valueOf(arg1));
				
			}
		});
		 
		 
		 // Checking a button, by hand or through a setChecked call made after this listener is
		 // registered, updates shi. Until the listener fires, shi stays null.
		 gr_zu.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Any id other than the yes button maps to "2"; this includes -1, which RadioGroup
				// passes when the group is cleared.
				if(arg1==R.id.cb_hlglzt_s){
					shi="1";//是否结婚成功的数据 填1
				}else {
					shi="2";//是否结婚成功的数据 填2
				}
				
			}
		});
		 
		/**保存的*/
		tv_hlglzt_save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RequestParams params=new RequestParams();
				JSONObject jsonObject=new JSONObject();
				String id=SharedPloginUtils.getValue(HunlianzhuangtaiAty.this, "userid", "");
				try {
					jsonObject.put("userid", id);
					jsonObject.put("action", "is_jscj");
					// If shi is still null here, org.json's put removes the isjscj key instead of
					// storing a null, so the request goes out without it.
					jsonObject.put("isjscj", shi);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				
				
				params.addBodyParameter("json",jsonObject.toString());
				HttpUtils httpUtils=new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.NICHENGQIANMING, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Map<String,String>maps=JSONUtils.parseKeyAndValueToMap(arg0.result);
						// status "1" means saved: the screen closes and shows the server message;
						// otherwise the message is shown and the screen stays open for a retry. A
						// response without "status" counts as a failure.
						if ("1".equals(maps.get("status"))) {
							ToastUtils.show(HunlianzhuangtaiAty.this, maps.get("mess"));
							finish();
						}else {
							ToastUtils.show(HunlianzhuangtaiAty.this, maps.get("mess"));
						}
					}
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {

						// On a transport failure the user sees a fixed network-error text, while
						// the library message is logged under the register tag.
						ToastUtils.show(HunlianzhuangtaiAty.this,"网络异常");
						L.e("register", String.valueOf(arg1));
						
					}
				});
			}
		});
		 
	}

}
