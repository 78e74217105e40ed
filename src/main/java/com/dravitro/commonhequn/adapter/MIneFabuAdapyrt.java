/*
 * Lists activities the user has published, binding avatar, nickname, subject, sign-up period,
 * departure, prepayment, photo and sign-up count from one string map per row. getView inflates a
 * row only when convertView is null and caches its child views in a Holder stored as the view tag.
 * On every call it overwrites the bound fields, so a recycled row shows only the current item.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * 我发布的
 */
 public class MIneFabuAdapyrt extends BaseAdapter {
	Context context;
	List<Map<String, String>> list;

	public MIneFabuAdapyrt(Context context, List<Map<String, String>> list) {
		super();
		this.context=context;
		this.list=list;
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
 		// Every row reports id 0, so rows cannot be told apart by id.
 		return 0;
 	}
 
 	@Override
 	public View getView(int position, View convertView, ViewGroup parent) {
 		Holder holder;
 		// Only a fresh inflate pays for the findViewById calls; a recycled view gets its Holder
 		// back from the tag.
 		if(convertView==null){
 			holder = new Holder();
 			convertView=View.inflate(context, R.layout.mine_fabuitem, null);
			holder.rm_wofabu_tou= (RoundImageView) convertView.findViewById(R.id.rm_wofabu_tou);//头像
			holder.tv_wofabu_faqiren= (TextView) convertView.findViewById(R.id.tv_wofabu_faqiren);//发起人
			holder.tv_wofabu_huodongzhuangtai= (TextView) convertView.findViewById(R.id.tv_wofabu_huodongzhuangtai);//活动状态
			holder.tv_wofabu_neirong= (TextView) convertView.findViewById(R.id.tv_wofabu_neirong);//主题内容
			holder.tv_wofabu_baomingshijan= (TextView) convertView.findViewById(R.id.tv_wofabu_baomingshijan);//报名时间
			holder.tv_wofabu_chufa= (TextView) convertView.findViewById(R.id.tv_wofabu_chufa);//出发
			holder.tv_wofabu_yufu= (TextView) convertView.findViewById(R.id.tv_wofabu_yufu);//预付
			holder.im_wofabu_tupian= (ImageView) convertView.findViewById(R.id.im_wofabu_tupian);//图片
			holder.tv_wofabu_yibao= (TextView) convertView.findViewById(R.id.tv_wofabu_yibao);//已报多少
			holder.btn_wofabu_xiangqing= (Button) convertView.findViewById(R.id.btn_wofabu_xiangqing);//详情按钮
			holder.lin_wofabu_zhuan= (LinearLayout) convertView.findViewById(R.id.lin_wofabu_zhuan);//转发布局
			holder.li_wofabu_liu= (TextView) convertView.findViewById(R.id.li_wofabu_liu);//留言
			holder.lin_wofabu_ping= (LinearLayout) convertView.findViewById(R.id.lin_wofabu_ping);//评论布局
			holder.li_wofabu_pinl= (TextView) convertView.findViewById(R.id.li_wofabu_pinl);//评论
			holder.lin_wofabu_zan= (LinearLayout) convertView.findViewById(R.id.lin_wofabu_zan);//赞布局
			holder.li_wofabu_zan= (TextView) convertView.findViewById(R.id.li_wofabu_zan);//赞
 			convertView.setTag(holder);
 		}else{
 			holder = (Holder) convertView.getTag();
 		}
		// The avatar URL is the "touxiang" value used as is, unlike the activity photo below,
		// which is appended to IPConfig.IPTU.
		Picasso.with(context).load(list.get(position).get("touxiang")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.rm_wofabu_tou);
		holder.tv_wofabu_faqiren.setText(list.get(position).get("nicheng"));//发起人
		// Cleared on every bind so a recycled row never keeps an earlier status text.
		holder.tv_wofabu_huodongzhuangtai.setText("");//活动状态
		holder.tv_wofabu_neirong.setText(list.get(position).get("subject"));//主题内容
		// Start and end are joined with four dashes; a missing key prints "null" on that side.
		holder.tv_wofabu_baomingshijan.setText(list.get(position).get("start")+"----"+list.get(position).get("end"));//报名时间
		holder.tv_wofabu_chufa.setText(list.get(position).get("chufa"));//出发
		holder.tv_wofabu_yufu.setText(list.get(position).get("yufu"));//预付
		Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.im_wofabu_tupian);//图片
		// Shows taken over needed, e.g. bao "4" and xurenshu "20" give "已报：4/20".
		holder.tv_wofabu_yibao.setText("已报："+list.get(position).get("bao")+"/"+list.get(position).get("xurenshu"));//已报多少
		holder.li_wofabu_liu.setText(list.get(position).get(""));//留言
 		return convertView;
 	}
 	/**
 	 * Holds the row's child views so they are found once per inflated view.
 	 */
 	private class Holder{
		RoundImageView rm_wofabu_tou;//头像
		TextView tv_wofabu_faqiren;//发起人
		TextView tv_wofabu_huodongzhuangtai;//活动状态
		TextView tv_wofabu_neirong;//主题内容
		TextView tv_wofabu_baomingshijan;//报名时间
		TextView tv_wofabu_chufa;//出发
		TextView tv_wofabu_yufu;//预付
		ImageView im_wofabu_tupian;//图片
		TextView tv_wofabu_yibao;//已报多少
		Button btn_wofabu_xiangqing;//详情按钮
		LinearLayout lin_wofabu_zhuan;//转发布局
		TextView li_wofabu_liu;//留言
		LinearLayout lin_wofabu_ping;//评论布局
		TextView li_wofabu_pinl;//评论
		LinearLayout lin_wofabu_zan;//赞布局
		TextView li_wofabu_zan;//赞
 	}
 
 }
