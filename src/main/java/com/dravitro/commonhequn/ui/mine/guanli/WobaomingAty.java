/*
 * Shows the activities the logged-in user has signed up for. On setup it wires the back button,
 * then posts the stored phone and user id to IPConfig.BAOMING. When the reply carries status "1",
 * the list is filled from its "baoming" array with ShouyehequnAdapter. Every other reply,
 * including a literal null or an empty array, shows a no-data toast, and a network failure toasts
 * the error message.
 */
package com.dravitro.commonhequn.ui.mine.guanli;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyehequnAdapter;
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

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我报名的活动
 * 
 */
public class WobaomingAty extends BaseActivity {

	/**
	 * Both views are bound by xUtils view injection, so they are usable only after the layout from
	 * getLayoutId has been injected.
	 */
	@ViewInject(R.id.liv_minebaoming_huodong)
	ListView liv_minebaoming_huodong;
	@ViewInject(R.id.im_minebaoming_back)
	ImageView im_minebaoming_back;
	

	@Override
	protected void initParams() {
		im_minebaoming_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WobaomingAty.this.finish();
				
			}
		});
		// A JSONException while building the request is only printed, so the list stays empty and
		// no toast appears.
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		
		// Both values fall back to an empty string when nothing is stored, and they are sent
		// unchanged.
		String phone= SharedPloginUtils.getValue(this, "phone", "");//已登录的手机号
		String userid= SharedPloginUtils.getValue(this, "userid", "");//已登录的userid		
		
		json.put("login_user", phone);
		json.put("now_userid", userid);
		// Only page "1" is ever requested by this screen.
		json.put("page", "1");
		
		params.addBodyParameter("json", json.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST,IPConfig.BAOMING, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				// A missing body and the plain texts "null" and "[]" are screened out before any
				// parsing; for example, a reply of "[]" goes straight to the toast.
				if (result==null||result.equals("null")||result.equals("[]")) {
					ToastUtils.show(WobaomingAty.this, "暂无数据");
				} else {
					Map<String, String> map =JSONUtils.parseKeyAndValueToMap(result);
					// The list is read only when the top-level "status" equals "1"; a response
					// without "status" shows the empty-data toast.
					if("1".equals(map.get("status"))){
						ArrayList<Map<String, String>> list=JSONUtils.parseKeyAndValueToMapList(map.get("baoming"));
						if(list==null||list.equals("")){
							ToastUtils.show(WobaomingAty.this, "暂无数据");
						}else{
							liv_minebaoming_huodong.setAdapter(new ShouyehequnAdapter(WobaomingAty.this, list));
						}						
					}else{
						ToastUtils.show(WobaomingAty.this, "暂无数据");
					}
				}
				}

			@Override
			public void onFailure(HttpException error, String msg) {
				// String.valueOf turns a null message into the text "null" instead of throwing.
				ToastUtils.show(WobaomingAty.this, String.valueOf(msg));

			}
		});
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_baominghuodong;
	}
	
	

}
