/*
 * Response envelope returning one PayStatusBody beside the inherited EBResponse fields.
 */
package kd.ebg.aqap.common.entity.biz.paystatus;

import kd.ebg.egf.common.entity.base.EBResponse;

public class PayStatusResponse extends EBResponse {
    private PayStatusBody body;

    public PayStatusBody getBody() { return body; }
    public void setBody(PayStatusBody body) { this.body = body; }
}
