/*
 * Shows the details of one activity, labelled 公益项目 on screen, and offers sign-up, follow, share,
 * comment and photo upload for it. onCreate sets up the views, then initparameter reads the
 * activity id and project id from the launching Intent. It then sends, on a background thread, the
 * detail request (getdata) and the sign-up check (panduantu), both to IPConfig.FAGONYI with
 * different action values. The detail reply fills the header views and the fields that later
 * actions read: youxiao and shiming for the sign-up button, title, xiangqing and fenxaingurl for
 * sharing, and list for the comments tab. Three header tabs decide which of the description,
 * comment list and photo grid is visible, and the comment bar takes the place of the bottom bar
 * while the keyboard is open.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.PinlunAdapter2;
import com.dravitro.commonhequn.adapter.ShouyeTu2Adapter;
import com.dravitro.commonhequn.entity.BackEditText;
import com.dravitro.commonhequn.entity.BackEditText.OnKeyBoardHideListener;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.sharesdk.onekeyshare.OnekeyShare;
import com.dravitro.commonhequn.ui.dongtai.huodongfenx.HuodongTPfenxAty;
import com.dravitro.commonhequn.ui.huodong.HuodongduiyouAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.BaomingOneAty4;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingandcanjiAty;
import com.dravitro.commonhequn.ui.shouye.JubaoAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
import com.dravitro.commonhequn.view.JGFListview;
import com.dravitro.commonhequn.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the root view act_solution_4_huodong; onClick handles only
 * that id.
 */
public class HuodongxmxiangqingAty extends FragmentActivity implements OnClickListener{

	/**
	 * Stays 0 until the first tab tap; txListener then sets it to 1, 2 or 3 to match tv_guid1,
	 * tv_guid2 or tv_guid3.
	 */
	private int currIndex = 0;// 当前页面的编号
	private int bmpW;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	private ArrayList<Fragment> fragmentList; // Tab页面列表
	
	TextView tv_guid1,tv_guid2,tv_guid3,tv_guid4,tv_hdxq_xq,tv_aaxaingqing_mingzi
	,tv_aaxaingqing_shijian,tv_xiang_huodongshijian,tv_xiang_leixing,tv_aaxaingqing_didian
	,tv_xiang_duiyou,ed_huodong_sex,im_hdxq_pinglun;
	
	ImageView tv_aahuodongx_back,im_aahuod_fenx,im_aahuodong_tupian,tv_huodongxq_jubao,im_hdxq_chuantu;
	
	RoundImageView rm_aaxiangqing_touxaing;
	TextView tv_shouyex_title,tv_huodong_renshu;
	
	JGFListview liv_hdxq_pinglun;//评论显示
	GradViewJGF gv_hdxq_tupian;//图片显示
	
	EditText ed_huodong_xingming,ed_huodong_phone,ed_huodong_ping;//活动报名的姓名，电话，评论
	Button btn_huodong_baoming,btn_huodong_bao,btn_huodong_faping;//活动报名按钮，包括发送和发评
	TextView tv_hdxq_zifei,tv_hdxq_jiezhi,tv_huodongxq_guanzhuhuod,tv_qiuzhu_fasong_huodong;//预算，截止时间，关注活动，发送评论
	
	RelativeLayout relativeLayout_huodong;//软件盘弹出的界面
	LinearLayout linearLayout_huodong;//下方的界面
	BackEditText ed_qiuzhu_pin_huodong;//评论内容显示的EditText
	
	private PopupWindow popupWindow; 
	/**
	 * ids and xmid are read from the launching Intent in initparameter. fenxaingurl, title,
	 * xiangqing, youxiao and shiming stay null until the detail reply in getdata assigns them.
	 */
	String ids,fenxaingurl,xmid,title,xiangqing,youxiao,shiming;
	String TAG = "HuodongxmxiangqingAty";
	boolean flag = true;
	int xingbie;
	/**
	 * Holds the is_bm value from the panduantu reply. Users whose groupid is not "1" can open
	 * photo sharing only when it is "1". Because it starts as "0", the photo button turns them
	 * away until that reply arrives.
	 */
	String panduanbao = "0";
	
