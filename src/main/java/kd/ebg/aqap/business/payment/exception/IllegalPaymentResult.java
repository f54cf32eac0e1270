/*
 * Gathers error messages per payment detail number, in the order each number was first added. A
 * second message for the same number is joined with a semicolon, so "a" then "b" for detail 1
 * gives "a;b". A null number or message is stored as the text "null", and toString prints one
 * "[id]message" line per detail, each ended by CRLF.
 */
package kd.ebg.aqap.business.payment.exception;

import java.util.LinkedHashMap;
import java.util.Map;

public class IllegalPaymentResult {

    private final Map<String, String> illegalPayments = new LinkedHashMap<>(16);

    public void addIllegalPayment(String detailSeqID, String message) {
        illegalPayments.merge(String.valueOf(detailSeqID), String.valueOf(message), (a, b) -> a + ";" + b);
    }

    public boolean isHasIllegal() {
        return !illegalPayments.isEmpty();
    }

    public Map<String, String> getIllegalPayments() {
        return illegalPayments;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        illegalPayments.forEach((id, msg) -> sb.append('[').append(id).append("]").append(msg).append("\r\n"));
        return sb.toString();
    }
}
