/*
 * Puts a BatchBalanceRequestBody inside the EBRequest type it extends; the body stays null until
 * setBody is called.
 */
package kd.ebg.aqap.common.entity.biz.balance;

import kd.ebg.egf.common.entity.base.EBRequest;

public class BatchBalanceRequest extends EBRequest {
    private BatchBalanceRequestBody body;

    public BatchBalanceRequestBody getBody() {
        return body;
    }

    public void setBody(BatchBalanceRequestBody body) {
        this.body = body;
    }
}
