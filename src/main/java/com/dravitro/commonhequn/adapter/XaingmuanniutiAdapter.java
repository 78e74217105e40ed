/*
 * Binds the sign-up form's field maps to rows of a label and an input, and keeps what the user
 * types for each row. Each Holder is also the TextWatcher of its EditText and writes every change
 * into values under the position it currently shows. getView writes the stored value back when a
 * row is bound, so typed text survives view recycling.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.commonhequn.R;

import java.util.List;
import java.util.Map;

/**
 * The fields of a project button's sign-up form: the field's name and an input tagged "1", whose
 * value the screen sends under the field's pinyin key.
 */
public class XaingmuanniutiAdapter extends BaseAdapter {
    Context context;
    List<Map<String, String>> list;
    /**
     * Holds the typed text for each row position. A position with no entry yet reads as null.
     */
    private final SparseArray<String> values = new SparseArray<>();

    public XaingmuanniutiAdapter(Context context, List<Map<String, String>> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.baoming_ziduanitem, null);
            holder.tv_ziduan_name = (TextView) convertView.findViewById(R.id.tv_ziduan_name);
            holder.ed_ziduan_zhi = (EditText) convertView.findViewById(R.id.ed_ziduan_zhi);
            // The watcher is added only once, at inflation, so a recycled input never carries more
            // than one watcher.
            holder.ed_ziduan_zhi.setTag("1");
            holder.ed_ziduan_zhi.addTextChangedListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_ziduan_name.setText(list.get(position).get("name"));
        // The position must be set before setText, because setText fires afterTextChanged, which
        // stores under holder.position. If it were set afterwards, the echoed text would land in
        // the previous row's slot.
        holder.position = position;
        // With no stored value, setText(null) shows empty text, and the watcher then stores "" for
        // this position.
        holder.ed_ziduan_zhi.setText(values.get(position));
        return convertView;
    }

    private class Holder implements TextWatcher {
        TextView tv_ziduan_name;
        EditText ed_ziduan_zhi;
        int position;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            values.put(position, s.toString());
        }
    }
}
