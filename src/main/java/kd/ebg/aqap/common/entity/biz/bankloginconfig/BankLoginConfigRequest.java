/*
 * Puts a BankLoginConfigRequestBody inside the EBRequest type it extends; getBody returns null
 * until setBody has been called.
 */
package kd.ebg.aqap.common.entity.biz.bankloginconfig;

import kd.ebg.egf.common.entity.base.EBRequest;

public class BankLoginConfigRequest extends EBRequest {
    private BankLoginConfigRequestBody body;

    public BankLoginConfigRequestBody getBody() {
        return body;
    }

    public void setBody(BankLoginConfigRequestBody body) {
        this.body = body;
    }
}
