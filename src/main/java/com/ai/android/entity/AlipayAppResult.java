/*
 * Copies three entries of the Alipay result map into fields at construction; only resultStatus
 * gets a getter.
 */
package com.ai.android.entity;

import java.util.Map;

/**
 * The map PayTask.payV2 answers with. resultStatus "9000" means paid; any other status, or a
 * missing one, means not paid.
 */
public class AlipayAppResult {
    private String memo;
    private String result;
    private String resultStatus;

    /**
     * A key absent from the map leaves its field null, and toString then prints the literal text
     * null for it.
     */
    public AlipayAppResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus=" + resultStatus + ", memo=" + memo + ", result=" + result;
    }
}
