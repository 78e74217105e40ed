/*
 * Binds a list of Hunliandtgd feed entries to rows inflated from hunlian_dongtai, reusing rows
 * through a Holder kept in each view's tag. Each row shows an avatar, profile text, two badges, a
 * like icon and an image grid. Tapping the avatar when logged in calls getdata, which posts a
 * check request and, by the returned status, opens one of two profile-space screens, shows a
 * message or offers a dialog. Tapping the like icon reads and then updates the adapter-wide
 * likedItems list, which decides whether a like request is sent. Tapping the image grid opens
 * ViewPagerActivity with that entry's images.
 */
package com.dravitro.commonhequn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.entity.Hunliandtgd;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HunlianDtgdAdp extends BaseAdapter{
    /**
     * Backing entries, held by reference; getCount, getItem and every listener read it directly,
     * so it must be non-null.
     */
    List<Hunliandtgd> list;
    Context context;
    /**
     * Image list of the row bound or grid cell tapped last; getView and each grid tap overwrite
     * it.
     */
    List<?> stringList;
    /**
     * Like state of the row being tapped. It is read from likedItems at each tap, so only a row
     * already tapped shows the already-liked toast.
     */
    private int likeState;
    /**
     * Entries whose like icon has been tapped since this adapter was made. It is shared by all
     * rows, and an entry tapped twice is added twice.
     */
    private final List<Hunliandtgd> likedItems = new ArrayList<Hunliandtgd>();
    /**
     * The context must be an Activity, because the callbacks below show AlertDialogs and call
     * startActivity with it.
     */
    public HunlianDtgdAdp(Context context,List<Hunliandtgd> list){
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
    /**
     * View lookups for one row, cached in the row's tag so a recycled row skips findViewById.
     */
    private class Holder {
        RecyclerImageView rm_hunlian_tou;
        TextView tv_hunlian_mingzi;
        TextView tv_hunlian_xueli;
        TextView tv_hunlian_nianling;
        TextView tv_hunlian_sehngao;
        ImageView im_hunlian_shenfen;//实名认证
        TextView tv_hunlian_neirong;
        GradViewJGF gr_hunlian_tupian;
        TextView  tv_hunlianitem_shijian;
        ImageView im_hunlian_canji;
        ImageView im_zan_tu;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        View view = null;
        // A new row is inflated only when there is no recycled view. Otherwise the old holder is
        // reused, so every field set below still holds the previous row's value until it is
        // overwritten.
        if (convertView == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.hunlian_dongtai, null);
            holder.rm_hunlian_tou = (RecyclerImageView) view.findViewById(R.id.rm_hunlian_tou);
            holder.tv_hunlian_mingzi = (TextView) view.findViewById(R.id.tv_hunlian_mingzi);
            holder.tv_hunlian_xueli = (TextView) view.findViewById(R.id.tv_hunlian_xueli);
            holder.tv_hunlian_nianling = (TextView) view.findViewById(R.id.tv_hunlian_nianlingsss);
            holder.tv_hunlian_sehngao = (TextView) view.findViewById(R.id.tv_hunlian_sehngao);
            holder.im_hunlian_shenfen = (ImageView) view.findViewById(R.id.im_hunlian_shenfen);
            holder.tv_hunlian_neirong = (TextView) view.findViewById(R.id.tv_hunlian_neirong);
            holder.im_zan_tu = (ImageView) view.findViewById(R.id.im_zan_tu);
            holder.gr_hunlian_tupian= (GradViewJGF) view.findViewById(R.id.gr_hunlian_tupian);//图片
            holder.tv_hunlianitem_shijian= (TextView) view.findViewById(R.id.tv_hunlianitem_shijian);//时间
            holder.im_hunlian_canji = (ImageView) view.findViewById(R.id.im_hunlian_canji);//残疾认证
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        //点赞
        if(list.get(position).getIszan()==1){
            holder.im_zan_tu.setImageResource(R.mipmap.x);
        }else {
            holder.im_zan_tu.setImageResource(R.mipmap.dz);
        }
        // Picasso loads IPTU plus the photo path, center-cropped to 250x250, with pic shown on
        // error. The memory cache is neither read nor written, so each bind fetches the image
        // again.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).getPhoto()).error(R.mipmap.pic).resize(250, 250).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.rm_hunlian_tou);
        // Listeners are set again on each bind so they capture this call's position rather than
        // the row's earlier one.
        holder.rm_hunlian_tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code treats a stored userid equal to the default "010" as not logged in.
                String id= SharedPloginUtils.getValue(context,"userid","010");
                if(id.equals("010")){
                    ToastUtils.show(context,"请进行登录进行查看");
                }else {
                    getdata(position);
                }
            }
        });
        //点赞
        holder.im_zan_tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Holder zanHolder = holder;
                // likeState is 0 on the first tap of an entry and 1 once it is in likedItems. For
                // example, first tap: not in the list, so case 0 runs and the entry is added;
                // second tap: found, so case 1 shows the already-liked toast.
                likeState = likedItems.contains(list.get(position)) ? 1 : 0;
                switch (likeState){
                    // The success toast and the liked icon come before the login check. When not
                    // logged in, a second toast asks the user to log in and no request is sent.
                    case 0://有可能是没有登录，也有可能真的没有点过赞
                        Integer.parseInt(list.get(position).getZan());
                        ToastUtils.show(context,"点赞成功");
                        zanHolder.im_zan_tu.setImageResource(R.mipmap.x);          //更换点赞的图片
                        String id= SharedPloginUtils.getValue(context,"userid","010");
                        if(id.equals("010")){//没有登录
                            ToastUtils.show(context,"请进行登录");
                            likeState = 1;
                        }else {
                            // The request body is one "json" parameter holding action "zan", the
                            // stored userid and the entry id, posted to DONGTAIZHUANFA.
                            RequestParams paramsdata = new RequestParams();
                            JSONObject fabu = new JSONObject();
                            String userid= SharedPloginUtils.getValue(context,"userid","");
                            try {
                                fabu.put("action", "zan");
                                fabu.put("userid", userid);
                                fabu.put("id", list.get(position).getId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            paramsdata.addBodyParameter("json", fabu.toString());
                            HttpUtils httpUtils = new HttpUtils();
                            httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA, paramsdata, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> info) {
                                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(info.result);
                                    String status = map.get("status");
                                    // the result is not used further
                                    status.equals("1");
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    // String.valueOf turns a null message into the text "null"
                                    // instead of throwing.
                                    ToastUtils.show(context,String.valueOf(msg));
                                }
                            });
                        }
                        break;
                    case 1://点过赞了，直接弹窗告知用户点过赞了，不能重新点过赞
                        ToastUtils.show(context,"您已经点过赞了，不能重新点赞");
                        break;
                }
                // Runs after either case, so any later tap on this entry, logged in or not, takes
                // case 1.
                likeState = 1;
                likedItems.add(list.get(position));
            }
        });

        // Age and height get unit suffixes, e.g. age 28 shows "28 岁" and height 170 shows "170
        // cm".
        holder.tv_hunlian_mingzi.setText(list.get(position).getNicheng());
        holder.tv_hunlian_xueli.setText(list.get(position).getZhuanye());
        holder.tv_hunlian_nianling.setText(list.get(position).getAge()+" 岁");
        holder.tv_hunlian_sehngao.setText(list.get(position).getHeight()+" cm");
        holder.tv_hunlianitem_shijian.setText(list.get(position).getPtime());
        String smrz = list.get(position).getSmrz();
        // Only "1" and "0" change this badge; any other value leaves whatever image the recycled
        // row had.
        if(smrz.equals("1")){
            holder.im_hunlian_shenfen.setImageResource(R.mipmap.shiming);
            holder.im_hunlian_shenfen.setContentDescription("实名用户");
        }else if(smrz.equals("0")){
            holder.im_hunlian_shenfen.setImageResource(R.mipmap.touming);
        }
        String groupid = list.get(position).getGroupid();
        // Group "22" shows the canjitb badge and "2" shows touming1; other groups leave the
        // recycled row's image in place.
        if(groupid.equals("22")){//残疾认证
            holder.im_hunlian_canji.setImageResource(R.mipmap.canjitb);
            holder.im_hunlian_canji.setContentDescription(list.get(position).getCanji());
            holder.im_hunlian_canji.setContentDescription("残疾用户");
        }else if(groupid.equals("2")){
            holder.im_hunlian_canji.setImageResource(R.mipmap.touming1);
        }
        holder.tv_hunlian_neirong.setText(list.get(position).getContext());
        // getImg is cast to ArrayList, and a new ShouyeTuAdapter is made on every bind for this
        // row's images.
        stringList= (ArrayList<?>) list.get(position).getImg();
        ShouyeTuAdapter jgq = new ShouyeTuAdapter(context,stringList);
        holder.gr_hunlian_tupian.setAdapter(jgq);
        holder.gr_hunlian_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // The tapped cell index position1 is not passed on; the viewer always gets the
                // whole image list under the key "list".
                List<?> img = list.get(position).getImg();
                 stringList = (ArrayList<?>) img;
                Intent intent = new Intent(context, ViewPagerActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) stringList);
                context.startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Posts action "yanzheng" with the viewer's userid as now_userid and the entry's userid as
     * targetid to KONJIAN. The status in the reply then picks the next screen or message.
     */
    private void getdata(final int position) {
        RequestParams paramsdata = new RequestParams();
        JSONObject fabu = new JSONObject();
        // Final so the status-5 dialog listener can pass it on as the "id" extra.
        final String userid = SharedPloginUtils.getValue(context,"userid","");
        try {
            fabu.put("action", "yanzheng");
            fabu.put("now_userid",userid);
            fabu.put("targetid", list.get(position).getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsdata.addBodyParameter("json", fabu.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, paramsdata, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(info.result);
                String status = map.get("status");
                // Status 1 opens JiaoyouKonjian with type "1". Status 3 opens HunliankonjianAty
                // with type "2". Both get the target's userid and nickname.
                if (status.equals("1")) {
                    Intent intent=new Intent(context,JiaoyouKonjian.class);
                    intent.putExtra("id",list.get(position).getUserid());
                    intent.putExtra("type","1");
                    intent.putExtra("name",list.get(position).getNicheng());//用于展示用户名称上的
                    context.startActivity(intent);
                } else if (status.equals("2")) {
                    // Statuses 2 and 4, and any status not listed here, only toast the server's
                    // "mess" text.
                    ToastUtils.show(context,map.get("mess"));
                }else if(status.equals("3")){
                    Intent intent=new Intent(context,HunliankonjianAty.class);
                    intent.putExtra("id",list.get(position).getUserid());
                    intent.putExtra("type","2");
                    intent.putExtra("name",list.get(position).getNicheng());//用于展示用户名称上的
                    context.startActivity(intent);
                } else if(status.equals("4")){
                    ToastUtils.show(context,map.get("mess"));
                }else if (status.equals("5")){
                    // Status 5 offers a dialog whose "前往" button opens Tianxie2nodengluAty with
                    // the viewer's own userid; "关闭" only dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋资料完善");
                    builder.setMessage("请婚恋资料完善后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, Tianxie2nodengluAty.class);
                            intent.putExtra("id",userid);
                            context.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else if(status.equals("6")){
                    // Status 6 offers a dialog whose "前往" button opens HuliantouxiangAty with no
                    // extras.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋头像上传");
                    builder.setMessage("请婚恋头像上传后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, HuliantouxiangAty.class);
                            context.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else{
                    ToastUtils.show(context,map.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request shows only the library's message; no screen is opened.
                ToastUtils.show(context,String.valueOf(msg));
            }
        });
    }
}
