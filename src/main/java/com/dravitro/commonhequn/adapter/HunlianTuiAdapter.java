/*
 * Binds a list of recommended profiles, one map of strings per profile, into rows of
 * R.layout.hunlian_tuijian that show photo, height, age, an education label, an intro and a
 * nickname. Each row wires five click actions. One plays a voice clip through a single MediaPlayer
 * shared by every row. Two send a message or a friend request as JSON POSTs to IPConfig.ADDF, and
 * one blocks the profile through IPConfig.PINGBI, dropping it from the list on success. The last
 * opens the profile after a server check in getdata. Every request puts one JSON string in a
 * "json" body field and reads "status" and "mess" from the reply.
 */
package com.dravitro.commonhequn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RImageview;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HunlianTuiAdapter extends BaseAdapter {
    Context context;
    /**
     * One map per row, read here with the keys photo, height, age, xueli, jieshao, nicheng,
     * mp3file and userid. This is the list object the caller passed in, so a successful block
     * removes the profile from the caller's list as well.
     */
    List<Map<String, String>> list;
    /**
     * A single player for the whole adapter, created in the constructor. Every row's play button
     * drives it, so starting a clip in one row replaces whatever another row was playing.
     */
    MediaPlayer mediaPlayer;

    public HunlianTuiAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public int getCount() {
        // Follows the live list size, so after a block removes an entry, notifyDataSetChanged
        // makes the list view read the smaller count.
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
        View view;
        Holder holder;
        // A new row is inflated and its child views are cached in a Holder kept as the view's tag;
        // a recycled row takes them back from the tag. All listeners below are set again on every
        // bind, so a recycled row's buttons act on the current position and not the one it first
        // showed.
        if (convertView == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.hunlian_tuijian, null);
            holder.im_hunlian_haoyou = (ImageView) view.findViewById(R.id.im_hunlian_haoyou);
            holder.im_hunlian_photo = (RImageview) view.findViewById(R.id.im_hunlian_photo);
            holder.tv_hunlian_xueli = (TextView) view.findViewById(R.id.tv_hunlian_xueli);
            holder.tv_hunlian_nialing = (TextView) view.findViewById(R.id.tv_hunlian_nialing);
            holder.tv_hunlian_shengao = (TextView) view.findViewById(R.id.tv_hunlian_shengao);
            holder.tv_hunlian_jiehso = (TextView) view.findViewById(R.id.tv_hunlian_jiehso);
            holder.im_hunlian_bugan = (ImageView) view.findViewById(R.id.im_hunlian_bugan);
            holder.im_hunlian_dianzan = (ImageView) view.findViewById(R.id.im_hunlian_dianzan);
            holder.tv_hunlian_names = (TextView) view.findViewById(R.id.tv_hunlian_names);
            holder.im_hunlian_bofang = (ImageView) view.findViewById(R.id.im_hunlian_bofang);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        // The photo is resized to 250x250 and centre-cropped, and RGB_565 uses 2 bytes per pixel
        // instead of ARGB_8888's 4. NO_CACHE and NO_STORE make Picasso neither read nor write its
        // memory cache, so each bind loads the image again. R.mipmap.pic is shown if loading
        // fails.
        Picasso.with(context).load(StringUtils.ishtttp(list.get(position).get("photo"))).error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.im_hunlian_photo);
        // Raw server values get a unit appended, e.g. height "170" shows as "170cm" and age "25"
        // as "25岁".
        holder.tv_hunlian_shengao.setText(list.get(position).get("height") + "cm");
        holder.tv_hunlian_nialing.setText(list.get(position).get("age") + "岁");
        // Education codes "1" to "7" map to labels from junior school or below up to doctorate, so
        // "5" shows 本科. Any other value falls to the last branch and shows 未填写.
        if (list.get(position).get("xueli").equals("1")) {
            holder.tv_hunlian_xueli.setText("初中及以下");
        } else if (list.get(position).get("xueli").equals("2")) {
            holder.tv_hunlian_xueli.setText("高中");
        } else if (list.get(position).get("xueli").equals("3")) {
            holder.tv_hunlian_xueli.setText("中专");
        } else if (list.get(position).get("xueli").equals("4")) {
            holder.tv_hunlian_xueli.setText("大专");
        } else if (list.get(position).get("xueli").equals("5")) {
            holder.tv_hunlian_xueli.setText("本科");
        } else if (list.get(position).get("xueli").equals("6")) {
            holder.tv_hunlian_xueli.setText("硕士");
        } else if (list.get(position).get("xueli").equals("7")) {
            holder.tv_hunlian_xueli.setText("博士");
        } else {
            holder.tv_hunlian_xueli.setText("未填写");
        }
        holder.tv_hunlian_jiehso.setText(list.get(position).get("jieshao"));
        holder.tv_hunlian_names.setText(list.get(position).get("nicheng"));
        // Captured as final so the click listener below can read it. An empty string means the
        // profile has no uploaded clip.
        final String path = list.get(position).get("mp3file");
        holder.im_hunlian_bofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no clip, only a toast is shown and the player is left as it is.
                    if ("".equals(path)) {
                        ToastUtils.show(context, "他没有上传情感对白");
                    } else {
                        // While a clip is playing, the player is stopped, released and replaced
                        // with a fresh instance. It is not reset, so the new clip starts from a
                        // new player.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(IPConfig.IPTU + path);
                            // The remote file is fetched and buffered in the background, and
                            // playback starts once it is prepared. The URL is IPConfig.IPTU joined
                            // with the stored path.
                            prepareAndStart();


                        } else {

                            // back to the idle state so a finished player can take a new source
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(IPConfig.IPTU + path);
                            prepareAndStart();
                            Log.e("11", "kaishi ");
                        }
                    }
                } catch (IOException e) {
                    // An IOException from setDataSource is only printed, and no toast is shown.
                    e.printStackTrace();
                }
            }
        });


        // The message button opens a dialog with one text field. Confirming POSTs action "mess"
        // with the typed text to IPConfig.ADDF, the same endpoint the friend-request button uses.
        holder.im_hunlian_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = new EditText(context);
                et.setHint("对他（她）说的话");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margins are in pixels (left, top, right, bottom), so the field sits 10 px
                // from the sides and 5 px from the top and bottom.
                params.setMargins(10, 5, 10, 5);
                et.setLayoutParams(params);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                // The cancel button passes a null listener, so it only closes the dialog and sends
                // nothing.
                new AlertDialog.Builder(context).setTitle("聊天").setView(et).
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is trimmed and no length check follows, so a blank
                                // entry goes out as an empty "contents" value.
                                String contents = et.getText().toString().trim();
                                RequestParams params = new RequestParams();
                                JSONObject js = new JSONObject();
                                // Login values come from SharedPloginUtils, and "" is used when
                                // none is stored.
                                String phone = SharedPloginUtils.getValue(context, "phone", "");

                                String userId = SharedPloginUtils.getValue(context, "userid", "");
                                // A JSONException is only printed. The body is then built from
                                // whatever keys were put before it.
                                try {
                                    js.put("now_userid", userId);
                                    js.put("login_user", phone);
                                    js.put("targetid", list.get(position).get("userid"));
                                    js.put("action", "mess");
                                    js.put("contents", contents);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                params.addBodyParameter("json", js.toString());
                                new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params, new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        String result = responseInfo.result;
                                        // The reply is flattened into a string map, and only
                                        // "status" and "mess" are read from it.
                                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                                        // Both branches show the server's "mess". A missing
                                        // "status" key takes the else branch.
                                        if ("1".equals(map.get("status"))) {
                                            ToastUtils.show(context, map.get("mess"));
                                        } else {
                                            ToastUtils.show(context, map.get("mess"));
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        ToastUtils.show(context, "网络异常");
                                        // On a transport failure the user sees a generic
                                        // network-error toast, and the library's message is
                                        // logged.
                                        L.e("huodongaixin", String.valueOf(s));
                                    }
                                });

                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        // Tapping the photo opens the profile only when a user id is stored. "010" is the default
        // returned when none is, so a match means no login and only a toast is shown.
        holder.im_hunlian_photo.setOnClickListener(new View.OnClickListener() {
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
        // The block button asks for confirmation first. Cancel just dismisses the dialog, and
        // confirm POSTs action "pb" with the own and target user ids to IPConfig.PINGBI.
        holder.im_hunlian_bugan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's map is taken at click time, so the later removal is done by object. It
                // therefore removes this exact profile even if positions have shifted before the
                // reply arrives.
                final Map<String, String> item = list.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确认后将不再显示");
                builder.setTitle("提示");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestParams params = new RequestParams();
                        JSONObject js = new JSONObject();
                        String userId = SharedPloginUtils.getValue(context, "userid", "");
                        try {
                            js.put("userid", userId);
                            js.put("targetid", item.get("userid"));
                            js.put("action", "pb");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.addBodyParameter("json", js.toString());
                        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.PINGBI, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String result = responseInfo.result;
                                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                                // The raw reply is toasted and printed before it is parsed, so the
                                // user sees it as well as the "mess" toast.
                                ToastUtils.show(context, result);
                                System.out.print(result);
                                L.e("1", result);
                                // Only status "1" changes data: the map is removed and
                                // notifyDataSetChanged redraws the rows with the count reduced by
                                // one. Any other status, or a missing one, leaves the list intact
                                // and shows "mess".
                                if ("1".equals(map.get("status"))) {
                                    ToastUtils.show(context, map.get("mess"));
                                    list.remove(item);
                                    notifyDataSetChanged();

                                } else {
                                    ToastUtils.show(context, map.get("mess"));
                                }

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtils.show(context, "网络异常");
                                L.e("huodongaixin", String.valueOf(s));
                            }
                        });

                    }
                }).show();
            }
        });
        // The friend-request button sends action "sq" to IPConfig.ADDF at once, with no dialog. It
        // uses the same fields as the message request but has no "contents".
        holder.im_hunlian_haoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                JSONObject js = new JSONObject();
                String phone = SharedPloginUtils.getValue(context, "phone", "");
                String userId = SharedPloginUtils.getValue(context, "userid", "");
                try {
                    js.put("now_userid", userId);
                    js.put("login_user", phone);
                    js.put("targetid", list.get(position).get("userid"));
                    js.put("action", "sq");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json", js.toString());
                new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);

                        L.e("1", result);
                        // The status only decides the branch, and both branches show the server's
                        // "mess". No row or list state changes either way.
                        if ("1".equals(map.get("status"))) {
                            ToastUtils.show(context, map.get("mess"));
                        } else {
                            ToastUtils.show(context, map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(context, "网络异常");
                        L.e("huodongaixin", String.valueOf(s));
                    }
                });

            }
        });
        // Logs IPConfig.IPTU joined with the row's whole map on every bind.
        L.e(IPConfig.IPTU+ String.valueOf(list.get(position)));
        return view;
    }

    /**
     * Asks IPConfig.KONJIAN, with action "yanzheng", whether the logged-in user may view the
     * target. The reply status then picks one outcome: "1" opens JiaoyouKonjian with type "1", and
     * "3" opens HunliankonjianAty with type "2", each getting the target id and nickname. "2", "4"
     * and unknown codes toast "mess", while "5" and "6" offer dialogs leading to the profile form
     * or the photo upload.
     */
    private void getdata(final int position) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        final String userid = SharedPloginUtils.getValue(context, "userid", "");
        try {
            jsonObject.put("action", "yanzheng");
            jsonObject.put("now_userid", userid);
            jsonObject.put("targetid", list.get(position).get("userid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", jsonObject.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                // A reply without "status" is dropped silently. This check must come before the
                // equals calls below, which would otherwise throw a NullPointerException.
                if (map.get("status") == null) {
                    return;
                }
                // The row's id and nickname are read from the list when the reply arrives, not
                // when the photo was tapped.
                if (map.get("status").equals("1")) {
                    Intent intent = new Intent(context, JiaoyouKonjian.class);
                    intent.putExtra("id", list.get(position).get("userid"));
                    intent.putExtra("type", "1");
                    intent.putExtra("name", list.get(position).get("nicheng"));
                    context.startActivity(intent);
                } else if (map.get("status").equals("2")) {

                    ToastUtils.show(context, map.get("mess"));
                } else if (map.get("status").equals("3")) {
                    Intent intent = new Intent(context, HunliankonjianAty.class);
                    intent.putExtra("id", list.get(position).get("userid"));
                    intent.putExtra("type", "2");
                    intent.putExtra("name", list.get(position).get("nicheng"));
                    context.startActivity(intent);

                } else if (map.get("status").equals("4")) {
                    ToastUtils.show(context, map.get("mess"));
                } else if (map.get("status").equals("5")) {                    //婚恋资料完善
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋资料完善");
                    builder.setMessage("请婚恋资料完善后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, Tianxie2nodengluAty.class);
                            // The profile form receives the logged-in user's own id, captured
                            // before the request as a final local.
                            intent.putExtra("id", userid);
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

                } else if (map.get("status").equals("6")) {   //婚恋头像上传
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋头像上传");
                    builder.setMessage("请婚恋头像上传后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The photo-upload screen is started with no extras.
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

                } else {
                    ToastUtils.show(context, map.get("mess"));
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Unlike the other requests, a failure here toasts the library's raw message
                // instead of a fixed text.
                ToastUtils.show(context, String.valueOf(s));
            }
        });
    }

    /**
     * Must be called after setDataSource. The prepared listener is set before prepareAsync, so
     * playback starts only when buffering ends. Calling start before preparation finishes would
     * throw IllegalStateException, which is why start is deferred to the callback. It starts mp,
     * the player that was prepared.
     */
    private void prepareAndStart() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.prepareAsync();
    }

    /**
     * Caches the ten child views of one row so that rebinding a recycled view skips the
     * findViewById lookups.
     */
    private class Holder {
        ImageView im_hunlian_haoyou;
        RImageview im_hunlian_photo;
        TextView tv_hunlian_xueli;
        TextView tv_hunlian_nialing;
        TextView tv_hunlian_shengao;
        TextView tv_hunlian_jiehso;
        ImageView im_hunlian_bugan;
        ImageView im_hunlian_dianzan;
        TextView tv_hunlian_names;
        ImageView im_hunlian_bofang;
    }
}
