// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview), written for this project's calls: wheels
// for year (1990-2100), month, day and, for Type.ALL, hour and minute, starting at now; 确定 reports the
// chosen moment (seconds 0).
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds its wheels on the first show at the current date and time, and keeps the day wheel's
 * maximum at the length of the month that the year and month wheels show, checked again whenever
 * either of them turns.
 */
public class TimePickerView extends BasePickerView {

    public enum Type { ALL, YEAR_MONTH_DAY }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    private OnTimeSelectListener listener;
    private NumberPicker[] wheels;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    void createWheels(LinearLayout parent) {
        Calendar now = Calendar.getInstance();
        String[] labels = {"年", "月", "日", "时", "分"};
        int[] min = {1990, 1, 1, 0, 0}, max = {2100, 12, 31, 23, 59};
        int[] value = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
        wheels = new NumberPicker[type == Type.ALL ? 5 : 3];
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = addWheel(parent, labels[i]);
            wheels[i].setMinValue(min[i]);
            wheels[i].setMaxValue(max[i]);
            wheels[i].setValue(value[i]);
        }
        NumberPicker.OnValueChangeListener monthLength = (wheel, oldVal, newVal) -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
            wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        wheels[0].setOnValueChangedListener(monthLength);
        wheels[1].setOnValueChangedListener(monthLength);
        monthLength.onValueChange(wheels[0], 0, 0);
    }

    @Override
    void onConfirm() {
        if (listener == null) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                wheels.length > 3 ? wheels[3].getValue() : 0, wheels.length > 3 ? wheels[4].getValue() : 0, 0);
        listener.onTimeSelect(c.getTime());
    }
}
