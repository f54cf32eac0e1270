/*
 * Response envelope adding a QueryFinancingResponseBody, one page of product rows with paging
 * data, to EBResponse.
 */
package kd.ebg.aqap.common.entity.biz.financing.query;

import kd.ebg.egf.common.entity.base.EBResponse;

public class QueryFinancingResponse extends EBResponse {
    private QueryFinancingResponseBody body;

    public QueryFinancingResponseBody getBody() { return body; }
    public void setBody(QueryFinancingResponseBody body) { this.body = body; }
}
