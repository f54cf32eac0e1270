/*
 * Bank request holding a list of credit opening details, the list type that getMapCreditOpen and
 * parseCreditOpen take.
 */
package kd.ebg.aqap.business.credit.openCredit.bank;

import java.util.List;

import kd.ebg.aqap.common.model.OpenCreditDetail;
import kd.ebg.egf.common.framework.bank.info.BankRequest;

public class BankOpenCreditDetailRequest extends BankRequest {

    private List<OpenCreditDetail> details;

    public List<OpenCreditDetail> getDetails() {
        return details;
    }

    public void setDetails(List<OpenCreditDetail> details) {
        this.details = details;
    }
}
