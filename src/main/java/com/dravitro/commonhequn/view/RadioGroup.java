/*
 * After inflation, walks the whole child tree and gives every RadioButton at any depth a listener.
 * When a button turns on, that listener turns off every other RadioButton in the tree and then
 * reports the checked button's id. The protect flag stops the unchecking from re-entering this
 * logic.
 */
package com.dravitro.commonhequn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose buttons may sit in nested layouts (rows of choices): checking one unchecks
 * the others and reports the checked id.
 */
public class RadioGroup extends LinearLayout {
    private OnCheckedChangeListener listener;
    private boolean protect;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present when inflation finishes get the listener; buttons added later are
        // not tied into the group.
        hook(this);
    }

    private void hook(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        // The unchecks made by uncheckOthers arrive here with isChecked false and
                        // return at once.
                        if (!isChecked || protect) {
                            return;
                        }
                        // protect stays set during the sweep, so a checked-change fired inside it
                        // cannot start a second sweep or a second report.
                        protect = true;
                        uncheckOthers(RadioGroup.this, button);
                        protect = false;
                        if (listener != null) {
                            listener.onCheckedChanged(RadioGroup.this, button.getId());
                        }
                    }
                });
            } else if (child instanceof ViewGroup) {
                // Nested layouts are walked recursively, so a button inside a row inside a row
                // still joins the group.
                hook((ViewGroup) child);
            }
        }
    }

    private void uncheckOthers(ViewGroup parent, CompoundButton checked) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The comparison is by reference, so only the just-checked button is skipped and every
            // other RadioButton, however deep, is unchecked.
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}
