/*
 * Bank response carrying the detail records parsed from a bank reply. The list is given once at
 * construction and has no setter.
 */
package kd.ebg.aqap.business.detail.bank;

import java.util.List;

import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.framework.bank.info.EBBankResponse;

public class EBBankDetailResponse extends EBBankResponse {

    private List<DetailInfo> details;

    public EBBankDetailResponse(List<DetailInfo> details) {
        this.details = details;
    }

    public List<DetailInfo> getDetails() {
        return details;
    }
}
