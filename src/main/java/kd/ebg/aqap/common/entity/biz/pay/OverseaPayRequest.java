/*
 * Request envelope for overseas payments, adding a PayRequestBody to what EBRequest carries.
 */
package kd.ebg.aqap.common.entity.biz.pay;

import kd.ebg.egf.common.entity.base.EBRequest;

public class OverseaPayRequest extends EBRequest {
    private PayRequestBody body;

    public PayRequestBody getBody() { return body; }
    public void setBody(PayRequestBody body) { this.body = body; }
}
