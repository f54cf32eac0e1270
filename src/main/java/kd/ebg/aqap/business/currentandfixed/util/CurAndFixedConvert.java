/*
 * Turns a client deposit request into one CurAndFixedInfo record per detail, and turns processed
 * records back into a client response. Records start in the INITIAL state with one shared
 * timestamp, taking customer, account and sub-business type from the client header and the bank
 * login from EBContext. The response side maps each record's stored state to an EB status and
 * takes the batch ID from the records.
 */
package kd.ebg.aqap.business.currentandfixed.util;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.common.entity.biz.curandfixed.CurAndFixedReqDetail;
import kd.ebg.aqap.common.entity.biz.curandfixed.CurAndFixedRespDetail;
import kd.ebg.aqap.common.entity.biz.curandfixed.CurrentAndFixedRequest;
import kd.ebg.aqap.common.entity.biz.curandfixed.CurrentAndFixedResponse;
import kd.ebg.aqap.common.entity.biz.curandfixed.CurrentAndFixedResponseBody;
import kd.ebg.aqap.common.entity.biz.status.CurAndFixedState;
import kd.ebg.aqap.common.entity.biz.status.EbStatus;
import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.entity.base.EBHeader;
import kd.ebg.egf.common.utils.string.StrUtil;

public class CurAndFixedConvert {

    /**
     * One record per detail, from the current account of the header.
     */
    public static List<CurAndFixedInfo> convert(CurrentAndFixedRequest request) {
        EBHeader header = request.getHeader();
        EBContext context = EBContext.getContext();
        List<CurAndFixedInfo> infos = new ArrayList<>(request.getBody().getDetails().size());
        // Read once, so every record in the batch carries the same trade time.
        LocalDateTime now = LocalDateTime.now();
        for (CurAndFixedReqDetail detail : request.getBody().getDetails()) {
            CurAndFixedInfo info = new CurAndFixedInfo();
            info.setCustomId(header.getCustomId());
            info.setBatchSeqId(request.getBody().getBatchSeqId());
            info.setDetailSeqId(detail.getDetailSeqID());
            info.setDetailBizNo(detail.getDetailBizNo());
            info.setSubBizType(header.getSubBizType());
            info.setAccNo(header.getAccNo());
            info.setBankLoginId(context.getBankLoginID());
            info.setAmount(detail.getAmount());
            // A blank detail currency falls back to the header currency: a blank detail under a
            // USD header gets USD, while a detail with EUR keeps EUR.
            info.setCurrency(StrUtil.isBlank(detail.getCurrency()) ? header.getCurrency() : detail.getCurrency());
            info.setDepositTermValue(detail.getDepositTermValue());
            info.setExpireOp(detail.getExpireOp());
            info.setReqNbr(detail.getReqNbr());
            info.setExplanation(detail.getExplanation());
            info.setTranDate(now);
            // The id, getEnName and getCnName of INITIAL fill status, statusName and statusMsg
            // respectively.
            info.setStatus(CurAndFixedState.INITIAL.getId());
            info.setStatusName(CurAndFixedState.INITIAL.getEnName());
            info.setStatusMsg(CurAndFixedState.INITIAL.getCnName());
            infos.add(info);
        }
        return infos;
    }

    public static CurrentAndFixedResponse convertToResponse(List<CurAndFixedInfo> infos, EBHeader header) {
        CurrentAndFixedResponseBody body = new CurrentAndFixedResponseBody();
        List<CurAndFixedRespDetail> details = new ArrayList<>(infos.size());
        for (CurAndFixedInfo info : infos) {
            // Overwritten on each pass, so the body keeps the last record's batch ID; with no
            // records it stays unset and the details list is empty.
            body.setBatchSeqId(info.getBatchSeqId());
            CurAndFixedRespDetail detail = new CurAndFixedRespDetail();
            detail.setDetailSeqID(info.getDetailSeqId());
            detail.setDetailBizNo(info.getDetailBizNo());
            detail.setAmount(info.getAmount());
            detail.setCurrency(info.getCurrency());
            detail.setReqNbr(info.getReqNbr());
            detail.setBankBatchSeqID(info.getBankBatchSeqID());
            detail.setBankDetailSeqID(info.getBankDetailSeqID());
            // The stored status id is looked up as a CurAndFixedState, mapped to an EB status and
            // sent by name; statusName and statusMsg are copied as stored.
            detail.setEbStatus(EbStatus.convertBankState2EBG(CurAndFixedState.getEnumById(info.getStatus())).getName());
            detail.setStatusName(info.getStatusName());
            detail.setStatusMsg(info.getStatusMsg());
            details.add(detail);
        }
        body.setDetails(details);
        CurrentAndFixedResponse response = new CurrentAndFixedResponse();
        response.setBody(body);
        return response;
    }
}
