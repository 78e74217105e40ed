// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview), written for this project's calls: three
// linked wheels (column 2 lists options2Items.get(sel1), column 3 options3Items.get(sel1).get(sel2);
// moving an upper wheel puts the lower ones back to 0); 确定 reports the three selected indexes.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Keeps the three selected indexes in selected and rebuilds all wheels from them in refresh,
 * writing back what each wheel settled on so the lower columns follow the upper choices.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private List<T> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private final boolean[] cyclic = new boolean[3];
    private final int[] selected = new int[3];
    private final String[] labels = new String[3];
    private NumberPicker[] wheels;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
    }

    /** Only the linked form (linkage true) is used by the app. */
    public void setPicker(List<T> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items, boolean linkage) {
        // The linkage argument is ignored: the wheels are always linked here, whatever linkage
        // says.
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        if (wheels != null) refresh();
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        if (wheels != null) refresh();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        if (wheels != null) refresh();
    }

    public void setLabels(String label1, String label2, String label3) {
        labels[0] = label1;
        labels[1] = label2;
        labels[2] = label3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    void createWheels(LinearLayout parent) {
        wheels = new NumberPicker[3];
        for (int i = 0; i < 3; i++) {
            final int column = i;
            wheels[i] = addWheel(parent, labels[i]);
            wheels[i].setOnValueChangedListener((wheel, oldVal, newVal) -> {
                selected[column] = newVal;
                for (int j = column + 1; j < 3; j++) selected[j] = 0;
                if (column < 2) refresh();
            });
        }
        refresh();
    }

    private void refresh() {
        fill(wheels[0], items1, selected[0], cyclic[0]);
        selected[0] = wheels[0].getValue();
        List<?> column2 = items2 == null || selected[0] >= items2.size() ? null : items2.get(selected[0]);
        fill(wheels[1], column2, selected[1], cyclic[1]);
        selected[1] = wheels[1].getValue();
        List<?> column3 = items3 == null || selected[0] >= items3.size() || selected[1] >= items3.get(selected[0]).size()
                ? null : items3.get(selected[0]).get(selected[1]);
        fill(wheels[2], column3, selected[2], cyclic[2]);
        selected[2] = wheels[2].getValue();
    }

    @Override
    void onConfirm() {
        if (listener != null) listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
    }
}
