/*
 * List adapter over the user's job postings, each row a map of string fields. getView shows
 * subject, salary, benefits and company name, and wires two buttons. The activate button posts a
 * "jihuo" action with the row's id to IPConfig.ZHAOPIN and shows the server's "mess". The edit
 * button opens ZhaopinFabubjAty with that id as the "id" extra, which the screen uses to load and
 * then resubmit the posting.
 */
package com.dravitro.commonhequn.ui.gonyizixun.zhaopin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.http.image.AsyncImageLoader;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhaopinWAdapter extends BaseAdapter {
	Context context;
	private AsyncImageLoader imageLoader ;
	/**
	 * The adapter reads this list directly, so getCount and getView reflect its contents at the
	 * time of each call.
	 */
	List<Map<String, String>> list;

	public ZhaopinWAdapter(Context context,
			List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		// 初始化加载图片类
		imageLoader = new AsyncImageLoader(
				this.context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row layout is inflated only when no recycled view is offered. The views and listeners
		// are looked up and set again on every call, so a reused row always acts on the current
		// position.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.zhaopin_wditem, null);
		}
		TextView tv_huodong_title=(TextView) convertView.findViewById(R.id.tv_zhaopingwd_title);
		TextView tv_huodong_shijian=(TextView) convertView.findViewById(R.id.tv_zhaopingwd_yuexin);
		Button btn_huodong_jihuo=(Button) convertView.findViewById(R.id.btn_zhaopingwd_jihuo);
		Button btn_zhaopingwd_bianji=(Button) convertView.findViewById(R.id.btn_zhaopingwd_bianji);
		TextView tv_huodong_dizhi=(TextView) convertView.findViewById(R.id.tv_zhaopingwd_fuli);
		TextView tv_huodong_jiaofei=(TextView) convertView.findViewById(R.id.tv_zhaopingwd_gonsi);
		//进行赋值
		tv_huodong_title.setText(list.get(position).get("subject"));
		tv_huodong_shijian.setText(list.get(position).get("yuexin"));
		tv_huodong_dizhi.setText(list.get(position).get("fuli"));
		tv_huodong_jiaofei.setText(list.get(position).get("name"));
		// The listener captures the final position, so it posts the id of the row it is currently
		// bound to.
		btn_huodong_jihuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//出发网络请求激活事件
				final RequestParams params = new RequestParams();
				// 实例化json对象
				JSONObject jsonLogin = new JSONObject();
				// json封装参数
				SharedPloginUtils.getValue(context, "phone", "");
				String username = SharedPloginUtils.getValue(context,"userid", "");
				try {					
					jsonLogin.put("userid", username);
					jsonLogin.put("action", "jihuo");
					// The posting id comes from the row's map under "id"; without that key the
					// request carries no id.
					jsonLogin.put("id", list.get(position).get("id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//请求参数

		        params.addBodyParameter("json", jsonLogin.toString());
		        HttpUtils httpUtils=new HttpUtils();
		        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ZHAOPIN, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						//获取到网络请求返回的数据
						int s=arg0.statusCode;
						
						//解析数据
			    		Map<String, String> maps = JSONUtils.parseKeyAndValueToMap(arg0.result);
								// Comparing with "1".equals avoids an exception when status is
								// missing; that case falls to the failure branch. Both branches
								// show the server's "mess".
								if("1".equals(maps.get("status"))){
									//激活成功
									ToastUtils.show(context , maps.get("mess"));
								}else {
									//激活失败
									ToastUtils.show(context, maps.get("mess"));
								}
						
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.show(context, String.valueOf(arg1));
					}
				});
			}
		});
		btn_zhaopingwd_bianji.setOnClickListener(new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ZhaopinFabubjAty.class);
				// The "id" key must match what ZhaopinFabubjAty reads in initParams, since that
				// screen loads and saves the posting by it.
				intent.putExtra("id", list.get(position).get("id"));
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}

	private class Holder {
		ImageView r_rr;
		TextView tv_huodong_title;
		TextView tv_huodong_shijian;
		TextView tv_huodong_dizhi;
		TextView tv_huodong_jiaofei;
	}
}
