/*
 * Response envelope reusing FinancingStateResponseBody from the buy package, so redeem results
 * arrive as the same BuyFinancingResponseDetail rows as buy results.
 */
package kd.ebg.aqap.common.entity.biz.financing.redeem;

import kd.ebg.aqap.common.entity.biz.financing.buy.FinancingStateResponseBody;
import kd.ebg.egf.common.entity.base.EBResponse;

public class QueryRedeemFinancingResponse extends EBResponse {
    private FinancingStateResponseBody body;

    public FinancingStateResponseBody getBody() { return body; }
    public void setBody(FinancingStateResponseBody body) { this.body = body; }
}
