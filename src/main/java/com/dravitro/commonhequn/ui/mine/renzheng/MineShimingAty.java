/*
 * Shows and submits a real-name check made of a name and an ID card number. On start, initParams
 * calls getaixinss to read the check state. Status "1" leads to getaixins, which fills both fields
 * with the stored data, masks the ID number and locks the inputs. Status "1" or "3" hides the
 * submit button. Submitting with both fields non-empty calls getaixin, which posts them and, on
 * success, saves the "shiming" flag and closes the screen. Each request sends one JSON string in a
 * "json" body parameter together with the saved userid.
 */
package com.dravitro.commonhequn.ui.mine.renzheng;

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

public class MineShimingAty extends BaseActivity {
	@ViewInject(R.id.tv_mineshiming_back)
	TextView tv_mineshiming_back;// 返回

	@ViewInject(R.id.ed_mine_shiming_xingming)
	EditText ed_mine_shiming_xingming;// 姓名输入框

	@ViewInject(R.id.ed_mine_shiming_shenfen)
	EditText ed_mine_shiming_shenfen;// 身份证号码输入框

	@ViewInject(R.id.btn_mine_shiming)
	Button btn_mine_shiming;// 提交申请

	/**
	 * Inputs read at submit time. status keeps the last state returned by getaixinss.
	 */
	String name,no,status;

	@Override
	protected int getLayoutId() {
		return R.layout.mine_shiming;
	}

	@Override
	protected void initParams() {

		//显示验证状态
		try {
			getaixinss();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		/**
		 * 提交请求
		 */
		btn_mine_shiming.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				// Only emptiness is checked here, and the trimmed name and number go to getaixin
				// as they are.
				name=ed_mine_shiming_xingming.getText().toString().trim();
				no=ed_mine_shiming_shenfen.getText().toString().trim();
				if (name.equals("")) {
					ToastUtils.show(MineShimingAty.this, "姓名不能为空");
				} 
				else if(no.equals("")){
					ToastUtils.show(MineShimingAty.this, "身份证号不能为空");
				}else{
					try {
						getaixin();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
				});

		/**
		 * 返回上一级
		 */
		tv_mineshiming_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				finish();
			}
		});
	}
	
	//实名提交上传姓名和身份证号验证
	private void getaixin() throws JSONException {
			RequestParams params =new RequestParams();
			JSONObject json = new JSONObject();
			// userid comes from saved preferences and is an empty string if none is stored.
			String userid=SharedPloginUtils.getValue(MineShimingAty.this, "userid", "");
			json.put("username", name);
			json.put("userid", userid);
			json.put("action", "renzheng");
			json.put("cardno", no);
			
			params.addBodyParameter("json",json.toString() );
			HttpUtils utils =new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST,IPConfig.SHIMING,params,new RequestCallBack<String>(){

				// On status "1" the saved "shiming" flag becomes "1" and the screen closes.
				// Otherwise the server's "mess" text is shown and the form stays open.
				public void onSuccess(ResponseInfo<String> info) {
					Map<String, String> readJsonToMap =JSONUtils.parseKeyAndValueToMap(info.result);
					// A missing "status" key counts as a failure. On success the saved "shiming"
					// state becomes "1".
					if ("1".equals(readJsonToMap.get("status"))) {
						ToastUtils.show(MineShimingAty.this, readJsonToMap.get("mess"));
							//实名认证状态
						SharedPloginUtils.putValue(MineShimingAty.this, "shiming", "1");
						finish();
					}else{
						ToastUtils.show(MineShimingAty.this, readJsonToMap.get("mess"));
					}
				}

				public void onFailure(HttpException error, String msg) {
					ToastUtils.show(MineShimingAty.this, String.valueOf(msg));
				}

				});
		}
	
	//显示实名验证姓名和身份证号
		private void getaixins() throws JSONException {
				// Sends an empty action with the userid and expects "username" and "cardno" fields
				// in the reply.
				RequestParams params =new RequestParams();
				JSONObject json = new JSONObject();
				String userid=SharedPloginUtils.getValue(MineShimingAty.this, "userid", "");
				json.put("userid", userid);
				json.put("action","");
				
				params.addBodyParameter("json",json.toString() );
				HttpUtils utils =new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST,IPConfig.SHIMING,params,new RequestCallBack<String>(){

					public void onSuccess(ResponseInfo<String> info) {
						
						final Map<String, String> list=JSONUtils.parseKeyAndValueToMap(info.result);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ed_mine_shiming_xingming.setText(list.get("username"));
								// Turning off both focus modes makes the shown values read-only.
								ed_mine_shiming_xingming.setFocusable(false);
								ed_mine_shiming_xingming.setFocusableInTouchMode(false);
								String cardno=list.get("cardno");
								// 身份证号中间部分以星号遮挡
								ed_mine_shiming_shenfen.setText(cardno.substring(0, 3)+"********"+cardno.substring(11));
								ed_mine_shiming_shenfen.setFocusable(false);
								ed_mine_shiming_shenfen.setFocusableInTouchMode(false);
							}
						});

					}

					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(MineShimingAty.this,String.valueOf(msg));
					}

					});
			}
	
	private void getaixinss() throws JSONException {
		RequestParams params =new RequestParams();
		JSONObject json = new JSONObject();
		json.put("userid", SharedPloginUtils.getValue(MineShimingAty.this, "userid", ""));
		json.put("action", "shiming");
		
		params.addBodyParameter("json",json.toString() );
		HttpUtils utils =new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,IPConfig.YANZHWNGZHUANGTAI,params,new RequestCallBack<String>(){

			public void onSuccess(ResponseInfo<String> info) {
				Map<String, String> readJsonToMap =JSONUtils.parseKeyAndValueToMap(info.result);
				// Status "1" loads and locks the stored data and hides the button. Status "3"
				// means under review, so it shows a toast and hides the button. Any other value
				// leaves the form open for a new submission.
				status = readJsonToMap.get("status");
				if(status.equals("1")){
					try {
						getaixins();
						// In this branch the button is hidden through runOnUiThread, after the
						// data request has been sent.
						runOnUiThread(new Runnable(){
							
							@Override
							public void run() {
								btn_mine_shiming.setVisibility(View.GONE);
								
							}});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(status.equals("3")){
					ToastUtils.show(MineShimingAty.this, "请等待审核");
					btn_mine_shiming.setVisibility(View.GONE);
				}
			}

			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(MineShimingAty.this,String.valueOf(msg));
			}

		});
}
}