	/**
	 * One map per comment, with keys such as content, pluserid, nicheng, ptime and photo. Each
	 * detail reply replaces the whole list, and posting a comment appends one row to it.
	 */
	ArrayList<Map<String,String>> list;//设置评论里面显示的数据

		/**
		 * 更改软键盘
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// With ADJUST_PAN the window shifts rather than resizes when the keyboard opens, so
			// the focused comment field stays visible above it.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			
			setContentView(R.layout.huodong_xmxiangqing);
			// initview must run first, because initparameter attaches listeners to fields that
			// initview looks up; in the other order those fields would still be null.
			this.initview();
			this.initparameter();
		}
		
		/**
		 * 组件界面的初始化
		 */
		private void initview() {
			// A tap on the root view reaches onClick(View), which hides the keyboard and swaps the
			// comment bar back for the bottom bar.
			findViewById(R.id.act_solution_4_huodong).setOnClickListener(this);
			//弹项下面的搜索界面显示信息
			linearLayout_huodong=(LinearLayout)findViewById(R.id.linearLayout_huodong);
			relativeLayout_huodong=(RelativeLayout)findViewById(R.id.relativeLayout_huodong);
			//评论点击发送发评功能以及搜索的内容
			ed_qiuzhu_pin_huodong=(BackEditText)findViewById(R.id.ed_qiuzhu_pin_huodong);
			tv_qiuzhu_fasong_huodong=(TextView)findViewById(R.id.tv_qiuzhu_fasong_huodong);
			
			tv_huodongxq_jubao=(ImageView)findViewById(R.id.tv_huodongxq_jubao);
			
			//评论
			im_hdxq_pinglun=(TextView)findViewById(R.id.im_hdxq_pinglun);
			tv_hdxq_jiezhi=(TextView)findViewById(R.id.tv_hdxq_jiezhi);
			//活动详情
			tv_hdxq_xq=(TextView)findViewById(R.id.tv_hdxq_xq);
			//评论显示的listview
			liv_hdxq_pinglun=(JGFListview)findViewById(R.id.liv_hdxq_pinglun);
			//图片显示 
			gv_hdxq_tupian=(GradViewJGF)findViewById(R.id.gv_hdxq_tupian);
			//预算
			tv_hdxq_zifei=(TextView)findViewById(R.id.tv_hdxq_zifeis);
			//查寻关注活动组件
			tv_huodongxq_guanzhuhuod=(TextView)findViewById(R.id.tv_huodongxq_guanzhuhuod);
			tv_aahuodongx_back=(ImageView)findViewById(R.id.tv_aahuodongx_back);
			//活动图片显示组件
			im_aahuod_fenx=(ImageView)findViewById(R.id.im_aahuod_fenx);
			im_aahuodong_tupian=(ImageView)findViewById(R.id.im_aahuodong_tupian);
			//值，活动名称
			tv_shouyex_title=(TextView)findViewById(R.id.tv_shouyex_title);
			//活动创建者头像和信息
			rm_aaxiangqing_touxaing=(RoundImageView)findViewById(R.id.rm_aaxiangqing_touxaing);
			tv_aaxaingqing_mingzi=(TextView)findViewById(R.id.tv_aaxaingqing_mingzi);//创建者名字
			tv_aaxaingqing_shijian=(TextView)findViewById(R.id.tv_aaxaingqing_shijian);
			//项目时间
			tv_xiang_huodongshijian=(TextView)findViewById(R.id.tv_xiang_huodongshijian);
			//类型
			tv_xiang_leixing=(TextView)findViewById(R.id.tv_xiang_leixing);
			//地点
			tv_aaxaingqing_didian=(TextView)findViewById(R.id.tv_aaxaingqing_didian);
			tv_huodong_renshu=(TextView)findViewById(R.id.tv_huodong_renshu);
			tv_xiang_duiyou=(TextView)findViewById(R.id.tv_xiang_duiyou);
			tv_guid1=(TextView)findViewById(R.id.tv_guid1);
			tv_guid2=(TextView)findViewById(R.id.tv_guid2);
			tv_guid3=(TextView)findViewById(R.id.tv_guid3);
			btn_huodong_baoming=(Button)findViewById(R.id.btn_huodong_baoming);
			im_hdxq_chuantu=(ImageView)findViewById(R.id.im_hdxq_chuantu);
			
			//顶部的监听
			tv_guid1.setOnClickListener(new txListener());
			tv_guid2.setOnClickListener(new txListener());
			tv_guid3.setOnClickListener(new txListener());
			
			// Starts on the description tab, with the same visibilities as the tv_guid1 branch in
			// txListener.
			tv_hdxq_xq.setVisibility(View.VISIBLE);
			liv_hdxq_pinglun.setVisibility(View.GONE);
			gv_hdxq_tupian.setVisibility(View.GONE);
			im_hdxq_chuantu.setVisibility(View.GONE);
			im_hdxq_pinglun.setVisibility(View.GONE);
			
			// When BackEditText reports that the keyboard has closed, the layouts are swapped back
			// so the comment bar does not remain without a keyboard.
			ed_qiuzhu_pin_huodong.setOnKeyBoardHideListener(new OnKeyBoardHideListener() {
					
					@Override
					public void onKeyHide(int keyCode, KeyEvent event) {
				    	
				    	Log.d(TAG, "onKeyHide: 键盘消失了");
				    	
				    	relativeLayout_huodong.setVisibility(View.GONE);
				    	linearLayout_huodong.setVisibility(View.VISIBLE);
				    	
				    }
				});
			// The sign-up button starts disabled. The detail reply enables it and changes its
			// background only when yxbm is not "0".
			btn_huodong_baoming.setBackgroundColor(Color.parseColor("#585858"));
			btn_huodong_baoming.setEnabled(false); 
			btn_huodong_baoming.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					// If nothing is stored, the value falls back to "0", which counts as not
					// verified in the check below.
					String shimingzhuangtai=SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"shiming", "0");
					String canjiQK = SharedPloginUtils.getValue(HuodongxmxiangqingAty.this, "zhiyuan", "0");
					// youxiao and shiming come from the detail response, so this only works after
					// that request has filled them.
					if (youxiao.equals("1")) {//有效报名是一的点击
							// Where 实名 is required, a stored state of "2" or "0" sends the user to
							// verification first; otherwise the tap goes straight to sign-up.
							if (shiming.equals("1") && (shimingzhuangtai.equals("2")||shimingzhuangtai.equals("0"))) {//如果，实名是需要的情况
								// The dialog's positive button opens a verification screen; the
								// negative button only dismisses the dialog.
								AlertDialog.Builder builder = new AlertDialog.Builder(HuodongxmxiangqingAty.this);
								builder.setIcon(R.mipmap.logo);
								builder.setTitle("实名认证");
								builder.setMessage("请实名认证后查看");
								builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										//跳转到新的界面，进行信息的填写
										String groupid_userid=SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"groupid", "2");
										// groupid falls back to "2" when unset. A value of "2"
										// opens NewShimingAty and any other value, such as "1",
										// opens NewShimingandcanjiAty.
										if (groupid_userid.equals("2")) {
											Intent intent=new Intent(HuodongxmxiangqingAty.this,NewShimingAty.class);
											startActivity(intent);
										}else {
											Intent intent=new Intent(HuodongxmxiangqingAty.this,NewShimingandcanjiAty.class);
											startActivity(intent);
										}
									}
								});
								builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.show();
							}else {
								// BaomingOneAty4 receives the activity id and the fixed type
								// "huodong".
								Intent intent=new Intent(HuodongxmxiangqingAty.this,BaomingOneAty4.class);
								intent.putExtra("id", ids);
								intent.putExtra("type", "huodong");
								startActivity(intent);
							}
						
					}
				}
			});
			
			tv_huodongxq_jubao.setOnClickListener(new OnClickListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// An unset userid falls back to "010", the same not-logged-in marker the other
					// buttons check.
					String userid=SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"userid", "010");
					if (userid.equals("010")) {
						ToastUtils.show(HuodongxmxiangqingAty.this, "请进行登录进行查看");
					}else {
						// JubaoAty receives the activity id together with the fixed leixing "4".
						Intent intent=new Intent(HuodongxmxiangqingAty.this,JubaoAty.class);
						intent.putExtra("id", ids);
						intent.putExtra("leixing", "4");
						startActivity(intent);
					}
				}
			});
		}
		
		/**
		 * 初始化参数
		 */
		private void initparameter() {
			
			Intent intent=getIntent();
			ids=intent.getStringExtra("id");
			xmid=intent.getStringExtra("xmid");
			
			// Both requests are built off the main thread. A JSONException while building
			// getdata's body skips panduantu, since control jumps straight to the catch. panduantu
			// uses only ids and stored values, so it does not depend on the detail reply.
			new Thread(){
				public void run() {
					try {
						getdata();
						panduantu();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};
			}.start();
			
			// Tapping the comment prompt hides the bottom bar, shows the comment bar and opens the
			// keyboard on its field.
			im_hdxq_pinglun.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					linearLayout_huodong.setVisibility(View.GONE);
					relativeLayout_huodong.setVisibility(View.VISIBLE);
					StringUtils.showSoftInputFromWindow(HuodongxmxiangqingAty.this,ed_qiuzhu_pin_huodong);
				}
			});
			
			// flag is the follow toggle: true sends "gz" (follow), false sends "qxgz" (unfollow).
			// It starts true, so the first tap sends the follow request.
			tv_huodongxq_guanzhuhuod.setOnClickListener(new OnClickListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View arg0) {
					// Following needs a login; the "010" fallback means no userid is stored.
					String userid=SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"userid", "010");
					//点击时候需要进行判断，判断是否关注，如果关注，进行判断是否点击，如果点击了那就进行取消操作，
					if (userid.equals("010")) {
						ToastUtils.show(HuodongxmxiangqingAty.this, "请进行登录进行查看");
					}else {
						// Both branches send the same body to GAUNZHUHUODONG with userid, hdid and
						// type "2"; only action differs, "gz" or "qxgz".
						if (flag) {
							RequestParams params=new RequestParams();
							JSONObject jsoner=new JSONObject();
							String userid_login=SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"userid", "");
							try {
								jsoner.put("userid", userid_login);
								jsoner.put("action", "gz");
								jsoner.put("hdid", ids);
								jsoner.put("type", "2");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							params.addBodyParameter("json", jsoner.toString());
							HttpUtils httpUtils=new HttpUtils();
							// The reply is read only for its mess text. Any successful HTTP reply
							// switches the button to its unfollow look and sets flag to false.
							httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.GAUNZHUHUODONG, params, new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									Map<String, String> reid=JSONUtils.parseKeyAndValueToMap(responseInfo.result);
									ToastUtils.show(HuodongxmxiangqingAty.this, reid.get("mess"));
									// View changes and the flag flip are posted to the UI thread
									// together, so the button text and flag change at the same
									// time.
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											
											tv_huodongxq_guanzhuhuod.setBackgroundColor(Color.parseColor("#585858"));
											tv_huodongxq_guanzhuhuod.setText("取消关注");
											flag=false;
											
										}
									});
								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									// On failure flag and the button stay as they were, so the
									// next tap repeats the same follow request.
									ToastUtils.show(HuodongxmxiangqingAty.this, String.valueOf(arg1));
									
								}
							});
						}else{
							RequestParams params=new RequestParams();
							JSONObject jsoner=new JSONObject();
							String userid_login=SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"userid", "");
							try {
								jsoner.put("userid", userid_login);
								jsoner.put("action", "qxgz");
								jsoner.put("hdid", ids);
								jsoner.put("type", "2");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							params.addBodyParameter("json", jsoner.toString());
							HttpUtils httpUtils=new HttpUtils();
							httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.GAUNZHUHUODONG, params, new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									Map<String, String> reid=JSONUtils.parseKeyAndValueToMap(responseInfo.result);
									ToastUtils.show(HuodongxmxiangqingAty.this, reid.get("mess"));
									runOnUiThread(new Runnable() {
										
										@SuppressWarnings("deprecation")
										@Override
										public void run() {
											
											// Restores the button_login background and the follow
											// text, and sets flag back to true so the next tap
											// follows again.
											tv_huodongxq_guanzhuhuod.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));
											tv_huodongxq_guanzhuhuod.setText("关注活动");
											flag=true;
										}
									});
								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									ToastUtils.show(HuodongxmxiangqingAty.this, String.valueOf(arg1));
									
								}
							});
							
						}
					}
				}
			});
			
			tv_aahuodongx_back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			im_aahuod_fenx.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showShare();
				}
			});
			
			// Tapping the headcount opens HuodongduiyouAty for this activity id.
			tv_huodong_renshu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(HuodongxmxiangqingAty.this,HuodongduiyouAty.class);
					intent.putExtra("id", ids);
					startActivity(intent);
				}
			});
			im_hdxq_chuantu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//groupid为1时直接进入图片分享，否则需已登录并已报名
					String value=SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"groupid", "2");
					if (value.equals("1")) {
						Intent intent1=new Intent(HuodongxmxiangqingAty.this,HuodongTPfenxAty.class);
						intent1.putExtra("hdid", ids).putExtra("gyid", xmid);
						intent1.putExtra("type", "xiangmu");
						startActivity(intent1);
					}else {
						// A missing id defaults to "010", the not-logged-in marker.
						String userid=SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"userid", "010");
						if (userid.equals("010")) {
							ToastUtils.show(HuodongxmxiangqingAty.this, "请登录");
						}else {
							// For other groups, a logged-in user also needs panduanbao to be "1",
							// as reported by the sign-up check.
							if (panduanbao.equals("1")) {
								Intent intent1=new Intent(HuodongxmxiangqingAty.this,HuodongTPfenxAty.class);
								intent1.putExtra("hdid", ids).putExtra("gyid", xmid);
								intent1.putExtra("type", "xiangmu");
								startActivity(intent1);
							}else {
								ToastUtils.show(HuodongxmxiangqingAty.this, "您没有参加活动");
							}
						}
					}
				}
			});
			tv_qiuzhu_fasong_huodong.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Whitespace alone counts as empty, so "   " is rejected. Non-empty input is
					// sent untrimmed, exactly as typed.
					if (ed_qiuzhu_pin_huodong.getText().toString().trim().length()<=0) {
						ToastUtils.show(HuodongxmxiangqingAty.this, "评论内容不能为空");
					}else {
						// Despite its name, showCustomizeDialog shows no dialog; it posts the
						// comment directly.
						showCustomizeDialog(ed_qiuzhu_pin_huodong.getText().toString());
					}
				}
			});
		}
		//发后台进行评论操作
		private void showCustomizeDialog(final String neir) {
			// Sends action pinglun with the project id, activity id and comment text, using the
			// stored userid as both userid and pluserid. Only a reply with status "1" updates the
			// screen; any other reply leaves the text in the field for another try.
			RequestParams params=new RequestParams();
			JSONObject jsoner=new JSONObject();
			String userid=SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"userid", "");
			try {
				jsoner.put("gyid", xmid);
				jsoner.put("hdid", ids);
				jsoner.put("action", "pinglun");
				jsoner.put("userid", userid);
				jsoner.put("pluserid", userid);
				jsoner.put("content", neir);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.addBodyParameter("json", jsoner.toString());
			HttpUtils httpUtils=new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Map<String, String> pdid=JSONUtils.parseKeyAndValueToMap(responseInfo.result);
					String status=pdid.get("status");
					if (status.equals("1")) {
						ToastUtils.show(HuodongxmxiangqingAty.this, pdid.get("mess"));
						// The local row is built from stored nicheng and photo plus the server's
						// ptime, so it shows without reloading the detail.
						Map<String,String> map=new HashMap<String, String>();//存储获取到的单个信息
						map.put("content", neir);
						map.put("pluserid", userid);
						map.put("nicheng", SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"nicheng", ""));
						// String concatenation turns a missing ptime into the text "null" rather
						// than a null entry.
						map.put("ptime", ""+pdid.get("ptime"));
						map.put("photo", SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"photo", ""));
						
						// list comes from the detail response; when it is still null an empty
						// list is made here first.
						if (list == null) {
							list = new ArrayList<Map<String,String>>();
						}
						list.add(map);
						
						// A fresh adapter is set on every post, so the list view redraws from the
						// whole list including the new row.
						PinlunAdapter2 adapter=new PinlunAdapter2(HuodongxmxiangqingAty.this, list);
						liv_hdxq_pinglun.setAdapter(adapter);
						InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						// Swaps the bars back and clears the field only after success, matching
						// what the keyboard-hide listener does.
						relativeLayout_huodong.setVisibility(View.GONE);
						linearLayout_huodong.setVisibility(View.VISIBLE);
						ed_qiuzhu_pin_huodong.setText("");
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastUtils.show(HuodongxmxiangqingAty.this, String.valueOf(arg1));
					
				}
			});
		}
		@Override
		public void onPointerCaptureChanged(boolean hasCapture) {
			
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.act_solution_4_huodong:
				// Hides the keyboard using the tapped view's window token with flags 0, then
				// restores the bottom bar.
				InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				 relativeLayout_huodong.setVisibility(View.GONE);
				 linearLayout_huodong.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		/**
		 * 进行点赞操作
		 * @throws JSONException
		 */
		private void dianzan() throws JSONException {
			RequestParams params=new RequestParams();
			JSONObject jsoner=new JSONObject();
			String phones=SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"phone", "");
			String userid=SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"userid", "");
			jsoner.put("login_user", phones);
			jsoner.put("now_userid", userid);
			jsoner.put("action", "zan");
			jsoner.put("id", ids);
			jsoner.put("type", "hd");
			params.addBodyParameter("json", jsoner.toString());
			HttpUtils httpUtils=new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DIANZAN, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Map<String, String> reid=JSONUtils.parseKeyAndValueToMap(responseInfo.result);
					ToastUtils.show(HuodongxmxiangqingAty.this, reid.get("mess"));
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastUtils.show(HuodongxmxiangqingAty.this, String.valueOf(arg1));
					
				}
			});
		}
		/**
		 * 分享按钮要调取的方法
		 */
		private void showShare() {
			// ShareSDK is initialised before OnekeyShare is built. title, xiangqing and
			// fenxaingurl are null until the detail reply has arrived.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize(); 

				// title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
				oks.setTitle(title);
				// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
				oks.setTitleUrl("http://www.share-site.example/view_gyhd.php?id="+ids);
				// text是分享文本，所有平台都需要这个字段
				oks.setText(xiangqing);
				// fenxaingurl is IPConfig.IPTU followed by the reply's photo path, the same URL
				// loaded into im_aahuodong_tupian.
				oks.setImageUrl(fenxaingurl);
				// url在微信、微博，Facebook等平台中使用
				oks.setUrl("http://www.share-site.example/view_gyhd.php?id="+ids);
				// site是分享此内容的网站名称，仅在QQ空间使用
				oks.setSite(getString(R.string.app_name));
				// siteUrl是分享此内容的网站地址，仅在QQ空间使用
				oks.setSiteUrl("http://www.share-site.example/view_gyhd.php?id="+ids);
				// 启动分享GUI
				oks.show(this);
			
		}
		/**
		 * 判断是否参加活动
		 * @throws JSONException
		 */
		private void panduantu() throws JSONException {
			// Sends action is_bm_andr with the stored userid (empty if none) and the activity id.
			// The reply's is_bm replaces panduanbao's default of "0", and its mess is shown as a
			// toast.
			RequestParams params=new RequestParams();
			JSONObject jsoner=new JSONObject();
			String phones=SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"phone", "");
			jsoner.put("userid", SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"userid", ""));
			jsoner.put("action", "is_bm_andr");
			jsoner.put("id", ids);
			params.addBodyParameter("json", jsoner.toString());
			HttpUtils httpUtils=new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Map<String, String> reid=JSONUtils.parseKeyAndValueToMap(responseInfo.result);
					panduanbao=reid.get("is_bm");
					ToastUtils.show(HuodongxmxiangqingAty.this, reid.get("mess"));
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastUtils.show(HuodongxmxiangqingAty.this, String.valueOf(arg1));
					
				}
			});
		}
		/**
		 * 获取活动详情
		 * @throws JSONException
		 */
		private void getdata() throws JSONException {
			// Sends action view_hd with the stored userid and the activity id. The reply drives
			// the header views, the sign-up button, the share fields and the comment and photo
			// data.
			RequestParams params=new RequestParams();
			JSONObject jsoner=new JSONObject();
			String phone[]=new String[1];
			phone[0]=SharedPloginUtils.getValue(HuodongxmxiangqingAty.this, "phone", "");
			jsoner.put("userid", SharedPloginUtils.getValue(HuodongxmxiangqingAty.this,"userid", ""));
			jsoner.put("action", "view_hd");
			jsoner.put("id", ids);
			params.addBodyParameter("json", jsoner.toString());
			HttpUtils httpUtils=new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					int statusCode=responseInfo.statusCode;
					final Map<String, String> maps=JSONUtils.parseKeyAndValueToMap(responseInfo.result);
					// The pinglun field carries the comment array as JSON text, which is parsed
					// into one map per comment.
					String condit=maps.get("pinglun");//评论
					
					// list is replaced here, before the UI runnable, so a later tap on the
					// comments tab binds these rows.
					list=JSONUtils.parseKeyAndValueToMapList(condit);//评论框显示的内容
					runOnUiThread(new Runnable() {
						
						@SuppressWarnings("deprecation")
						@Override
						public void run() {
							// Image paths in the reply are relative and get IPConfig.IPTU in
							// front. R.mipmap.pic is shown while loading and if loading fails.
							Picasso.with(HuodongxmxiangqingAty.this).load(IPConfig.IPTU+maps.get("ldphoto")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(rm_aaxiangqing_touxaing);
							fenxaingurl=IPConfig.IPTU+maps.get("photo");
							Picasso.with(HuodongxmxiangqingAty.this).load(IPConfig.IPTU+maps.get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(im_aahuodong_tupian);
							tv_aaxaingqing_mingzi.setText(maps.get("faqiren"));
							title=maps.get("subject");
							tv_shouyex_title.setText(maps.get("subject"));
							tv_xiang_leixing.setText("公益项目");
							tv_huodong_renshu.setText(maps.get("yibao")+"人");
							// Joins the start and end values with "--", for example "a--b".
							tv_xiang_huodongshijian.setText(maps.get("start")+"--"+maps.get("end"));
							tv_hdxq_jiezhi.setText(maps.get("jiezhi"));
							tv_aaxaingqing_didian.setText(maps.get("address"));
							tv_xiang_duiyou.setText("报名人数"+maps.get("yibao")+"/"+maps.get("bao_num"));
							xiangqing=maps.get("intro");
							tv_hdxq_xq.setText(maps.get("intro"));
							tv_hdxq_zifei.setText(maps.get("yusuan"));
							// youxiao and shiming are kept for the sign-up button's click handler,
							// which reads them on each tap.
							youxiao=maps.get("yxbm");
							shiming=maps.get("sm");
							// yxbm "0" keeps the button disabled with the plain background. Any
							// other value, such as "1", enables it and applies button_login.
							if (maps.get("yxbm").equals("0")) {
								btn_huodong_baoming.setBackgroundColor(Color.parseColor("#585858"));
								btn_huodong_baoming.setEnabled(false);
							}else {
								btn_huodong_baoming.setEnabled(true); 
								btn_huodong_baoming.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));
							}
						}
					});
					// fenxiang is a JSON array of image strings. A null result (unparseable text)
					// or an empty result leaves the grid without an adapter.
					List<String> fenxiang=getListPersonByArray(maps.get("fenxiang"));
					if (fenxiang == null||fenxiang.size() == 0) {
					}
					else {
						gv_hdxq_tupian.setAdapter(new ShouyeTu2Adapter(HuodongxmxiangqingAty.this, fenxiang));
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastUtils.show(HuodongxmxiangqingAty.this, String.valueOf(arg1));
					
				}
			});
		}
		/**
		 * 返回一个List集合
		 */
		public List<String> getListPersonByArray(String s) {
			// Parses s as a JSON array and casts each element to String, so ["a.jpg","b.jpg"]
			// gives two items. Any exception, such as malformed text or a non-string element,
			// returns null instead of a partial list.
			try {
				List<String> list = new ArrayList<String>();
				JSONArray arr = new JSONArray(s);// 解析json数组
				for (int i = 0; i < arr.length(); i++) {
					list.add((String) arr.get(i));
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		//点击全部标题头部监听
	    public class txListener implements OnClickListener{
	    	/**
	    	 * Each tab shows exactly one content view. The comments tab also shows the comment
	    	 * prompt, and the photos tab also shows the upload button.
	    	 */
	    	@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.tv_guid1:
					 currIndex=1;
					 tv_hdxq_xq.setVisibility(View.VISIBLE);
					 liv_hdxq_pinglun.setVisibility(View.GONE);
					 gv_hdxq_tupian.setVisibility(View.GONE);
					 im_hdxq_pinglun.setVisibility(View.GONE);
					 im_hdxq_chuantu.setVisibility(View.GONE);
					 break;
				case R.id.tv_guid2:
					 currIndex=2;
					 tv_hdxq_xq.setVisibility(View.GONE);
					 liv_hdxq_pinglun.setVisibility(View.VISIBLE);
					 im_hdxq_pinglun.setVisibility(View.VISIBLE);
					 gv_hdxq_tupian.setVisibility(View.GONE);
					 im_hdxq_chuantu.setVisibility(View.GONE);
					// The adapter is rebuilt from list on every visit, so a detail reply that
					// arrived after startup, or a newly posted comment, appears. While list is
					// null the previous adapter, if any, stays.
					if ("".equals(list)||list==null) {
					}else{
						PinlunAdapter2 adapter=new PinlunAdapter2(HuodongxmxiangqingAty.this, list);
						liv_hdxq_pinglun.setAdapter(adapter);
					}
					 break;
				case R.id.tv_guid3:
					 currIndex=3;
					 tv_hdxq_xq.setVisibility(View.GONE);
					 liv_hdxq_pinglun.setVisibility(View.GONE);
					 im_hdxq_pinglun.setVisibility(View.GONE);
					 gv_hdxq_tupian.setVisibility(View.VISIBLE);
					 im_hdxq_chuantu.setVisibility(View.VISIBLE);
					 break;
				}
			}
	    }
	}
