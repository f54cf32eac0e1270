/*
 * Request envelope adding a QueryFinancingRequestBody, with product filter and paging settings, to
 * what EBRequest carries.
 */
package kd.ebg.aqap.common.entity.biz.financing.query;

import kd.ebg.egf.common.entity.base.EBRequest;

public class QueryFinancingRequest extends EBRequest {
    private QueryFinancingRequestBody body;

    public QueryFinancingRequestBody getBody() { return body; }
    public void setBody(QueryFinancingRequestBody body) { this.body = body; }
}
