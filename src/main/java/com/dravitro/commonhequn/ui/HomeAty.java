package com.dravitro.commonhequn.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.services.UpdateService;
import com.dravitro.commonhequn.tools.string;
import com.dravitro.commonhequn.ui.dongtai.pop.MoreWindow;
import com.dravitro.commonhequn.ui.huodong.HuodongFrt;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouindexFrt;
import com.dravitro.commonhequn.ui.mine.MineFrt;
import com.dravitro.commonhequn.ui.shouye.ShouyeFrt;
import com.dravitro.commonhequn.utils.AppManger;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.NoScrollViewPager;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.widget.BadgeRadioButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAty extends FragmentActivity {
    String versionName;
    String versionCode;
    String banben;
    AlertDialog log;
    Map<String,String> map;
    private HuodongFrt huodong;
    private MineFrt mine;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private ShouyeFrt shouye;
    private JiaoyouindexFrt jiaoyou;
    NoScrollViewPager home_viewpager;
    private FrameLayout fr_rep;
    private RadioGroup radioGroup_main;
    private ArrayList<Fragment> fragmentList;
    BadgeRadioButton rd_index;
    BadgeRadioButton rd_you;
    BadgeRadioButton rd_find;
    BadgeRadioButton rd_mine;
    private ImageView rd_jia;
    MoreWindow mMoreWindow;
    String path;
    String iszeou="0";
    public void replayFragment(Fragment jrb) {
        // 打开事务
        FragmentTransaction jrt = fm.beginTransaction();
        // 替换
        jrt.replace(R.id.fr_rep, jrb);

        jrt.commit();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.index_home);
        string.setIsLogin(true);
        AppManger.getInstance().addActivity(this);
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        initview();

        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        genxin();
        try {
            getxiaoxi();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shouye = new ShouyeFrt();

        jiaoyou = new JiaoyouindexFrt();
        huodong = new HuodongFrt();
        mine = new MineFrt();
        replayFragment(shouye);
        radioGroup_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rd_index:
                        replayFragment(shouye);
                        break;
                    case R.id.rd_you:
                        huodong = new HuodongFrt();
                        replayFragment(huodong);
                        break;
                    case R.id.rd_find:
                        replayFragment(jiaoyou);
                        break;
                    case R.id.rd_mine:// 我的
                        replayFragment(mine);
                        break;
                }
            }
        });
        rd_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id_phone= SharedPloginUtils.getValue(HomeAty.this,"userid","010");

               if(id_phone.equals("010")){
                   ToastUtils.show(HomeAty.this,"请登录");
                }else{
                   showMoreWindow(v);
                }
            }
        });
    }
    /**
     * 初始化控件
     */
    private void initview() {
        radioGroup_main=(RadioGroup)findViewById(R.id.radioGroup_main);
        rd_jia=(ImageView)findViewById(R.id.rd_jia);
        rd_index=(BadgeRadioButton)findViewById(R.id.rd_index);//首页
        rd_mine=(BadgeRadioButton)findViewById(R.id.rd_mine);
        rd_find=(BadgeRadioButton)findViewById(R.id.rd_find);
        rd_you=(BadgeRadioButton)findViewById(R.id.rd_you);
    }

    /**
     * 获取消息
     */
    private void getxiaoxi() throws JSONException {
        RequestParams params=new RequestParams();
        JSONObject obj=new JSONObject();
        String userlg= SharedPloginUtils.getValue(HomeAty.this,"userid","");
        obj.put("userid",userlg);
        params.addBodyParameter("json",obj.toString());
        HttpUtils hu=new HttpUtils();
        hu.send(HttpRequest.HttpMethod.POST, IPConfig.XIAOXIHUOQU, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String dd= responseInfo.result;
                final Map<String, String> obj = JSONUtils.parseKeyAndValueToMap(dd);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String all_cnt=obj.get("all_cnt");
                          if (all_cnt != null && !all_cnt.equals("0")){
                              rd_mine.setBadgeNumber(Integer.parseInt(all_cnt));
                          }

                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(HomeAty.this,String.valueOf(s));
            }
        });


    }

    private void showMoreWindow(View parent) {
        if (mMoreWindow == null) {
            mMoreWindow = new MoreWindow(this);
            mMoreWindow.init();
        }
        mMoreWindow.showMoreWindow(parent, 100);
    }


    private static boolean isExit = false;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }
    /**
     * 更新版本
     */
    private void genxin() {
        RequestParams params=new RequestParams();
        JSONObject jsonObject=new JSONObject();

        HttpUtils httpUtils=new HttpUtils();
        //发送请求,传递参数获取服务器数据,请求方式
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.GENGXIN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;// 返回码
                String result = responseInfo.result;    // 返回结果
                map= JSONUtils.parseKeyAndValueToMap(result);
                if (map.get("banben") == null) {
                    return;
                }
                banben=map.get("status");
                //将当前版本转为字符串后过滤.  "."
                int bb;
                int bb1;
                try {
                    bb=Integer.valueOf(map.get("banben").toString().trim().replaceAll("\\.", ""));
                    bb1=Integer.valueOf(versionName.toString().trim().replaceAll("\\.", ""));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                if (bb>bb1){
                    SharedPloginUtils.putValue(HomeAty.this,"version_number","true");
                    if(isNetworkAvailable(HomeAty.this)){
                        goUpdate();
                    }else if (isNetworkConnected() && isNetworkOnline()){
                        goUpdate();
                    }else{
                        ToastUtils.show(HomeAty.this,"当前网络不可用！");
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(HomeAty.this,String.valueOf(s));
            }
        });
    }

    private void goUpdate(){
        if (SharedPloginUtils.getValue(HomeAty.this,"version_number","").equals("true")){
            SharedPloginUtils.putValue(HomeAty.this,"version_number","false");
            // 创建更新提示框
            log = new AlertDialog.Builder(this)
                    // 标题
                    .setTitle( map.get("banben")+"更新内容").setMessage(map.get("mess"))
                    // 设置确定按钮的点击事件
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 关闭窗体
                            dialog.dismiss();
                            // 判断是否有写存储权限
                            if (ContextCompat.checkSelfPermission(HomeAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(HomeAty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
                            } else {
                                // 获取下载路径
                                String url = map.get("url");
                                Intent intent = new Intent(HomeAty.this,
                                        UpdateService.class);
                                intent.putExtra("Key_Down_Url", url);
                                // 开启服务
                                startService(intent);
                            }

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 关闭窗体
                    dialog.dismiss();
                }
            })
                    // 显示更新提示框
                    .show();
        }

    }


    private boolean isNetworkConnected() {
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public  boolean isNetworkOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            java.lang.Process ipProcess = runtime.exec("ping -c 3 www.baidu.com");
            int exitValue = ipProcess.waitFor();
            Log.i("Avalible", "Process:" + exitValue);
            return (exitValue == 0);
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network[] = cm.getAllNetworkInfo();
        if (network != null) {
            for (int i = 0; i < network.length; i++) {
                if (network[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
