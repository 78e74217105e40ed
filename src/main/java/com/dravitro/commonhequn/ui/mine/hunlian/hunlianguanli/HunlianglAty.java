/*
 * Builds the marriage-and-dating management menu. initParams sets the back button and gives each
 * row a click handler that opens its own sub-screen. getxinxi asks the server for the review
 * status of the headshot and of the emotional monologue. The reply is parsed into a string map and
 * written into the two bracketed labels on the UI thread: green for 已通过 and red for anything else.
 * The user id used in requests, and the hunlian flag that decides where the exit-state row leads,
 * are read from SharedPloginUtils with an empty-string default.
 */
package com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.main.WanHYAty;
import com.dravitro.commonhequn.ui.mine.hunlian.MineGuanzhuWAty;
import com.dravitro.commonhequn.ui.mine.hunlian.MineWGuanzhuAty;
import com.dravitro.commonhequn.ui.mine.hunlian.MineXinaghAty;
import com.dravitro.commonhequn.ui.mine.hunlian.ZiwojieshaoAty;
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

import org.json.JSONObject;

/**昏恋的界面
 * 
 *
 */
public class HunlianglAty extends BaseActivity {

	@ViewInject(R.id.im_mine_hunlianguanliback)ImageView im_mine_hunlianguanliback;

	/**
	 * Clickable headshot row; its child label tv_mine_hunliantouxaingz shows the review status
	 * that getxinxi fetches.
	 */
	@ViewInject(R.id.tv_mine_hunliantouxaing) LinearLayout tv_mine_hunliantouxaing;
	@ViewInject(R.id.tv_mine_hunliantouxaingz) TextView tv_mine_hunliantouxaingz;
	/**查看自己介绍**/
	@ViewInject(R.id.tv_mine_ziwojieshao)TextView tv_mine_ziwojieshao;
	/***我关注的**/
	@ViewInject(R.id.tv_mine_hunlianwoguanzhu)TextView tv_mine_hunlianwoguanzhu; 
	/**关注我的**/
	@ViewInject(R.id.tv_mine_hunlianguanzhuwo)TextView tv_mine_hunlianguanzhuwo; 
	/**相互关注**/
	@ViewInject(R.id.tv_mine_hunlianxianghugaun)TextView tv_mine_hunlianxianghugaun; 
	/**婚恋状态管理**/
	@ViewInject(R.id.tv_mine_hunlianzhunagtai)TextView tv_mine_hunlianzhunagtai; 
	/**婚恋信息管理**/
	@ViewInject(R.id.tv_mine_hunlianxinxi)TextView tv_mine_hunlianxinxi;
	/**情感管理**/
	@ViewInject(R.id.tv_mine_hunlianqinggan)TextView tv_mine_hunlianqinggan;
	/**解除婚恋状态**/
	@ViewInject(R.id.tv_mine_hunlianzot)TextView tv_mine_hunlianzot;

	/**不感兴趣的取消**/
	@ViewInject(R.id.tv_mine_hunlianbuganxingqu)TextView tv_mine_hunlianbuganxingqu;
	
	/**情感问卷**/
	@ViewInject(R.id.tv_mine_hunlianqingganwenjuan)TextView tv_mine_hunlianqingganwenjuan;
	
	/**情感对白**/
	@ViewInject(R.id.tv_mine_hunlianqingganduibai) LinearLayout tv_mine_hunlianqingganduibai;
	/**
	 * Label inside the emotional monologue row; getxinxi fills it with the dubai_zt status.
	 */
	@ViewInject(R.id.tv_mine_qinggandubai) TextView tv_mine_qinggandubai;
	
	@Override
	protected int getLayoutId() {
		return R.layout.minge_hunlian;
	}

