/*
 * Loads the current user's existing realname, cardno and photo from the IPConfig.HONGNIANG
 * endpoint (action "hn_info"), shows them, and keeps them in fields. The submit button posts those
 * same stored values back with action "add", plus the trimmed text of ed_honniang_qianming as
 * "lvli". The name, hao and photo fields are the state shared between the load callback and the
 * submit handler. On a "1" status the screen records "3" under the "hongniang" preference and
 * closes.
 */
package com.dravitro.commonhequn.ui.mine.renzheng;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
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
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HonniangAty extends BaseActivity {
	@ViewInject(R.id.im_honniang_back)
	ImageView im_honniang_back;
	@ViewInject(R.id.ed_honniang_name)
	TextView ed_honniang_name;
	@ViewInject(R.id.ed_honninag_hao)
	TextView ed_honninag_hao;
	@ViewInject(R.id.ed_honniang_qianming)
	EditText ed_honniang_qianming;
    @ViewInject(R.id.bt_honniang_tijiao)
    Button bt_honniang_tijiao;
    @ViewInject(R.id.im_honninag_addpic)
    ImageView im_honninag_addpic;
    /**
     * name, hao and photo are written only by getdata's response and are sent back unchanged on
     * submit; they stay null until that response has arrived.
     */
    String name;
    String hao;
	String photo;
    /**
     * Overwritten with the trimmed input on every submit click.
     */
    String lvli="";
	@Override
	protected int getLayoutId() {
		return R.layout.mine_honniang;
	}
	@Override
	protected void initParams() throws JSONException {
		im_honniang_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The load starts before the submit listener exists, but the request is asynchronous, so a
		// fast tap can still submit before the fields are filled.
		getdata();
        bt_honniang_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvli=ed_honniang_qianming.getText().toString().trim();
                // Trimming first makes whitespace-only input count as empty, so no request is sent
                // for it.
                if(lvli.equals("")){
					ToastUtils.show(HonniangAty.this,"");
				}else {
					RequestParams params =new RequestParams();
					JSONObject object =new JSONObject();
                    // The user id comes from shared preferences with default "", so a missing id
                    // is sent as an empty string.
                    params.addBodyParameter("userid",SharedPloginUtils.getValue(HonniangAty.this,"userid",""));
                    params.addBodyParameter("action","add");
					params.addBodyParameter("realname",name);
					params.addBodyParameter("cardno",hao);
					params.addBodyParameter("photo",photo);
                    params.addBodyParameter("lvli", lvli);
					HttpUtils httpUtils=new HttpUtils();
					httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HONGNIANG, params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							Map<String,String> map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
							// Comparing from the literal side keeps a missing status (null) on the
							// else branch instead of throwing.
							if ("1".equals(map.get("status"))){
                                ToastUtils.show(HonniangAty.this,map.get("mess"));
								// Stores "3" under "hongniang" before closing; this screen itself
								// never reads that key.
								SharedPloginUtils.putValue(HonniangAty.this,"hongniang","3");
								finish();
							}else {
								ToastUtils.show(HonniangAty.this,map.get("mess"));
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							// String.valueOf turns a null failure message into the text "null"
							// rather than throwing.
							ToastUtils.show(HonniangAty.this,String.valueOf(s));
						}
					});
				}

            }
        });
	}

	private void getdata() {
		RequestParams params =new RequestParams();
		JSONObject object =new JSONObject();
		String userid=SharedPloginUtils.getValue(this,"userid","");
		params.addBodyParameter("userid",userid);
		params.addBodyParameter("action","hn_info");
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HONGNIANG, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// The map is built on the callback thread and declared final so the UI runnable
				// below can read it.
				final Map<String,String> map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
				HonniangAty.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ed_honniang_name.setText(map.get("realname"));
						name = map.get("realname");
						ed_honninag_hao.setText(map.get("cardno"));
						hao = map.get("cardno");
						// The image URL is IPConfig.IPTU followed by the returned photo value;
						// R.mipmap.pic shows while loading and on error, while only the raw photo
						// value is kept for resubmission.
						Picasso.with(HonniangAty.this).load(IPConfig.IPTU+map.get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(im_honninag_addpic);
						photo=map.get("photo");


					}
				});
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.show(HonniangAty.this,String.valueOf(s));
			}
		});
	}

}
