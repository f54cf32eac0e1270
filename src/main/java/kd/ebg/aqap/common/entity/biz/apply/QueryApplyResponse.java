/*
 * Puts a QueryApplyResponseBody inside the EBResponse type it extends; the body is null until
 * setBody runs.
 */
package kd.ebg.aqap.common.entity.biz.apply;

import kd.ebg.egf.common.entity.base.EBResponse;

public class QueryApplyResponse extends EBResponse {
    private QueryApplyResponseBody body;

    public QueryApplyResponseBody getBody() { return body; }
    public void setBody(QueryApplyResponseBody body) { this.body = body; }
}
