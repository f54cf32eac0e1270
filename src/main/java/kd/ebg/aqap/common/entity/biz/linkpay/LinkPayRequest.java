/*
 * Request envelope adding a LinkPayRequestBody, with a rollback flag and child account slots, to
 * EBRequest.
 */
package kd.ebg.aqap.common.entity.biz.linkpay;

import kd.ebg.egf.common.entity.base.EBRequest;

public class LinkPayRequest extends EBRequest {
    private LinkPayRequestBody body;

    public LinkPayRequestBody getBody() { return body; }
    public void setBody(LinkPayRequestBody body) { this.body = body; }
}
