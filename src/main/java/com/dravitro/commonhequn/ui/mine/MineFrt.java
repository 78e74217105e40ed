package com.dravitro.commonhequn.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.application.Localcation;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.http.image.AsyncImageLoader;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.LoginAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.main.WanHYAty;
import com.dravitro.commonhequn.ui.mine.aixinchengzhang.MineAiXinAty;
import com.dravitro.commonhequn.ui.mine.aixinchengzhang.MineChengzhangAty;
import com.dravitro.commonhequn.ui.mine.gaizhuang.GaihunyinAty;
import com.dravitro.commonhequn.ui.mine.guanli.WodJuankuanAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.HuodongGLAty;
import com.dravitro.commonhequn.ui.mine.haoyou.JiaoyouWoAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HunlianglAty;
import com.dravitro.commonhequn.ui.mine.konjina.KonjianAty;
import com.dravitro.commonhequn.ui.mine.renzheng.MineShenfAty;
import com.dravitro.commonhequn.ui.mine.setting.MineSettingAty;
import com.dravitro.commonhequn.ui.mine.wanshan.MineWanSmessageAty;
import com.dravitro.commonhequn.ui.mine.woddt.WenzhangAty;
import com.dravitro.commonhequn.ui.mine.xiangce.XiangcelibAty;
import com.dravitro.commonhequn.utils.AppManger;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFrt extends BaseFragment {
	@ViewInject(R.id.im_mine_bianji)
	TextView im_mine_bianji;
	@ViewInject(R.id.tv_mine_guanlihuodong)
	TextView tv_mine_guanlihuodong;
	@ViewInject(R.id.tv_mine_aixinjuanzhu)
	TextView tv_mine_aixinjuanzhu;
	@ViewInject(R.id.lin_aixinchangzhang)
	LinearLayout lin_aixinchangzhang;
	@ViewInject(R.id.tv_mine_aixinzhi)
	private TextView tv_mine_aixinzhi;
	@ViewInject(R.id.tv_mine_shiming)
	TextView tv_mine_shiming;
	@ViewInject(R.id.tv_mine_wdhd)
	TextView tv_mine_wdhd;

	@ViewInject(R.id.tv_mine_chengzxhangzhi)
	private TextView tv_mine_chengzxhangzhi;
	@ViewInject(R.id.im_mine_beijing)
	ImageView im_mine_beijing;

	@ViewInject(R.id.tv_mine_wenzhang)
	TextView tv_mine_wenzhang;
	@ViewInject(R.id.tv_mine_wodhaoyou)
	TextView tv_mine_wodhaoyou;
	@ViewInject(R.id.tv_mine_bangzhu)
	TextView tv_mine_bangzhu;
	@ViewInject(R.id.tv_mine_xiangce)
	TextView tv_mine_xiangce;
	@ViewInject(R.id.tv_mine_konjian)
	TextView tv_mine_konjian;
	@ViewInject(R.id.tv_mine_hunlianguanli)
	TextView tv_mine_hunlianguanli;
	@ViewInject(R.id.im_konjian_zhuangtai)
	ImageView im_konjian_zhuangtai;
	private AsyncImageLoader imageLoader;
	@ViewInject(R.id.tv_mine_qianming)
	TextView tv_mine_qianming;
	@ViewInject(R.id.tv_mine_wenti)
	TextView tv_mine_wenti;
	@ViewInject(R.id.tv_mine_xiaoxi)
	LinearLayout tv_mine_xiaoxi;
	@ViewInject(R.id.tv_mine_xiaoxiquan)
	ImageView tv_mine_xiaoxiquan;
	private Drawable xiaoxiquanMoren;
	@ViewInject(R.id.rm_mine_touxiang)
	private RoundImageView rm_mine_touxiang;
	@ViewInject(R.id.tv_mine_nicheng)
	private TextView tv_mine_nicheng;
	@ViewInject(R.id.tv_mine_pengyouqu)
	private TextView tv_mine_pengyouqu;
	@ViewInject(R.id.tv_mine_sezhi)
	private TextView tv_mine_sezhi;
	@ViewInject(R.id.im_mine_xingbie)
	private ImageView im_mine_xingbie;
	@ViewInject(R.id.btn_mine_denglu)
	Button btn_mine_denglu;

	/**
	 * The profile header is rebuilt from stored preferences on every onStart, so values changed on
	 * other screens show up when the user returns. The message count is also fetched again each
	 * time.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The donation entry is hidden on every start, whatever the login state. Its click handler
		// is still registered in initParams.
		tv_mine_aixinjuanzhu.setVisibility(View.GONE);
		try {
			getxiaoxi();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// All four flags default to "0" when absent, so a missing value behaves like "not set" in
		// the checks below.
		lingdui = SharedPloginUtils.getValue(getActivity(), "lingdui", "0");
		tuan = SharedPloginUtils.getValue(getActivity(), "tuandui", "0");
		zhuangtai = SharedPloginUtils.getValue(getActivity(), "hunlian", "0");
		yuanyi = SharedPloginUtils.getValue(getActivity(), "yuanyi", "0");
		// The marriage status icon starts hidden. The chain below shows it only for hunlian "1",
		// "3" or "4", and only when yuanyi is "1".
		im_konjian_zhuangtai.setVisibility(View.GONE);
		// userid "010" stands for a user who is not logged in
		if (SharedPloginUtils.getValue(getActivity(), "userid", "010").equals(
				"010")) {
			tv_mine_nicheng.setVisibility(View.GONE);
			im_mine_xingbie.setVisibility(View.GONE);
			btn_mine_denglu.setVisibility(View.VISIBLE);
			lin_aixinchangzhang.setVisibility(View.GONE);
			tv_mine_qianming.setVisibility(View.GONE);
		} else {
			// The activity management entry shows when either the tuandui flag or the lingdui flag
			// is "1".
			if (tuan.equals("1")) {
				tv_mine_guanlihuodong.setVisibility(View.VISIBLE);
			} else if (lingdui.equals("1")) {
				tv_mine_guanlihuodong.setVisibility(View.VISIBLE);
			} else {
				tv_mine_guanlihuodong.setVisibility(View.GONE);
			}
			rm_mine_touxiang.setVisibility(View.VISIBLE);
			tv_mine_nicheng.setVisibility(View.VISIBLE);
			im_mine_xingbie.setVisibility(View.VISIBLE);
			btn_mine_denglu.setVisibility(View.GONE);
			lin_aixinchangzhang.setVisibility(View.VISIBLE);
			tv_mine_qianming.setVisibility(View.VISIBLE);
			// Missing signature and nickname fall back to blank spaces, so the views are never
			// given an empty string from the store.
			tv_mine_qianming.setText(SharedPloginUtils.getValue(getActivity(),
					"qianming", "  "));
			tv_mine_aixinzhi.setText(SharedPloginUtils.getValue(getActivity(),
					"aixin", "0"));
			// The content description adds a spoken label to the bare number for accessibility.
			tv_mine_aixinzhi.setContentDescription("爱心值"
					+ SharedPloginUtils.getValue(getActivity(), "aixin", "0"));
			tv_mine_chengzxhangzhi.setText(SharedPloginUtils.getValue(
					getActivity(), "chengzhang", "0"));
			tv_mine_chengzxhangzhi.setContentDescription("成长值"
					+ SharedPloginUtils
							.getValue(getActivity(), "chengzhang", "0"));
			// Statuses "2", "5", "0" and "1", "3", "4" with yuanyi not "1" hide both the status
			// icon and the marriage management entry. A status outside 0–5 leaves them as they
			// were set above.
			if (zhuangtai.equals("2")) {
				im_konjian_zhuangtai.setVisibility(View.GONE);
				tv_mine_hunlianguanli.setVisibility(View.GONE);
			} else if (zhuangtai.equals("5")) {
				im_konjian_zhuangtai.setVisibility(View.GONE);
				tv_mine_hunlianguanli.setVisibility(View.GONE);
			} else if (zhuangtai.equals("0")) {
				im_konjian_zhuangtai.setVisibility(View.GONE);
				tv_mine_hunlianguanli.setVisibility(View.GONE);
			} else if (zhuangtai.equals("1")) {
				// Only status "1" also sets a content description on the icon. The "3" and "4"
				// branches keep whatever description was set before.
				if (yuanyi.equals("1")) {
					im_konjian_zhuangtai.setImageResource(R.mipmap.weihunx);
					im_konjian_zhuangtai.setContentDescription("未婚");
					tv_mine_hunlianguanli.setVisibility(View.VISIBLE);
					im_konjian_zhuangtai.setVisibility(View.VISIBLE);
				} else {
					im_konjian_zhuangtai.setVisibility(View.GONE);
					tv_mine_hunlianguanli.setVisibility(View.GONE);
				}
			} else if (zhuangtai.equals("3")) {
				if (yuanyi.equals("1")) {
					im_konjian_zhuangtai.setImageResource(R.mipmap.liyix);
					tv_mine_hunlianguanli.setVisibility(View.VISIBLE);
					im_konjian_zhuangtai.setVisibility(View.VISIBLE);
				} else {
					im_konjian_zhuangtai.setVisibility(View.GONE);
					tv_mine_hunlianguanli.setVisibility(View.GONE);
				}
			} else if (zhuangtai.equals("4")) {
				if (yuanyi.equals("1")) {
					im_konjian_zhuangtai.setImageResource(R.mipmap.sangoux);
					tv_mine_hunlianguanli.setVisibility(View.VISIBLE);
					im_konjian_zhuangtai.setVisibility(View.VISIBLE);
				} else {
					im_konjian_zhuangtai.setVisibility(View.GONE);
					tv_mine_hunlianguanli.setVisibility(View.GONE);
				}
			}

			// When no photo is stored, the default avatar address from IPConfig is used. The
			// stored value is passed through StringUtils.ishtttp before loading, and the
			// placeholder covers both loading and failure.
			String strr = SharedPloginUtils.getValue(Localcation.getInstance(),
					"photo", IPConfig.Morentouxiang);
			Log.e("nn", "onStart: "+strr );
			Picasso.with(getActivity()).load(StringUtils.ishtttp(strr))
					.placeholder(R.mipmap.pic).error(R.mipmap.pic)

					.into(rm_mine_touxiang);
			rm_mine_touxiang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String groupid = SharedPloginUtils
							.getValue(getActivity(), "groupid", "");
					Log.e("msj", groupid + "");
					// Only users whose stored groupid is "2" open their space from the avatar.
					// Other groups see no reaction to the tap.
					if (groupid.equals("2")) {
						goMyKongjian();
					}

				}

			});
			// The background address is IPTU plus the stored "beijing" value, which defaults to
			// "". RGB_565 halves the memory of each pixel compared with ARGB_8888. The memory
			// policy keeps the bitmap out of Picasso's memory cache, so a changed background with
			// the same address is fetched again.
			Picasso.with(getActivity())
					.load(IPConfig.IPTU
							+ SharedPloginUtils.getValue(getActivity(),
									"beijing", ""))
					.placeholder(R.mipmap.beijing)
					.error(R.mipmap.beijing)
					.config(Bitmap.Config.RGB_565)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.into(im_mine_beijing);
			// Only "1" shows the male icon. Any other value, including the default "0" or an empty
			// string, shows the female icon.
			if (SharedPloginUtils.getValue(getActivity(), "xingbie", "0")
					.equals("1")) {
				im_mine_xingbie.setImageResource(R.mipmap.nan);
			} else {
				im_mine_xingbie.setImageResource(R.mipmap.nv);
			}
			tv_mine_nicheng.setText(SharedPloginUtils.getValue(getActivity(),
					"nicheng", " "));
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_home;
	}

	/**
	 * These four flags are filled in onStart and read later by click handlers, so a click handler
	 * sees the values from the most recent start.
	 */
	String lingdui;
	String tuan;
	String zhuangtai;
	String yuanyi;

	/**
	 * Registers the click handlers once. Most of them share one rule: a logged-out user ("010")
	 * gets a toast, every open activity is closed, the stored profile keys are blanked and the
	 * login screen opens. Otherwise the target screen opens.
	 */
	@Override
	protected void initParams() {
		// Starts hidden, and onStart shows it only for the logged-out id.
		btn_mine_denglu.setVisibility(View.GONE);
		btn_mine_denglu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请进行登录");
					// Closes every activity tracked by AppManger before going to login, so back
					// navigation does not return to the old screens.
					AppManger.getInstance().killAllActivity();
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				}
			}
		});

		// The status icon always opens the marriage status edit screen. It has no login check,
		// because onStart only shows it for logged-in users.
		im_konjian_zhuangtai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GaihunyinAty.class);
				startActivity(intent);

			}
		});

		tv_mine_aixinzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					// The login state is read again at click time, not taken from the value seen
					// in onStart.
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					// Writing "" to userid means later checks no longer match "010". Callers then
					// see an empty id, as if none was ever stored.
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							MineAiXinAty.class);
					startActivity(intent);
				}

			}
		});
		tv_mine_wdhd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), MineWoglAty.class);
					startActivity(intent);
				}

			}
		});
		tv_mine_chengzxhangzhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							MineChengzhangAty.class);
					startActivity(intent);
				}

			}
		});
		im_mine_bianji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					// This read of hunlian is not used. The complete-profile screen opens whatever
					// the value is.
					SharedPloginUtils.getValue(getActivity(), "hunlian", "");
					Intent intent = new Intent(getActivity(),
							MineWanSmessageAty.class);
					startActivity(intent);
				}

			}
		});

		tv_mine_wenzhang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), WenzhangAty.class);
					startActivity(intent);
				}

			}
		});

		tv_mine_xiangce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							XiangcelibAty.class);
					startActivity(intent);
				}

			}
		});
		tv_mine_konjian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), KonjianAty.class);
					startActivity(intent);
				}

			}
		});
		tv_mine_hunlianguanli.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					// zhuangtai comes from the last onStart, not from the store at click time.
					// Status "0" opens WanHYAty and every other status opens the management
					// screen.
					if (zhuangtai.equals("0")) {
						Intent intent = new Intent(getActivity(),
								WanHYAty.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								HunlianglAty.class);
						startActivity(intent);
					}

				}

			}
		});

		tv_mine_wodhaoyou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							JiaoyouWoAty.class);
					startActivity(intent);
				}

			}
		});

		tv_mine_aixinjuanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							WodJuankuanAty.class);
					startActivity(intent);
				}

			}
		});
		// The question screen opens without a login check, unlike the other entries.
		tv_mine_wenti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), MineWenti.class);
				startActivity(intent);

			}
		});

		tv_mine_guanlihuodong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							HuodongGLAty.class);
					startActivity(intent);
				}

			}
		});

		tv_mine_xiaoxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							MineXiaoxiAty.class);
					startActivity(intent);
				}

			}
		});
		tv_mine_shiming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), MineShenfAty.class);
					startActivity(intent);
				}

			}
		});
		tv_mine_bangzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							XunqiubangzhuAty.class);
					startActivity(intent);
				}

			}
		});
		tv_mine_pengyouqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							MinepengyouquanAty.class);
					startActivity(intent);
				}

			}
		});
		tv_mine_sezhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(getActivity(), "userid", "010")
						.equals("010")) {
					ToastUtils.show(getActivity(), "请登录");
					AppManger.getInstance().killAllActivity();
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					SharedPloginUtils.putValue(getActivity(), "groupid", "");
					SharedPloginUtils.putValue(getActivity(), "qianming", "");
					SharedPloginUtils.putValue(getActivity(), "username", "");
					SharedPloginUtils.putValue(getActivity(), "nicheng", "");
					SharedPloginUtils.putValue(getActivity(), "phone", "");
					SharedPloginUtils.putValue(getActivity(), "photo", "");
					SharedPloginUtils.putValue(getActivity(), "chengzhang", "");
					SharedPloginUtils.putValue(getActivity(), "aixin", "");
					SharedPloginUtils.putValue(getActivity(), "password", "");
					SharedPloginUtils.putValue(getActivity(), "xingbie", "");
					SharedPloginUtils.putValue(getActivity(), "hunlian", "");
					SharedPloginUtils.putValue(getActivity(), "userid", "");
					Intent intent = new Intent(getActivity(), LoginAty.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							MineSettingAty.class);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * 消息
	 * 
	 * @throws JSONException
	 */
	private void getxiaoxi() throws JSONException {

		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		// When no userid is stored, an empty string is sent.
		object.put("userid", SharedPloginUtils.getValue(getActivity(),
				"userid", ""));
		params.addBodyParameter("json", object.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.XIAOXIHUOQU, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						final Map<String, String> map = JSONUtils
								.parseKeyAndValueToMap(arg0.result);
						// The icon change is posted to the UI thread so the view is changed only
						// on the main thread.
						if (getActivity() == null) {
							return;
						}
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// An all_cnt of exactly "0" restores the original icon. Any other
								// string, even a non-numeric one, turns it to the red variant.
								if (map.get("all_cnt").equals("0")) {
									if (xiaoxiquanMoren != null) {
										tv_mine_xiaoxiquan.setImageDrawable(xiaoxiquanMoren);
									}
								} else {
									if (xiaoxiquanMoren == null) {
										xiaoxiquanMoren = tv_mine_xiaoxiquan.getDrawable();
									}
									tv_mine_xiaoxiquan
											.setImageResource(R.mipmap.hong);
								}

							}
						});
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The failure message is shown to the user as it came from the HTTP
						// library.
						ToastUtils.show(getActivity(), String.valueOf(arg1));

					}
				});
	}

	/**
	 * Checks access to the current user's own space: now_userid and targetid are both the stored
	 * userid. The server's status decides which screen or prompt follows.
	 */
	private void getdata() {

		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		final String userid = SharedPloginUtils.getValue(getActivity(),
				"userid", "");
		try {
			object.put("action", "yanzheng");
			object.put("now_userid", userid);
			// Viewer and target are the same id, so this asks about the user's own space.
			object.put("targetid", userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", object.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Map<String, String> map = JSONUtils
								.parseKeyAndValueToMap(arg0.result);
						// The status codes are checked one at a time. "1" and "3" open a space,
						// "5" and "6" offer a page to fill in missing data, and "2", "4" or any
						// other value only show the server's "mess" text.
						if (map.get("status") == null) {
							return;
						}
						if (map.get("status").equals("1")) {
							// Status "1" opens the plain space with type "1", under the stored
							// nickname.
							Intent intent = new Intent(getActivity(),
									JiaoyouKonjian.class);
							intent.putExtra("id", userid);
							intent.putExtra("type", "1");
							intent.putExtra("name", SharedPloginUtils.getValue(
									getActivity(), "nicheng", ""));
							getActivity().startActivity(intent);
						} else if (map.get("status").equals("2")) {
							ToastUtils.show(getActivity(), map.get("mess"));
						} else if (map.get("status").equals("3")) {
							// Status "3" opens the marriage space with type "2". It passes the id
							// twice, as "id" and as "userid", and the target screen may read
							// either key.
							Intent intent = new Intent(getActivity(),
									HunliankonjianAty.class);
							intent.putExtra("id", userid);
							intent.putExtra("type", "2");
							intent.putExtra("userid", userid);
							intent.putExtra("name", SharedPloginUtils.getValue(
									getActivity(), "nicheng", ""));
							getActivity().startActivity(intent);
						} else if (map.get("status").equals("4")) {
							ToastUtils.show(getActivity(), map.get("mess"));
						} else if (map.get("status").equals("5")) {
							// Status "5" asks the user to complete marriage profile data first.
							// "前往" opens the form for this userid, and "关闭" only dismisses the
							// dialog.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setIcon(R.mipmap.logo);
							builder.setTitle("婚恋资料完善");
							builder.setMessage("请婚恋资料完善后查看");
							builder.setPositiveButton("前往",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(getActivity(),
													Tianxie2nodengluAty.class);
											intent.putExtra("id", userid);
											getActivity().startActivity(intent);

										}
									});
							builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.show();
						}else if (map.get("status").equals("6")) {
							// Status "6" asks for a marriage avatar upload first. This path passes
							// no id to the upload screen.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setIcon(R.mipmap.logo);
							builder.setTitle("婚恋头像上传");
							builder.setMessage("请婚恋头像上传后查看");
							builder.setPositiveButton("前往",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(getActivity(),
													HuliantouxiangAty.class);
											getActivity().startActivity(intent);

										}
									});
							builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.show();
						}
					
						else {
							ToastUtils.show(getActivity(), map.get("mess"));
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.show(getActivity(), String.valueOf(arg1));

					}
				});

	}

	/**
	 * Checks access to the space of the user given in position, with the current user as the
	 * viewer. On any successful reply it opens that space under the given name.
	 */
	private void getdatas( final String position, final String name) {

		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
		try {
			object.put("action", "yanzheng");
			object.put("now_userid", userid);
			object.put("targetid", position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", object.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The parsed result is not read here. Whatever the server answers, a
						// successful request always opens the plain space with type "1".
						JSONUtils.parseKeyAndValueToMap(arg0.result);
						Intent intent = new Intent(getActivity(),
								JiaoyouKonjian.class);
						intent.putExtra("id", position);
						intent.putExtra("type", "1");
						intent.putExtra("name", name);
						getActivity().startActivity(intent);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.show(getActivity(), String.valueOf(arg1));

					}
				});

	}

	/**
	 * 打开我的空间
	 */
	private void goMyKongjian() {

		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
		try {
			object.put("action", "yanzheng");
			object.put("userid", userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", object.toString());
		// This check sends the key "userid", while the space checks send now_userid and targetid.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.HUNLIANSHOUYE, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						final Map<String, String> map = JSONUtils
								.parseKeyAndValueToMap(arg0.result);
						// The follow-up starts new requests and may show dialogs, so it is moved
						// onto the UI thread.
						if (getActivity() == null) {
							return;
						}
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Status "1" from the home check sends the user through the
								// stricter check in getdata, which can open either space or ask
								// for missing data. Any other status goes straight to getdatas,
								// which always opens the plain space.
								if ("1".equals(map.get("status"))) {
									getdata();
								} else {
									// An empty nickname becomes a single space, so the "name"
									// extra sent onward is never an empty string.
									getdatas(SharedPloginUtils.getValue(
											getActivity(), "userid", ""),
											SharedPloginUtils.getValue(
													getActivity(), "nicheng",
													" "));
								}

							}
						});

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.show(getActivity(), String.valueOf(arg1));

					}
				});

	}

}
