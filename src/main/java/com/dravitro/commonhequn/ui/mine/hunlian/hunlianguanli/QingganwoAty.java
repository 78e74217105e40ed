/*
 * Plays the logged-in user's uploaded audio through a MediaPlayer. On start it posts a "mp3file"
 * request and keeps the returned "mp3" path. The play button streams IPConfig.IPTU plus that path
 * through a single MediaPlayer. onStop releases that player and the next click creates a new one.
 * Until the reply arrives, or when it carries no path, a click only shows a toast asking for an
 * upload first.
 */
package com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QingganwoAty extends BaseActivity {

	@ViewInject(R.id.btn_woqingganduibai_bofang)
	Button btn_woqingganduibai_bofang;
	@ViewInject(R.id.im_woqingganduibai_back)
	ImageView im_woqingganduibai_back;
	/**
	 * Shared by the click handler and onStop, and null after onStop, which is why the click
	 * handler checks for null before using it.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer(); 
	/**
	 * Relative audio path from the server, null until getdata succeeds.
	 */
	String path;
	@Override
	protected int getLayoutId() {
		return R.layout.mine_woqingganduibai;
	}

	@Override
	protected void initParams() {
		
		

		
		
		im_woqingganduibai_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		btn_woqingganduibai_bofang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Covers both a reply not yet received (null) and a reply with an empty path.
				if(path !=null && !path.equals("")){

				        try {
				        	L.e("111",IPConfig.IPTU+path);
				        	if (mediaPlayer == null) {
				        		mediaPlayer = new MediaPlayer();
				        	}
				        	// reset returns the player to its idle state so setDataSource can be
				        	// called again on a second click, even while audio is playing.
				        	mediaPlayer.reset();
							mediaPlayer.setDataSource(IPConfig.IPTU+path);
							// prepareAsync loads the remote file off the UI thread, and start
							// begins in the prepared callback once the file is ready.
							mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									mp.start();
								}
							});
							mediaPlayer.prepareAsync();
						} catch (IOException e) {
							e.printStackTrace();
						}  
				}else{
					ToastUtils.show(QingganwoAty.this, "请先上传情感独白");
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The player is released whether it is playing or still preparing, so a pending
		// prepareAsync cannot start playback once the screen is hidden.
		if (mediaPlayer != null) {

			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Sends {"userid": stored id or "", "action": "mp3file"} as the "json" form field to
	 * IPConfig.WOQINGGAN.
	 */
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		obj.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
		obj.put("action", "mp3file");
		params.addBodyParameter("json", obj.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.WOQINGGAN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int code = responseInfo.statusCode;
						String result = responseInfo.result;
						L.e("1", result);
						Map<String, String> maps = JSONUtils.parseKeyAndValueToMap(result); 
						String status = maps.get("status");
						// Both branches store the "mp3" value, so path is set whatever the status
						// is. A missing key gives null.
						if(status.equals("1")){
							path =  maps.get("mp3");
							
						
						}else{
							path =  maps.get("mp3");

							
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// After a failure path stays null, so the play button keeps showing the
						// toast.
						ToastUtils.show(QingganwoAty.this, String.valueOf(msg));
					}

				});

	}
}
