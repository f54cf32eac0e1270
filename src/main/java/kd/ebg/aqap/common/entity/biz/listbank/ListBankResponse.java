/*
 * Response envelope adding a ListBankResponseBody, a list of BankDetail entries, to what
 * EBResponse carries.
 */
package kd.ebg.aqap.common.entity.biz.listbank;

import kd.ebg.egf.common.entity.base.EBResponse;

public class ListBankResponse extends EBResponse {
    private ListBankResponseBody body;

    public ListBankResponseBody getBody() {
        return body;
    }

    public void setBody(ListBankResponseBody body) {
        this.body = body;
    }
}
