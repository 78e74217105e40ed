/*
 * Binds a list of Tupian items to feed rows that show an avatar, name, time, text, counts, badges
 * and either one image or a grid of images. getView reuses a Holder kept as the row's tag, then
 * sets texts, icons and click listeners for that position. Most listeners first compare the stored
 * "userid" with the default "010" and only show a toast when they match. The like area, the avatar
 * and the send button of the dialog opened from lin_zhuan_qunyou each POST a JSON body in the
 * "json" form field through xUtils HttpUtils and branch on the parsed "status". likedItems is
 * shared by all rows of one adapter, dialog holds the last input dialog so the request callback
 * can close it, and message texts pass through convertNormalStringToSpannableString, which swaps
 * short bracketed tokens for image spans.
 */
package com.dravitro.commonhequn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.application.Localcation;
import com.dravitro.commonhequn.entity.Tupian;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.ui.shouye.BigTuiAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RImageview;
import com.dravitro.commonhequn.view.RecyclerImageView;
import com.dravitro.commonhequn.view.ViewPagerActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场动态部分
 */
public class QunyoudongtaiAdapter extends BaseAdapter {
	/**
	 * Shared by getView and the grid click listener, so it holds the image list of whichever row
	 * was bound or clicked last; the listener reloads it from list before use for that reason.
	 */
	ArrayList<?> stringList;

	/**
	 * Used to inflate rows, load images with Picasso, show toasts and start activities.
	 */
	Context context;
	/**
	 * Stored as given, not copied, so changes to the caller's list show up after
	 * notifyDataSetChanged; it must not be null or getCount throws.
	 */
	List<Tupian> list;
	/**
	 * Null until showCustomizeDialog runs; the request callback in zhuanfa dismisses whatever
	 * dialog this last pointed to.
	 */
	AlertDialog dialog;

	public QunyoudongtaiAdapter(Context context, List<Tupian> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids carry no meaning here and callers must work by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Holder holder;
		// Rows are inflated and searched for their child views only when no recycled view is
		// given; a recycled row brings its Holder back through the tag, so every value set below
		// must be set again for each item, or the old item's state stays visible.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.shouye_qunyouitem,
					null);
			holder.im_shouyequnyou_shenfen = (RImageview) convertView.findViewById(R.id.im_shouyequnyou_shenfen);
			holder.tv_qunyou_zhuanfa = (TextView) convertView.findViewById(R.id.tv_qunyou_zhuanfa);;
			holder.rm_qunyou_tou = (RecyclerImageView) convertView
					.findViewById(R.id.rm_qunyou_tou);
			holder.tv_qunyou_mingzi = (TextView) convertView
					.findViewById(R.id.tv_qunyou_mingzi);// 名字
			holder.tv_qunyou_shijian = (TextView) convertView
					.findViewById(R.id.tv_qunyou_shijian);// 时间
			holder.gr_qunyou_tupian = (GridView) convertView
					.findViewById(R.id.gr_qunyou_tupian); // 图片
			holder.lin_zhuan_qunyou = (LinearLayout) convertView
					.findViewById(R.id.lin_zhuan_qunyou);// 转发布局
			holder.li_qunyou_liu = (TextView) convertView
					.findViewById(R.id.li_qunyou_liu);// 转发数字

			holder.lin_ping_qunyou = (LinearLayout) convertView
					.findViewById(R.id.lin_ping_qunyou); // 评论布局
			holder.li_qunyou_pinl = (TextView) convertView
					.findViewById(R.id.li_qunyou_pinl);// 评论次数

			holder.lin_zan_qunyou = (LinearLayout) convertView
					.findViewById(R.id.lin_zan_qunyou);// 点赞布局
			holder.li_qunyou_zan = (TextView) convertView
					.findViewById(R.id.li_qunyou_zan); // 点赞数字
			holder.tv_qunyou_neirong = (TextView) convertView// 内容
					.findViewById(R.id.tv_qunyou_neirong);
			holder.im_zan_tu = (ImageView) convertView.findViewById(R.id.im_zan_tu); // 点赞图标
			holder.im_qunyou_yitu = (RImageview) convertView.findViewById(R.id.im_qunyou_yitu);// 一张图片
			holder.lin_qunyou_huise = (LinearLayout) convertView.findViewById(R.id.lin_qunyou_huise);
			holder.im_shouyequnyou_canji = (RImageview) convertView.findViewById(R.id.im_shouyequnyou_canji);
			holder.tv_qunyou_zhuanfacontext = (TextView) convertView
					.findViewById(R.id.tv_qunyou_zhuanfacontext);
			
