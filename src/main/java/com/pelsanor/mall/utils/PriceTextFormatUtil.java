/*
 * Static helpers that turn counts, quantities, prices and ratios into display strings through
 * shared formatter instances. Null inputs, and strings that Double.parseDouble rejects, fall back
 * to a zero string in the matching pattern. The Object overloads pass the value straight to the
 * formatter, which accepts only numbers. subZeroAndDot trims trailing zeros from a decimal string
 * that is already formatted.
 */
package com.pelsanor.mall.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PriceTextFormatUtil {
    private static DecimalFormat qtyFormat = new DecimalFormat("##0.000");
    /**
     * Pattern "#" prints a whole number without grouping; DecimalFormat rounds half-even by
     * default, so 2.5 gives "2" and 3.5 gives "4".
     */
    private static DecimalFormat pieFormat = new DecimalFormat("#");
    /**
     * Groups thousands and always shows two decimals: in a locale that groups with commas, 1234.5
     * gives "1,234.50" here and "1234.50" with priceFormat2, and qtyFormat shows 2 as "2.000".
     */
    private static DecimalFormat priceFormat = new DecimalFormat("##,##0.00");
    private static DecimalFormat priceFormat2 = new DecimalFormat("##0.00");
    private static NumberFormat percentFormat=NumberFormat.getPercentInstance();

    static {
        // The percent instance shows no fraction digits by default. Raising the limit to two lets
        // the one-argument percentFormat print 0.125 as 12.5% instead of a whole percent.
        percentFormat.setMaximumFractionDigits(2);
    }
    /**
     * 个数的格式
     *
     * @param arg 要转换的商品的数量
     * @return 转换格式后的商品数量
     */
    static public String pieFormat(long arg) {
        return pieFormat.format(arg);
    }

    static public String pieFormat(Object arg) {
        if (arg == null) {
            return "0";
        }
        return pieFormat.format(arg);
    }

    /**
     * 数量的格式  保留3位小数
     *
     * @param arg 要转换的商品的数量
     * @return 转换格式后的商品数量
     */
    static public String qtyFormat(long arg) {
        return qtyFormat.format(arg);
    }

    static public String qtyFormat(Object arg) {
        if (arg == null) {
            return "0.000";
        }
        return qtyFormat.format(arg);
    }

    static public String qtyFormat(String arg) {
        if (arg == null) {
            return "0.000";
        }
        try {
            double v = Double.parseDouble(arg);
            return qtyFormat.format(v);
        } catch (Exception e) {
            return "0.000";
        }
    }

    /**
     * 价格的格式
     *
     * @param arg 要转换的商品的价格
     * @return 转换格式后的商品价格
     */
    static public String priceFormat(long arg) {
        return priceFormat.format(arg);
    }

    static public String priceFormat(double arg) {
        return priceFormat.format(arg);
    }

    static public String priceFormat(String arg) {
        if (arg == null) {
            return "0.00";
        }
        try {
            double v = Double.parseDouble(arg);
            return priceFormat.format(v);
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * 价格的格式  不带逗号符
     *
     * @param arg 要转换的商品的价格
     * @return 转换格式后的商品价格
     */
    static public String priceFormat2(long arg) {
        return priceFormat2.format(arg);
    }

    static public String priceFormat2(double arg) {
        return priceFormat2.format(arg);
    }

    static public String priceFormat2(String arg) {
        if (arg == null) {
            return "0.00";
        }
        try {
            double v = Double.parseDouble(arg);
            return priceFormat2.format(v);
        } catch (Exception e) {
            return "0.00";
        }
    }


    /**
     * Unlike the String overload, nothing catches a non-numeric object here; DecimalFormat.format
     * throws IllegalArgumentException for it.
     */
    static public String priceFormat(Object arg) {
        if (arg == null) {
            return "0.00";
        }
        return priceFormat.format(arg);
    }

    /**
     * 去掉0 "." 符号
     */
    public static String subZeroAndDot(String s) {
        if (s == null) {
            return "";
        }
        // Trimming only happens when a dot appears after index 0, so "100" stays intact. "12.500"
        // becomes "12.5", while "12.000" becomes "12." and the next step drops the dot to give
        // "12".
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 百分数转换
     */
    public static String percentFormat(Object obj){
        return percentFormat.format(obj);
    }
    /**
     * 百分数转换带小数位的
     */
    public static String percentFormat(Object obj,int digit){
        // A copy of the shared formatter takes the digit count, so one-argument calls keep two
        // decimals. With digit 2, 0.1234 gives "12.34%".
        NumberFormat format = (NumberFormat) percentFormat.clone();
        format.setMaximumFractionDigits(digit);
        return format.format(obj);
    }
    /**
     * Returns the string unchanged rather than parsing and rounding it like the other pieFormat
     * overloads.
     */
    static public String pieFormat(String arg) {
        if (arg == null) {
            return "0";
        }
        return arg;
    }

}
