/*
 * Inflates arrow_row_view into itself and fills the title once from the android:text attribute;
 * the sub text and the second text are set from code afterwards.
 */
package com.pelsanor.mall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsanor.mall.R;

/**
 * A row with a title (the layout's android:text), a sub text, a second text and an arrow.
 */
public class SPArrowRowView extends LinearLayout {
    private TextView subTxtv;
    private TextView secTxtv;

    public SPArrowRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.arrow_row_view, this, true);
        // Reads only android:text, so index 0 of this one-entry array is that attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.arrow_title_txtv)).setText(a.getText(0));
        // A TypedArray has to be recycled once read.
        a.recycle();
        subTxtv = (TextView) findViewById(R.id.arrow_sub_txtv);
        secTxtv = (TextView) findViewById(R.id.arrow_sec_txtv);
    }

    public void setSubText(String text) {
        subTxtv.setText(text);
    }

    public String getSubText() {
        // Returns what is currently shown, as a String.
        return subTxtv.getText().toString();
    }

    public void setSecText(String text) {
        secTxtv.setText(text);
    }
}
