/*
 * Lists the articles of one charity project, whose id comes from the starting Intent. getdata
 * posts action list_wz with that id as gyid to IPConfig.FAGONYI. It parses the reply's top level
 * as a list of rows and hands that list to BaibeiAdapter. Tapping a row opens BaobeixiangqingAty
 * with that row's id. A failed request shows a toast and logs the message.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi.BaibeiAdapter;
import com.dravitro.commonhequn.ui.huodong.gonyi.BaobeixiangqingAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 支持公益活动文章
*/

public class HuodongwenzhangAty extends BaseActivity{
	/**返回键*/
	@ViewInject(R.id.im_baobei_back) ImageView im_baobei_back;
	@ViewInject(R.id.tm_baobei_title) TextView tm_baobei_title;
	@ViewInject(R.id.liv_baobei_liebiao) ListView liv_baobei_liebiao;
	
	String id;
	
	@Override
	protected int getLayoutId() {
		return R.layout.huodong_huijia;
	}

	@Override
	protected void initParams() {
		Intent intent=getIntent();
		// Must be set before getdata, which sends it as gyid; a missing extra leaves it null, and
		// JSONObject.put then leaves gyid out.
		id=intent.getStringExtra("id");
		
		im_baobei_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getdata();
		
		
		liv_baobei_liebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// The cast assumes each row item is a HashMap of strings holding an "id" key.
				HashMap<String, String > map=(HashMap<String, String>) parent.getItemAtPosition(position);
				Intent inta=new Intent(HuodongwenzhangAty.this,BaobeixiangqingAty.class);
				inta.putExtra("id", map.get("id"));
				// The row id is shown in a toast, then the detail screen opens.
				ToastUtils.show(HuodongwenzhangAty.this, map.get("id"));
				startActivity(inta);
			}
		});
	}

	private void getdata() {
		RequestParams params=new RequestParams();
		JSONObject object=new JSONObject();
		// A JSONException here is logged, and the request is still sent with whatever keys were
		// already put.
		try {
			object.put("action","list_wz");
			object.put("gyid", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", object.toString());
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Unlike HuodonggihdAty, the rows are the reply's top level, not an entry inside
				// it; an empty list leaves the view empty with no message.
				ArrayList<Map<String, String>> list=JSONUtils.parseKeyAndValueToMapList(responseInfo.result);
				liv_baobei_liebiao.setAdapter(new BaibeiAdapter(HuodongwenzhangAty.this, list));
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(HuodongwenzhangAty.this, "网络异常");
				// Logged under the same huodongaixin tag that HuodonggihdAty uses.
				L.e("huodongaixin", String.valueOf(msg));
			}
		});
		
	}

}
