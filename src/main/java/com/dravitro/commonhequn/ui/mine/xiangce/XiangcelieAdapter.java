/*
 * Binds album maps to list rows. Each row shows the mingzi value, the ptime value and a cover
 * loaded from IPConfig.IPTU plus the fengpi value, together with a delete icon. Holder caches the
 * child views in each row's tag, so recycled rows reuse them.
 */
package com.dravitro.commonhequn.ui.mine.xiangce;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.view.RImageview;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class XiangcelieAdapter extends BaseAdapter {
    /**
     * A separate XiangcelibAty created along with the adapter. Only its isName field is read, not
     * the running screen's.
     */
    XiangcelibAty xiangcelibAty = new XiangcelibAty();

    Context context;
    List<Map<String, String>> list;

    public XiangcelieAdapter(Context context, List<Map<String, String>> l1) {
        this.context = context;
        list = l1;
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
        // Every row reports id 0, so rows can be told apart only by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.xiangce_lieitem, null);
            holder.im_xiangceitem_tu = (RImageview) convertView.findViewById(R.id.im_xiangceitem_tu);
            holder.tv_xiangceitem_mignzi = (TextView) convertView.findViewById(R.id.tv_xiangceitem_mignzi);
            holder.tv_xiangceitem_shijan = (TextView) convertView.findViewById(R.id.tv_xiangceitem_shijan);
            holder.img_xiangce_delete = (ImageView) convertView.findViewById(R.id.img_xiangce_delete);
            // Set only when a row view is first inflated; a recycled view keeps the visibility it
            // got then. An even isName hides the icon and an odd one shows it.
            if ((xiangcelibAty.isName % 2) == 0) {
                holder.img_xiangce_delete.setVisibility(View.GONE);
            } else {
                holder.img_xiangce_delete.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        L.e(IPConfig.IPTU+ list.get(position));
        holder.tv_xiangceitem_mignzi.setText(list.get(position).get("mingzi"));
        holder.tv_xiangceitem_shijan.setText(list.get(position).get("ptime"));
        // Each cover is decoded at 250x250, centre-cropped, in RGB_565 at 2 bytes a pixel, about
        // 125,000 bytes. The memory cache is neither read nor written, so every bind loads the
        // image again. Loading and errors show the same pic resource.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("fengpi"))
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .resize(250, 250)// 指定图片的尺寸
                .centerCrop().config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.im_xiangceitem_tu);//内存缓存 策略设置
        return convertView;
    }

    private class Holder {
        RImageview im_xiangceitem_tu;
        TextView tv_xiangceitem_mignzi;
        TextView tv_xiangceitem_shijan;
        ImageView img_xiangce_delete;
    }
}
