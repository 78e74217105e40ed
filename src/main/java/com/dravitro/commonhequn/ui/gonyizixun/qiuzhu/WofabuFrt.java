/*
 * Shows the current user's own help requests and gates publishing a new one on real-name
 * verification. Tapping the publish icon opens ShouyeQZFabuAty when the stored "shiming" flag is
 * "1"; otherwise a dialog offers the verification screen that matches the stored group id.
 * Independently, initParams POSTs action "mine" for page 1 with the user id to IPConfig.QIUZHU and
 * binds the parsed list through WofabuqiuzhuAdapter.
 */
package com.dravitro.commonhequn.ui.gonyizixun.qiuzhu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.WofabuqiuzhuAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingandcanjiAty;
import com.dravitro.commonhequn.ui.shouye.ShouyeQZFabuAty;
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

/**
 * 我要求助
 * */
public class WofabuFrt extends BaseFragment {

	@ViewInject(R.id.liv_jiaoyou_can)
	ListView liv_jiaoyou_can ;
	
	@ViewInject(R.id.im_woqiuzhu_fabu)
	ImageView im_woqiuzhu_fabu ;
	
	@Override
	protected void initParams() {
		im_woqiuzhu_fabu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing "shiming" value defaults to "0", so a user with no stored flag is
				// treated as unverified.
				if (SharedPloginUtils.getValue(getActivity(), "shiming", "0").equals("1")) {
					Intent intent = new Intent(getActivity(), ShouyeQZFabuAty.class);
					startActivity(intent);
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
					builder.setIcon(R.mipmap.logo);  
					builder.setTitle("实名认证");  
					builder.setMessage("请实名认证后查看");  
					builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {  
					    
					    @Override  
					    public void onClick(DialogInterface dialog, int which) {  
					    	//需要认证
							if (SharedPloginUtils.getValue(getActivity(), "groupid","2").equals("2")) {
								// groupid defaults to "2"; "2" opens the plain real-name screen
								// and any other group opens the combined real-name and disability
								// screen.
								Intent intent =new Intent(getActivity(), NewShimingAty.class);
								startActivity(intent);
							}else {
								Intent intent =new Intent(getActivity(), NewShimingandcanjiAty.class);
								startActivity(intent);
								
							}
					    }  
					});  
					builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {  

					    @Override  
					    public void onClick(DialogInterface dialog, int which) {  
					        // Closing only dismisses the dialog; the publish screen is not opened.
					        dialog.dismiss();  
					    }  
					});  
					    builder.show(); 
					
					
				}
			}
		});
		// The list loads on every initParams whether or not the icon is tapped; a JSONException is
		// only logged and skips the request.
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		String userid = SharedPloginUtils.getValue(getActivity(), "userid","");
		jsonObject.put("action", "mine");
		jsonObject.put("now_userid", userid);
		// Only page 1 is ever requested here, so later pages are never loaded.
		jsonObject.put("page", "1");
		params.addBodyParameter("json", jsonObject.toString());

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ArrayList<Map<String, String>> json = JSONUtils.parseKeyAndValueToMapList(arg0.result);
						// Each successful response replaces the whole adapter rather than
						// appending to it.
						liv_jiaoyou_can.setAdapter(new WofabuqiuzhuAdapter(getActivity(), json));
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the list keeps whatever adapter it had and only the message
						// is toasted.
						ToastUtils.show(getActivity(), String.valueOf(arg1));
					}
				});
	}
	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_can;
	}


}
