// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview), written for this project's calls: the
// picker window shared by OptionsPickerView and TimePickerView. show() opens a dialog (built on first
// show) with a bar [取消 | title | 确定] over a row of NumberPicker wheels; 确定 reports the wheels'
// values and closes it, 取消 just closes it.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Builds the dialog and its wheels on the first show() and keeps them, so later shows reuse the
 * same wheels and a setTitle after that updates the title on screen; subclasses fill the wheel row
 * through createWheels and read the wheels in onConfirm, which runs before the dialog closes.
 */
public abstract class BasePickerView {
    protected final Context context;
    private Dialog dialog;
    private TextView titleView;
    private String title = "";

    protected BasePickerView(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) titleView.setText(title);
    }

    public void show() {
        if (dialog == null) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout bar = new LinearLayout(context);
            Button cancel = new Button(context), ok = new Button(context);
            cancel.setText("取消");
            ok.setText("确定");
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(title);
            bar.addView(cancel);
            bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(ok);
            root.addView(bar);
            LinearLayout wheels = new LinearLayout(context);
            wheels.setGravity(Gravity.CENTER);
            root.addView(wheels);
            createWheels(wheels);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            cancel.setOnClickListener(v -> dialog.dismiss());
            ok.setOnClickListener(v -> {
                onConfirm();
                dialog.dismiss();
            });
        }
        dialog.show();
    }

    abstract void createWheels(LinearLayout parent);

    abstract void onConfirm();

    NumberPicker addWheel(LinearLayout parent, String label) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel);
        if (label != null) {
            TextView t = new TextView(context);
            t.setText(label);
            parent.addView(t);
        }
        return wheel;
    }

    /** Shows items (their toString()) on the wheel, selecting index selected. */
    static void fill(NumberPicker wheel, List<?> items, int selected, boolean cyclic) {
        int n = items == null ? 0 : items.size();
        String[] names = new String[Math.max(1, n)];
        names[0] = "";
        for (int i = 0; i < n; i++) names[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.min(selected, names.length - 1));
        wheel.setWrapSelectorWheel(cyclic);
    }
}
