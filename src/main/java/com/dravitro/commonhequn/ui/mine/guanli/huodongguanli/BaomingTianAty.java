/*
 * Signs another person up for the current activity. A gender picker stores a code in xingbie. The
 * send button trims the name and phone fields, refuses empty ones with a toast, then posts action
 * "daibao" to IPConfig.BAOMING. The request carries the user id, the activity id from
 * HUodongguanliAty, the name, gender code, phone and an empty "re". Only a failed request gives
 * feedback.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台代替报名
 * 
 */
public class BaomingTianAty extends BaseActivity {
	
	@ViewInject(R.id.tv_minehdbm_xingbie)
	TextView tv_minehdbm_xingbie;
	@ViewInject(R.id.tv_minehdbm_send)
	TextView tv_minehdbm_send;
	@ViewInject(R.id.ed_minehdbm_xingming)
	EditText ed_minehdbm_xingming;
	@ViewInject(R.id.ed_minehdbm_phone)
	EditText ed_minehdbm_phone;
	@ViewInject(R.id.im_minehuodongbaoming_back)
	ImageView im_minehuodongbaoming_back;
	
	/**
	 * Gender code sent as "gen": it is 0 until a choice is made, 1 for 男 and 2 for 女.
	 */
	int xingbie=0;
	/**
	 * name and tel are overwritten from the inputs on each send tap.
	 */
	String name;
	String tel;

	@Override
	protected void initParams() {
		im_minehuodongbaoming_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaomingTianAty.this.finish();

			}
		});
		tv_minehdbm_xingbie.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(BaomingTianAty.this);
				builder.setTitle("请选择性别");
				final String[] sex = { "男", "女" };
				// Passing -1 leaves no item pre-checked, so reopening the dialog does not show the
				// earlier choice.
				builder.setSingleChoiceItems(sex, -1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Picking an item updates the label and code at once, and the OK
								// and Cancel buttons only close the dialog, so Cancel does not
								// undo the choice. For example, tapping 女 and then 取消 still leaves
								// xingbie at 2.
								tv_minehdbm_xingbie.setText(sex[which]);
								if(sex[which].equals("男")){
									xingbie=1;
								}else{
									xingbie=2;
								}
							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();
			}
		});
		
		tv_minehdbm_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name=ed_minehdbm_xingming.getText().toString().trim();
				tel=ed_minehdbm_phone.getText().toString().trim();
				// The check runs after trimming, so a name of only spaces counts as empty; the
				// phone text is not checked for format.
				if (name.equals("") ||tel.equals("")) {
					ToastUtils.show(BaomingTianAty.this, "代报名的名字或电话不能为空");
				}else {
					RequestParams params = new RequestParams();
					JSONObject json = new JSONObject();
					// Falls back to an empty string when no user id is stored.
					String userid= SharedPloginUtils.getValue(BaomingTianAty.this, "userid", "");//已登录的userid		
					// A JSONException here is only printed, and the request is still sent with
					// whatever keys were added before it.
					try {
						json.put("action","daibao");
						json.put("now_userid",userid);
						json.put("id",HUodongguanliAty.id);
						json.put("name",name);
						// xingbie is put as an int, so it goes out as a JSON number.
						json.put("gen",xingbie);
						json.put("tel",tel);
						json.put("re","");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.addBodyParameter("json", json.toString());
					// The success callback does nothing, so the screen shows no confirmation and
					// stays open after a send.
					new HttpUtils().send(HttpRequest.HttpMethod.POST,IPConfig.BAOMING, params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							// A null message is shown as the text "null" through String.valueOf.
							ToastUtils.show(BaomingTianAty.this, String.valueOf(msg));
							
						}
					});
				}

			}
		});
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_huodongbaoming;
	}
	
	

}
