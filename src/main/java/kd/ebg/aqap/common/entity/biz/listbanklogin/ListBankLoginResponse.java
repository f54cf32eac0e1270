/*
 * Response envelope adding a ListBankLoginResponseBody, a list of LoginDetail entries, to what
 * EBResponse carries.
 */
package kd.ebg.aqap.common.entity.biz.listbanklogin;

import kd.ebg.egf.common.entity.base.EBResponse;

public class ListBankLoginResponse extends EBResponse {
    private ListBankLoginResponseBody body;

    public ListBankLoginResponseBody getBody() {
        return body;
    }

    public void setBody(ListBankLoginResponseBody body) {
        this.body = body;
    }
}
