/*
 * Handles a client's query of a signing application by turning it into a call on the
 * bank-version-specific IQueryApply implementation. It first requires a non-null account number
 * and signing serial number, then looks up the bank account for the request's customer. It
 * converts the client request into a BankQueryApplyRequest, calls the bank implementation, and
 * copies the result's fields into a fresh response body. The logging MDC key "bussiness_type"
 * reads "bussiness_bank" only during the bank call. A finally block sets it back to
 * "bussiness_process", so later log lines are tagged correctly even when the bank call throws.
 */
package kd.ebg.aqap.business.apply;

import com.google.common.base.Preconditions;

import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.apply.atomic.IQueryApply;
import kd.ebg.aqap.business.apply.bank.BankQueryApplyRequest;
import kd.ebg.aqap.business.apply.bank.EBBankQueryApplyResponse;
import kd.ebg.aqap.business.apply.utils.QueryApplyConvert;
import kd.ebg.aqap.business.lang.MultiLang;
import kd.ebg.aqap.common.entity.biz.apply.QueryApplyRequest;
import kd.ebg.aqap.common.entity.biz.apply.QueryApplyResponse;
import kd.ebg.aqap.common.entity.biz.apply.QueryApplyResponseBody;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.biz.EBServiceMethod;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.repository.acnt.BankAcntRepository;
import kd.ebg.egf.common.utils.file.FieldUtils;

import org.slf4j.MDC;

/**
 * 前置对签约接口。
 */
public class QueryApplyMethod implements EBServiceMethod<QueryApplyRequest, QueryApplyResponse> {

    /**
     * Fetched from the Spring context at the start of every executeClientRequest call and
     * overwritten each time.
     */
    private BankAcntRepository bankAcntRepository;

    @Override
    public QueryApplyResponse executeClientRequest(QueryApplyRequest request, EBContext ebcontext) {

        QueryApplyResponse response = new QueryApplyResponse();
        // Only null is rejected here; an empty account number or serial number passes these
        // checks.
        Preconditions.checkArgument(Objects.nonNull(request.getBody().getAccNo()), MultiLang.getAccountEmptyTip());
        Preconditions.checkArgument(Objects.nonNull(request.getBody().getThirdVoucher()),
                ResManager.loadKDString("签约流水号不能为空。", "QueryApplyMethod_0", "ebg-aqap-business", new Object[0]));
        bankAcntRepository = SpringContextUtil.getBean(BankAcntRepository.class);
        // The lookup is keyed by both the account number and the header's customId, so an account
        // number registered under a different customer gives null and fails the pre-check below.
        BankAcnt bankAcnt = bankAcntRepository.findByAccNoAndCustomID(request.getBody().getAccNo(),
                request.getHeader().getCustomId());
        if (bankAcnt == null) {
            throw EBExceiptionUtil.preCheckException(MultiLang.getAccountIsEmptyTip());
        }
        //查询对象
        IQueryApply queryApply = BankBundleManager.getInstance().getImpl(bankAcnt.getBankVersionId(),
                IQueryApply.class, request);
        BankQueryApplyRequest bankQueryApplyRequest = QueryApplyConvert.convert(request);
        EBContext.initParameter();
        // The tag is switched only around the bank call, and the finally block switches it back.
        MDC.put("bussiness_type", "bussiness_bank");
        EBBankQueryApplyResponse result;
        try {
            result = queryApply.queryApply(bankQueryApplyRequest);
        } finally {
            MDC.put("bussiness_type", "bussiness_process");
        }
        QueryApplyResponseBody responseBody = new QueryApplyResponseBody();
        response.setBody(responseBody);
        // The result's fields are copied into the body object that is already attached to the
        // response.
        FieldUtils.fieldsCopy(result, responseBody);
        return response;
    }

    /**
     * Returns false because executeClientRequest looks up and checks the account itself.
     */
    public boolean needCheckAccNo() {
        return false;
    }

    public String bizName() {
        return "queryApply";
    }
}
