package com.dravitro.commonhequn.ui.mine.xiangce;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.view.RImageview;
import com.dravitro.commonhequn.view.ViewPagerActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binds album rows, each a map with "img", "mingzi" and "ptime" keys, to items that show a cropped
 * thumbnail and two text lines. Tapping a thumbnail opens ViewPagerActivity with the image paths
 * of all rows and the tapped position, so the viewer can page through the whole set.
 */
public class XiangceAdapter extends BaseAdapter {
    Context context;
    List<Map<String,String>> list;
    /**
     * Holds the image paths handed to the viewer. It is filled once, on the first getView call,
     * from the list as it stands at that moment; p records that the fill has happened.
     */
    ArrayList<String>stringList=new ArrayList<>();
    int p=0;

    public  XiangceAdapter(Context context, List<Map<String,String>> list){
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder=null;
        View view=null;
        // A recycled row view already carries its Holder in its tag, so findViewById runs only
        // when a new row is inflated.
        if (convertView==null){
            holder=new Holder();
            view=View.inflate(context, R.layout.xiangce_lieitem,null);
            holder.im_xiangceitem_tu= (RImageview) view.findViewById(R.id.im_xiangceitem_tu);
            holder.tv_xiangceitem_mignzi= (TextView) view.findViewById(R.id.tv_xiangceitem_mignzi);
            holder.tv_xiangceitem_shijan= (TextView) view.findViewById(R.id.tv_xiangceitem_shijan);
            view.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
            view=convertView;
        }
        L.e(IPConfig.IPTU+position);
        // Each thumbnail is cut to 250 by 250 with centerCrop and decoded as RGB_565, which uses
        // two bytes per pixel. The memory policy neither reads nor writes the memory cache, so
        // every bind decodes the image again.
        Picasso.with(context)
        .load(IPConfig.IPTU+list.get(position).get("img"))
        .placeholder(R.mipmap.pic)
        .error(R.mipmap.pic)
        .resize(250,250)
        .centerCrop()
        .config(Bitmap.Config.RGB_565)
        .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
        .into(holder.im_xiangceitem_tu);
        holder.tv_xiangceitem_mignzi.setText(list.get(position).get("mingzi"));
        holder.tv_xiangceitem_shijan.setText(list.get(position).get("ptime"));

        if (p==0){
                for (int i = 0; i < list.size(); i++) {
                    stringList.add(list.get(i).get("img"));
                }
                p++;
            }
        // The listener is replaced on every bind, so a recycled view opens the viewer at the row
        // it currently shows. The position is sent as a string, so row 3 goes as "3".
        holder.im_xiangceitem_tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ViewPagerActivity.class);
                intent.putStringArrayListExtra("list",stringList );
                intent.putExtra("position",position+"");
                context.startActivity(intent);

            }
        });
        return view;
    }
    private  class  Holder{
       RImageview im_xiangceitem_tu;
         TextView tv_xiangceitem_mignzi,tv_xiangceitem_shijan;
    }

}
