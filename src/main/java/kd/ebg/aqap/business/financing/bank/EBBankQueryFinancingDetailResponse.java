/*
 * Bank response listing financing product details. IQueryFinancing.queryFinancing stamps each
 * detail with the request's bank version and login after the bank call.
 */
package kd.ebg.aqap.business.financing.bank;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.financing.query.FinancingProductDetail;
import kd.ebg.egf.common.framework.bank.info.EBBankResponse;

public class EBBankQueryFinancingDetailResponse extends EBBankResponse {
    private List<FinancingProductDetail> details;

    public List<FinancingProductDetail> getDetails() { return details; }
    public void setDetails(List<FinancingProductDetail> details) { this.details = details; }
}
