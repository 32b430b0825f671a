/*
 * Copies the two entries it needs from the payment SDK's result map. A missing key leaves its
 * field null, and a null map throws.
 */
package com.evrozo.ftjt.test.util;

import java.util.Map;

/**
 * The map PayTask.payV2 returns: resultStatus ("9000" when paid) and result.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;

    public AlipayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
