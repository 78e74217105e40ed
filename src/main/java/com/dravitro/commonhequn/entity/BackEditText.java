/*
 * An EditText that sees the back key before the input method does: on the back key's release
 * onKeyPreIme calls the listener set through setOnKeyBoardHideListener. It then returns false so
 * the key still reaches the input method as usual.
 */
package com.dravitro.commonhequn.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BackEditText extends EditText {
    /**
     * It is invoked with no null test, so setOnKeyBoardHideListener has to run before this view
     * gets a back key release.
     */
    OnKeyBoardHideListener onKeyBoardHideListener;

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP fires the callback, so one press calls it once, while ACTION_DOWN and all
        // other keys go to super untouched.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {//监听键盘里的返回键
            super.onKeyPreIme(keyCode, event);
            onKeyBoardHideListener.onKeyHide(keyCode, event);//实现自己的逻辑
            // False marks the event as not consumed here, so it goes on to the input method; the
            // result of the super call above is dropped.
            return false;
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener onKeyBoardHideListener) {
        this.onKeyBoardHideListener = onKeyBoardHideListener;
    }

    public interface OnKeyBoardHideListener {
        public void onKeyHide(int keyCode, KeyEvent event);
    }
}
