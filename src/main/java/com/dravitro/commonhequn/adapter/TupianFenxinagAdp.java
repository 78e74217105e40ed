/*
 * Binds a list of picture-sharing posts to list rows and wires each row's taps to other screens
 * and to server requests. getView inflates or reuses a row through Holder, fills the avatar,
 * badge, texts and like state, and shows either one large image or a grid, then attaches listeners
 * that capture the row position. Most taps first read the stored userid and stop with a toast when
 * it equals the "010" fallback. Delete and like post a JSON body with xUtils HttpUtils; on status
 * "1" they change the backing list or an item and call notifyDataSetChanged so the rows rebind.
 * Avatar taps go through getdata, which picks a screen or dialog from the returned status.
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
import com.dravitro.commonhequn.ui.huodong.HuodongHdxiangqingAty;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.ui.shouye.BigTuiAty;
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

public class TupianFenxinagAdp extends BaseAdapter {

    /**
     * Backing list, held by reference and not copied: delete removes from it and like changes its
     * items, so the caller's list sees both changes.
     */
    List<TupianFenxiang> list;
    Context context;
    /**
     * Controls the delete icon on every row: "0" hides it and any other value shows it. It is
     * compared with equals, so it must not be null.
     */
    String delFlag;
    private AlertDialog.Builder builder;

    public TupianFenxinagAdp(Context context, List<TupianFenxiang> list, String delFlag) {
        this.context = context;
        this.list = list;
        this.delFlag = delFlag;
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
        // Standard holder pattern: a row is inflated and its child views looked up only when no
        // recycled view is offered; otherwise the Holder stored as the view's tag is reused.
        View view;
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.shouye_tupianfenxiangitem, null);
            holder.rm_tupianfenxiang_tou = (RecyclerImageView) view.findViewById(R.id.rm_tupianfenxiang_tou);
            holder.tv_tupianfenxiang_mingzi = (TextView) view.findViewById(R.id.tv_tupianfenxiang_mingzi);
            holder.tv_tupianfenxiang_shijian = (TextView) view.findViewById(R.id.tv_tupianfenxiang_shijian);
            holder.gr_tupianfenxiang_tupian = (GradViewJGF) view.findViewById(R.id.gr_tupianfenxiang_tupian);
            holder.im_qunyou_shenfen = (ImageView) view.findViewById(R.id.im_qunyou_shenfen);
            holder.im_tupian_yitu = (ImageView) view.findViewById(R.id.im_tupian_yitu);
            holder.tv_tupianfenxiang_neirong = (TextView) view.findViewById(R.id.tv_tupianfenxiang_neirong);
            holder.tv_tupianfenxiang_biaoti = (TextView) view.findViewById(R.id.tv_tupianfenxiang_biaoti);
            holder.lin_zan_tupian = (LinearLayout) view.findViewById(R.id.lin_zan_tupian);
            holder.tv_tupian_zan = (TextView) view.findViewById(R.id.tv_tupian_zan);
            holder.lin_ping_tupian = (LinearLayout) view.findViewById(R.id.lin_ping_tupian);
            holder.im_zan_tupian = (ImageView) view.findViewById(R.id.im_zan_tupian);
            holder.shanchu = (ImageView) view.findViewById(R.id.shanchu);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) convertView.getTag();
        }

        // Visibility is set on every bind, not only at inflate time, because a recycled row keeps
        // whatever state its previous item left.
        if (delFlag.equals("0")) {
            holder.shanchu.setVisibility(View.GONE);
        } else {
            holder.shanchu.setVisibility(View.VISIBLE);
        }

        // The avatar URL is IPConfig.IPTU followed by the photo path. Picasso decodes it at
        // 250x250, centre-cropped, as RGB_565, and both NO_CACHE and NO_STORE keep it out of the
        // memory cache, so each bind loads it again.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).getPhoto()).placeholder(R.mipmap.pic).error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.rm_tupianfenxiang_tou);
        // The content description is built from the nickname so screen readers announce which
        // user's space the avatar opens.
        holder.rm_tupianfenxiang_tou.setContentDescription("进入" + list.get(position).getNicheng() + "空间");
        // Only rz equal to "1" sets the verified badge. Other values clear the ImageView, so a
        // recycled view does not keep the badge it showed before.
        if (list.get(position).getRz().equals("1")) {
            holder.im_qunyou_shenfen.setImageResource(R.mipmap.shiming);
            holder.im_qunyou_shenfen.setContentDescription("实名 已认证");
        } else {
            holder.im_qunyou_shenfen.setImageDrawable(null);
            holder.im_qunyou_shenfen.setContentDescription(null);
        }
        holder.tv_tupianfenxiang_mingzi.setText(list.get(position).getNicheng());
        holder.tv_tupianfenxiang_shijian.setText(list.get(position).getPosttime());
        holder.tv_tupianfenxiang_neirong.setText(list.get(position).getContext());
        holder.tv_tupianfenxiang_biaoti.setText(list.get(position).getSubject());
        // The title tap has no login check, unlike the other taps, and opens the detail screen
        // with the post's dyid.
        holder.tv_tupianfenxiang_biaoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HuodongHdxiangqingAty.class);
                intent.putExtra("id", list.get(position).getDyid());
                context.startActivity(intent);
            }
        });

        // Tapping a grid cell opens the pager viewer on this post's images, starting at the tapped
        // cell.
        holder.gr_tupianfenxiang_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // 打开图片显示界面
                String userid = SharedPloginUtils.getValue(context, "userid", "010");
                if (userid.equals("010")) {
                    ToastUtils.show(context, "请进行登录进行查看");
                } else {
                    list.get(position).getIsmarried().equals("1");
                    // The shared field tupian is reassigned here from the clicked row, because
                    // getView overwrites it on every bind and it would otherwise hold the images
                    // of whichever row was bound last.
                    tupian = (ArrayList<String>) list.get(position).getImg();
                    Intent intent = new Intent(context, ViewPagerActivity.class);
                    intent.putStringArrayListExtra("list", (ArrayList<String>) tupian);
                    // The start index goes as a string extra, so tapping the third cell sends "2".
                    intent.putExtra("position", pos + "");
                    context.startActivity(intent);
                }

            }
        });
        // Returning false leaves the long press unconsumed, so the grid does nothing special on a
        // long press.
        holder.gr_tupianfenxiang_tupian.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                return false;
            }
        });

        // The delete icon asks for confirmation in a dialog before any request is sent, and only
        // when a user is logged in.
        holder.shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = SharedPloginUtils.getValue(context, "userid", "010");
                if (userid.equals("010")) {
                    ToastUtils.show(context, "请进行登录进行查看");
                } else {
                    // The builder is kept in a field that each tap replaces; it is used only to
                    // create and show this one dialog.
                    builder = new AlertDialog.Builder(context)
                            .setIcon(R.mipmap.logo)//设置图标
                            .setTitle("是否删除？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The server reads a single form field named "json" holding
                                    // the serialized object; now_userid, id and action "del"
                                    // identify who deletes which post.
                                    RequestParams params = new RequestParams();
                                    String userid = SharedPloginUtils.getValue(context, "userid", "");
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("now_userid", userid);
                                        object.put("id", list.get(position).getId());
                                        object.put("action", "del");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    params.addBodyParameter("json", object.toString());
                                    final TupianFenxiang item = list.get(position);
                                    HttpUtils util = new HttpUtils();
                                    util.send(HttpRequest.HttpMethod.POST, IPConfig.WODHUODONGFENXIASNG, params, new RequestCallBack<String>() {
                                        @Override
                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                            int statusCode = responseInfo.statusCode;
                                            String json = responseInfo.result;
                                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(json);
                                            if ("1".equals(map.get("status"))) {
                                                ToastUtils.show(context, map.get("mess"));
                                                // The item is removed by identity, using the item
                                                // taken when the delete was confirmed, so an earlier
                                                // delete that shifted the list does not change which
                                                // item is removed.
                                                list.remove(item);
                                                notifyDataSetChanged();
                                            } else {
                                                ToastUtils.show(context, map.get("mess"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                            ToastUtils.show(context, String.valueOf(s));
                                        }
                                    });
                                    // The dialog closes as soon as the request is queued, without
                                    // waiting for the reply; the toast and the list removal come
                                    // later from the callback.
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            }
        });

        // Tapping the single large image opens BigTuiAty with the first image path exactly as
        // stored, without the IPTU prefix.
        holder.im_tupian_yitu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = SharedPloginUtils.getValue(context, "userid", "010");
                if (userid.equals("010")) {
                    ToastUtils.show(context, "请进行登录进行查看");
                } else {
                    Intent intent = new Intent(context, BigTuiAty.class);
                    intent.putExtra("tu", list.get(position).getImg().get(0));

                    context.startActivity(intent);
                }
            }
        });

        // This overwrites the shared field on every bind; only the count check below reads it
        // here.
        tupian = (ArrayList<String>) list.get(position).getImg();


        // Exactly one image shows the large ImageView and hides the grid. Zero or several images
        // show the grid, each bind with a fresh ShouyeTuAdapter over the post's image list, so a
        // post with three images fills three cells.
        if (tupian.size() == 1) {
            Picasso.with(context).load(IPConfig.IPTU + list.get(position).getImg().get(0)).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.im_tupian_yitu);
            holder.gr_tupianfenxiang_tupian.setVisibility(View.GONE);
            holder.im_tupian_yitu.setVisibility(View.VISIBLE);
        } else {
            holder.im_tupian_yitu.setVisibility(View.GONE);
            holder.gr_tupianfenxiang_tupian.setVisibility(View.VISIBLE);
            ShouyeTuAdapter adapter = new ShouyeTuAdapter(context, list.get(position).getImg());
            holder.gr_tupianfenxiang_tupian.setAdapter(adapter);
        }

        // The like icon is set on both branches, so a recycled row never keeps the previous item's
        // state; iszan 1 shows R.mipmap.x and any other value shows R.mipmap.dz.
        int iszan = list.get(position).getIszan();
        if (iszan == 1) {
            holder.im_zan_tupian.setImageResource(R.mipmap.x);
        } else {
            holder.im_zan_tupian.setImageResource(R.mipmap.dz);
        }
        // The like count is a string field and is shown as is.
        holder.tv_tupian_zan.setText(list.get(position).getZan());

        // The avatar tap checks login and then asks the server, in getdata, which space the viewer
        // may open.
        holder.rm_tupianfenxiang_tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = SharedPloginUtils.getValue(context, "userid", "010");
                if (userid.equals("010")) {
                    ToastUtils.show(context, "请进行登录进行查看");
                } else {
                    getdata(position);
                }
            }
        });

        // The like request sends the stored phone as login_user, the type "hdxczan", the current
        // userid and the post id.
        holder.lin_zan_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点赞
                String userid = SharedPloginUtils.getValue(context, "userid", "010");
                if (userid.equals("010")) {
                    ToastUtils.show(context, "请进行登录");
                } else {
                    RequestParams params = new RequestParams();
                    JSONObject object = new JSONObject();
                    String phone = SharedPloginUtils.getValue(context, "phone", "");
                    try {
                        object.put("action", "zan");
                        object.put("login_user", phone);
                        object.put("type", "hdxczan");
                        object.put("now_userid", userid);
                        object.put("id", list.get(position).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The item is taken before the request, so the callback updates the post that
                    // was tapped even if the list changes while the request is in flight.
                    final TupianFenxiang item = list.get(position);
                    params.addBodyParameter("json", object.toString());
                    HttpUtils util = new HttpUtils();
                    util.send(HttpRequest.HttpMethod.POST, IPConfig.DIANZAN, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String json = responseInfo.result;
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(json);
                            if ("1".equals(map.get("status"))) {
                                // On success the item is marked liked and its count string is
                                // parsed and incremented, so "7" becomes "8"; this assumes the
                                // count holds a decimal integer. notifyDataSetChanged then
                                // rebinds, which swaps the icon and shows the new count. Any other
                                // status only shows the server message.
                                item.setIszan(1);
                                int zan = Integer.parseInt(item.getZan());
                                item.setZan("" + (zan + 1));
                                notifyDataSetChanged();
                                ToastUtils.show(context, map.get("mess"));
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
            }
        });


        return view;
    }

    /**
     * Asks the server whether the current user may view the poster's space, sending action
     * "yanzheng" with now_userid and the poster's id as targetid, then acts on the status in the
     * reply. It is called only after the login check, so the "" fallback for userid is not
     * expected to be used. The row's item is read again from list at position when the reply
     * arrives.
     */
    private void getdata(final int position) {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        final String userid = SharedPloginUtils.getValue(context, "userid", "");
        try {
            object.put("action", "yanzheng");
            object.put("now_userid", userid);
            object.put("targetid", list.get(position).getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", object.toString());
        HttpUtils util = new HttpUtils();
        util.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(str);
                // A reply without a status is ignored without any toast, which also keeps the
                // equals calls below from running on null.
                if (map.get("status") == null) {
                    return;
                }
                // Status "1" opens the social space with type "1" and status "3" opens the
                // marriage-profile space with type "2". Both pass the poster's userid and
                // nickname.
                if (map.get("status").equals("1")) {
                    Intent intent = new Intent(context, JiaoyouKonjian.class);
                    intent.putExtra("id", list.get(position).getUserid());
                    intent.putExtra("type", "1");
                    intent.putExtra("name", list.get(position).getNicheng());
                    context.startActivity(intent);

                } else if (map.get("status").equals("2")) {
                    ToastUtils.show(context, map.get("mess"));
                } else if (map.get("status").equals("3")) {
                    Intent intent = new Intent(context, HunliankonjianAty.class);
                    intent.putExtra("id", list.get(position).getUserid());
                    intent.putExtra("type", "2");
                    intent.putExtra("name", list.get(position).getNicheng());
                    context.startActivity(intent);
                } else if (map.get("status").equals("4")) {
                    ToastUtils.show(context, map.get("mess"));
                } else if (map.get("status").equals("5")) {
                    // Status "5" offers to open the profile completion screen; the dialog's text
                    // asks the user to complete their marriage profile before viewing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);// 使用构造器来构造Dailog对象
                    builder.setIcon(R.mipmap.logo);// 设置对话框的图标
                    builder.setTitle("婚恋资料完善");// 设置对话框的标题
                    builder.setMessage("请婚恋资料完善后查看");// 设置对话框的提示信息
                    builder.setPositiveButton("前往",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, Tianxie2nodengluAty.class);
                                    // The current user's own id is passed, not the poster's,
                                    // because the screen fills in the viewer's own profile.
                                    intent.putExtra("id", userid);
                                    context.startActivity(intent);
                                }
                            });
                    builder.setNegativeButton("关闭",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                } else if (map.get("status").equals("6")) {
                    // Status "6" offers to open the marriage avatar upload screen; no extras are
                    // passed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);// 使用构造器来构造Dailog对象
                    builder.setIcon(R.mipmap.logo);// 设置对话框的图标
                    builder.setTitle("婚恋头像上传");// 设置对话框的标题
                    builder.setMessage("请婚恋头像上传后查看");// 设置对话框的提示信息
                    builder.setPositiveButton("前往",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, HuliantouxiangAty.class);
                                    context.startActivity(intent);
                                }
                            });
                    builder.setNegativeButton("关闭",
                            new DialogInterface.OnClickListener() {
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

    public void on() {
    }

    public void up() {
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById calls; it is created
     * only in getView and stored as the row view's tag.
     */
    private class Holder {
        RecyclerImageView rm_tupianfenxiang_tou;
        TextView tv_tupianfenxiang_mingzi, tv_tupianfenxiang_shijian, tv_tupianfenxiang_neirong, tv_tupianfenxiang_biaoti, tv_tupian_zan;
        GradViewJGF gr_tupianfenxiang_tupian;
        ImageView im_qunyou_shenfen, im_tupian_yitu, im_zan_tupian, shanchu;
        LinearLayout lin_zan_tupian, lin_ping_tupian;
    }

    //图片数组
    ArrayList<?> tupian;


}
