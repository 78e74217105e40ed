/*
 * Records a voice clip of up to 60 seconds from the microphone into a temp file, lets the user
 * play it back, and uploads it as a multipart POST. initParams wires four buttons (start, stop,
 * listen, upload) and enables or disables them together at each step, so the screen moves through
 * idle, recording, recorded, playing and uploading states. The listeners share the recorder,
 * player, timer and tempFile fields. Recording always runs initRecorder then startRecorder, and it
 * ends through stopRecorder from the stop button, the timer's end, or onStop. At startup getdatas
 * fetches a status into isqinggan, which decides after a successful upload whether to offer the
 * questionnaire screen or simply finish.
 */
package com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class qingganduibaioAty extends BaseActivity {
    @ViewInject(R.id.btn_qinggandui_uplode)
    Button btn_qinggandui_uplode;
    @ViewInject(R.id.btn_qinggandui_ting)
    Button btn_qinggandui_ting;
    @ViewInject(R.id.btn_qinggandui_stop)
    Button btn_qinggandui_stop;
    @ViewInject(R.id.btn_qinggandui_start)
    Button btn_qinggandui_start;
    @ViewInject(R.id._tqinggan_wodi)
    TextView _tqinggan_wodi;
    @ViewInject(R.id.tv_qinggan_back)
    TextView tv_qinggan_back;
    private String urlStr = IPConfig.LUYIN;
    public static final String TAG = "UploadUtil";
    public static final String CHARSET = "utf-8"; // 设置编码
    public static int requestTime;
    public int readTimeOut = 10000;
    public int connectTimeout = 10000;
    private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
    /**
     * Non-null only between a successful initRecorder and the next stopRecorder or onStop; each
     * recording builds a fresh instance.
     */
    private MediaRecorder recorder;
    private boolean isSDCardExit;
    /**
     * Stays null when external storage is not mounted; startRecorder then shows a toast instead of
     * starting.
     */
    private File SDPathDir;
    /**
     * Newest recording, used by both playback and upload; initRecorder sets it back to null if the
     * file cannot be created.
     */
    private File tempFile;
    MediaPlayer mMediaPlayer;
    /**
     * Caps a recording at 60 seconds and drives the countdown label on the start button.
     */
    CountDownTimer timer;
    @ViewInject(R.id.tv_qingganduiba_wenzi)
    TextView text;
    OkHttpClient client = new OkHttpClient();
    /**
     * Kept as a field so the runOnUiThread runnable in updimg can read the body read on the
     * network thread.
     */
    String result;
    /**
     * Filled asynchronously by getdatas from the server's "status" value.
     */
    String isqinggan;//0未做1已做

    @Override
    protected int getLayoutId() {
        return R.layout.mine_qingganduibai;
    }

    @Override
    protected void initParams() {
        // Idle state: only start is usable until a recording exists.
        btn_qinggandui_start.setEnabled(true);
        btn_qinggandui_stop.setEnabled(false);
        btn_qinggandui_uplode.setEnabled(false);
        btn_qinggandui_ting.setEnabled(false);
        // Fired before the listeners are wired; its answer is only read after an upload succeeds.
        getdatas();


        _tqinggan_wodi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(qingganduibaioAty.this, QingganwoAty.class);
                startActivity(intent);
            }
        });
        tv_qinggan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Checked once per screen creation, not before each recording.
        isSDCardExit = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        if (isSDCardExit) {
            SDPathDir = Environment.getExternalStorageDirectory();
        }

        btn_qinggandui_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without the permission this tap only shows the system request (code 111) and
                // records nothing; the user has to tap start again.
                if (ContextCompat.checkSelfPermission(qingganduibaioAty.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                    // 申请RECORD_AUDIO权限

                    ActivityCompat.requestPermissions(qingganduibaioAty.this, new String[]{Manifest.permission.RECORD_AUDIO},

                            111);

                }else {

                    // Playback is stopped first; then the recorder is built and started, in that
                    // order, since startRecorder needs the instance initRecorder creates.
                    stopmp();
                    initRecorder();
                    startRecorder();
                    if (timer != null) {
                        timer = null;
                    }
                    // 60000 ms total with a 1000 ms tick; integer division shows whole seconds,
                    // e.g. 59400 ms left becomes "59秒".
                    timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            // onTick reapplies the recording-state buttons every second, not just
                            // the label.
                            btn_qinggandui_start.setText(millisUntilFinished / 1000 + "秒");
                            btn_qinggandui_start.setEnabled(false);
                            btn_qinggandui_stop.setEnabled(true);
                            btn_qinggandui_uplode.setEnabled(false);
                            btn_qinggandui_ting.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            btn_qinggandui_start.setText("录制完成");

                            stopRecorder();
                            btn_qinggandui_start.setEnabled(false);
                            btn_qinggandui_stop.setEnabled(false);
                            btn_qinggandui_uplode.setEnabled(true);
                            btn_qinggandui_ting.setEnabled(true);

                        }
                    };

                    timer.start();
                    text.setText("正在录音……");
                    btn_qinggandui_start.setEnabled(false);
                    btn_qinggandui_stop.setEnabled(true);
                    btn_qinggandui_uplode.setEnabled(false);
                    btn_qinggandui_ting.setEnabled(false);

                }


            }
        });

        btn_qinggandui_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling keeps onFinish from firing later and overwriting the label and button
                // states.
                if (timer != null) {
                    timer.cancel();
                }
                stopmp();
                // stopRecorder ignores a null recorder, so tapping stop after the timer already
                // ended is harmless.
                stopRecorder();
                text.setText("停止录音……");
                btn_qinggandui_start.setText("开始录制");

                // Start stays disabled here; it becomes usable again only after the listen button
                // is tapped, which is the only way to re-record.
                btn_qinggandui_start.setEnabled(false);
                btn_qinggandui_stop.setEnabled(false);
                btn_qinggandui_uplode.setEnabled(true);
                btn_qinggandui_ting.setEnabled(true);
            }
        });


        btn_qinggandui_ting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to play when no recording was made or the temp file could not be
                // created.
                if (tempFile == null) {
                    return;
                }


                text.setText("正在播放……");
                btn_qinggandui_start.setEnabled(true);
                btn_qinggandui_stop.setEnabled(false);
                btn_qinggandui_uplode.setEnabled(true);
                btn_qinggandui_ting.setEnabled(true);
                // Each tap builds a new player from the latest temp file. stopmp releases the
                // previous one first, and again before recording or uploading.
                stopmp();
                mMediaPlayer = new MediaPlayer();
                try {
                    mMediaPlayer.setDataSource(tempFile.getPath());
                    // prepare is synchronous; on IOException the failure is only logged and the
                    // player stays unstarted but assigned, so the next stopmp still releases it.
                    mMediaPlayer.prepare();
                    Log.e("播放器", tempFile.toString());
                    if (!mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        btn_qinggandui_uplode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                stopmp();

                text.setText("正在上传……");
                btn_qinggandui_start.setEnabled(false);
                btn_qinggandui_stop.setEnabled(false);
                btn_qinggandui_uplode.setEnabled(true);
                // Upload stays enabled so the confirmation dialog can be reopened after "关闭".
                btn_qinggandui_ting.setEnabled(false);

                AlertDialog.Builder builder = new AlertDialog.Builder(qingganduibaioAty.this);
                builder.setIcon(R.mipmap.logo);
                builder.setTitle("情感对白提醒");
                builder.setMessage("情感对白提交，请认真审视自己的录音");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Map<String, String> map = new HashMap<String, String>();

                        map.put("action", "upload");
                        map.put("userid", SharedPloginUtils.getValue(qingganduibaioAty.this, "userid", ""));

                        // updimg only builds the request and enqueues it; OkHttp then runs the
                        // call on its own thread.
                        new Thread() {
                            @Override
                            public void run() {

                                try {

                                    updimg(tempFile);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }.start();

                    }
                });
                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();



            }
        });
    }


    /**
     * Builds a multipart form with an "audio" file part (only when the file is non-null), plus
     * "action"="upload" and "userid", and posts it to IPConfig.LUYIN. A null file still sends the
     * request, just without audio.
     */
    private void updimg(File updfile0) {

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        File file0 = updfile0;

        if (file0 != null) {
            // MediaType.parse() 里面是上传的文件类型。
            RequestBody imageBody0 = RequestBody.create(MediaType.parse("audio/mpeg"), file0);
            // 参数分别为， 请求key 文件名称 RequestBody
            builder.addFormDataPart("audio", file0.getName(), imageBody0);

        }

        // Read from shared preferences with an empty-string default when no user is stored.
        final String userid = SharedPloginUtils.getValue(this, "userid", "");
        builder.addFormDataPart("action", "upload");
        builder.addFormDataPart("userid", userid);
        RequestBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .url(IPConfig.LUYIN)//地址
                .post(requestBody)//添加请求体
                .build();

        // Both callbacks run on an OkHttp worker thread, so any UI work must go through
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only printed; the screen stays in the uploading state with upload
                // enabled, so the user can try again.
                System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read here, off the UI thread, and only once, since an OkHttp body
                // can be consumed a single time.
                result = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            System.out.print(result);
                            Log.e("111",result);
                            Map<String, String> qingqiuresultmap = JSONUtils.parseKeyAndValueToMap(result);
                            // Status "1" counts as success; the server's "mess" text is toasted in
                            // both branches.
                            if ("1".equals(qingqiuresultmap.get("status"))) {
                                ToastUtils.show(qingganduibaioAty.this, qingqiuresultmap.get("mess"));
                                // "0" means the questionnaire is not done; both dialog buttons
                                // finish this screen, and "前往" opens the questionnaire first.
                                if (isqinggan.equals("0")){

                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(qingganduibaioAty.this);
                                    builder1.setIcon(R.mipmap.logo);
                                    builder1.setTitle("情感问卷");
                                    builder1.setMessage("为了准确为您推荐用户，建议您完善情感问卷");
                                    builder1.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent = new Intent(qingganduibaioAty.this, QingganwenjuanAty.class);
                                            startActivity(intent);
                                            finish();

                                        }
                                    });
                                    builder1.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                            finish();

                                        }
                                    });

                                    builder1.show();

                                }else finish();
                            } else {
                                ToastUtils.show(qingganduibaioAty.this, qingqiuresultmap.get("mess"));

                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });

            }
        });
    }


    /**
     * MediaRecorder requires this order: audio source, then output format, then encoder, then
     * output file, before prepare. If the temp file cannot be created, the recorder is released
     * and nulled so startRecorder returns without starting.
     */
    private void initRecorder() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//输出格式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//音频编码
        try {
            // createTempFile inserts a generated part between prefix and suffix, so each recording
            // goes to a new file in SDPathDir.
            tempFile = File.createTempFile("tempFile", ".mp3", SDPathDir);
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            tempFile = null;
            return;
        }
        recorder.setOutputFile(tempFile.getAbsolutePath());//输出文件
    }

    /**
     * Refuses to record without mounted storage or a recorder; prepare and start failures are only
     * logged.
     */
    private void startRecorder() {
        try {
            if (!isSDCardExit) {
                Toast.makeText(this, "请插入SD卡", Toast.LENGTH_LONG).show();
                return;
            }
            if (recorder == null) {
                return;
            }
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaRecorder.stop throws a RuntimeException when no valid audio was captured, e.g. stop
     * tapped right after start; the catch lets release still run.
     */
    private void stopRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Releases the player and nulls the field, so calling it again or before any playback does
     * nothing.
     */
    private void stopmp() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onStop() {

        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }

        super.onStop();
    }

    /**
     * Posts {"action":"exists","userid":...} as the form field "json" to IPConfig.QINGGANWENJUAN
     * with xUtils and stores the reply's "status" in isqinggan.
     */
    private void getdatas() {
        RequestParams params = new RequestParams();
        JSONObject param = new JSONObject();
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        try {
            param.put("action", "exists");
            param.put("userid", userid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", param.toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.QINGGANWENJUAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
                String result = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                isqinggan = map.get("status");

            }
            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the message is toasted and isqinggan keeps its earlier value.
                ToastUtils.show(qingganduibaioAty.this, String.valueOf(s));
            }

        });

    }

}
