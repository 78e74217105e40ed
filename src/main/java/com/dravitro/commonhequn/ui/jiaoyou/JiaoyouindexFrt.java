/*
 * Shows a pull-to-refresh list of Tupian entries for the logged-in user, loaded page by page from
 * IPConfig.QUNYOU. On setup it also asks IPConfig.XINXI for the user's canjitype, which decides
 * whether im_jiaoyou_hunlianjiandi is shown. Tapping that button either opens HunlianIndexAty
 * directly or asks IPConfig.HUNLIANSHOUYE and acts on the returned status. The search button
 * starts JiaoyousousuoAty for a result, and onActivityResult posts the chosen filters to
 * IPConfig.JIAIOYOUSYSOUSUO and replaces the list. The fields tupian, page and count are shared by
 * the refresh listener, the search result and loadDatas, and count switches pull-up between paging
 * and a no-more-data notice.
 */
package com.dravitro.commonhequn.ui.jiaoyou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.QunyoudongtaiAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.entity.Tupian;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunlianIndexAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.ui.mine.renzheng.MineShenfAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingandcanjiAty;
import com.dravitro.commonhequn.ui.shouye.ShouyedongtaiXQAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoyouindexFrt extends BaseFragment {

    @ViewInject(R.id.liv_jiaoyou_all)
    PullToRefreshListView liv_jiaoyou_all;
    @ViewInject(R.id.im_jiaoyou_shou)
    ImageView im_jiaoyou_shou;
    @ViewInject(R.id.im_jiaoyou_hunlianjiandi)
    ImageView im_jiaoyou_hunlianjiandi;
    /**
     * Backing list for the adapter built in initParams; every load changes this same list in place
     * and then calls notifyDataSetChanged.
     */
    private List<Tupian> tupian = new ArrayList<Tupian>();
    QunyoudongtaiAdapter adapter;
    /**
     * One-based page number sent to QUNYOU; pull-down resets it to 1 and each pull-up in paging
     * mode adds one before the request.
     */
    int page = 1;
    /**
     * 1 while the list shows normal pages, 2 after a search result has replaced them; only a
     * pull-down sets it back to 1.
     */
    int count= 1;
    /**
     * Last canjitype read from the XINXI reply; only the onSuccess callback in doData writes it.
     */
    private String canjitype;

    @Override
    public void onResume() {
        super.onResume();
        // Each path that opens HunlianIndexAty disables this button, so coming back to the
        // fragment makes it tappable again.
        im_jiaoyou_hunlianjiandi.setEnabled(true);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_allyou;
    }
    /**
     * Sends the stored user id as both userid and now_userid to XINXI and toggles the button from
     * the reply; on failure nothing changes, so the button keeps the visibility it already had.
     */
    private void doData(){
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        String value = SharedPloginUtils.getValue(getActivity(), "userid", "");
        try {
            json.put("userid", value);
            json.put("now_userid", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server reads one form field named json that holds the whole object as text; every
        // request in this class is built this way.
        params.addBodyParameter("json", json.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                IPConfig.XINXI, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Map<String, String> list = JSONUtils.parseKeyAndValueToMap(result);
                        // If the reply has no canjitype key, the value is null and the button is
                        // shown.
                        canjitype = list.get("canjitype");
                        // Example: a reply whose canjitype equals any of the three listed values
                        // hides the button, and any other value, including null, takes the else
                        // branch.
                        if ("智力残疾".equals(canjitype)||"精神残疾".equals(canjitype)||"多重残疾".equals(canjitype)) {
                            im_jiaoyou_hunlianjiandi.setVisibility(View.GONE);
                        }else {
                            im_jiaoyou_hunlianjiandi.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }
    @Override
    protected void initParams() {
        // doData is asynchronous, so the list setup below runs before its reply arrives.
        doData();
        // BOTH enables the pull-down and pull-up callbacks of the listener below.
        liv_jiaoyou_all.setMode(PullToRefreshBase.Mode.BOTH);
        //刷新时允许滚动
        liv_jiaoyou_all.setScrollingWhileRefreshingEnabled(true);
        adapter = new QunyoudongtaiAdapter(getActivity(),tupian);
        liv_jiaoyou_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down leaves search mode and restarts paging: count and page go back to 1
                // and the list is emptied before page 1 is requested again.
                count = 1;
                try {
                    page = 1;
                    tupian.clear();
                    // Notifying right after the clear shows an empty list until loadDatas appends
                    // the new page 1.
                    adapter.notifyDataSetChanged();
                    loadDatas();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Search results arrive as one batch, so pull-up has no next page for them. The
                // refresh is ended right after the toast on this path.
                if (count == 2) {
                    ToastUtils.show(getActivity(), "暂无更多数据");
                    // Posting queues onRefreshComplete on the list's message queue, so it runs
                    // after this callback returns instead of inside it.
                    liv_jiaoyou_all.post(new Runnable() {
                        @Override
                        public void run() {
                            liv_jiaoyou_all.onRefreshComplete();
                        }
                    });
                }else {
                    // Example: after the first load page is 1, so the first pull-up requests page
                    // 2 and loadDatas appends it below the existing rows.
                    page++;
                    try {
                        loadDatas();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The adapter is attached after the listener is set, and the first page is requested with
        // page still at 1.
        liv_jiaoyou_all.setAdapter(adapter);
        try {
            loadDatas();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        im_jiaoyou_hunlianjiandi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users whose stored groupid is "1" skip the server check; a missing groupid reads
                // as empty text and takes the server path.
                if (SharedPloginUtils.getValue(getActivity(), "groupid", "").equals("1")) {
                    Intent intent = new Intent(getActivity(), HunlianIndexAty.class);
                    startActivity(intent);
                    // The button stays disabled until onResume enables it again.
                    im_jiaoyou_hunlianjiandi.setEnabled(false);
                } else {
                    RequestParams params = new RequestParams();
                    JSONObject json = new JSONObject();
                    String value = SharedPloginUtils.getValue(getActivity(), "userid", "");
                    try {
                        // The check sends an action string together with the user id, in the same
                        // json form field as the other requests.
                        json.put("action", "yanzheng");
                        json.put("userid", value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json",
                            json.toString());
                    HttpUtils httpUtils = new HttpUtils();
                    httpUtils.send(HttpRequest.HttpMethod.POST,
                            IPConfig.HUNLIANSHOUYE, params,
                            new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    String result = responseInfo.result;
                                    final Map<String, String> list = JSONUtils.parseKeyAndValueToMap(result);
                                    // The server's status decides the outcome. 1 opens the
                                    // section, 2 to 5 each show a dialog that leads to the step
                                    // still missing, and any other status shows the server's mess
                                    // as a toast. If the status key is absent, equals throws.
                                    // A reply after the fragment has detached is dropped.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // The status handling below starts activities and builds
                                    // dialogs, so it runs inside this Runnable on the activity's
                                    // UI thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {


                                            if ("1".equals(list.get("status"))) {
                                                Intent it = new Intent(getActivity(), HunlianIndexAty.class);
                                                startActivity(it);
                                                im_jiaoyou_hunlianjiandi.setEnabled(false);
                                            } else if ("2".equals(list.get("status"))) {
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                                                dialog.setIcon(R.mipmap.logo);
                                                dialog.setTitle("红娘认证");
                                                // Status 2 shows the server's mess text, while
                                                // statuses 3 to 5 show fixed text.
                                                dialog.setMessage(list.get("mess"));
                                                dialog.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {


                                                        Intent intent = new Intent(getActivity(), MineShenfAty.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                                dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                dialog.show();
                                            } else if ("3".equals(list.get("status"))) {
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                                                dialog.setIcon(R.mipmap.logo);
                                                dialog.setTitle("实名认证");
                                                dialog.setMessage("请实名认证后查看");
                                                dialog.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {

                                                        // Users with groupid "1" never reach this dialog,
                                                        // because they opened the section directly; here a
                                                        // missing groupid defaults to "2" and opens
                                                        // NewShimingAty, and any other value opens
                                                        // NewShimingandcanjiAty.
                                                        if (SharedPloginUtils.getValue(getActivity(), "groupid", "2").equals("2")) {
                                                            Intent intent = new Intent(getActivity(), NewShimingAty.class);
                                                            startActivity(intent);
                                                        } else {
                                                            Intent intent = new Intent(getActivity(), NewShimingandcanjiAty.class);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                                dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                dialog.show();
                                            } else if ("4".equals(list.get("status"))) {
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                                                dialog.setIcon(R.mipmap.logo);
                                                dialog.setTitle("婚恋头像上传");
                                                dialog.setMessage("请婚恋头像上传后查看");
                                                dialog.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        Intent intent = new Intent(getActivity(), HuliantouxiangAty.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                                dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                dialog.show();
                                            } else if ("5".equals(list.get("status"))) {
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                                                dialog.setIcon(R.mipmap.logo);
                                                dialog.setTitle("婚恋资料完善");
                                                dialog.setMessage("请婚恋资料完善后查看");
                                                dialog.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        Intent intent = new Intent(getActivity(), Tianxie2nodengluAty.class);
                                                        // The profile screen receives the current user's own
                                                        // id as its id extra.
                                                        intent.putExtra("id", SharedPloginUtils.getValue(getActivity(), "userid", ""));
                                                        startActivity(intent);
                                                    }
                                                });
                                                dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                dialog.show();
                                            } else {
                                                // Any status other than 1 to 5, or no status at all,
                                                // ends here with the server's mess shown as a toast.
                                                ToastUtils.show(getActivity(), list.get("mess"));
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // String.valueOf turns a null failure message into the text
                                    // "null" rather than passing null on.
                                    ToastUtils.show(getActivity(), String.valueOf(s));
                                }
                            });
                }
            }
        });
        im_jiaoyou_shou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "010" is the default used when no userid is stored, so a missing userid is
                // treated as not logged in.
                if (SharedPloginUtils.getValue(getActivity(), "userid", "010").equals("010")) {
                    ToastUtils.show(getActivity(), "请进行登录进行查看");
                }else {
                    Intent intent = new Intent(getActivity(), JiaoyousousuoAty.class);
                    // Request code 1 is the value onActivityResult checks, together with result
                    // code 2, to pick up the search filters.
                    startActivityForResult(intent, 1);
                }
            }
        });
        liv_jiaoyou_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SharedPloginUtils.getValue(getActivity(), "userid", "010").equals("010")) {
                    ToastUtils.show(getActivity(), "请进行登录");
                } else {
                    Intent intent = new Intent(getActivity(), ShouyedongtaiXQAty.class);
                    // The pull-to-refresh list counts its header as position 0, so row positions
                    // are one ahead of the adapter's items; tapping position 1 opens tupian item
                    // 0.
                    intent.putExtra("id", ((Tupian) adapter.getItem(position - 1)).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search return with request code 1 and result code 2 is handled; any other result
        // is ignored.
        if (requestCode == 1&&resultCode == 2) {
            final String age1 = data.getStringExtra("age1");
            final String age2= data.getStringExtra("age2");
            final String gender = data.getStringExtra("gender");
            // The work place is trimmed of surrounding spaces and sent under the key province.
            final String workplace = data.getStringExtra("workplace").trim();
            // Set before the request is sent, so from now on pull-up only shows the no-more-data
            // notice until a pull-down.
            count = 2;
                    RequestParams params = new RequestParams();
                    JSONObject json = new JSONObject();
            String value = SharedPloginUtils.getValue(getActivity(), "userid", "");
                    try {
                        json.put("userid", value);
                        // The two age extras go out under the keys age and age2.
                        json.put("age", age1);
                        json.put("age2", age2);
                        json.put("gender",gender);
                        json.put("province",workplace);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json", json.toString());
                    HttpUtils httpUtils = new HttpUtils();
                    httpUtils.send(HttpRequest.HttpMethod.POST,
                            IPConfig.JIAIOYOUSYSOUSUO, params,
                            new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    String result = responseInfo.result;
                                    Gson gson = new Gson();
                                    List<Tupian> list = gson.fromJson(result, new TypeToken<List<Tupian>>() {
                                    }.getType());
                                    // The search reply replaces the list rather than appending,
                                    // since the whole result comes back in one reply.
                                    tupian.clear();
                                    tupian.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    list.size();
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    ToastUtils.show(getActivity(), "网络异常");
                                    L.e("huodongaixin",String.valueOf(s));
                                }
                            });


        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Posts the user id and the current page to QUNYOU and appends the parsed entries; callers set
     * page first, and a pull-down also clears the list before calling.
     */
    public void loadDatas() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        // Like the click handlers, a logged-out user is sent with the default "010".
        json.put("userid", SharedPloginUtils.getValue(getActivity(), "userid", "010"));
        json.put("page", page);
        params.addBodyParameter("json", json.toString());
        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(HttpRequest.HttpMethod.POST,
                IPConfig.QUNYOU, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The refresh indicator is ended before parsing, on success and on failure
                        // alike.
                        liv_jiaoyou_all.onRefreshComplete();

                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        List<Tupian> list = gson.fromJson(result, new TypeToken<List<Tupian>>() {
                        }.getType());

                        // Appending makes pages pile up: if pages 1 and 2 each return 10 entries,
                        // the list holds 20 rows after one pull-up.
                        tupian.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On failure the list is left as it was and page keeps the value it was
                        // given before the call.
                        liv_jiaoyou_all.onRefreshComplete();
                        ToastUtils.show(getActivity(), String.valueOf(s));
                    }
                });
    }

}
