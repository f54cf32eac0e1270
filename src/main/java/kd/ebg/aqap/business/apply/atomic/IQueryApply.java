/*
 * Bank service contract for querying an apply, typed on the bank request, the bank answer and the
 * client QueryApplyRequest.
 */
package kd.ebg.aqap.business.apply.atomic;

import kd.ebg.aqap.business.apply.bank.BankQueryApplyRequest;
import kd.ebg.aqap.business.apply.bank.EBBankQueryApplyResponse;
import kd.ebg.aqap.common.entity.biz.apply.QueryApplyRequest;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;

public interface IQueryApply extends IBankService<BankQueryApplyRequest, EBBankQueryApplyResponse, QueryApplyRequest>, IBankServiceDesc {

    /**
     * Only forwards to the inherited doBiz, so implementations do the bank work there.
     */
    default EBBankQueryApplyResponse queryApply(BankQueryApplyRequest request) {
        return doBiz(request);
    }
}
