/*
 * Merges the per-detail messages of several IllegalPaymentResult objects into one ordered map,
 * joining repeats for the same detail with a semicolon. It also records at construction whether
 * the whole batch is to be rolled back.
 */
package kd.ebg.aqap.business.payment.exception;

import java.util.LinkedHashMap;
import java.util.Map;

public class InvalidPaymentResult {

    private final boolean batchRollBack;
    private final Map<String, String> illegalPayments = new LinkedHashMap<>(16);

    public InvalidPaymentResult(boolean batchRollBack) {
        this.batchRollBack = batchRollBack;
    }

    public boolean isBatchRollBack() {
        return batchRollBack;
    }

    public void addIllegalPaymentResult(IllegalPaymentResult result) {
        result.getIllegalPayments().forEach((id, msg) -> illegalPayments.merge(id, msg, (a, b) -> a + ";" + b));
    }

    public Map<String, String> getIllegalPayments() {
        return illegalPayments;
    }
}
