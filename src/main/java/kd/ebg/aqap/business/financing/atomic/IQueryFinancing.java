package kd.ebg.aqap.business.financing.atomic;

import kd.ebg.aqap.business.financing.bank.BankFinancingRequest;
import kd.ebg.aqap.business.financing.bank.BankQueryFinancingDetailRequest;
import kd.ebg.aqap.business.financing.bank.EBBankFinancingResponse;
import kd.ebg.aqap.business.financing.bank.EBBankQueryFinancingDetailResponse;
import kd.ebg.aqap.common.entity.biz.financing.query.QueryFinancingRequest;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.api.IBankServiceDesc;

public interface IQueryFinancing extends IBankService<BankQueryFinancingDetailRequest, EBBankQueryFinancingDetailResponse, QueryFinancingRequest>, IBankServiceDesc {

    /**
     * The products the bank lists (one when a product code is asked), stamped with the bank
     * version and login they are stored under.
     */
    default EBBankQueryFinancingDetailResponse queryFinancing(BankQueryFinancingDetailRequest request) {
        EBBankQueryFinancingDetailResponse response = doBiz(request);
        response.getDetails().forEach(detail -> {
            detail.setBankVersionID(request.getBankVersionID());
            detail.setBankLoginID(request.getBankLoginID());
        });
        return response;
    }

    /**
     * Sets the state the bank reports on each purchase or redemption of the request.
     */
    EBBankFinancingResponse queryFinancingState(BankFinancingRequest request);
}
