/*
 * Binds picture posts from an album feed to rows with avatar, nickname, time, a verification
 * badge, a like count and either one large image or an image grid. Every tap handler first
 * compares the stored userid with "010", the value passed as the fallback, and only shows a login
 * prompt when they match. Grid and single-image taps open full-screen viewers; the like area posts
 * a "zan" request and, on status "1", marks the row liked and raises its count in place. The
 * avatar runs getdata, whose returned status picks which profile screen opens or which prompt
 * appears. The tupian field is shared between row bindings and click handlers.
 */
package com.dravitro.commonhequn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.entity.TupianFenxiang;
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
import com.dravitro.commonhequn.view.GradViewJGF;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TupianxcFenxinagAdp extends BaseAdapter {
    Context context;
    List<TupianFenxiang> list;
    /**
     * Holds the image list of the most recently bound row, not of any fixed row; getView sets it
     * before choosing the layout, and the grid handler reloads it from its own row before use.
     */
    ArrayList<?> tupian;

    public TupianxcFenxinagAdp(Context context, List<TupianFenxiang> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // Only a fresh view is inflated and looked up; a recycled view returns its Holder through
        // the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.shouye_tupianfenxiangitem2, null);

            holder.rm_tupianfenxiang_tou = (RecyclerImageView) convertView.findViewById(R.id.rm_tupianfenxiang_tou);
            holder.tv_tupianfenxiang_mingzi = (TextView) convertView.findViewById(R.id.tv_tupianfenxiang_mingzi);
            holder.tv_tupianfenxiang_shijian = (TextView) convertView.findViewById(R.id.tv_tupianfenxiang_shijian);
            holder.gr_tupianfenxiang_tupian = (GradViewJGF) convertView.findViewById(R.id.gr_tupianfenxiang_tupian);
            holder.im_qunyou_shenfen = (ImageView) convertView.findViewById(R.id.im_qunyou_shenfen);
            holder.im_tupian_yitu = (RImageview) convertView.findViewById(R.id.im_tupian_yitu);
            holder.lin_zan_tupian = (LinearLayout) convertView.findViewById(R.id.lin_zan_tupian);
            holder.tv_tupian_zan = (TextView) convertView.findViewById(R.id.tv_tupian_zan);
            holder.lin_ping_tupian = (LinearLayout) convertView.findViewById(R.id.lin_ping_tupian);
            holder.im_zan_tupian = (ImageView) convertView.findViewById(R.id.im_zan_tupian);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_tupianfenxiang_mingzi.setText(list.get(position).getNicheng());
        holder.tv_tupianfenxiang_shijian.setText(list.get(position).getPosttime());
        // The like count is kept as text and only parsed to an int when a like succeeds.
        holder.tv_tupian_zan.setText(list.get(position).getZan());
        // The avatar is resized to 250x250 and center-cropped, and the two memory policies skip
        // both reading from and writing to Picasso's memory cache, so each bind loads it again.
        Picasso.with(context).load(StringUtils.ishtttp(list.get(position).getPhoto())).placeholder(R.mipmap.pic).error(R.mipmap.pic).resize(250, 250).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.rm_tupianfenxiang_tou);
        // Only the "1" case sets the badge; any other value clears it so a recycled row does not
        // keep the previous user's badge. A null rz throws here.
        if (list.get(position).getRz().equals("1")) {
            holder.im_qunyou_shenfen.setImageResource(R.mipmap.shiming);
            holder.im_qunyou_shenfen.setContentDescription("实名用户");
        } else {
            holder.im_qunyou_shenfen.setImageDrawable(null);
            holder.im_qunyou_shenfen.setContentDescription(null);
        }
        // Set from this row, tupian decides the single-image or grid layout further down; the cast
        // requires getImg to return an ArrayList.
        tupian = (ArrayList<?>) list.get(position).getImg();
        holder.gr_tupianfenxiang_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                String userid = SharedPloginUtils.getValue(context, "userid", "010");
                if (userid.equals("010")) {
                    ToastUtils.show(context, "请进行登录进行查看");
                } else {
                    // Reloaded because the shared field may since have been overwritten by another
                    // row's bind; without this the viewer could receive a different row's images.
                    tupian = (ArrayList<?>) list.get(position).getImg();
                    Intent it = new Intent(context, ViewPagerActivity.class);
                    // An ArrayList is Serializable, so it goes through the putExtra(String,
                    // Serializable) overload.
                    it.putExtra("list", tupian);
                    // The index travels as a String, so tapping the third cell sends "2".
                    it.putExtra("position", position1 + "");
                    context.startActivity(it);
                }


            }
        });

        holder.im_tupian_yitu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = SharedPloginUtils.getValue(context, "userid", "010");
                if (userid.equals("010")) {
                    ToastUtils.show(context, "请进行登录进行查看");
                } else {
                    Intent aty = new Intent(context, BigTuiAty.class);
                    // Reads image 0 of this row; this view is only visible when the row has
                    // exactly one image.
                    aty.putExtra("tu", (String) list.get(position).getImg().get(0));
                    context.startActivity(aty);
                }

            }
        });

        // Exactly one image shows the large single view and hides the grid; zero or several images
        // take the grid branch.
        if (tupian.size() == 1) {
            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving the decoded
            // bitmap's memory.
            Picasso.with(context).load(IPConfig.IPTU + list.get(position).getImg().get(0)).placeholder(R.mipmap.pic).error(R.mipmap.pic).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).into(holder.im_tupian_yitu);
            holder.gr_tupianfenxiang_tupian.setVisibility(View.GONE);
            holder.im_tupian_yitu.setVisibility(View.VISIBLE);
        } else {
            holder.im_tupian_yitu.setVisibility(View.GONE);
            holder.gr_tupianfenxiang_tupian.setVisibility(View.VISIBLE);
            // A new grid adapter per bind keeps a recycled grid from showing the previous row's
            // images.
            holder.gr_tupianfenxiang_tupian.setAdapter(new ShouyeTuAdapter(context, list.get(position).getImg()));
        }
        // iszan 1 shows the liked icon and any other value the unliked one, so a recycled row is
        // reset either way.
        if (list.get(position).getIszan() == 1) {
            holder.im_zan_tupian.setImageResource(R.mipmap.x);
        } else {
            holder.im_zan_tupian.setImageResource(R.mipmap.dz);
        }
        // The spoken label is rebuilt from the nickname on every bind, so a recycled row never
        // announces its previous user.
        holder.rm_tupianfenxiang_tou.setContentDescription("进入" + list.get(position).getNicheng() + "空间");
        holder.rm_tupianfenxiang_tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = SharedPloginUtils.getValue(context, "userid", "010");
                if (userid.equals("010")) {
                    ToastUtils.show(context, "请进行登录进行查看");
                } else {
                    // getdata asks the server first; no profile screen opens until its response
                    // arrives.
                    getdata(position);
                }

            }
        });

        holder.lin_zan_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = SharedPloginUtils.getValue(context, "userid", "010");
                if (userid.equals("010")) {
                    ToastUtils.show(context, "请进行登录");
                } else {
                    // Only iszan 0 sends a request; any other value just reports that the like was
                    // already given. The check uses the local flag, which the success branch below
                    // sets to 1.
                    if (list.get(position).getIszan() == 0) {
                        RequestParams requestParams = new RequestParams();
                        JSONObject jsonObject = new JSONObject();
                        String userids = SharedPloginUtils.getValue(context, "userid", "");
                        String value = SharedPloginUtils.getValue(context, "phone", "");

                        try {
                            jsonObject.put("action", "zan");
                            jsonObject.put("userid", userids);
                            // xcimgid carries the row's post id.
                            jsonObject.put("xcimgid", list.get(position).getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestParams.addBodyParameter("json", jsonObject.toString());
                        HttpUtils httpUtils = new HttpUtils();
                        httpUtils.send(HttpRequest.HttpMethod.POST,
                                IPConfig.XIANGCE,
                                requestParams,
                                new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);

                                        if ("1".equals(map.get("status"))) {
                                            // The row is updated locally rather than reloaded: a
                                            // zan of "7" becomes "8" and iszan becomes 1, then the
                                            // refresh redraws the icon and count. A zan that is
                                            // not a plain integer makes parseInt throw.
                                            list.get(position).setIszan(1);
                                            int zan = Integer.parseInt(list.get(position).getZan());
                                            list.get(position).setZan((zan + 1) + "");
                                            notifyDataSetChanged();
                                            ToastUtils.show(context, map.get("mess"));
                                        } else {
                                            ToastUtils.show(context, map.get("mess"));

                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        // A failed request leaves iszan and zan unchanged, so the
                                        // user can tap again.
                                        ToastUtils.show(context, String.valueOf(s));
                                    }
                                });
                    } else {
                        ToastUtils.show(context, "您已经点过赞了");
                    }
                }
            }
        });

        return convertView;
    }

    /*
    * 判断和此人的关系
    * */
    private void getdata(final int position) {
        // Sends "yanzheng" with the current and the row's userid. The row's userid and nickname
        // are read again when the response arrives, so position must still point at the same entry
        // then.
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        final String userid = SharedPloginUtils.getValue(context, "userid", "");

        try {
            jsonObject.put("action", "yanzheng");
            jsonObject.put("now_userid", userid);
            jsonObject.put("targetid", list.get(position).getUserid());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                IPConfig.KONJIAN,
                requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);

                        // A response without status ends silently with no toast; checking first
                        // keeps the equals calls below from throwing.
                        if (map.get("status") == null) {
                            return;
                        }
                        // Status 1 opens JiaoyouKonjian with type "1" and status 3 opens
                        // HunliankonjianAty with type "2"; both pass the target's userid and
                        // nickname.
                        if (map.get("status").equals("1")) {
                            Intent aty = new Intent(context, JiaoyouKonjian.class);
                            aty.putExtra("id", list.get(position).getUserid());
                            aty.putExtra("type", "1");
                            aty.putExtra("name", list.get(position).getNicheng());
                            context.startActivity(aty);
                        } else if (map.get("status").equals("2")) {
                            // Statuses 2, 4 and any value not listed here only show the server's
                            // mess text.
                            ToastUtils.show(context, map.get("mess"));
                        } else if (map.get("status").equals("3")) {
                            Intent aty = new Intent(context, HunliankonjianAty.class);
                            aty.putExtra("id", list.get(position).getUserid());
                            aty.putExtra("type", "2");
                            aty.putExtra("name", list.get(position).getNicheng());
                            context.startActivity(aty);
                        } else if (map.get("status").equals("4")) {
                            ToastUtils.show(context, map.get("mess"));
                        } else if (map.get("status").equals("5")) {
                            // Status 5 asks first; its positive button opens Tianxie2nodengluAty
                            // with the current user's own id, captured when getdata ran, not the
                            // target's.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setIcon(R.mipmap.logo);
                            builder.setTitle("婚恋资料完善");
                            builder.setMessage("请婚恋资料完善后查看");
                            builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent aty = new Intent(context, Tianxie2nodengluAty.class);
                                    aty.putExtra("id", userid);
                                    context.startActivity(aty);
                                }
                            });
                            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        } else if (map.get("status").equals("6")) {
                            // Status 6 prompts the same way but opens HuliantouxiangAty with no
                            // extras.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setIcon(R.mipmap.logo);
                            builder.setTitle("婚恋头像上传");
                            builder.setMessage("请婚恋头像上传后查看");
                            builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent aty = new Intent(context, HuliantouxiangAty.class);
                                    context.startActivity(aty);
                                }
                            });
                            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        } else {
                            ToastUtils.show(context, map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(context, String.valueOf(s));
                    }
                });

    }


    private class Holder {
        RecyclerImageView rm_tupianfenxiang_tou;
        TextView tv_tupianfenxiang_mingzi, tv_tupianfenxiang_shijian, tv_tupianfenxiang_biaoti, tv_tupianfenxiang_neirong;
        TextView tv_tupian_zan;
        GradViewJGF gr_tupianfenxiang_tupian;
        ImageView im_qunyou_shenfen;
        RImageview im_tupian_yitu;
        ImageView im_zan_tupian;
        LinearLayout lin_zan_tupian, lin_ping_tupian;
    }
}
