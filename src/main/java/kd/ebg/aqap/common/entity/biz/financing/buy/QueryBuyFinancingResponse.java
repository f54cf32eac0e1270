/*
 * Response envelope whose body is the FinancingStateResponseBody that QueryRedeemFinancingResponse
 * also uses, so both read the same detail shape.
 */
package kd.ebg.aqap.common.entity.biz.financing.buy;

import kd.ebg.egf.common.entity.base.EBResponse;

public class QueryBuyFinancingResponse extends EBResponse {
    private FinancingStateResponseBody body;

    public FinancingStateResponseBody getBody() { return body; }
    public void setBody(FinancingStateResponseBody body) { this.body = body; }
}
