// Stand-in for iFlytek's com.iflytek.cloud.EvaluatorResult: the XML result of one evaluation.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
