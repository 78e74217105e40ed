/*
 * Shows the users returned for the "guanzhu" action. It uses the same flow as the other list
 * screens here: on init it posts the stored phone and userid to IPConfig.GUANZHU and turns the
 * reply's "gz" field into rows for a MinehunliangzwoAdapter. The back image finishes the activity.
 * The @ViewInject fields must be bound before initParams runs.
 */
package com.dravitro.commonhequn.ui.mine.hunlian;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MinehunliangzwoAdapter;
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

public class MineWGuanzhuAty extends BaseActivity {
	@ViewInject(R.id.liv_mine_hunlianwogunzhu)
	ListView liv_mine_hunlianwogunzhu;
	@ViewInject(R.id.im_mine_hunlianwoguanzhu_back)
	ImageView im_mine_hunlianwoguanzhu_back;

	@Override
	protected int getLayoutId() {
		return R.layout.minge_woguanzhu;
	}

	@Override
	protected void initParams() {
		// If building the body throws, the error is only logged, no request is sent and the list
		// stays empty.
		try {
			getaixinss();
		} catch (JSONException e) {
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
	 * Sends to the same endpoint as the other two list screens; only the "action" value and the
	 * reply key read back differ.
	 */
	private  void  getaixinss() throws JSONException {
		RequestParams params=new RequestParams();
		JSONObject object=new JSONObject();
		String phone=SharedPloginUtils.getValue(MineWGuanzhuAty.this,"phone","");//登录的手机号
		String userid=SharedPloginUtils.getValue(MineWGuanzhuAty.this,"userid","");//登录的userid
		object.put("login_user",phone);
		object.put("now_userid",userid);
		object.put("action", "guanzhu");
		params.addBodyParameter("json", object.toString());
		HttpUtils  utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, IPConfig.GUANZHU, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// No status check is made; the rows come from the reply's "gz" value, parsed as a
				// list of maps.
				Map<String,String>  map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
				ArrayList<Map<String,String>>  mapList=JSONUtils.parseKeyAndValueToMapList(map.get("gz"));
				// The adapter is only created once the reply arrives, so the ListView has no
				// adapter before then.
				MinehunliangzwoAdapter adapter=new MinehunliangzwoAdapter(MineWGuanzhuAty.this,mapList);
				liv_mine_hunlianwogunzhu.setAdapter(adapter);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// A transport failure leaves the list as it was and shows the error text, or
				// "null" if there is none.
				ToastUtils.show(MineWGuanzhuAty.this,String.valueOf(s));
			}
		});
	}
}