			// Storing the Holder as the tag is what lets the else branch skip the findViewById
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		
		/**
		 * 转发用户的显示
		 * 
		 */
		if(list.get(position).getIszhuan().equals("1")){
			// With iszhuan equal to "1", context goes into the upper text view and zfcontext into
			// the main one; getIszhuan must not return null or equals throws.
			holder.tv_qunyou_zhuanfa.setText("\u8f6c\u53d1\uff1a");
			holder.tv_qunyou_zhuanfacontext.setText(convertNormalStringToSpannableString(list.get(position).getContext()));;
			holder.tv_qunyou_neirong.setText(convertNormalStringToSpannableString(list.get(position).getZfcontext()));
		}else{
			// Both extra views are cleared here so a recycled row that showed a repost does not
			// keep those texts.
			holder.tv_qunyou_zhuanfa.setText("");
			holder.tv_qunyou_zhuanfacontext.setText("");
			holder.tv_qunyou_neirong.setText(convertNormalStringToSpannableString(list.get(position).getContext()));
		} 
		/**
		 * 是否点赞过根据返回值进行图片的变化
		 * 
		 */
		if(list.get(position).getIszan() == 1){
			// getIszan is compared as an int, so any value other than 1 shows the dz icon.
			holder.im_zan_tu.setImageResource(R.mipmap.x);
		}else{
			holder.im_zan_tu.setImageResource(R.mipmap.dz);
		}
		/**
		 * 实名认证展示
		 * 
		 */
		String smrz=list.get(position).getSmrz();
		// Only "1" and "0" are handled; any other value leaves the badge image the recycled row
		// showed before, and the content description is set only in the "1" branch.
		if (smrz.equals("1")) {
			holder.im_shouyequnyou_shenfen.setImageResource(R.mipmap.shiming);
			holder.im_shouyequnyou_shenfen.setContentDescription("\u5b9e\u540d  \u5df2\u8ba4\u8bc1");
		} else if(smrz.equals("0")){
			holder.im_shouyequnyou_shenfen.setImageResource(R.mipmap.touming);
		}
		
