/*
 * Splits the raw string at semicolons and keeps what lies between braces in the resultStatus and
 * result parts; other parts are ignored.
 */
package com.pelsanor.mall.utils;

/**
 * Alipay's answer, "resultStatus={..};result={..};memo={..}", taken apart.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Tested before result, since resultStatus also starts with result and would otherwise
            // land there.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part);
            } else if (part.startsWith("result")) {
                result = value(part);
            }
        }
    }

    private static String value(String part) {
        int start = part.indexOf('{');
        int end = part.lastIndexOf('}');
        // No '{', or '}' before '{', gives an empty string instead of an exception.
        return start < 0 || end < start ? "" : part.substring(start + 1, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
