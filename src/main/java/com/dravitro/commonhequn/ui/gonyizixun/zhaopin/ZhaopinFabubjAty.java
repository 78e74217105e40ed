/*
 * Lets the user edit an existing job posting, identified by the "id" intent extra. initParams
 * reads that id first, then getdata posts a "view" action to IPConfig.ZHAOPIN and fills the form
 * from the flat response map. Salary is picked from a fixed single-choice dialog rather than
 * typed. On submit, the fields are read, required ones are checked in a fixed order, and a "chg"
 * action with the same id is posted; a status of "1" closes the screen. Both requests send one
 * "json" body parameter holding a JSON object with action, userid and id.
 */
package com.dravitro.commonhequn.ui.gonyizixun.zhaopin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhaopinFabubjAty extends BaseActivity {

	@ViewInject(R.id.tv_zhaopinfa_backs)
	TextView tv_zhaopinfa_backs;
	@ViewInject(R.id.tv_zhaopinfa_shengti)
	EditText tv_zhaopinfa_shengti;
	@ViewInject(R.id.tv_zhaopinfa_renshu)
	EditText tv_zhaopinfa_renshu;
	@ViewInject(R.id.tv_zhaopinfa_yuexin)
	TextView tv_zhaopinfa_yuexin;
	@ViewInject(R.id.tv_zhaopinfa_address)
	EditText tv_zhaopinfa_address;
	@ViewInject(R.id.tv_zhaopinfa_fuli)
	EditText tv_zhaopinfa_fuli;
	@ViewInject(R.id.tv_zhaopinfa_gangwei)
	EditText tv_zhaopinfa_gangwei;
	@ViewInject(R.id.tv_zhaopinfa_gonsiname)
	EditText tv_zhaopinfa_gonsiname;
	@ViewInject(R.id.tv_zhaopinfa_gonsidianhua)
	EditText tv_zhaopinfa_gonsidianhua;
	@ViewInject(R.id.tv_zhaopinfa_gonsijieshao)
	EditText tv_zhaopinfa_gonsijieshao;
	@ViewInject(R.id.tv_zhaopinfa_gonsidiandian)
	EditText tv_zhaopinfa_gonsidiandian;
	@ViewInject(R.id.btn_zhaopin_tijiao)
	Button btn_zhaopin_tijiao;
	
	/**
	 * Working copies of the form values, refilled from the widgets on every submit click; didian
	 * and name are read here like the rest.
	 */
	String title;
	String renshu;
	String yuexin;
	String address;
	String fuli;
	String yaoqiu;
	String name;
	String dianua;
	String jieshao;
	String didian;
	/**
	 * Posting id from the launching intent, reused by both the "view" and the "chg" request.
	 */
	String id;
	@Override
	protected void initParams() throws JSONException {
		// Must be read before getdata runs, because getdata puts this id into its request; the
		// edit button in ZhaopinWAdapter supplies it under the same key.
		id = getIntent().getStringExtra("id");
		tv_zhaopinfa_backs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The request is asynchronous, so the fields are filled only when the reply arrives, and
		// any text typed before then is replaced by the loaded values.
		getdata();
		//弹出选择月薪的对话框
				tv_zhaopinfa_yuexin.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder=new AlertDialog.Builder(ZhaopinFabubjAty.this);
						builder.setTitle("请选择月薪");
						// The labels double as the stored values, so whichever index is chosen,
						// yuexin ends up equal to chose[which]; the equals chain below only
						// mirrors that.
						final String[] chose={"面议","3000到5000元","5000到8000元","8000到15000元","15000以上"};
						// -1 leaves no item preselected; picking an item updates the field at
						// once, so neither button needs to do anything and cancel does not undo
						// the pick.
						builder.setSingleChoiceItems(chose, -1, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//选择之后获取到相关的信息
								tv_zhaopinfa_yuexin.setText(chose[which]);
								//获取到月薪
								if(chose[which].equals("面议")){
									yuexin="面议";
								}else if(chose[which].equals("3000到5000元")){
									yuexin="3000到5000元";
								}else if(chose[which].equals("5000到8000元")){
									yuexin="5000到8000元";
								}else if(chose[which].equals("8000到15000元")){
									yuexin="8000到15000元";
								}else if(chose[which].equals("15000以上")){
									yuexin="15000以上";
								}
							}
						});
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						
						builder.show();
					}
				});
				btn_zhaopin_tijiao.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						//参数赋值
						title=tv_zhaopinfa_shengti.getText().toString().trim();
						renshu=tv_zhaopinfa_renshu.getText().toString().trim();
						// yuexin is taken again from the displayed text, which holds either the
						// dialog pick or the value loaded by getdata, so an untouched salary is
						// sent back unchanged.
						yuexin=tv_zhaopinfa_yuexin.getText().toString().trim();
						yaoqiu=tv_zhaopinfa_gangwei.getText().toString().trim();
						fuli=tv_zhaopinfa_fuli.getText().toString().trim();
						name=tv_zhaopinfa_gonsiname.getText().toString().trim();
						dianua=tv_zhaopinfa_gonsidianhua.getText().toString().trim();
						didian=tv_zhaopinfa_gonsidiandian.getText().toString().trim();
						jieshao=tv_zhaopinfa_gonsijieshao.getText().toString().trim();
						// Every value is trimmed, so a field holding only spaces counts as empty
						// in the checks below.
						address=tv_zhaopinfa_address.getText().toString().trim();
						
						//检查必填项
						//标题
						if("".equals(title)|| title==null){
							
						}else{
							//标题
							if("".equals(title)|| title==null){
								ToastUtils.show(ZhaopinFabubjAty.this, "请填写标题");
							}else{
								//人数
								if("".equals(renshu)|| renshu==null){
									ToastUtils.show(ZhaopinFabubjAty.this, "请填写人数");
								}else{
									//月薪
									if("".equals(yuexin)|| yuexin==null){
										ToastUtils.show(ZhaopinFabubjAty.this, "请填写月薪");
									}else{
										//要求
										if("".equals(yaoqiu)|| yaoqiu==null){
											ToastUtils.show(ZhaopinFabubjAty.this, "请填写要求");
										}else{
											//福利
											if("".equals(fuli)|| fuli==null){
												ToastUtils.show(ZhaopinFabubjAty.this, "请填写福利");
											}else{
												//名
												if("".equals(name)|| name==null){
													ToastUtils.show(ZhaopinFabubjAty.this, "请填写公司名称");
												}else{
													//电话
													if("".equals(dianua)|| dianua==null){
														ToastUtils.show(ZhaopinFabubjAty.this, "请填写电话");
													}else{
														//介绍
														if("".equals(jieshao)|| jieshao==null){
															ToastUtils.show(ZhaopinFabubjAty.this, "请填写公司介绍");
														}else{
															//地点
															if("".equals(address)|| address==null){
																ToastUtils.show(ZhaopinFabubjAty.this, "请填写工作地点");
															}else{
																// Reached only when every checked field is
																// non-empty.
																final RequestParams params = new RequestParams();
																// 实例化json对象
																JSONObject jsonLogin = new JSONObject();
																// json封装参数
																String username = SharedPloginUtils.getValue(
																		ZhaopinFabubjAty.this, "userid", "");
																try {
																	// The action string selects the operation on the
																	// shared IPConfig.ZHAOPIN endpoint: "view" loads a
																	// posting, "chg" saves it, and the adapter's "jihuo"
																	// activates it.
																	jsonLogin.put("action", "chg");
																	jsonLogin.put("id", id);
																	jsonLogin.put("userid", username);
																	jsonLogin.put("subject", title);
																	jsonLogin.put("renshu", renshu);
																	jsonLogin.put("yuexin", yuexin);
																	jsonLogin.put("fuli", fuli);
																	jsonLogin.put("yaoqiu", yaoqiu);
																	jsonLogin.put("address", address);
																	jsonLogin.put("intro", jieshao);
																} catch (JSONException e) {
																	// A put failure is only printed, so the request
																	// still goes out with whatever keys were added
																	// before the failure.
																	e.printStackTrace();
																}
																
																//开始请求参数
																params.addBodyParameter("json", jsonLogin.toString());
																HttpUtils hu=new HttpUtils();
																hu.send(HttpRequest.HttpMethod.POST, IPConfig.ZHAOPIN, params, new RequestCallBack<String>() {

																	@Override
																	public void onSuccess(
																			ResponseInfo<String> arg0) {
																		// The reply is read as a flat key-to-string map; the
																		// server's "mess" text is shown whether or not
																		// status is "1".
																		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(arg0.result);
																		String status = map.get("status");
																		if (status.equals("1")) {
																			ToastUtils.show(ZhaopinFabubjAty.this,map.get("mess"));
																			
																			// Only a status of "1" closes the screen; any other
																			// status leaves the form open so it can be corrected
																			// and sent again.
																			finish();
																		} else {
																			ToastUtils.show(ZhaopinFabubjAty.this, map.get("mess"));
																		}																}

																	@Override
																	public void onFailure(
																			HttpException arg0,
																			String arg1) {
																		// String.valueOf turns a null failure message into
																		// the text "null" instead of passing null to the
																		// toast.
																		ToastUtils.show(ZhaopinFabubjAty.this, String.valueOf(arg1));
																	}
																});
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Loads the posting named by id with a "view" request and copies its fields into the form. It
	 * must run after id is set, and it returns before the reply arrives.
	 */
	private void getdata() throws JSONException {
		RequestParams requestParams = new RequestParams();
		// 实例化json对象
		JSONObject jsonParams = new JSONObject();
		// json封装参数
		SharedPloginUtils.getValue(this, "phone", "");
		String username = SharedPloginUtils
				.getValue(this, "userid", "");
		jsonParams.put("action", "view");
		jsonParams.put("userid", username);
		jsonParams.put("id", id);
		requestParams.addBodyParameter("json", jsonParams.toString());
		// 开始网络请求
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ZHAOPIN, requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				int statusCode=arg0.statusCode;
				final Map<String, String> maps=JSONUtils.parseKeyAndValueToMap(arg0.result);
				// The widget updates are posted to the UI thread so they run there whichever
				// thread delivers the callback.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Each response key maps to one field: subject to title, yaoqiu to
						// requirements, intro to company introduction, phone to company phone, and
						// so on.
						tv_zhaopinfa_shengti.setText(maps.get("subject"));
						tv_zhaopinfa_yuexin.setText(maps.get("yuexin"));
						tv_zhaopinfa_renshu.setText(maps.get("renshu"));
						tv_zhaopinfa_address.setText(maps.get("address"));
						tv_zhaopinfa_fuli.setText(maps.get("fuli"));
						tv_zhaopinfa_gangwei.setText(maps.get("yaoqiu"));
						tv_zhaopinfa_gonsiname.setText(maps.get("name"));
						tv_zhaopinfa_gonsidianhua.setText(maps.get("phone"));
						tv_zhaopinfa_gonsijieshao.setText(maps.get("intro"));
						tv_zhaopinfa_gonsidiandian.setText(maps.get("didian"));
					}
				});
			
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(ZhaopinFabubjAty.this, String.valueOf(arg1));
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.zhaopin_fabu;
	}

}
