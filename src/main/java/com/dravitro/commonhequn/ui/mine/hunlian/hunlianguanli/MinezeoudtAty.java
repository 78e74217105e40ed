/*
 * Loads and lists the current user's team-up feed. getaixinss puts the stored userid in a JSON
 * string, sends it as the json form field to IPConfig.ZEOUDONGTAI, and decodes the reply with Gson
 * into Tupian objects. Those objects go to a ZeouAdp set on the list view. If the request fails,
 * only a toast is shown.
 */
package com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.Tupian;
import com.dravitro.commonhequn.http.IPConfig;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**组队动态
 * 
 *
 */
public class MinezeoudtAty extends BaseActivity {

	@ViewInject(R.id.tv_zeoudt_back) TextView tv_zeoudt_back;
	
	@ViewInject(R.id.liv_zeoudt_liebiao) ListView liv_zeoudt_liebiao;
	
	@Override
	protected int getLayoutId() {
		return R.layout.mine_zeoudt;
	}

	@Override
	protected void initParams() {
		// A JSONException while building the body is only printed, and the request is never sent,
		// so the list stays empty.
		try {
			getaixinss();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tv_zeoudt_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // 做一个返回
				finish();
			}
		});
	}
	
	
	/**获取组动态的数据*/
	private void getaixinss() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		// Only userid is sent; unlike the other requests in this package, the body carries no
		// action key.
		jsonObject.put("userid", SharedPloginUtils.getValue(MinezeoudtAty.this, "userid", ""));
		params.addBodyParameter("json", jsonObject.toString());
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ZEOUDONGTAI, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// 获这个时候登录的用户的id 点击了心 在通过这个id 找到数据的
				String str=arg0.result;
				Gson gson=new Gson();
				// The whole body is expected to be a JSON array of Tupian; an object, error payload
				// or empty body falls back to an empty list.
				List<Tupian>lists=null;
				try {
					lists=gson.fromJson(str, new TypeToken<List<Tupian>>(){}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (lists==null) {
					lists=new ArrayList<Tupian>();
				}
				// Because of the fallback above, a body that does not decode still produces an
				// adapter, with zero rows.
				liv_zeoudt_liebiao.setAdapter(new ZeouAdp(MinezeoudtAty.this, lists));
				
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// String.valueOf shows the text "null" when the library supplies no error message.
				ToastUtils.show(MinezeoudtAty.this, String.valueOf(arg1));
				
			}
		});
		
	}

	
	
}
