/*
 * Lists people from a list of string maps, showing each one's avatar, nickname and sign-up time.
 * Tapping an avatar checks that the viewer is logged in. It then asks the server whether the
 * viewer may open that person's space. The reply's status decides which screen to open, or which
 * toast or dialog to show.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiyuanItemAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference, so changes the caller makes to it show up after notifyDataSetChanged.
	 */
	List<Map<String,String>> list;
	public ZhiyuanItemAdapter(Context context,List<Map<String,String>> list) {
		super();
		this.context = context;
		this.list = list;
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
	public View getView(final int i, View convertview, ViewGroup parent) {
		Holder holder;
		View view ;
		if (convertview==null) {
			holder=new Holder();
			view=View.inflate(context, R.layout.zhiyuan_glitem, null);
			holder.im_zhiyuan_touxiang=(RoundImageView) view.findViewById(R.id.im_zhiyuan_touxiang);
			holder.tv_zhiyuan_mingzi=(TextView) view.findViewById(R.id.tv_zhiyuan_mingzi);
			holder.tv_zhiyaun_tel=(TextView) view.findViewById(R.id.tv_zhiyaun_tel);
			view.setTag(holder);
		}else {
			view=convertview;
			holder=(Holder) view.getTag();
		}
		// Avatars are fetched from IPConfig.IPTU plus the row's "photo" value. The memory cache is
		// neither read nor written, so each bind loads the image again, cropped to 250 by 250.
		Picasso.with(context).load(IPConfig.IPTU+list.get(i).get("photo")).placeholder(R.mipmap.pic)
		.error(R.mipmap.pic).resize(250, 250)
		.centerCrop().config(Bitmap.Config.RGB_565)
		.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
		.into(holder.im_zhiyuan_touxiang);
		holder.tv_zhiyuan_mingzi.setText(list.get(i).get("nicheng"));
		// The spoken description combines the row's nickname and gender.
		holder.im_zhiyuan_touxiang.setContentDescription("点击进入"+list.get(i).get("nicheng")+list.get(i).get("gender")+"的个人空间");
		holder.tv_zhiyaun_tel.setText(list.get(i).get("posttime")+"报名");
		holder.im_zhiyuan_touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// "010" is the sentinel default that means no userid is stored, which this code
				// treats as not logged in.
				String tiguoid = SharedPloginUtils.getValue(context, "userid", "010");
				if (tiguoid.equals("010")) {
					ToastUtils.show(context, "请进行登录进行查看");
				} else {
					// A target userid of "0" makes the tap do nothing.
					if (list.get(i).get("userid").equals("0")) {
						return;
					}
					getdata(i);
				}
			}
		});
		return view;
	}
	private class Holder{
		RoundImageView im_zhiyuan_touxiang;
		TextView tv_zhiyuan_mingzi;
		TextView tv_zhiyaun_tel;
	}
	/**
	 * Sends one "json" form field holding the action, the viewer's id and the target's id. The
	 * reply status then decides the next step. Statuses 1 and 3 open two different space screens,
	 * with type "1" or "2". Statuses 2 and 4 show the server message. Statuses 5 and 6 show a
	 * dialog linking to a profile or avatar screen. Any other status shows the message.
	 */
	private void getdata(final int position){
		RequestParams params=new RequestParams();
		JSONObject json =new JSONObject();
		final String userid = SharedPloginUtils.getValue(context, "userid", "");
		try {
			json.put("action", "yanzheng");
			json.put("now_userid", userid);
			json.put("targetid", list.get(position).get("userid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", json.toString());
		HttpUtils utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				Map<String, String> json = JSONUtils.parseKeyAndValueToMap(responseinfo.result);
				// A reply with no status is ignored, with no toast or dialog shown.
				if (json.get("status") == null) {
					return;
				}
				if (json.get("status").equals("1")) {
					Intent intent = new Intent(context, JiaoyouKonjian.class);
					intent.putExtra("id",list.get(position).get("userid"));
					intent.putExtra("type","1");
					intent.putExtra("name",list.get(position).get("nicheng"));
					context.startActivity(intent);
				}else if (json.get("status").equals("2")) {
					String mess = json.get("mess");
					ToastUtils.show(context, mess);
				}else if (json.get("status").equals("3")) {
					Intent intent = new Intent(context, HunliankonjianAty.class);
					intent.putExtra("id",list.get(position).get("userid"));
					intent.putExtra("type","2");
					intent.putExtra("name",list.get(position).get("nicheng"));
					context.startActivity(intent);
				}else if (json.get("status").equals("4")) {
					String mess = json.get("mess");
					ToastUtils.show(context, mess);
				}else if (json.get("status").equals("5")) {
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setIcon(R.mipmap.logo);
					alert.setTitle("婚恋资料完善");
					alert.setMessage("请婚恋资料完善后查看");
					alert.setPositiveButton("前往", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent(context, Tianxie2nodengluAty.class);
							// The viewer's own id is passed, not the target's, because the dialog
							// points at the viewer's own profile.
							intent.putExtra("id",userid);
							context.startActivity(intent);
						}
					});
					alert.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alert.show();
				} else if (json.get("status").equals("6")) {
					AlertDialog.Builder alert= new AlertDialog.Builder(context);
					alert.setIcon(R.mipmap.logo);
					alert.setTitle("婚恋头像上传");
					alert.setMessage("请婚恋头像上传后查看");
					alert.setPositiveButton("前往", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent(context, HuliantouxiangAty.class);
							context.startActivity(intent);
						}
					});
					alert.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alert.show();
				}else {
					ToastUtils.show(context, json.get("mess"));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// String.valueOf turns a null message into the text "null" rather than throwing.
				ToastUtils.show(context, String.valueOf(msg));
			}
		});
	}
}
