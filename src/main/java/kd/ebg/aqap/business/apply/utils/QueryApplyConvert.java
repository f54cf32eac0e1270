/*
 * Builds the bank request for an apply query from a client QueryApplyRequest, filling a new
 * BankHeader from both the request header and the thread's EBContext.
 */
package kd.ebg.aqap.business.apply.utils;

import kd.ebg.aqap.business.apply.bank.BankQueryApplyRequest;
import kd.ebg.aqap.common.entity.biz.apply.QueryApplyRequest;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.info.BankHeader;

public class QueryApplyConvert {

    public static BankQueryApplyRequest convert(QueryApplyRequest request) {
        BankQueryApplyRequest bankRequest = new BankQueryApplyRequest();
        bankRequest.setAccNo(request.getBody().getAccNo());
        bankRequest.setThirdVoucher(request.getBody().getThirdVoucher());
        // Bank version, login and account come from the current EBContext, while customer and
        // sequence ID come from the request header.
        EBContext context = EBContext.getContext();
        BankHeader header = new BankHeader();
        header.setCustomerID(request.getHeader().getCustomId());
        header.setBankVersionID(context.getBankVersionID());
        header.setBankLoginID(context.getBankLoginID());
        // The business type is fixed here rather than read from the client header.
        header.setBizType("queryApply");
        header.setRequestSeqID(request.getHeader().getRequestSeqID());
        header.setAcnt(context.getAcnt());
        bankRequest.setHeader(header);
        return bankRequest;
    }
}
