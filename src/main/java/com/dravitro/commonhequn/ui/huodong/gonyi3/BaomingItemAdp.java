/*
 * Binds a list of Baoming items to rows that each hold two texts and two nested JGFListviews. For
 * each row, getView shows the item's wenzi and intro. It puts the item's Zd1 list into the first
 * nested list through AnniuAdapter and its Zd2 list into the second through Anniu2Adapter, and
 * keeps those lists in the lists and lists2 fields. traversalView walks a view tree and appends
 * the non-empty text of views tagged "1" or "2" to sb1 or sb2. It runs once when a row is bound
 * and again on each click in the first nested list, which then toasts both collections.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.huodong.gonyi2.AnniuAdapter;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.JGFListview;

import java.util.ArrayList;
import java.util.List;

public class BaomingItemAdp extends BaseAdapter {
    Context context;
    List<Baoming> list;

    public BaomingItemAdp(Context context, List<Baoming> list) {
        this.context = context;
        this.list = list;
        // lists starts empty so that the first adapters built in getView get a non-null list
        // before any row has set it.
        lists = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    List<Baoming.Zd1Bean> lists;
    List<Baoming.Zd2Bean> lists2;
    @Override
    public Object getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    private class Holder {
        TextView tv_one_wenzi;
        TextView tv_one_jianjie;
        JGFListview liv_aniu;
        JGFListview liv_bitian;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.baoming_oneitem, null);
            holder.tv_one_wenzi = (TextView) view.findViewById(R.id.tv_one_wenzi);
            holder.tv_one_jianjie = (TextView) view.findViewById(R.id.tv_one_jianjie);
            holder.liv_aniu = (JGFListview) view.findViewById(R.id.liv_aniu);
            holder.liv_bitian = (JGFListview) view.findViewById(R.id.liv_bitian);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        AnniuAdapter anniuAdapter = new AnniuAdapter(context, lists);
        BitianAdp bitianAdp = new BitianAdp(context, lists);
        holder.liv_aniu.setAdapter(anniuAdapter);
        holder.liv_bitian.setAdapter(bitianAdp);
        holder.tv_one_wenzi.setText(list.get(pos).getWenzi());
        holder.tv_one_jianjie.setText(list.get(pos).getIntro());
        // These fields are overwritten on every getView call, so after binding they hold the Zd1
        // and Zd2 of whichever row was bound last.
        lists = list.get(pos).getZd1();
        lists2 = list.get(pos).getZd2();
        AnniuAdapter anniuAdapter1 = new AnniuAdapter(context, lists);
        holder.liv_aniu.setAdapter(anniuAdapter1);
        // Appends to the shared sb1 and sb2 whatever tagged text the nested list's children hold
        // at this moment.
        traversalView(holder.liv_aniu);
        Anniu2Adapter anniu2Adapter = new Anniu2Adapter(context, lists2);
        holder.liv_bitian.setAdapter(anniu2Adapter);
        // A final copy is needed because the anonymous listener can only capture effectively final
        // locals.
        final Holder finalHolder = holder;
        holder.liv_aniu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                traversalView(finalHolder.liv_aniu);
                // sb2 is shown first, then sb1. Both keep text gathered from earlier bindings and
                // clicks, since nothing in this adapter clears them.
                ToastUtils.show(context, sb2.toString());
                ToastUtils.show(context, sb1.toString());
            }
        });
        return view;
    }

    List<String> sb1 = new ArrayList<String>();
    List<String> sb2 = new ArrayList<String>();
    /**
     * The walk is depth-first: each ViewGroup is searched recursively, and each other TextView,
     * EditText included, is sorted by its tag. Each such view must carry a String tag, because a
     * null tag makes the switch throw NullPointerException and a tag of another type fails the
     * cast. Tags other than "1" and "2" are ignored.
     */
    public void traversalView(ViewGroup rootview) {
        int childcount = rootview.getChildCount();
        Log.d("111", "traversalView: count " + childcount);
        for (int i = 0; i < childcount; i++) {
            View child = rootview.getChildAt(i);
            if (child instanceof ViewGroup) {
                traversalView((ViewGroup) child);
            } else if (child instanceof TextView) {
                String val = ((TextView) child).getText().toString();
                Log.d("111", "traversalView: val" + val);
                String tag = (String) child.getTag();
                switch (tag) {
                    case "1":
                        TextView textView = (TextView) child;
                        // Empty text is skipped, so a blank view adds nothing to sb1.
                        if (textView.getText().toString().equals("")) {

                        } else {
                            sb1.add("" + textView.getText().toString());
                        }

                        break;
                    case "2":
                        // A view tagged "2" must be an EditText, or this cast throws
                        // ClassCastException.
                        EditText editText = (EditText) child;
                        if (editText.getText().toString().equals("")) {

                        } else {
                            sb2.add("" + editText.getText().toString());
                        }
                        break;
                }
            }
        }
    }
}
