/*
 * Maps gateway financing requests to bank requests, and maps records the bank has updated back to
 * gateway responses. Product queries and buy or redeem state queries all build their bank header
 * through header(). That method copies the customer, request sequence and client fields from the
 * gateway header and sets the business type. Product queries then take bank version and login from
 * the request body. State queries take them, and the account, from the thread's EBContext.
 * convertToResponse builds one response detail per FinancingInfo and maps each stored state
 * through FinancingState and EbStatus.
 */
package kd.ebg.aqap.business.financing.util;

import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.business.financing.bank.BankFinancingRequest;
import kd.ebg.aqap.business.financing.bank.BankQueryFinancingDetailRequest;
import kd.ebg.aqap.common.entity.biz.financing.buy.BuyFinancingResponseDetail;
import kd.ebg.aqap.common.entity.biz.financing.buy.FinancingStateResponseBody;
import kd.ebg.aqap.common.entity.biz.financing.buy.QueryBuyFinancingRequest;
import kd.ebg.aqap.common.entity.biz.financing.buy.QueryBuyFinancingResponse;
import kd.ebg.aqap.common.entity.biz.financing.query.QueryFinancingRequest;
import kd.ebg.aqap.common.entity.biz.financing.redeem.QueryRedeemFinancingRequest;
import kd.ebg.aqap.common.entity.biz.financing.redeem.QueryRedeemFinancingResponse;
import kd.ebg.aqap.common.entity.biz.status.EbStatus;
import kd.ebg.aqap.common.entity.biz.status.FinancingState;
import kd.ebg.aqap.common.framework.biz.BizName;
import kd.ebg.aqap.common.model.financing.FinancingInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.entity.base.EBHeader;
import kd.ebg.egf.common.framework.bank.info.BankHeader;

public class FinancingConvert {

    /**
     * Copies version, login and product code from the body, then puts the same version and login
     * on a QUERY_FINANCING header. The request's body and header must both be present.
     */
    public static BankQueryFinancingDetailRequest convert(QueryFinancingRequest request) {
        BankQueryFinancingDetailRequest bankRequest = new BankQueryFinancingDetailRequest();
        bankRequest.setBankVersionID(request.getBody().getBankVersionID());
        bankRequest.setBankLoginID(request.getBody().getBankLoginID());
        bankRequest.setProductCode(request.getBody().getProductCode());
        BankHeader header = header(request.getHeader(), BizName.QUERY_FINANCING.name());
        header.setBankVersionID(bankRequest.getBankVersionID());
        header.setBankLoginID(bankRequest.getBankLoginID());
        bankRequest.setHeader(header);
        return bankRequest;
    }

    /**
     * The buy and redeem overloads differ only in the business type they put on the header.
     */
    public static BankFinancingRequest getBankFinancingRequest(List<FinancingInfo> infos, QueryBuyFinancingRequest request) {
        return getBankFinancingRequest(infos, request.getHeader(), BizName.QUERY_BUY_FINANCING.name());
    }

    public static BankFinancingRequest getBankFinancingRequest(List<FinancingInfo> infos, QueryRedeemFinancingRequest request) {
        return getBankFinancingRequest(infos, request.getHeader(), BizName.QUERY_REDEEM_FINANCING.name());
    }

    /**
     * The response's batch id comes from the gateway request body, not from the records, so
     * callers must pass records of that batch.
     */
    public static QueryBuyFinancingResponse convertToResponse(List<FinancingInfo> infos, QueryBuyFinancingRequest request) {
        QueryBuyFinancingResponse response = new QueryBuyFinancingResponse();
        response.setBody(body(infos, request.getBody().getBatchSeqId()));
        return response;
    }

    public static QueryRedeemFinancingResponse convertToResponse(List<FinancingInfo> infos, QueryRedeemFinancingRequest request) {
        QueryRedeemFinancingResponse response = new QueryRedeemFinancingResponse();
        response.setBody(body(infos, request.getBody().getBatchSeqId()));
        return response;
    }

    /**
     * infos must not be empty, because batch id and sub business type are read from the first
     * record only. An empty list throws IndexOutOfBoundsException. Every record is expected to
     * share those two values, since the others are never checked.
     */
    private static BankFinancingRequest getBankFinancingRequest(List<FinancingInfo> infos, EBHeader ebHeader, String bizType) {
        BankFinancingRequest bankRequest = new BankFinancingRequest();
        bankRequest.setBatchSeqId(infos.get(0).getBatchSeqId());
        bankRequest.setInfos(infos);
        BankHeader header = header(ebHeader, bizType);
        // Version, login and account come from the current thread's context, so this must run
        // where EBContext has been set for the request.
        EBContext context = EBContext.getContext();
        header.setBankVersionID(context.getBankVersionID());
        header.setBankLoginID(context.getBankLoginID());
        header.setAcnt(context.getAcnt());
        header.setSubBizType(infos.get(0).getSubBizType());
        bankRequest.setHeader(header);
        return bankRequest;
    }

    /**
     * Holds the header fields common to every bank request built here. Version, login, account and
     * sub business type are left for the callers to fill.
     */
    private static BankHeader header(EBHeader ebHeader, String bizType) {
        BankHeader header = new BankHeader();
        header.setCustomerID(ebHeader.getCustomId());
        header.setBizType(bizType);
        header.setRequestSeqID(ebHeader.getRequestSeqID());
        header.setClientName(ebHeader.getClientName());
        header.setClientVersion(ebHeader.getClientVersion());
        return header;
    }

    /**
     * Produces one response detail per record, in list order, under the given batch id.
     */
    private static FinancingStateResponseBody body(List<FinancingInfo> infos, String batchSeqId) {
        FinancingStateResponseBody body = new FinancingStateResponseBody();
        body.setBatchSeqId(batchSeqId);
        body.setDetails(infos.stream().map(FinancingConvert::detail).collect(Collectors.toList()));
        return body;
    }

    private static BuyFinancingResponseDetail detail(FinancingInfo info) {
        BuyFinancingResponseDetail detail = new BuyFinancingResponseDetail();
        detail.setDetailSeqID(info.getDetailSeqId());
        detail.setDetailBizNo(info.getDetailBizNo());
        detail.setProductCode(info.getProductCode());
        detail.setAmount(info.getAmount());
        detail.setCurrency(info.getCurrency());
        // The stored status id is resolved to a FinancingState and then mapped to a gateway
        // EbStatus, whose name is kept. The raw bank status and message on the lines below are
        // passed through unchanged.
        detail.setEbStatus(EbStatus.convertBankState2EBG(FinancingState.getEnumById(info.getStatus())).getName());
        detail.setStatusName(info.getStatusName());
        detail.setStatusMsg(info.getStatusMsg());
        detail.setBankStatus(info.getBankStatus());
        detail.setBankStatusMsg(info.getBankStatusMsg());
        return detail;
    }
}
