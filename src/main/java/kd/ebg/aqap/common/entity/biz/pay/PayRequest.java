/*
 * Request envelope for a payment: the inherited EBRequest fields plus one PayRequestBody held in
 * body.
 */
package kd.ebg.aqap.common.entity.biz.pay;

import kd.ebg.egf.common.entity.base.EBRequest;

public class PayRequest extends EBRequest {
    private PayRequestBody body;

    public PayRequestBody getBody() { return body; }
    public void setBody(PayRequestBody body) { this.body = body; }
}
