package com.pelsanor.mall.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Shows the time left of a countdown as hours:minutes:seconds.
 */
public class CountdownView extends AppCompatTextView {

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the milliseconds left as hh:mm:ss. */
    public void updateShow(long millis) {
        long seconds = millis / 1000;
        setText(String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }
}
