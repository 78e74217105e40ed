/*
 * Shows the users returned for the "xianghu" action. On init it posts the stored phone and userid
 * to IPConfig.GUANZHU. A successful reply's "xianghu" field is parsed into rows and shown through
 * a new MinehunlianxainghuAdapter. The back image only finishes the activity. initParams relies on
 * the @ViewInject fields already being bound.
 */
package com.dravitro.commonhequn.ui.mine.hunlian;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MinehunlianxainghuAdapter;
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

public class MineXinaghAty extends BaseActivity{
	@ViewInject(R.id.liv_mine_hunlianxianghugunzhu)
	ListView liv_mine_hunlianxianghugunzhu;
	@ViewInject(R.id.im_mine_hunlianxainghuguanzhuback)
	ImageView im_mine_hunlianxainghuguanzhuback;
	@Override
	protected int getLayoutId() {
		return R.layout.minge_xainghuguanzhu;
	}

	@Override
	protected void initParams() {
		// A JSONException while building the body is logged and skips the request, but the back
		// button is still set up below.
		try {
			getaixinss();
		} catch (JSONException  e) {
			e.printStackTrace();
		}
		im_mine_hunlianxainghuguanzhuback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * The action value "xianghu" and the reply key read in onSuccess must match for any rows to
	 * appear.
	 */
	private  void  getaixinss() throws JSONException {
		RequestParams params=new RequestParams();
		JSONObject object=new JSONObject();
		String phone=SharedPloginUtils.getValue(MineXinaghAty.this,"phone","");//登录的手机号
		String userid=SharedPloginUtils.getValue(MineXinaghAty.this,"userid","");//登录的userid
		object.put("login_user",phone);
		object.put("now_userid",userid);
		object.put("action", "xianghu");
		params.addBodyParameter("json", object.toString());
		HttpUtils  utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, IPConfig.GUANZHU, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply's status field is ignored; only its "xianghu" entry is used, as a
				// nested list of row maps.
				Map<String,String>  map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
				ArrayList<Map<String,String>>  mapList=JSONUtils.parseKeyAndValueToMapList(map.get("xianghu"));
				// Each successful reply installs a new adapter, so the list shows exactly that
				// reply's rows.
				MinehunlianxainghuAdapter adapter=new MinehunlianxainghuAdapter(MineXinaghAty.this,mapList);
				liv_mine_hunlianxianghugunzhu.setAdapter(adapter);
			}

			@Override
			public void onFailure(HttpException e, String s) {

				// The list is left unchanged and the failure text is shown, as "null" when the
				// library gives no message.
				ToastUtils.show(MineXinaghAty.this,String.valueOf(s));
			}
		});
	}
}