		/**
		 * 点赞逻辑
		 * 
		 * 0 未点赞 
		 * 1 已点赞
		 */
		holder.lin_zan_qunyou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The liked state is kept per item in likedItems, so a like on one row does not
				// block liking other rows.
				switch (likedItems.contains(list.get(position)) ? 1 : 0) {
				case 0:
					// "010" is the default when no userid is stored, so an absent key counts as
					// logged out, as in the avatar click.
					String OD = SharedPloginUtils.getValue(context, "userid","010");
					 // The login check comes before the count, toast and icon change, so a
					 // logged-out tap changes nothing and the item stays not liked.
					 if(OD.equals("010")){
						 ToastUtils.show(context,"\u8bf7\u8fdb\u884c\u767b\u5f55");
						 return;
					 }else{
						// The count comes from the item's zan text plus one, for example "12"
						// gives 13; an empty or non-numeric value makes parseInt throw. The item
						// itself is not updated, so the next bind resets the view to the old
						// getZan value.
						int zanbi = Integer.parseInt(list.get(position).getZan()) + 1;
						holder.li_qunyou_zan.setText(zanbi + "");
						ToastUtils.show(context, "\u70b9\u8d5e\u6210\u529f");
						holder.im_zan_tu.setImageResource(R.mipmap.x);
						 // The body is a JSON object with action "zan", the stored userid and the
						 // item id; the login check above means userid is a real stored value here
						 // rather than the "" default.
						 RequestParams params = new RequestParams();
						  JSONObject object = new JSONObject();
						  String userid =  SharedPloginUtils.getValue(context, "userid", "");
						  try {
								object.put("action", "zan");
								object.put("userid",userid);
								object.put("id", list.get(position).getId());
						    } catch (JSONException e) {
								e.printStackTrace();
							}
						   // 添加服务器接口
						 	params.addBodyParameter("json", object.toString());
							HttpUtils httputils = new HttpUtils();
							 
							httputils.send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA, params,
							new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
							   // The icon and count were changed before the request, so its answer
							   // does not touch the display; status "1" does nothing, a missing
							   // "status" makes equals throw, and a network failure only toasts
							   // msg.
							   Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
							   String status = map.get("status"); 
							   if (status.equals("1")) {
							   }
							}	
						
							@Override
							public void onFailure(HttpException arg0, String msg) {
								ToastUtils.show(context, String.valueOf(msg));
							}
					     });
						 
					 }
					
					// The item is marked liked as soon as the request is started, not when it
					// succeeds, so a failed request still makes a second tap go to case 1.
					likedItems.add(list.get(position));
					break;

				// Membership in likedItems follows Tupian's equals and hashCode, as HashSet does.
				case 1:
					ToastUtils.show(context, "\u60a8\u5df2\u7ecf\u70b9\u8fc7\u8d5e\u4e86\uff0c\u4e0d\u80fd\u91cd\u65b0\u70b9\u8d5e");
					break;
				}
				
			}
		});
		
		/**
		 * show_cj 标识的显示
		 */
		String show_cj=list.get(position).getShow_cj();
		// Same pattern as the smrz badge: "1" shows the icon with getCanji as its description, "0"
		// a clear image, anything else keeps the recycled image.
		if (show_cj.equals("1")) {
			holder.im_shouyequnyou_canji.setImageResource(R.mipmap.canjitb);
			holder.im_shouyequnyou_canji.setContentDescription(list.get(position).getCanji());
		} else if(show_cj.equals("0")){
			holder.im_shouyequnyou_canji.setImageResource(R.mipmap.touming1);
		}
			

		// The avatar is cropped to 250 by 250 pixels; NO_CACHE and NO_STORE make Picasso skip
		// reading and writing its memory cache, so every bind loads the image again.
		Picasso.with(context)
				.load(StringUtils.ishtttp(list.get(position).getPhoto()))
				.placeholder(R.mipmap.pic).error(R.mipmap.pic)
				.resize(250, 250)
				.centerCrop()
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(holder.rm_qunyou_tou);
		// The spoken label wraps the nickname between two fixed strings.
		holder.rm_qunyou_tou.setContentDescription("\u8fdb\u5165"+list.get(position).getNicheng()+"\u7a7a\u95f4");
		holder.rm_qunyou_tou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A logged-in tap does not open a page at once; getdata asks the server first and
				// picks the page from its answer.
				String id = SharedPloginUtils.getValue(context, "userid", "010");
				
				// 判断一下是否登录
	             if(id.equals("010")){
	            	  ToastUtils.show(context, "\u8bf7\u8fdb\u884c\u767b\u5f55\u8fdb\u884c\u67e5\u770b");
	              }else{
	            	   getdata(position);
	             }

			}
		});
		
		// Counts and texts go straight into setText; plcnt is joined to an empty string, so it is
		// shown as text whatever type getPlcnt returns.
		holder.li_qunyou_liu.setText(list.get(position).getZfcnt());
		holder.tv_qunyou_mingzi.setText(list.get(position).getNicheng());
		holder.tv_qunyou_shijian.setText(list.get(position).getPtime());
		holder.li_qunyou_pinl.setText(list.get(position).getPlcnt() + "");
		holder.li_qunyou_zan.setText(list.get(position).getZan());
		// 图片处理

		stringList = (ArrayList<?>) list.get(position).getImg();
		if (stringList.size() == 1) {
			holder.im_qunyou_yitu.setVisibility(View.VISIBLE);
			holder.gr_qunyou_tupian.setVisibility(View.GONE);
			// The single image URL is IPTU followed by the stored name; RGB_565 takes two bytes
			// per pixel instead of the four of ARGB_8888, and no resize is applied.
			Picasso.with(context)
					.load(IPConfig.IPTU + list.get(position).getImg().get(0))
					.placeholder(R.mipmap.pic).error(R.mipmap.pic)
					.config(Bitmap.Config.RGB_565)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.into(holder.im_qunyou_yitu);
		} else {
			holder.im_qunyou_yitu.setVisibility(View.GONE);
			holder.gr_qunyou_tupian.setVisibility(View.VISIBLE);
			
			// A new grid adapter is built on every bind, over the same list object the row item
			// holds.
			ShouyeTuAdapter qunyoudongAdapter = new ShouyeTuAdapter(context, stringList);

			holder.gr_qunyou_tupian.setAdapter(qunyoudongAdapter);
		}
		/**
		 * 点击一张图片点击跳到大图
		 */
		holder.im_qunyou_yitu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String id = SharedPloginUtils.getValue(context, "userid", "010");
				// 判断一下是否登录
				 if (id.equals("010")) {
					 ToastUtils.show(context, "\u8bf7\u8fdb\u884c\u767b\u5f55\u8fdb\u884c\u67e5\u770b");
				 } else {
					 // The extra carries the bare first image name, without the IPTU prefix added
					 // when loading it.
					 Intent intent=new Intent(context, BigTuiAty.class);	//获取值后跳转到大图
					 intent.putExtra("tu", list.get(position).getImg().get(0));
					 context.startActivity(intent);
				 }
			}
		});
		
		/**
		 * 点击GridView的图片进入大图
		 */
		holder.gr_qunyou_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position2, long id) {
				// position2 is the tapped cell and position the row captured at bind time; the
				// row's list is reloaded because the shared field may belong to another row by
				// now.
				String OD = SharedPloginUtils.getValue(context, "userid","010");
				 if(OD.equals("010")){
					 ToastUtils.show(context,"\u8bf7\u8fdb\u884c\u767b\u5f55\u8fdb\u884c\u67e5\u770b");
				 }else{
					 stringList = (ArrayList<?>) list.get(position).getImg();
						Intent intent = new Intent(context,
								ViewPagerActivity.class);
						// The unchecked cast assumes every image entry is a String; the index
						// travels as text, e.g. the third cell sends "2".
						intent.putStringArrayListExtra("list", (ArrayList<String>) stringList);
						intent.putExtra("position", "" + position2);
						context.startActivity(intent);
				 }
				
			}
		});
		
		/**
		 * 点击转发进行转发分布
		 */
		holder.lin_zhuan_qunyou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged-out taps get only a toast; otherwise the input dialog opens for this row.
				String OD = SharedPloginUtils.getValue(context, "userid","010");
				 if(OD.equals("010")){
					 ToastUtils.show(context,"\u8bf7\u8fdb\u884c\u767b\u5f55");
				 }else{
					 showCustomizeDialog(position);  //弹出输入框
				 }
				
			}
		});
		return convertView;
	}

	/**
	 * One Holder per inflated row, so the getView lookups run once per row view rather than once
	 * per bind.
	 */
	private class Holder {
		TextView tv_qunyou_neirong, // 内容
				tv_qunyou_mingzi, // 名字
				tv_qunyou_shijian, // 时间
				li_qunyou_zan, // 点赞数
				li_qunyou_pinl, // 评论
				li_qunyou_liu;// 转发数
		GridView gr_qunyou_tupian;
		RecyclerImageView
		rm_qunyou_tou; // 头像
		LinearLayout lin_zhuan_qunyou, // 转发布局
				lin_ping_qunyou, // 评论布局
				lin_qunyou_huise,
				lin_zan_qunyou; // 点赞布局
		RImageview im_qunyou_yitu,// 一张图片
				im_shouyequnyou_shenfen,// 实名认证的判断
				im_shouyequnyou_canji;  // show_cj 标识
		ImageView im_zan_tu; // 点赞
		TextView  tv_qunyou_zhuanfa,  //转发关键字
		          tv_qunyou_zhuanfacontext;  //转发用户的文字
	}
	
	
	/**
	 * Final and never cleared here, so an item stays liked for the life of this adapter; nothing
	 * stores it elsewhere.
	 */
	private final Set<Tupian> likedItems = new HashSet<Tupian>();
  /**
   * Matches "[" then one or more non-whitespace characters, as few as possible, then "]": "[a][b]"
   * gives two matches, "[a b]" none.
   */
  public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");
	/**
	 * Builds the dialog from the shouye_zhauanfa layout; the send view checks the input and only
	 * then calls zhuanfa, which needs dialog set to close it.
	 */
	private void showCustomizeDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final View dialogView = LayoutInflater.from(context).inflate(
				R.layout.shouye_zhauanfa, null);
		builder.setView(dialogView);
		final EditText zhuanfa = (EditText) dialogView
				.findViewById(R.id.ed_qunyou_zhuan);
		TextView fasong = (TextView) dialogView
				.findViewById(R.id.tv_qunyoup_fasong);
		fasong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText zhuanfa = (EditText) dialogView
						.findViewById(R.id.ed_qunyou_zhuan);
				// Trimming makes text of spaces only count as empty, so it is stopped with a toast
				// instead of being sent.
				String string = zhuanfa.getText().toString().trim();
				if (string.equals("")) {
					ToastUtils.show(context, "\u8f6c\u53d1\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");

				} else {
					zhuanfa(string, position);
				}
			}
		});

		// builder.show creates and shows the dialog and returns it, which is how the field gets
		// its value.
		dialog = builder.show();
		dialog.show();
		
	}
	  
	 
	/**
	 * Sends action "zf" with the typed text, the item id and the item's userid as zuserid; any
	 * answer carrying a status toasts mess and closes the dialog, and status "1" also redraws the
	 * visible rows, while a network failure only toasts msg and leaves the dialog open.
	 */
	private void zhuanfa(String string, final int position) {
		 RequestParams params = new RequestParams();
		  JSONObject object = new JSONObject();
		  String userid =  SharedPloginUtils.getValue(context, "userid", "");
		  try {
				object.put("userid", userid);
				object.put("action", "zf");
				object.put("content", string);
				object.put("id", list.get(position).getId());
				object.put("zuserid",list.get(position).getUserid());
				
		    } catch (JSONException e) {
				e.printStackTrace();
			}
		   // 添加服务器接口
		 	params.addBodyParameter("json", object.toString());
			HttpUtils httputils = new HttpUtils();
			 
			httputils.send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA, params,
			new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			   Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
			   String status = map.get("status");
			   
			   // A reply without "status" makes equals throw here.
			   if (status.equals("1")) {
				   notifyDataSetChanged();
			       String mess = map.get("mess"); 
				   ToastUtils.show(context, mess);
				   dialog.dismiss();
			   }else{
				   String mess = map.get("mess"); 
				   ToastUtils.show(context, mess);
				   dialog.dismiss();
			   }
			}	
		
			@Override
			public void onFailure(HttpException arg0, String msg) {
				ToastUtils.show(context, String.valueOf(msg));
			}
	     });
	}

	/**
	 * Asks KONJIAN with action "yanzheng", the current userid and the row's userid, then branches
	 * on status: "1" opens JiaoyouKonjian with type "1", "3" opens HunliankonjianAty with type
	 * "2", "2" and "4" toast mess, "5" and "6" show a dialog, and any other value toasts mess.
	 * userid is final because the status "5" button reads it.
	 */
	private void getdata(final int position) {
		 RequestParams params2 = new RequestParams();
		  JSONObject object = new JSONObject();
		  final String userid =  SharedPloginUtils.getValue(context, "userid", "");
		  try {
				object.put("action", "yanzheng");
				object.put("now_userid",userid);
			    object.put("targetid", list.get(position).getUserid());		
			} catch (JSONException e) {
				e.printStackTrace();
			}
		   // 添加服务器接口
		  params2.addBodyParameter("json", object.toString());
			 HttpUtils httputils = new HttpUtils();
			 
			 httputils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params2,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
							   Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
							   String status = map.get("status"); 
							   if (status.equals("1")) {
								    Intent intent = new Intent(context, JiaoyouKonjian.class);
									intent.putExtra("id", list.get(position).getUserid());
									intent.putExtra("type", "1");
									intent.putExtra("name", list.get(position).getNicheng());
									context.startActivity(intent);
								 }else if(status.equals("2")){
									 ToastUtils.show(context, map.get("mess"));
								 }else if(status.equals("3")){
									 Intent intent = new Intent(context, HunliankonjianAty.class);
									 intent.putExtra("id", list.get(position).getUserid());
									 intent.putExtra("type", "2");
									 intent.putExtra("name", list.get(position).getNicheng());
									 context.startActivity(intent); 
								 }else if(status.equals("4")){
									 ToastUtils.show(context, map.get("mess")); 
								 }else if(status.equals("5")){ //完善资料
									 // The positive button opens Tianxie2nodengluAty with the
									 // current user's id, not the row's; as usual for AlertDialog
									 // buttons, the dialog closes on either tap.
									 AlertDialog.Builder builder = new AlertDialog.Builder(context);
									 builder.setIcon(R.mipmap.logo);
									 builder.setTitle("\u5a5a\u604b\u8d44\u6599\u5b8c\u5584");
									 builder.setMessage("\u8bf7\u5a5a\u604b\u8d44\u6599\u5b8c\u5584\u540e\u67e5\u770b");
									 builder.setPositiveButton("\u524d\u5f80", new
									 DialogInterface.OnClickListener() {
									         @Override
									         public void
									                  onClick(DialogInterface dialog, int which) {
									        	 Intent intent2 = new Intent(context, Tianxie2nodengluAty.class);
									        	 intent2.putExtra("id", userid);
												 context.startActivity(intent2); 
									         }
									});
									 builder.setNegativeButton("\u5173\u95ed", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												arg0.dismiss();
											}
										});
									 builder.show();
								 }else if(status.equals("6")){
									 // Same dialog shape as status "5", but the positive button
									 // opens HuliantouxiangAty with no extras.
									 AlertDialog.Builder builder = new AlertDialog.Builder(context);
									 builder.setIcon(R.mipmap.logo);
									 builder.setTitle("\u5a5a\u604b\u5934\u50cf\u4e0a\u4f20");
									 builder.setMessage("\u8bf7\u5a5a\u604b\u5934\u50cf\u4e0a\u4f20\u540e\u67e5\u770b");
									 builder.setPositiveButton("\u524d\u5f80", new
									 DialogInterface.OnClickListener() {
									         @Override
									         public void
									                  onClick(DialogInterface dialog, int which) {
									        	 Intent intent2 = new Intent(context, HuliantouxiangAty.class);
												 context.startActivity(intent2); 
									         }
									});
									 builder.setNegativeButton("\u5173\u95ed", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												arg0.dismiss();
											}
										});
									 builder.show();
								 }
								else{
									String mess = map.get("mess"); 
									ToastUtils.show(context, mess);
								}
                              }
						
								 @Override
								 public void onFailure(HttpException arg0, String msg) {
									// Network errors toast only msg and open nothing.
									ToastUtils.show(context, String.valueOf(msg));
									}
			  });
	}

	/**
	 * A message that both starts with "[" and ends with "]" gets a trailing space, e.g. "[abc]"
	 * becomes "[abc] ", so the last match ends before the text does; a null message throws.
	 */
	private CharSequence convertNormalStringToSpannableString(String message) { //转换正则
	    String hackTxt;
	    if (message.startsWith("[") && message.endsWith("]")) {
	        hackTxt = message + " ";
	    } else {
	        hackTxt = message;
	    }
	    SpannableString value = SpannableString.valueOf(hackTxt);

	    Matcher localMatcher = EMOTION_URL.matcher(value);
	    while (localMatcher.find()) {
	        String str2 = localMatcher.group(0);
	        int k = localMatcher.start();
	        int m = localMatcher.end();
	        // Only matches shorter than eight characters, brackets included, are looked up: a
	        // five-letter token such as "[abcde]" has length 7 and is checked, while an
	        // eight-letter one of length 10 is skipped.
	        if (m - k < 8) {
	            if (Localcation.getInstance().getFaceMap().containsKey(str2)) {
	                int face = Localcation.getInstance().getFaceMap().get(str2);
	                // Each match decodes a new bitmap from the face map's resource id; a null
	                // result adds no span, so the bracket text stays as it is.
	                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), face);
	                if (bitmap != null) {
	                    ImageSpan localImageSpan = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
	                    // The span covers exactly the matched brackets, and EXCLUSIVE_EXCLUSIVE
	                    // keeps text typed at either edge outside the image.
	                    value.setSpan(localImageSpan, k, m, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                }
	            }
	        }
	    }
	    return value;
	}
}
