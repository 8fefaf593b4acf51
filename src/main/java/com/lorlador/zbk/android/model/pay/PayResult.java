package com.lorlador.zbk.android.model.pay;

/**
 * Alipay's answer, a string like "resultStatus={9000};memo={...};result={...}", split into its
 * parts. A part that is missing stays null.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
    }

    /**
     * The value is everything between "key={" and the "}" that ends the part, so a value may hold
     * ';' or '=' itself.
     */
    private static String valueOf(String rawResult, String key) {
        String prefix = key + "={";
        int start = rawResult.startsWith(prefix) ? 0 : rawResult.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        start = rawResult.indexOf(prefix, start) + prefix.length();
        int end = rawResult.indexOf("};", start);
        if (end < 0) {
            end = rawResult.lastIndexOf("}");
        }
        return end < start ? null : rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
