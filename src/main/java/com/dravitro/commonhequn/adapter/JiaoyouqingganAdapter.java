/*
 * Shows each matching questionnaire item as a text row of ShouyetongzhiAdp, with the question as
 * the title and the shared answer as the content.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * Questionnaire items two users answered alike: the question and the shared answer.
 */
public class JiaoyouqingganAdapter extends ShouyetongzhiAdp {

    public JiaoyouqingganAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }

    @Override
    protected String title(Map<String, String> row) {
        return row.get("question");
    }

    @Override
    protected String content(Map<String, String> row) {
        return row.get("answer");
    }

    /**
     * Returning an empty string clears the time view on each bind, so a recycled row never shows a
     * time here.
     */
    @Override
    protected String time(Map<String, String> row) {
        return "";
    }
}
