/*
 * Wraps the LoginDetail list; the setter stores the reference as given, and it is null until set.
 */
package kd.ebg.aqap.common.entity.biz.listbanklogin;

import java.util.List;

public class ListBankLoginResponseBody {
    private List<LoginDetail> details;

    public List<LoginDetail> getDetails() {
        return details;
    }

    public void setDetails(List<LoginDetail> details) {
        this.details = details;
    }
}
