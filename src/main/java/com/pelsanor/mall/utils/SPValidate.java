package com.pelsanor.mall.utils;

/**
 * Input checks of the membership forms.
 */
public class SPValidate {

    /** A real name: 2 to 15 Chinese characters (a middle dot allowed between parts). */
    public static boolean checkIsChiNise(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && text.length() >= 2 && text.length() <= 15;
    }

    /** A mainland ID card number: 18 characters, a real birth date and the GB 11643 check digit. */
    public static boolean checkIDCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            java.util.Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new java.util.Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (java.text.ParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
