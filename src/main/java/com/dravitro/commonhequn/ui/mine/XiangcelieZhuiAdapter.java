/*
 * Binds a list of string maps to album rows in a RecyclerView, where each row shows its "mingzi"
 * and "ptime" values as text and loads its "fengpi" path, appended to IPConfig.IPTU, as a
 * thumbnail. Taps, long presses and confirmed deletes are not acted on here but passed with the
 * row's "id" value to the FinishBack given through setFinishBack. The public flag decides on each
 * bind whether the delete icon shows, while setVisibldView and setGoneView change only the holder
 * bound last.
 */
package com.dravitro.commonhequn.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.xiangce.XiangcelibAty;
import com.dravitro.commonhequn.view.RImageview;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public  class XiangcelieZhuiAdapter extends RecyclerView.Adapter<XiangcelieZhuiAdapter.Holder> {

	/**
	 * Rows are read by key on every bind, and getItemCount returns their count, so the list must
	 * not be null.
	 */
	List<Map<String, String>> list;
	Context context;
	/**
	 * Holder from the latest onBindViewHolder call; after scrolling it is whichever row bound
	 * last, and setVisibldView and setGoneView need at least one bind before use.
	 */
	private Holder holderer;
	XiangcelibAty xiangcelibAty=new XiangcelibAty();
	/**
	 * 0 shows the delete icon on bind and 1 hides it; any other value leaves whatever visibility a
	 * recycled holder already had. Rows already on screen only follow a change after they are
	 * rebound.
	 */
	public int flag=1;
	
	
	public XiangcelieZhuiAdapter(Context context,List<Map<String, String>> list) {
		this.context=context;
		this.list=list;
	}
	
	@Override
	public Holder onCreateViewHolder(ViewGroup viewGroup, int position) {
		 //设置条目布局样式
		 View views=View.inflate(context, R.layout.xiangce_lieitem, null);
		 Holder holder = new Holder(views);
		 return holder;
	}



	@Override
	public void onBindViewHolder(final Holder holderer,  final int position) {
		this.holderer=holderer;
		holderer.tv_xiangceitem_mignzi.setText(list.get(position).get("mingzi"));
		holderer.tv_xiangceitem_shijan.setText(list.get(position).get("ptime"));
		// The placeholder shows while loading and on error; the bitmap is decoded at 250x250,
		// cropped to fill, in RGB_565. Picasso's memory cache is neither read nor written, so
		// every bind loads the image again.
		Picasso.with(context).load(IPConfig.IPTU+list.get(position).get("fengpi"))
        .placeholder(R.mipmap.pic)
        .error(R.mipmap.pic).resize(250, 250).centerCrop()
        .config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE,
        		MemoryPolicy.NO_STORE).into(holderer.im_xiangceitem_tu);
		//设置条目点击事件
		holderer.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes the row's "id" value, so finishBack must already be set through
				// setFinishBack before any click.
				finishBack.showOnItemClick(list.get(position).get("id"));
			}
		});
		holderer.itemView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				finishBack.hsowOnItemLongClick(v, list.get(position).get("id"),position);
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		});
		// Applied on every bind because a recycled holder keeps the icon state of the row it
		// showed before.
		if(flag==0){
			holderer.img_xiangce_delete.setVisibility(View.VISIBLE);
		}else if(flag==1){
			holderer.img_xiangce_delete.setVisibility(View.GONE);
		}
		holderer. img_xiangce_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Deletion reaches finishBack only after confirmation: the negative button,
				// labelled "确定", calls showDelectClick with the row id and position. The positive
				// button, labelled "取消", just closes the dialog.
				new  AlertDialog.Builder(context).setMessage("确定删除选择的相册？")
				.setNegativeButton("确定", new  DialogInterface.OnClickListener() 
				{ 
					@Override 
					public void onClick(DialogInterface dialog, int which) { 
						finishBack.showDelectClick(list.get(position).get("id"),position);
					} 
					}) 
					.setPositiveButton("取消", new  DialogInterface.OnClickListener() { 
						@Override 
						public void onClick(DialogInterface dialog, int which) {

					} 
					}) 
					.show();
			}
		});
	}
	public void setVisibldView(){
		holderer. img_xiangce_delete.setVisibility(View.VISIBLE);
	}
	public void setGoneView(){
		holderer. img_xiangce_delete.setVisibility(View.GONE);
	}
	@Override
	public int getItemCount() {
		//设置条目个数
		return list.size();
	}

		/**
		 * Implemented by the host: a click gets the row id, a long press also gets the view and
		 * position, and a delete gets id and position.
		 */
		public interface FinishBack{
			public void showOnItemClick(String id);

			public void hsowOnItemLongClick(View v,String string,int position);
			
			public void showDelectClick(String string,int position);
		}
		
		FinishBack finishBack;
		public void setFinishBack(FinishBack finishBack){
			this.finishBack=finishBack;
		}
	

	/**
	 * Looks up the four row views once per inflated layout, so binding reuses them without further
	 * searches.
	 */
	class Holder extends RecyclerView.ViewHolder{
		RImageview im_xiangceitem_tu;
		TextView tv_xiangceitem_mignzi,tv_xiangceitem_shijan;
		ImageView img_xiangce_delete;
		public Holder(View itemView) {
			super(itemView);
			im_xiangceitem_tu=(RImageview) itemView.findViewById(R.id.im_xiangceitem_tu);
			tv_xiangceitem_mignzi=(TextView) itemView.findViewById(R.id.tv_xiangceitem_mignzi);
			tv_xiangceitem_shijan=(TextView) itemView.findViewById(R.id.tv_xiangceitem_shijan);
			img_xiangce_delete=(ImageView) itemView.findViewById(R.id.img_xiangce_delete);
		}
	}
	
	

	

}
