/*
 * Request envelope adding a QueryBuyFinancingRequestBody, which holds only a batch identifier, to
 * what EBRequest carries.
 */
package kd.ebg.aqap.common.entity.biz.financing.buy;

import kd.ebg.egf.common.entity.base.EBRequest;

public class QueryBuyFinancingRequest extends EBRequest {
    private QueryBuyFinancingRequestBody body;

    public QueryBuyFinancingRequestBody getBody() { return body; }
    public void setBody(QueryBuyFinancingRequestBody body) { this.body = body; }
}
