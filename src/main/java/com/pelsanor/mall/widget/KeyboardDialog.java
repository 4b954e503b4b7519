/*
 * Its keys and display come from the dialog_keyboard layout and are wired in onCreate, so clicks
 * only arrive once the dialog is shown. Each digit or delete tap edits the buffer and redraws the
 * dots. The sure key closes the dialog and then tells the listener, which reads the digits through
 * getPsw.
 */
package com.pelsanor.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsanor.mall.R;

/**
 * The pay-password keypad: digits, delete and a sure button that hands over to the listener.
 */
public class KeyboardDialog extends Dialog implements View.OnClickListener {
    /**
     * The ten digit keys; whatever text each key shows is what a tap appends.
     */
    private static final int[] DIGITS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
    /**
     * The digits as typed; the display shows only dots.
     */
    private final StringBuilder psw = new StringBuilder();
    private TextView pswTxtv;
    private SureClickListener sureClickListener;

    public interface SureClickListener {
        void getPwd();
    }

    public KeyboardDialog(Context context) {
        super(context);
    }

    public void setSureClickListener(SureClickListener sureClickListener) {
        this.sureClickListener = sureClickListener;
    }

    public String getPsw() {
        return psw.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_keyboard);
        pswTxtv = (TextView) findViewById(R.id.key_psw_txtv);
        for (int id : DIGITS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.key_delete).setOnClickListener(this);
        findViewById(R.id.key_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.key_sure) {
            // The dialog is dismissed before the listener runs; the buffer is left untouched, so
            // getPsw still returns the entry.
            dismiss();
            if (sureClickListener != null) {
                sureClickListener.getPwd();
            }
            return;
        }
        if (v.getId() == R.id.key_delete) {
            // Delete on an empty entry does nothing.
            if (psw.length() > 0) {
                psw.deleteCharAt(psw.length() - 1);
            }
        } else if (psw.length() < 6) {
            // The clicked key is cast to TextView, so every id in DIGITS has to be a TextView in
            // the layout.
            psw.append(((TextView) v).getText());
        }
        // One dot per digit shows the length without revealing the digits.
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < psw.length(); i++) {
            dots.append('●');
        }
        pswTxtv.setText(dots);
    }
}
