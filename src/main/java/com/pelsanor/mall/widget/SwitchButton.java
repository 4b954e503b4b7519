/*
 * Subclasses the platform Switch and adds only the inflation constructor, with no behaviour of its
 * own.
 */
package com.pelsanor.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch.
 */
public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