	@Override
	protected void initParams() {
		im_mine_hunlianguanliback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		// The status request is asynchronous, so the listeners below are set before its answer
		// arrives. The labels keep their layout text until then, and if the request fails only a
		// toast is shown.
		getxinxi();
		
		tv_mine_hunliantouxaing.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				// 跳转到头像界面
				Intent intent=new Intent();
				// Each row opens its screen with an explicit class and no extras. In this file
				// getxinxi is called only from initParams, so returning here from a sub-screen
				// does not reload the status labels.
				intent.setClass(HunlianglAty.this,HuliantouxiangAty.class);
				startActivity(intent);
				
			}
		});
		
		
		tv_mine_ziwojieshao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 查看自己的介绍
				Intent intent=new Intent();
				intent.setClass(HunlianglAty.this,ZiwojieshaoAty.class);
				startActivity(intent);
			}
		});
		
		
		/**跳转到我关注的*/
		tv_mine_hunlianwoguanzhu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转到 我关注的
				Intent inte=new Intent();
				inte.setClass(HunlianglAty.this,MineWGuanzhuAty.class);
				startActivity(inte);
			}
		});
		
		/**跳转到关注我的*/
		tv_mine_hunlianguanzhuwo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转到 关注我的
				Intent inte=new Intent();
				inte.setClass(HunlianglAty.this,MineGuanzhuWAty.class);
				startActivity(inte);
			}
		});
		
		/**跳转到相互关注的*/
		tv_mine_hunlianxianghugaun.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转到 相互关注的
				Intent inte=new Intent();
				inte.setClass(HunlianglAty.this,MineXinaghAty.class);
				startActivity(inte);
			}
		});
		
		/**退出婚恋状态*/
		tv_mine_hunlianzot.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击退出婚恋状态的
				
				String status=SharedPloginUtils.getValue(HunlianglAty.this, "hunlian", "");
				if("0".equals(status)){
					// 跳转到填信息的页面
					Intent intent=new Intent();
					intent.setClass(HunlianglAty.this,WanHYAty.class);
					startActivity(intent);
					
				}else{
					// 跳转到退出婚恋状态的页面
					Intent intent=new Intent();
					intent.setClass(HunlianglAty.this,MinezeoutjAty.class);
					startActivity(intent);
				}
				
			}
		});
		
		
		/**跳转到婚恋状态的*/
		tv_mine_hunlianzhunagtai.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 编辑婚恋的状态的
				Intent intent=new Intent();
				intent.setClass(HunlianglAty.this,HunlianzhuangtaiAty.class);
				startActivity(intent);
			}
		});
		
		/**击婚恋信息管理事件*/
		tv_mine_hunlianxinxi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 婚恋信息管理
				Intent intent=new Intent();
				intent.setClass(HunlianglAty.this,HunlianxinxiAty.class);
				startActivity(intent);
			}
		});
		
		
		
		/**击婚恋情感管理事件*/
		tv_mine_hunlianqinggan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 我的情感界面
				String id=SharedPloginUtils.getValue(HunlianglAty.this, "userid", "");
				Intent intent=new Intent();
				intent.putExtra("id", id);
				intent.setClass(HunlianglAty.this,MineqingganAty.class);
				startActivity(intent);
				
			}
		});
		
		/**情感对白*/
		tv_mine_hunlianqingganduibai.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 调到情感对白
				Intent intent=new Intent();
				intent.setClass(HunlianglAty.this,qingganduibaioAty.class);
				startActivity(intent);
			}
		});
		
		
		/**不感兴趣的取消*/
		tv_mine_hunlianbuganxingqu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 不感兴趣取消
                 Intent intent=new Intent();
                 intent.setClass(HunlianglAty.this,QuxiaoxingquAty.class);
                 startActivity(intent);
			}
			
		});
		
		/**情感问卷*/
		tv_mine_hunlianqingganwenjuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 情感问卷
                Intent intent=new Intent();
                intent.setClass(HunlianglAty.this,QingganwenjuanAty.class);
                startActivity(intent);
			}
		});
		
	}


//获取修头像的接口
	private void getxinxi() {
		// Sends action get_txzt and the stored user id as plain form fields, not wrapped in a json
		// field as the sibling screens do.
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		String	id = SharedPloginUtils.getValue(this, "userid", "");
		params.addBodyParameter("action","get_txzt");
		params.addBodyParameter("userid",id);
		HttpUtils httpUtils=new HttpUtils();
		// HEADSHANGCHUAN serves this status query; the same URL constant is named for headshot
		// uploads elsewhere in the config.
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HEADSHANGCHUAN, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The whole response body is flattened into a string map, and only zhuangtai and
				// dubai_zt are read from it.
				final	Map<String,String>map=JSONUtils.parseKeyAndValueToMap(arg0.result);
				HunlianglAty.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The server text is shown in parentheses; a missing "zhuangtai" key
						// prints "(null)" here and shows red below.
						tv_mine_hunliantouxaingz.setText("("+	map.get("zhuangtai")+")");
						if("已通过".equals(map.get("zhuangtai"))){
							tv_mine_hunliantouxaingz.setTextColor(Color.GREEN);
						} else {
							tv_mine_hunliantouxaingz.setTextColor(Color.RED);
						}
						/**情感对白的状态审核*/
						tv_mine_qinggandubai.setText("("+map.get("dubai_zt")+")");
						// Same rule as the headshot label: green only for "已通过", red otherwise; a
						// missing "dubai_zt" key shows red.
						if("已通过".equals(map.get("dubai_zt"))){
							tv_mine_qinggandubai.setTextColor(Color.GREEN);
						}else{
							tv_mine_qinggandubai.setTextColor(Color.RED);
							
						}
			
					}
				});
				
			
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// arg1 is the library's error message; String.valueOf turns a null message into
				// the text "null" instead of passing null to the toast.
				ToastUtils.show(HunlianglAty.this, String.valueOf(arg1));;
				
			}
		});
	}

}
