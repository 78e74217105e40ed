/*
 * Collects marriage-search conditions and opens HunlianjiegAty with them as string extras. Age and
 * height come from pairs of typed values and are compared only when both ends are filled.
 * Education, marital status and user group come from single-choice dialogs that show the label and
 * store a code. Empty boxes and 不限 choices are sent as empty strings.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 婚恋模块条件搜索界面: age, height, education, marital status and user group; the results show in
 * HunlianjiegAty. Empty values mean no filter.
 */
public class HunlianssAty extends BaseActivity {
    @ViewInject(R.id.tv_hunlianss_back)
    ImageView tv_hunlianss_back;
    @ViewInject(R.id.tv_hsousuo_save)
    TextView tv_hsousuo_save;
    @ViewInject(R.id.ed_hsousuo_age1)
    EditText ed_hsousuo_age1;
    @ViewInject(R.id.ed_hsousuo_age2)
    EditText ed_hsousuo_age2;
    @ViewInject(R.id.ed_hsousuo_shengao1)
    EditText ed_hsousuo_shengao1;
    @ViewInject(R.id.ed_hsousuo_shengao2)
    EditText ed_hsousuo_shengao2;
    @ViewInject(R.id.tv_hsousuo_xueli)
    TextView tv_hsousuo_xueli;
    @ViewInject(R.id.tv_hsousuo_hunyin)
    TextView tv_hsousuo_hunyin;
    @ViewInject(R.id.tv_hsousuo_yonghu)
    TextView tv_hsousuo_yonghu;
    /**
     * Codes chosen in xuanze stay "" until an option other than 不限 is picked, and are sent
     * unchanged.
     */
    String xueli = "", hunyin = "", yonghu = "";

    @Override
    protected int getLayoutId() {
        return R.layout.hunlian_sousuo;
    }

    @Override
    protected void initParams() {
        tv_hunlianss_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_hsousuo_xueli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanze(tv_hsousuo_xueli, "请选择学历", new String[]{"不限", "初中及以下", "高中", "中专", "大专", "本科", "硕士", "博士"});
            }
        });
        tv_hsousuo_hunyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanze(tv_hsousuo_hunyin, "请选择婚姻状态", new String[]{"不限", "未婚", "离异", "丧偶"});
            }
        });
        tv_hsousuo_yonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanze(tv_hsousuo_yonghu, "请选择用户类型", new String[]{"不限", "健全用户", "残障用户"});
            }
        });
        tv_hsousuo_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String age1 = ed_hsousuo_age1.getText().toString().trim();
                String age2 = ed_hsousuo_age2.getText().toString().trim();
                String shengao1 = ed_hsousuo_shengao1.getText().toString().trim();
                String shengao2 = ed_hsousuo_shengao2.getText().toString().trim();
                // Example: age1 "30" and age2 "25" gives the toast and nothing opens, while "30"
                // with an empty maximum skips the comparison and passes.
                if (!age1.equals("") && !age2.equals("") && Integer.parseInt(age1) > Integer.parseInt(age2)) {
                    ToastUtils.show(HunlianssAty.this, "最小年龄应小于最大年龄");
                } else if (!shengao1.equals("") && !shengao2.equals("") && Integer.parseInt(shengao1) > Integer.parseInt(shengao2)) {
                    ToastUtils.show(HunlianssAty.this, "最低身高应小于最高身高");
                } else {
                    // All seven extras are always put, empty ones included, so HunlianjiegAty
                    // receives every key.
                    Intent intent = new Intent(HunlianssAty.this, HunlianjiegAty.class);
                    intent.putExtra("age1", age1);
                    intent.putExtra("age2", age2);
                    intent.putExtra("shengao1", shengao1);
                    intent.putExtra("shengao2", shengao2);
                    intent.putExtra("xueli", xueli);
                    intent.putExtra("hunyin", hunyin);
                    intent.putExtra("yonghu", yonghu);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Single-choice dialog; shows the label and keeps the code the search sends.
     */
    private void xuanze(final TextView tv, String title, final String[] items) {
        // The dialog closes on a tap, and that tap both sets the label and updates the matching
        // code field.
        new AlertDialog.Builder(this).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label is the chosen item text; the branches below keep the code, telling the
                // fields apart by comparing the TextView reference.
                tv.setText(items[which]);
                // Example: 本科 at index 5 gives xueli "5" and 离异 at index 2 gives hunyin "3". Index
                // 0 (不限) gives "" in all three lists.
                if (tv == tv_hsousuo_xueli) {
                    // 1 初中及以下 … 7 博士
                    xueli = which == 0 ? "" : "" + which;
                } else if (tv == tv_hsousuo_hunyin) {
                    // 1 未婚, 3 离异, 4 丧偶
                    hunyin = new String[]{"", "1", "3", "4"}[which];
                } else {
                    // group 2 able-bodied, 22 disabled
                    yonghu = new String[]{"", "2", "22"}[which];
                }
            }
        }).show();
    }
}
