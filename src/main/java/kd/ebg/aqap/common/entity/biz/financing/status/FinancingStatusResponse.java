/*
 * Response envelope carrying a FinancingStatusBody, the same body type as FinancingStatusRequest.
 */
package kd.ebg.aqap.common.entity.biz.financing.status;

import kd.ebg.egf.common.entity.base.EBResponse;

public class FinancingStatusResponse extends EBResponse {
    private FinancingStatusBody body;

    public FinancingStatusBody getBody() { return body; }
    public void setBody(FinancingStatusBody body) { this.body = body; }
}
