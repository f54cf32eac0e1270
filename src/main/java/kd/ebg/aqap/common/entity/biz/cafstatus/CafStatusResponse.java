/*
 * Puts a CafStatusBody inside the EBResponse type it extends; CafStatusRequest carries the same
 * body type.
 */
package kd.ebg.aqap.common.entity.biz.cafstatus;

import kd.ebg.egf.common.entity.base.EBResponse;

public class CafStatusResponse extends EBResponse {
    private CafStatusBody body;

    public CafStatusBody getBody() { return body; }
    public void setBody(CafStatusBody body) { this.body = body; }
}
