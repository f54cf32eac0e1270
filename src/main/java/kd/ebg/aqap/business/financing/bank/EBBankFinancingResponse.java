/*
 * Bank response to a state query for a batch of financing purchases or redemptions, holding the
 * batch's records.
 */
package kd.ebg.aqap.business.financing.bank;

import java.util.List;

import kd.ebg.aqap.common.model.financing.FinancingInfo;
import kd.ebg.egf.common.framework.bank.info.EBBankResponse;

public class EBBankFinancingResponse extends EBBankResponse {
    private List<FinancingInfo> infos;

    public List<FinancingInfo> getInfos() { return infos; }
    public void setInfos(List<FinancingInfo> infos) { this.infos = infos; }
}
