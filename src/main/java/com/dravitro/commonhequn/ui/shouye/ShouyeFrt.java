/*
 * Builds the home screen fragment: it inflates the layout, binds its views to fields and wires
 * click listeners that open other screens, most of them only when a user id is stored. A
 * background thread sends one request for the home feed, and its reply fills the image carousel,
 * the scrolling help ticker, the featured activity card, the news list and the dating grid. A
 * worker thread and a Handler advance the ticker every three seconds until onDestroy clears the
 * shared isRunning flag. On each onStart a second request refreshes cached verification flags,
 * which the join button reads when it is clicked.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyehunlianAdp;
import com.dravitro.commonhequn.adapter.ShouyezixunAdapter;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.gonyizixun.qiuzhu.NewQiuzhuAty;
import com.dravitro.commonhequn.ui.gonyizixun.zanzhu.ZanzhuAty;
import com.dravitro.commonhequn.ui.gonyizixun.zhaopin.ZhaopinAty;
import com.dravitro.commonhequn.ui.huodong.AAHUodongAty;
import com.dravitro.commonhequn.ui.huodong.HuodongHdxiangqingAty;
import com.dravitro.commonhequn.ui.huodong.gonyi3.HuodongxmxiangqingAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.JiaoyouxmxiangqingAty;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunlianIndexAty;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.ZuixindAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.ui.mine.renzheng.MineAddzAty;
import com.dravitro.commonhequn.ui.mine.renzheng.MineShenfAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingandcanjiAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.AutoVerticalScrollTextView;
import com.dravitro.commonhequn.view.JGFListview;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are declared after onCreateView. The listeners read fields such as map, map2, leixing and
 * idxm, which only the home-feed reply assigns, so these fields stay null until that reply has
 * been handled.
 */
