package com.dravitro.commonhequn.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * Questionnaire items two users answered differently: the question, then the current user's answer
 * (my_answer) and the other user's (his_answer).
 */
public class JiaoyouqinggantwoAdapter extends ShouyetongzhiAdp {

    public JiaoyouqinggantwoAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }

    @Override
    protected String title(Map<String, String> row) {
        return row.get("question");
    }

    @Override
    protected String content(Map<String, String> row) {
        // For my_answer "A" and his_answer "B" this gives "我：A    TA：B", with four spaces between
        // the two parts.
        return "我：" + row.get("my_answer") + "    TA：" + row.get("his_answer");
    }

    @Override
    protected String time(Map<String, String> row) {
        // Blanks the time view rather than showing the base's posttime.
        return "";
    }
}
