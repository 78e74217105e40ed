/*
 * Shows the emotion entries of the user whose id arrives as the "id" intent extra. getdata posts
 * action qinggan with that id as now_userid to IPConfig.KONJIAN. It reads the reply's xiangmu
 * field as a JSON list of string maps, then on the UI thread shows the list through
 * WodeqingganAdapter. If the list is empty, it shows the tv_qingganshi_title text instead.
 */
package com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.WodeqingganAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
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

/**我的情感
 * 
 *
 */
public class MineqingganAty extends BaseActivity {

	
	@ViewInject(R.id.tv_qingganshi_back)ImageView tv_qingganshi_back; //返回
	@ViewInject(R.id.liv_qingganshi) ListView liv_qingganshi;
	@ViewInject(R.id.tv_qingganshi_title)TextView tv_qingganshi_title;
	
	@Override
	protected int getLayoutId() {
		return R.layout.mine_qinggan;
	}

	@Override
	protected void initParams() {
		// 接收传进来的数据
		String	id	= getIntent().getStringExtra("id");
	
		// A JSONException while building the body is only printed; no request is sent, and the
		// list and title keep their layout visibility.
		try {
			getdata(id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		tv_qingganshi_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 返回
				finish();
			}
		});
	}

	private void getdata(String id) throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("now_userid",id);
		jsonObject.put("action", "qinggan");
		params.addBodyParameter("json",jsonObject.toString());
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				int status=arg0.statusCode;
				Map<String,String>map=JSONUtils.parseKeyAndValueToMap(arg0.result);
				// xiangmu holds nested JSON that the first parse kept as a string, so it is parsed
				// again into one map per entry.
				String	resust=map.get("xiangmu");//组进去的json数据
				final	ArrayList<Map<String,String>>list=JSONUtils.parseKeyAndValueToMapList(resust);
				MineqingganAty.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						 // The list view and the title text are toggled as a pair, so exactly one
						 // of them is visible after a response.
						 if(list.size()!=0){
							liv_qingganshi.setVisibility(View.VISIBLE);
							tv_qingganshi_title.setVisibility(View.GONE);
							liv_qingganshi.setAdapter(new WodeqingganAdapter(MineqingganAty.this, list));
						  }else{
								liv_qingganshi.setVisibility(View.GONE);
								tv_qingganshi_title.setVisibility(View.VISIBLE);
								
						
						}  
						
						
					}
				});
			
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(MineqingganAty.this, String.valueOf(arg1));
				
			}
		});
		
		
		
	}

}
