/*
 * Activity for the user's photo album, shown with the mine_wdxiangce layout; initParams does no
 * setup. getjuankuan posts the stored user id with flag "3" to IPConfig.TUPIAN and, on success,
 * reads the "showphoto" field from the reply and decodes it with Gson into a list of
 * TupianFenxiang. A failed request shows the library message in a toast.
 */
package com.dravitro.commonhequn.ui.mine.woddt;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.TupianFenxiang;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//我的相册
public class XiangceAty extends BaseActivity{

	@Override
	protected void initParams() {
		
	}
	@Override
	protected int getLayoutId() {
		return R.layout.mine_wdxiangce;
	}
	private void getjuankuan() throws JSONException {
		RequestParams params=new RequestParams();
		JSONObject ob=new JSONObject();
		String phone = SharedPloginUtils.getValue(this, "phone", "");
		String value = SharedPloginUtils.getValue(this, "userid", "");
		ob.put("now_userid", value);
		// The flag is sent as the string "3", not as a number.
		ob.put("flag", "3");
		// The request object travels as a single form field named "json".
		params.addBodyParameter("json",ob.toString());
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.TUPIAN, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int statusCode = responseInfo.statusCode;
				String result = responseInfo.result;
				Gson gson=new Gson();
				// Starts as null so that, if "showphoto" is missing or the reply is not an object,
				// Gson receives null and returns null instead of a list.
				String json=null;
				try {
					// "showphoto" holds the photo array as JSON text, which Gson parses next.
					json=new JSONObject(result).getString("showphoto");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The TypeToken keeps the element type, so Gson creates TupianFenxiang objects
				// rather than untyped maps.
				List<TupianFenxiang> list=gson.fromJson(json, new TypeToken<List<TupianFenxiang>>() {
				}.getType());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// String.valueOf shows the text "null" when the library gives no message.
				ToastUtils.show(XiangceAty.this, String.valueOf(msg));
			}
		});
	}
}
