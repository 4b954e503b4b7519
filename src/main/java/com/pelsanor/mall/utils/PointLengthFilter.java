package com.pelsanor.mall.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Describe：输入框小数过滤器
 * 如果输入首位为小数点，则自动在其前方加0；
 * 小数点后保留两位
 */


public class PointLengthFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // 删除等特殊字符，直接返回
        if ("".equals(source.toString())) {
            return null;
        }

        String dValue = dest.toString();
        // Typing "." into an empty field produces "0.".
        if (dest.length() == 0&&   source.equals(".")) {
            return "0.";
        }
        String[] splitArray = dValue.split("\\.");
        if (splitArray.length > 1) {
            String dotValue = splitArray[1];
            // The cap is based on the digits already after the dot in dest and applies to input
            // after the dot. For "1.23", typing "5" at the end gives diff 1, which trims one char,
            // so nothing is added; before the dot it is added.
            int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
            if (diff > 0 && dstart > dValue.indexOf('.')) {
                return source.subSequence(start, end - diff);
            }
        }
        return null;
    }
}
