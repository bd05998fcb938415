/*
 * Splits a raw payment result string on ';' and keeps the text inside the braces of resultStatus,
 * memo and result.
 */
package com.valrira.student.util;

/**
 * 支付宝支付结果："resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {
    private String resultStatus;
    private String memo;
    private String result;

    public PayResult(String rawResult) {
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                // resultStatus must be tested before result, because a part that starts with
                // "resultStatus" also starts with "result".
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        // Takes the text from after "key={" to the last '}', so "memo={ok}" gives "ok"; the part
        // must contain a closing brace.
        return part.substring(prefix.length(), part.lastIndexOf("}"));
    }

    /**
     * "9000" paid, "8000" being confirmed, anything else not paid.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * The signed result to verify.
     */
    public String getResult() {
        return result;
    }
}
