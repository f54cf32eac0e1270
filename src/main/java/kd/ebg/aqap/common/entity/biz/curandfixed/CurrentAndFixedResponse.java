/*
 * Response envelope for deposit operations, adding a CurrentAndFixedResponseBody to what
 * EBResponse carries.
 */
package kd.ebg.aqap.common.entity.biz.curandfixed;

import kd.ebg.egf.common.entity.base.EBResponse;

public class CurrentAndFixedResponse extends EBResponse {
    private CurrentAndFixedResponseBody body;

    public CurrentAndFixedResponseBody getBody() { return body; }
    public void setBody(CurrentAndFixedResponseBody body) { this.body = body; }
}