public class ShouyeFrt extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so it takes no layout parameters from the
		// container passed in.
		View view = View.inflate(getActivity(), R.layout.shouye_home, null);
		// 以下为新加布局
		tv_shouyebaobei_title = (TextView) view.findViewById(R.id.tv_shouyebaobei_title);
		tv_shouyebaobei_shijian = (TextView) view.findViewById(R.id.tv_shouyebaobei_shijian);
		lin_baobei_shou = (LinearLayout) view.findViewById(R.id.lin_baobei_shou);
		im_shouye_qiuzhuxinxi = (TextView) view.findViewById(R.id.im_shouye_qiuzhuxinxi);
		im_shouye_zhaopin = (TextView) view.findViewById(R.id.im_shouye_zhaopin);
		im_shouye_zanzhuhuodong = (TextView) view.findViewById(R.id.im_shouye_zanzhuhuodong);
		tv_shouye_jiarugonyi = (TextView) view.findViewById(R.id.tv_shouye_jiarugonyi);
		lin_help = (LinearLayout) view.findViewById(R.id.lin_help);
		verticalScrollTV = (AutoVerticalScrollTextView) view.findViewById(R.id.tv_shouye_ziuzhuliebiao);
		tv_shouye_hunlian = (TextView) view.findViewById(R.id.tv_shouye_hunlian);
		tv_shouye_zixun = (TextView) view.findViewById(R.id.tv_shouye_zixun);
		im_shouye_qunyoudongtai = (TextView) view.findViewById(R.id.im_shouye_qunyoudongtai);
		im_shouye_gonyi = (TextView) view.findViewById(R.id.im_shouye_gonyi);
		im_shouye_woxaingce = (TextView) view.findViewById(R.id.im_shouye_woxaingce);
		tv_shouye_hunlianindex = (TextView) view.findViewById(R.id.tv_shouye_hunlianindex);
		tv_shouye_huodong = (TextView) view.findViewById(R.id.tv_shouye_huodong);
		im_shouyehuodong_tupian = (ImageView) view.findViewById(R.id.im_shouyehuodong_tupian);
		tv_shouyehuodong_title = (TextView) view.findViewById(R.id.tv_shouyehuodong_title);
		tv_shouyehuodong_shijian = (TextView) view.findViewById(R.id.tv_shouyehuodong_shijian);
		tv_shouyehuodong_didian = (TextView) view.findViewById(R.id.tv_shouyehuodong_didian);
		
		liv_shouye_zixun = (JGFListview) view.findViewById(R.id.liv_shouye_zixun);
		gr_shouye_hunlian = (GridView) view.findViewById(R.id.gr_shouye_hunlian);
		lin_huodong_shou = (RelativeLayout) view.findViewById(R.id.lin_huodong_shou);
		ve_bangzhu = view.findViewById(R.id.ve_bangzhu);
		// The help block is hidden from the start, and nothing in this class makes it visible
		// again.
		lin_help.setVisibility(View.GONE);
		
		
		im_shouye_qiuzhuxinxi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getValue falls back to "010" when no user id is stored, so a match means nobody
				// is logged in and the user only sees a toast. The same check guards the other
				// login-only buttons.
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010").equals("010")) {
					ToastUtils.show(getActivity(), "请进行登录进行查看");
				} else {
					Intent intent = new Intent(getActivity(), NewQiuzhuAty.class);
					startActivity(intent);
				}
			}
		});
		im_shouye_zhaopin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010").equals("010")) {
					ToastUtils.show(getActivity(), "请进行登录进行查看");
				} else {
					Intent intent = new Intent(getActivity(), ZhaopinAty.class);
					startActivity(intent);
				}
			}
		});
		im_shouye_zanzhuhuodong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010").equals("010")) {
					ToastUtils.show(getActivity(), "请进行登录进行查看");
				} else {
					Intent intent = new Intent(getActivity(), ZanzhuAty.class);
					startActivity(intent);
				}
			}
		});
		tv_shouye_jiarugonyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three cached flags decide where this button goes. If no user is logged in, a
				// toast appears. If the real-name flag is "1", the volunteer flag then picks the
				// help page ("1") or the volunteer sign-up page. Anything else shows the real-name
				// dialog. For example, shiming "1" with zhiyuan "0" opens MineAddzAty. getdatas
				// refreshes these flags in onStart.
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010").equals("010")) {
					ToastUtils.show(getActivity(), "请进行登录进行查看");
				} else if (SharedPloginUtils.getValue(getActivity(), "shiming", "0").equals("1")) {
					if (SharedPloginUtils.getValue(getActivity(), "zhiyuan", "0").equals("1")) {
						Intent intent = new Intent(getActivity(), NewQiuzhuAty.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), MineAddzAty.class);
						startActivity(intent);
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setIcon(R.mipmap.logo);
					builder.setTitle("实名认证");
					builder.setMessage("请实名认证后查看");
					builder.setPositiveButton("前往", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface di, int i) {
							// A missing groupid defaults to "2", so a user with an unknown group
							// gets the plain real-name screen. Every other group value opens the
							// combined real-name and disability screen.
							if (SharedPloginUtils.getValue(getActivity(), "groupid", "2").equals("2")) {
								Intent intent = new Intent(getActivity(), NewShimingAty.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(), NewShimingandcanjiAty.class);
								startActivity(intent);
							}
						}
					});
					builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface di, int i) {
							di.dismiss();
						}
					});
					builder.show();
				}
			}
		});
		
		mRollViewPager = (RollPagerView) view.findViewById(R.id.roll_view_pager);
		// [start] 开启线程
		new Thread() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				JSONObject json = new JSONObject();
				String userid = SharedPloginUtils.getValue(getActivity(), "userid","");
				if(!userid.equals("")){
					params.addBodyParameter("userid", userid);
				}
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.SHOUYELUN, params,new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// The top-level reply is a map of strings, and each section is itself JSON
						// that is parsed a second time. ShouyeFrt.this is needed for the carousel
						// list because the local variable map hides the field.
						Map<String, String> map = JSONUtils.parseKeyAndValueToMap(info.result);
						//切换
						ShouyeFrt.this.map = JSONUtils.parseKeyAndValueToMapList(map.get("qiehuan"));
						//求助
						map1 = JSONUtils.parseKeyAndValueToMapList(map.get("qiuzhu"));
						//活动
						map2 = JSONUtils.parseKeyAndValueToMap(map.get("huodong"));
						//资讯
						map3 = JSONUtils.parseKeyAndValueToMapList(map.get("zixun"));
						//婚恋
						map4 = JSONUtils.parseKeyAndValueToMapList(map.get("hunlian"));
						// The section fields are already assigned at this point. Only the UI work
						// is skipped once the fragment has no activity.
						if (getActivity() == null) {
							return;
						}
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// [start] 给控件设置内容
								List<String> list_strings = new ArrayList<String>();
								// The ticker list gets one entry per help item. An empty list
								// still yields one blank entry, so strings is never empty once the
								// ticker starts and the modulo in the handler cannot divide by zero.
								if (map1.size() == 1) {
									list_strings.add(map1.get(0).get("content"));
								} else if (map1.size() == 0) {
									list_strings.add("  ");
								} else {
									for (int i = 0; i < map1.size(); i++) {
										list_strings.add(map1.get(i).get("content"));
									}
								}
								if (list_strings.size() == 0) {
									verticalScrollTV.setText(" ");
								} else {
									// strings is replaced on every reply, and the Handler indexes
									// into whichever array is current.
									strings = list_strings.toArray(new String[list_strings.size()]);
									verticalScrollTV.setText(strings[0]);
									// [start]开启一个新线程进行异步操作
									if (tickerThread == null || !tickerThread.isAlive()) {
									tickerThread = new Thread() {
										public void run() {
											// This thread runs until onDestroy clears isRunning.
											// Each pass sleeps 3 seconds and then posts message
											// 199, so the ticker advances every 3 seconds on the
											// main thread. A new thread starts only when none is
											// already running.
											while (isRunning) {
												SystemClock.sleep(3000);
												// 必须利用handler更新UI
												handler.sendEmptyMessage(199);
											}
										};
									};
									tickerThread.start();
									}
									// [end]
								}
								//活动
								Picasso.with(getActivity()).load(IPConfig.IPTU + map2.get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(im_shouyehuodong_tupian);
								// The activity card reads the subject, start and didian keys of
								// the single huodong object. didian must be present because equals
								// is called on it.
								tv_shouyehuodong_title.setText(map2.get("subject"));
								tv_shouyehuodong_shijian.setText(map2.get("start"));
								// A single exact venue value gets a label prefix. Any other venue
								// text is shown unchanged.
								if(map2.get("didian").equals("中国盲文图书馆")){
									tv_shouyehuodong_didian.setText("活动地点:"+map2.get("didian"));
								}else{
									tv_shouyehuodong_didian.setText(map2.get("didian"));
								}
								//跳转类型
								leixing = map2.get("leixing");
								//项目id
								idxm = map2.get("gyid");
								//咨询数据
								liv_shouye_zixun.setAdapter(new ShouyezixunAdapter(getActivity(), map3));
								//婚恋数据
								gr_shouye_hunlian.setAdapter(new ShouyehunlianAdp(getActivity(),map4));
							}
						});
						// [end]
						// 设置切换动画时长
						mRollViewPager.setAnimationDurtion(1000);
						// 设置播放延时
						mRollViewPager.setPlayDelay(10000);
						// 设置适配器
						mRollViewPager.setAdapter(new TestLoopAdapter(mRollViewPager));
						// 设置指示器
						mRollViewPager.setHintView(new ColorPointHintView(getActivity(),
								Color.WHITE, Color.GRAY));
					}
					// A failed feed request does nothing, so the views keep their layout defaults
					// and the ticker thread is never started.
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
			}
		}.start();
		// [end]线程结束
		
		// 宝贝故事
		tv_shouyebaobei_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW hands the parsed URI to whichever app handles web links, outside
				// this app.
				Uri uri = Uri.parse("https://profile.example/u/demo");
				Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(mIntent);
			}
		});
		// 活动
		tv_shouye_huodong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity list opens without any login check.
				Intent intent = new Intent(getActivity(), AAHUodongAty.class);
				startActivity(intent);
			}
		});
		lin_huodong_shou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// leixing comes from the feed's huodong section. "1" opens activity details with
				// only the id. "2" opens project details with the id and the project id. Any other
				// value, including null before the reply arrives, opens the social project
				// details. For example, leixing "2" with gyid "7" sends xmid "7".
				if("1".equals(leixing)){
					Intent intent = new Intent(getActivity(), HuodongHdxiangqingAty.class);
					intent.putExtra("id", map2.get("id"));
					startActivity(intent);
				}else if("2".equals(leixing)){
					Intent intent = new Intent(getActivity(), HuodongxmxiangqingAty.class);
					intent.putExtra("id", map2.get("id"));
					intent.putExtra("xmid",idxm);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(), JiaoyouxmxiangqingAty.class);
					intent.putExtra("id", map2.get("id"));
					intent.putExtra("xmid",idxm);
					startActivity(intent);
				}
			}
		});
		// 咨询
		liv_shouye_zixun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter item is cast to HashMap, so the news entries must be HashMap
				// instances. Only their id key is passed on.
				HashMap<String, String> hashmap = (HashMap<String, String>) parent.getItemAtPosition(position);
				Intent mIntent =  new Intent(getActivity(), ShouyegonyiXiangqingAty.class);
				mIntent.putExtra("id", hashmap.get("id"));
				startActivity(mIntent);
			}
		});
		//婚恋
		tv_shouye_hunlian.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The type extra "1" selects the list mode that ZuixindAty reads.
				Intent intent = new Intent(getActivity(),ZuixindAty.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		//婚恋首页
		tv_shouye_hunlianindex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// groupid "1" skips the verification request and opens the dating home directly.
				// The default "" never equals "1", so a missing groupid goes through the checks.
				if (SharedPloginUtils.getValue(getActivity(), "groupid", "").equals("1")) {
					Intent intent = new Intent(getActivity(), HunlianIndexAty.class);
					startActivity(intent);
				} else {
					if (SharedPloginUtils.getValue(getActivity(), "userid", "010").equals("010")) {
						ToastUtils.show(getActivity(), "请进行登录进行查看");
					} else {
						//验证身份信息
						RequestParams params = new RequestParams();
						// The action name and user id travel as one JSON string in a single json
						// body field.
						JSONObject json = new JSONObject();
						String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
						try {
							json.put("action", "yanzheng");
							json.put("userid", userid);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						params.addBodyParameter("json", json.toString());
						HttpUtils httpUtils = new HttpUtils();
						httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HUNLIANSHOUYE, params,new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> info) {
								final Map<String, String> list = JSONUtils.parseKeyAndValueToMap(info.result);
								if (getActivity() == null) {
									return;
								}
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The status chooses the next step. "1" opens the dating
										// home. "2" asks for matchmaker verification, using the
										// server's message. "3" asks for real-name verification.
										// "4" asks for a dating avatar upload. "5" asks the user
										// to complete the dating profile. Any other status shows
										// the server's mess text as a toast.
										if("1".equals(list.get("status"))){
											Intent intent = new Intent(getActivity(), HunlianIndexAty.class);
											startActivity(intent);
										}else if("2".equals(list.get("status"))){
											AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
											builder.setIcon(R.mipmap.logo);
											builder.setTitle("红娘认证");
											builder.setMessage(list.get("mess"));
											builder.setPositiveButton("前往", new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface di, int i) {
													Intent intent = new Intent(getActivity(), MineShenfAty.class);
													startActivity(intent);
												}
											});
											builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface di, int i) {
													di.dismiss();
												}
											});
											builder.show();
										}else if("3".equals(list.get("status"))){
											AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
											builder.setIcon(R.mipmap.logo);
											builder.setTitle("实名认证");
											builder.setMessage("请实名认证后查看");
											builder.setPositiveButton("前往", new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface di, int i) {
													// This repeats the group split used by the join
													// button: a missing or "2" groupid gets the plain
													// real-name screen.
													if (SharedPloginUtils.getValue(getActivity(), "groupid", "2").equals("2")) {
														Intent intent = new Intent(getActivity(), NewShimingAty.class);
														startActivity(intent);
													} else {
														Intent intent = new Intent(getActivity(), NewShimingandcanjiAty.class);
														startActivity(intent);
													}
												}
											});
											builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface di, int i) {
													di.dismiss();
												}
											});
											builder.show();
										}else if("4".equals(list.get("status"))){
											AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
											builder.setIcon(R.mipmap.logo);
											builder.setTitle("婚恋头像上传");
											builder.setMessage("请婚恋头像上传后查看");
											builder.setPositiveButton("前往", new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface di, int i) {
													Intent intent = new Intent(getActivity(), HuliantouxiangAty.class);
													startActivity(intent);
												}
											});
											builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface di, int i) {
													di.dismiss();
												}
											});
											builder.show();
										}else if("5".equals(list.get("status"))){
											AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
											builder.setIcon(R.mipmap.logo);
											builder.setTitle("婚恋资料完善");
											builder.setMessage("请婚恋资料完善后查看");
											builder.setPositiveButton("前往", new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface di, int i) {
													Intent intent = new Intent(getActivity(), Tianxie2nodengluAty.class);
													// The stored user id is passed as the id extra so
													// the profile form knows whose data to complete.
													intent.putExtra("id", SharedPloginUtils.getValue(getActivity(), "userid",""));
													startActivity(intent);
												}
											});
											builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface di, int i) {
													di.dismiss();
												}
											});
											builder.show();
										}else{
											ToastUtils.show(getActivity(), list.get("mess"));
										}
									}
								});
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								// String.valueOf turns a null failure message into the text "null"
								// instead of throwing.
								ToastUtils.show(getActivity(), String.valueOf(msg));
							}
						});
					}
				}
			}
		});
		//在线帮组
		verticalScrollTV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010").equals("010")) {
					ToastUtils.show(getActivity(), "请进行登录进行查看");
				}else{
					// Tapping the ticker opens the full help list, but only for a logged-in user.
					Intent intent = new Intent(getActivity(),ShouyeQiuzhuAty.class);
					startActivity(intent);
				}
			}
		});
		//进入咨询
		tv_shouye_zixun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both this title and im_shouye_gonyi open the same news screen.
				Intent intent = new Intent(getActivity(), ShouyeGonyiAty.class);
				startActivity(intent);
			}
		});
		//进入咨询
		im_shouye_gonyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShouyeGonyiAty.class);
				startActivity(intent);
			}
		});
		//进入照片
		im_shouye_woxaingce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The album and friend-feed entries below need no login.
				Intent intent = new Intent(getActivity(), Shouye_tupian.class);
				startActivity(intent);
			}
		});
		//进入朋友圈
		im_shouye_qunyoudongtai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShouyequnyoudongtaiAty.class);
				startActivity(intent);
			}
		});
		return view;
	}
	/**
	 * 变量区域
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 199 is the code the ticker thread sends. next() runs the scroll animation, and then
			// the text moves on by one. number keeps growing, and the modulo wraps it. With three
			// strings, successive ticks show indexes 1, 2, 0, 1, because onSuccess already showed
			// index 0.
			if (msg.what == 199) {
				verticalScrollTV.next();
				number++;
				verticalScrollTV.setText(strings[number % strings.length]);
			}
		}
	};
	private AutoVerticalScrollTextView verticalScrollTV;
	/**
	 * This counter is not reset when a new feed replaces strings, so a fresh list resumes at
	 * number modulo its new length.
	 */
	private int number = 0;
	private String[] strings;
	/**
	 * The ticker thread reads this flag, and only onDestroy writes it.
	 */
	private boolean isRunning = true;
	/**
	 * This holds the ticker thread so a repeated reply does not start a second one while the first
	 * is still alive.
	 */
	private Thread tickerThread;
	/**
	 * This is the featured activity object. The card click listener reads its id key after the
	 * reply arrives.
	 */
	private Map<String,String> map2;
	/**
	 * These are the help entries, and each contributes its content key to the ticker.
	 */
	private ArrayList<Map<String,String>> map1;
	/**
	 * These are the carousel entries. Each entry needs photo, leixing and link keys for the
	 * adapter.
	 */
	private ArrayList<Map<String,String>> map;
	//咨询
	private ArrayList<Map<String,String>> map3;
	JGFListview liv_shouye_zixun;
	//婚恋
	private ArrayList<Map<String,String>> map4;
	GridView gr_shouye_hunlian;
	private Map<String,String> map5;
	private ArrayList lidt;
	private String[] imageUrls;
	//切换图片
	private RollPagerView mRollViewPager;
	/**
	 * leixing and idxm copy the activity's leixing and gyid keys for the card click listener.
	 */
	String leixing;
	String idxm;
	//以下为新布局控件
	TextView tv_shouyebaobei_title,tv_shouyebaobei_shijian;//宝贝故事
	TextView im_shouye_qiuzhuxinxi,im_shouye_zhaopin,im_shouye_zanzhuhuodong,tv_shouye_jiarugonyi;//按钮操作页面
	LinearLayout lin_baobei_shou, lin_help;//点击进入各自页面
	TextView tv_shouye_hunlian,tv_shouye_zixun;
	private TextView im_shouye_qunyoudongtai,im_shouye_gonyi,im_shouye_woxaingce;//各自的进入界面
	private TextView tv_shouye_hunlianindex;// 婚恋首页
	private TextView tv_shouye_huodong;//活动首页
	private ImageView im_shouyehuodong_tupian;
	private TextView tv_shouyehuodong_title;
	private TextView tv_shouyehuodong_shijian;
	private TextView tv_shouyehuodong_didian;
	RelativeLayout lin_huodong_shou;
	private TextView tv_shouye_ziuzhuliebiao;
	View ve_bangzhu;
	// 销毁时关闭线程
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag ends the ticker loop at its next check, at most one three-second sleep
		// later.
		isRunning = false;
	}
	// 适配器
	private class TestLoopAdapter extends LoopPagerAdapter {
		/**
		 * This pager adapter builds one ImageView per carousel entry of the field map. The feed
		 * reply creates it after map has been assigned.
		 */
		public TestLoopAdapter(RollPagerView viewPage) {
			super(viewPage);
		}
		@Override
		public View getView(ViewGroup rootView, final int position) {
			ImageView view = new ImageView(rootView.getContext());
			// Carousel images skip Picasso's memory cache for both reads and writes. They decode
			// as RGB_565, which uses two bytes per pixel instead of four.
			Picasso.with(getActivity()).load(IPConfig.IPTU+map.get(position).get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).into(view);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			view.setContentDescription("示例活动精彩瞬间多图切换");
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// leixing "1" opens link as a web URI. "2" treats link as an activity id. Any
					// other value treats it as a post id. An empty link makes the tap do nothing
					// in every branch.
					if(map.get(position).get("leixing").equals("1")){
						if(!map.get(position).get("link").equals("")){
							Uri uri = Uri.parse(map.get(position).get("link"));
							Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(mIntent);
						}
					}else if(map.get(position).get("leixing").equals("2")){
						if(!map.get(position).get("link").equals("")){
							Intent intent = new Intent(getActivity(), HuodongHdxiangqingAty.class);
							intent.putExtra("id", map.get(position).get("link"));
							startActivity(intent);
						}
					}else{
						if(!map.get(position).get("link").equals("")){
							Intent intent = new Intent(getActivity(), ShouyedongtaiXQAty.class);
							intent.putExtra("id", map.get(position).get("link"));
							startActivity(intent);
						}
					}
				}
			});
			return view;
		}
		@Override
		public int getRealCount() {
			// The real page count is read from map at call time, so it follows the list set by the
			// latest reply.
			return map.size();
		}
	}
	/**
	 * 查询是否实名认证等
	 * @throws JSONException 
	 */
	private void getdatas() throws JSONException {
		// This request asks the verification endpoint for all of the user's status flags in a
		// single JSON body field.
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		json.put("userid",SharedPloginUtils.getValue(getActivity(), "userid", ""));
		json.put("action", "all");
		params.addBodyParameter("json", json.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.YANZHWNGZHUANGTAI, params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				Map<String, String> map = JSONUtils.parseKeyAndValueToMap(info.result);
				// A null or empty reply returns before any cached flag is written.
				if (((map == null) || (map.size() == 0))) {
					return;
				}
				// The real-name flag is overwritten only when shenfen is non-empty, so an empty
				// value keeps the earlier cached state. The six flags below are stored exactly as
				// received.
				if (!map.get("shenfen").equals("")) {
					SharedPloginUtils.putValue(getActivity(), "shiming", map.get("shenfen"));
				}
				SharedPloginUtils.putValue(getActivity(), "zhiyuan", map.get("zyz"));
				SharedPloginUtils.putValue(getActivity(), "lingdui", map.get("lingdui"));
				SharedPloginUtils.putValue(getActivity(), "tuandui", map.get("tuandui"));
				SharedPloginUtils.putValue(getActivity(), "canji", map.get("canji"));
				SharedPloginUtils.putValue(getActivity(), "canjishiming", map.get("is_rzcj"));
				SharedPloginUtils.putValue(getActivity(), "qiye", map.get("qiye"));
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(getActivity(), String.valueOf(msg));
			}
		});
	}
	@Override
	public void onStart() {
		super.onStart();
		try {
			// This runs on every start, including a return from another screen. Flags changed by
			// the verification flows are therefore current before the join button is tapped again.
			getdatas();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
