/*
 * Binds a list of string maps to list rows. Each row shows a name, a text, an age with a fixed
 * suffix, a round portrait and three further pictures. Rows are recycled through a Holder kept as
 * the view's tag, so the layout is inflated and its child views are looked up only when no old row
 * is passed in. JiaoyoujkiabinAty builds a new adapter over each parsed server response. The
 * adapter reads each map by the keys "name", "jieshao", "age", "photo", "img1", "img2" and "img3".
 */
package com.dravitro.commonhequn.ui.huodong.gonyi4;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.view.RoundImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class JiabinAdp extends BaseAdapter{
    Context context;
    /**
     * Held by reference and indexed by getCount, getItem and getView, so a position must stay
     * below list.size().
     */
    List<Map<String, String>> list;

    public JiabinAdp(Context context, List<Map<String, String>> list) {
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
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Only a fresh row inflates the layout and caches its seven child views; a recycled row
        // reuses its Holder, which is why every view is set again below for the current position.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.jiaoyou_jiabinitem, null);
            holder.tv_jiaoyouxiangqingitem_nvming = (TextView) convertView.findViewById(R.id.tv_jiaoyouxiangqingitem_nvming);
            holder.tv_jiaoyouxiangqingitem_nvjie = (TextView) convertView.findViewById(R.id.tv_jiaoyouxiangqingitem_nvjie);
            holder.im_jiaoyouxiangqingitem_nvtou=(com.dravitro.commonhequn.view.RoundImageView)convertView.findViewById(R.id.im_jiaoyouxiangqingitem_nvtou);
            holder.tv_jiaoyouxiangqingitem_age=(TextView)convertView.findViewById(R.id.tv_jiaoyouxiangqingitem_age);
            holder.im_jiabin_im1=(ImageView) convertView.findViewById(R.id.im_jiabin_im1);
            holder.im_jiabin_im2=(ImageView) convertView.findViewById(R.id.im_jiabin_im2);
            holder.im_jiabin_im3=(ImageView) convertView.findViewById(R.id.im_jiabin_im3);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_jiaoyouxiangqingitem_nvming.setText(list.get(position).get("name"));
        holder.tv_jiaoyouxiangqingitem_nvjie.setText(list.get(position).get("jieshao"));
        // A missing "age" key is concatenated as the text null before the suffix.
        holder.tv_jiaoyouxiangqingitem_age.setText(list.get(position).get("age")+"岁");
        // Each image is loaded at 250 by 250, center-cropped, in RGB_565 (2 bytes per pixel, so
        // 250 × 250 × 2 = 125,000 bytes per bitmap). It skips the memory cache for both lookup and
        // storage, so every bind decodes again. The pic drawable shows while loading and on error.
        Picasso.with(context)
                .load(StringUtils.ishtttp(list.get(position).get("photo")))
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .resize(250, 250)
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(holder.im_jiaoyouxiangqingitem_nvtou);
        // The three extra pictures are paths appended to IPConfig.IPTU, while the portrait goes
        // through StringUtils.ishtttp instead.
        Picasso.with(context)
                .load(IPConfig.IPTU+list.get(position).get("img1"))
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .resize(250, 250)
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(holder.im_jiabin_im1);
        Picasso.with(context)
                .load(IPConfig.IPTU+list.get(position).get("img2"))
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .resize(250, 250)
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(holder.im_jiabin_im2);
        Picasso.with(context)
                .load(IPConfig.IPTU+list.get(position).get("img3"))
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .resize(250, 250)
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(holder.im_jiabin_im3);

        return convertView;
    }
    /**
     * Per-row cache of child views, stored as the row view's tag between binds.
     */
    private class Holder {
        TextView tv_jiaoyouxiangqingitem_nvming, tv_jiaoyouxiangqingitem_nvjie, tv_jiaoyouxiangqingitem_age;
        RoundImageView im_jiaoyouxiangqingitem_nvtou;
        ImageView im_jiabin_im1,im_jiabin_im2,im_jiabin_im3;

    }

}
