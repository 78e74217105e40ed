/*
 * Loads and shows the users returned for the "see_me" action. initParams sends the request, and
 * the list stays empty until a successful reply sets a new MinehunlianwogzAdapter on it. The back
 * image only finishes the activity. initParams uses the @ViewInject fields, so they must already
 * be bound when it runs.
 */
package com.dravitro.commonhequn.ui.mine.hunlian;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MinehunlianwogzAdapter;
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

public class MineGuanzhuWAty extends BaseActivity{
	@ViewInject(R.id.liv_mine_hunliangunzhuwo)
	ListView liv_mine_hunliangunzhuwo;
	@ViewInject(R.id.im_mine_hunlianguanzhuwo_back)
	ImageView im_mine_hunlianwoguanzhu_back;
	@Override
	protected int getLayoutId() {
		return R.layout.minge_guanzhuwo;
	}

	@Override
	protected void initParams() {
		// JSONException can only come from building the request body; in that case it is logged,
		// no request goes out, and the back button is still wired.
		try {
			getaixinss();
		} catch (JSONException  e) {
			e.printStackTrace();
		}
		im_mine_hunlianwoguanzhu_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * The body carries the stored phone and userid; if nothing is stored, empty strings are sent.
	 */
	private  void  getaixinss() throws JSONException {
		RequestParams params=new RequestParams();
		JSONObject object=new JSONObject();
		String phone=SharedPloginUtils.getValue(MineGuanzhuWAty.this,"phone","");//登录的手机号
		String userid=SharedPloginUtils.getValue(MineGuanzhuWAty.this,"userid","");//登录的userid
		object.put("login_user",phone);
		object.put("now_userid",userid);
		object.put("action", "see_me");
		params.addBodyParameter("json", object.toString());
		HttpUtils  utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, IPConfig.GUANZHU, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply's status is not checked; the rows are read straight from its "see_me"
				// value, which holds a nested list.
				Map<String,String>  map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
				ArrayList<Map<String,String>>  mapList=JSONUtils.parseKeyAndValueToMapList(map.get("see_me"));
				// A fresh adapter is built for each successful reply, so a second call would
				// replace the list rather than append to it.
				MinehunlianwogzAdapter adapter=new MinehunlianwogzAdapter(MineGuanzhuWAty.this,mapList);
				liv_mine_hunliangunzhuwo.setAdapter(adapter);

			}

			@Override
			public void onFailure(HttpException e, String s) {
				// On failure the list keeps whatever it showed before, and a null message shows as
				// "null".
				ToastUtils.show(MineGuanzhuWAty.this,String.valueOf(s));
			}
		});
	}
}
