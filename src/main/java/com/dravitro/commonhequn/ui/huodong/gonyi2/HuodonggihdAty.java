/*
 * Lists the activities of one charity project, whose id arrives in the starting Intent. getaixin
 * posts action list_hd with that id as gyid to IPConfig.FAGONYI and reads the rows from the
 * reply's "qc" entry. An empty list only shows a toast; otherwise ShouyeaixinAdapter fills the
 * list view. Tapping a row opens HuodongAxxiangqingAty with that row's id.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyeaixinAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.HuodongAxxiangqingAty;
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

public class HuodonggihdAty extends BaseActivity{
	/** 返回键*/
	@ViewInject(R.id.im_gihd_back) ImageView im_qingchun_back;
	@ViewInject(R.id.liv_gihd_aixin) ListView liv_qingchun_aixin;
	String id;
	
	@Override
	protected int getLayoutId() {
		return R.layout.huodong_gihd;
	}

	@Override
	protected void initParams() {
		Intent intent=getIntent();
		// Read before getaixin runs, since the request sends it as gyid; if the Intent has no
		// "id", JSONObject.put with null leaves gyid out.
		id=intent.getStringExtra("id");
		im_qingchun_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A JSONException can only come from building the request body; it is logged and the list
		// stays empty.
		try {
			getaixin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		liv_qingchun_aixin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// The cast assumes each row item is a HashMap of strings holding an "id" key.
				HashMap<String, String > map=(HashMap<String, String>) parent.getItemAtPosition(position);
				Intent inta=new Intent(HuodonggihdAty.this,HuodongAxxiangqingAty.class);
				inta.putExtra("id", map.get("id"));
				// The row's id is also shown as a toast before the detail screen opens.
				ToastUtils.show(HuodonggihdAty.this, map.get("id"));
				startActivity(inta);
			}
		});
	}
	
	
	private void getaixin() throws JSONException {
		RequestParams params=new RequestParams();
		JSONObject object=new JSONObject();
		object.put("action", "list_hd");
		object.put("gyid", id);
		// The body is one form field, json, holding the serialized object, e.g.
		// {"action":"list_hd","gyid":"5"}.
		params.addBodyParameter("json", object.toString());
		HttpUtils  httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Map<String,String> map=JSONUtils.parseKeyAndValueToMap(responseInfo.result);
				// The rows sit under "qc" rather than at the top level, so the reply is parsed
				// twice: first into a map, then that entry into a list.
				ArrayList<Map<String, String>> list=JSONUtils.parseKeyAndValueToMapList(map.get("qc"));
				if(list.size()==0){
					ToastUtils.show(HuodonggihdAty.this, "没有数据");
				}else{
					liv_qingchun_aixin.setAdapter(new ShouyeaixinAdapter(HuodonggihdAty.this, list));
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
				ToastUtils.show(HuodonggihdAty.this, "网络异常");
				// The failure text is logged under huodongaixin; String.valueOf turns a null msg
				// into "null".
				L.e("huodongaixin", String.valueOf(msg));
			}
		});
		
	}

}
