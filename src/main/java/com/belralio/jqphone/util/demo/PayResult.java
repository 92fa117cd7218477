package com.belralio.jqphone.util.demo;

import android.text.TextUtils;

/**
 * The raw pay answer, "resultStatus={9000};memo={...};result={...}", split into its parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult))
            return;
        // Split only at a ';' that starts the next "key={", so a ';' inside a value stays in it.
        for (String resultParam : rawResult.split(";(?=\\w+=\\{)")) {
            // For "resultStatus={9000}" start is 12, so key is "resultStatus" and value is
            // substring(14, 18), "9000".
            int start = resultParam.indexOf("={");
            // A part with no "={" or without a closing "}" is skipped.
            if (start < 0 || !resultParam.endsWith("}"))
                continue;
            String key = resultParam.substring(0, start);
            String value = resultParam.substring(start + 2, resultParam.length() - 1);
            // Other keys such as memo are ignored; a field stays null when its key is absent or
            // the input is empty.
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
