/*
 * Request envelope whose body is a FinancingStatusBody, the same type the response carries.
 */
package kd.ebg.aqap.common.entity.biz.financing.status;

import kd.ebg.egf.common.entity.base.EBRequest;

public class FinancingStatusRequest extends EBRequest {
    private FinancingStatusBody body;

    public FinancingStatusBody getBody() { return body; }
    public void setBody(FinancingStatusBody body) { this.body = body; }
}
