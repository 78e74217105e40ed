/*
 * Provides the mine_shenh layout to the base activity, and initParams adds no behavior of its own.
 * getaixin posts the stored phone and user id, with page 1, as one JSON form field to
 * IPConfig.WOHUODONG. On success it parses the body as a list of row maps, showing "暂无数据" when the
 * body is missing, the text null or an empty array, and the parsed rows stay local to the
 * callback.
 */
package com.dravitro.commonhequn.ui.mine.guanlihd;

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

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的审核
 */
public class MineShenheAty extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.mine_shenh;
	}

	/**
	 * No views are bound and no request is started in this method.
	 */
	@Override
	protected void initParams() {
	}
	private void getaixin() throws JSONException {
			RequestParams params = new RequestParams();
			
			 JSONObject info_json=new JSONObject();
			 // Missing preferences fall back to empty strings, so blanks are sent instead of
			 // failing.
			 String userphone=SharedPloginUtils.getValue(MineShenheAty.this,"phone","");
			 String now_userid=SharedPloginUtils.getValue(MineShenheAty.this,"userid","");
			 
			 info_json.put("login_user",userphone);
			 info_json.put("now_userid",now_userid);
			 // The page is fixed at "1", so only the first page is requested.
			 info_json.put("page","1");
		
		String info=info_json.toString();
		        //发送的表单
				params.addBodyParameter("json", info);

				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, IPConfig.WOHUODONG, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// String.valueOf shows a null msg as the text "null" instead of failing.
						ToastUtils.show(MineShenheAty.this, String.valueOf(msg));
			
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String info_ = responseInfo.result;
						
						// A missing body, the literal text null or an empty JSON array all count
						// as no data.
						if(info_==null||info_.equals("null")||info_.equals("[]")){
							ToastUtils.show(MineShenheAty.this, "暂无数据");
							
							return;
						}
						
						// The whole body is parsed directly as the array of rows, with no status
						// field to check.
						ArrayList<Map<String,String>> list_Shouye = JSONUtils.parseKeyAndValueToMapList(info_);
						
						if(list_Shouye==null||list_Shouye.equals("")){
							ToastUtils.show(MineShenheAty.this, "暂无数据");

							return;   
						}
					}
				});
	}
}
