/*
 * Splits an Alipay result string into its resultStatus and result values; with null or empty input
 * both stay null.
 */
package velbelix.jshx.com.velbelix.utils;

import android.text.TextUtils;

/**
 * 支付宝支付结果：从 PayTask.pay 返回的字符串
 * "resultStatus={9000};memo={...};result={...}" 中取出 resultStatus 和 result
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // 每一项以 "};" 分隔，最后一项以 "}" 结束；值里可以有 ";" 和 "}"
        String content = rawResult.endsWith("}") ? rawResult.substring(0, rawResult.length() - 1) : rawResult;
        // Example: "resultStatus={9000};memo={x};result={y}" loses its last "}" and splits into
        // "resultStatus={9000", "memo={x" and "result={y", which yields status 9000 and result y.
        String[] resultParams = content.split("\\};");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus={")) {
                resultStatus = resultParam.substring("resultStatus={".length());
            } else if (resultParam.startsWith("result={")) {
                // Entries other than these two, such as memo, are ignored.
                result = resultParam.substring("result={".length());
            }
        }
    }

    /**
     * 9000 支付成功，8000 支付结果确认中，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
