/*
 * Applies manual status changes to payment records. Each request detail names a batch sequence, a
 * detail sequence and a target state. The whole request is validated first, so a bad detail or an
 * unknown batch throws before any record is written. A matching payment record has its status
 * overwritten with the target. When no record matches directly, the detail is resolved through the
 * link-payment table instead: its lines in unknown or manually changed state are updated and the
 * link record is re-marked. After each write the record is read back, and the outcome is written
 * onto the request's own detail objects, which the response returns.
 */
package kd.ebg.aqap.business.payment;

import com.google.common.base.Preconditions;

import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.ebg.aqap.business.lang.MultiLang;
import kd.ebg.aqap.business.payment.utils.LinkPayUtils;
import kd.ebg.aqap.common.entity.biz.paystatus.PayStatusDetail;
import kd.ebg.aqap.common.entity.biz.paystatus.PayStatusRequest;
import kd.ebg.aqap.common.entity.biz.paystatus.PayStatusResponse;
import kd.ebg.aqap.common.entity.biz.status.EbStatus;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.entity.biz.status.UpdateOpState;
import kd.ebg.aqap.common.framework.biz.BizName;
import kd.ebg.aqap.common.framework.services.LinkPaymentInfoService;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.model.LinkPaymentInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.biz.EBServiceMethod;
import kd.ebg.egf.common.utils.file.FieldUtils;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 修改状态
 * <p>
 * {@link BizName}
 */
public class UpdatePayStatusMethod implements EBServiceMethod<PayStatusRequest, PayStatusResponse> {

    /**
     * Each detail is handled in list order. Its update status, EB status and message are filled in
     * place, so the body returned later is the same mutated object.
     */
    @Override
    public PayStatusResponse executeClientRequest(PayStatusRequest payStatusRequest, EBContext ctx) {
        //校验接口入参
        checkStructure(payStatusRequest);
        List<PayStatusDetail> details = payStatusRequest.getBody().getDetails();
        // The set removes duplicate batch IDs, so each batch is looked up once. For example, three
        // details in batch A and one in batch B cause two existence lookups.
        Set<String> batchSeqIDs = new HashSet<>();
        details.forEach(detail -> {
            // Only modify status SUCCESS or FAIL is accepted, and an update reason is required.
            Preconditions.checkArgument(detail.getModifyStatus() == PaymentState.SUCCESS.getId() || detail.getModifyStatus() == PaymentState.FAIL.getId(), ResManager.loadKDString("修改状态枚举有误。", "UpdatePayStatusMethod_0", "ebg-aqap-business"));
            Preconditions.checkArgument(!StrUtil.isEmpty(detail.getUpdateReason()), ResManager.loadKDString("修改理由不能为空。", "UpdatePayStatusMethod_1", "ebg-aqap-business"));
            batchSeqIDs.add(detail.getBatchSeqID());
        });
        // A blank or unknown batch throws here, which aborts the whole request before any detail
        // is updated.
        batchSeqIDs.forEach(id -> checkBatchSeqIDExist(id));
        PaymentInfoService service = PaymentInfoService.getInstance();
        List<PayStatusDetail> detailList = payStatusRequest.getBody().getDetails();
        //查询EB_PAYMENTINFO，处理结果确定是否更新银行状态及表处理数据。处理方案如下：
        for (PayStatusDetail detail : detailList) {
            // The outcome depends on how many rows match. Exactly one row is updated directly,
            // none sends the detail to the link-payment path, and more than one is refused.
            List<PaymentInfo> infos = service.selectByBatchSeqIDAndDetailSeqID(detail.getBatchSeqID(), detail.getDetailSeqID());
            //a.存在一条记录时
            if (infos.size() == 1) {
                PaymentInfo info = infos.get(0);
                PaymentState paymentState = PaymentState.getEnumById(info.getStatus());
                EbStatus status = EbStatus.convertBankState2EBG(paymentState);
                //判断当前状态
                int currentStatus = info.getStatus();
                // Only records whose current status is UNKNOWN, SUCCESS or FAIL may be changed.
                // Any other record reports BANK_FAIL with its current EB status and is not
                // written.
                if (currentStatus != PaymentState.UNKNOWN.getId() && currentStatus != PaymentState.SUCCESS.getId()
                        && currentStatus != PaymentState.FAIL.getId()) {
                    detail.setEbStatus(status.getName());
                    detail.setUpdateStatus("BANK_FAIL");
                    detail.setEbStatusMsg(ResManager.loadKDString("修改状态失败，当前付款状态不在可修改状态范围内。", "UpdatePayStatusMethod_2", "ebg-aqap-business"));
                    continue;
                }

                String ebStatusMsg = "";
                // 银企云状态说明，影响付款状态的银企云状态，一般为预约支付信息
                String tip = info.getStatusMsg();
                // For a booked payment that has a booking time, the booking date (formatted
                // yyyy-MM-dd) is put in front of the stored status text.
                if (info.isBookPayFlag() && info.getBookingTime() != null) {
                    String payDate = info.getBookingTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    tip = String.format(ResManager.loadKDString("本笔付款为预约付款，预约日期为%1$s；%2$s", "PaymentConvert_3", "ebg-aqap-business"), payDate, tip);
                }

                // If the record is FAIL and has a bank message, the bank reason is appended.
                // Otherwise the error message is appended only when it does not already start with
                // the status text, so the same text is not shown twice. Failing both, the status
                // text appears alone.
                if (PaymentState.FAIL.getId() == info.getStatus() && !StringUtils.isEmpty(info.getBankMsg())) {
                    ebStatusMsg = String.format(ResManager.loadKDString("银企云：%1$s，原因：%2$s。", "UpdatePayStatusMethod_25", "ebg-aqap-business"), tip, info.getBankMsg());
                } else if (!StringUtils.isEmpty(info.getErrorMsg()) && !info.getErrorMsg().startsWith(info.getStatusMsg())) {
                    ebStatusMsg = String.format(ResManager.loadKDString("银企云：%1$s,%2$s", "PaymentConvert_26", "ebg-aqap-business"), tip, info.getErrorMsg());
                } else {
                    ebStatusMsg = String.format(ResManager.loadKDString("银企云：%s。", "PaymentConvert_24", "ebg-aqap-business"), tip);
                }

                //更新信息
                info.setBackStatus(info.getStatus());
                // The previous status and its message are kept in the back-status fields, together
                // with the line above, before they are overwritten below.
                info.setBackStatusMsg(info.getStatusMsg());
                PaymentInfo infoClone = new PaymentInfo();
                FieldUtils.fieldsCopy(info, infoClone);
                // modifyStatus was checked earlier to be SUCCESS or FAIL, so it maps to a known
                // state. The English and Chinese names of that state become the status name and
                // message.
                PaymentState state = PaymentState.getEnumById(detail.getModifyStatus());
                info.setStatus(state.getId());
                info.setStatusName(state.getEnName());
                info.setStatusMsg(state.getCnName());
                // The manual marker set here is what the link-payment path later accepts as
                // editable, even when the status is no longer UNKNOWN.
                info.setUpdateOperation(UpdateOpState.MANUAL.getId());//人工变更
                info.setReason(detail.getUpdateReason());
                info.setOperator(detail.getOperator());
                try {
                    // If the write throws, the detail is marked BANK_FAIL with the exception
                    // message, but processing still goes on to the re-read below.
                    service.updateInManual(infos);
                    String statusMsg = ResManager.loadKDString("修改状态完成", "UpdatePayStatusMethod_3", "ebg-aqap-business");
                    // The completion message appends the bank message details and the EB status
                    // text, which was built from the state before the change.
                    statusMsg += "(" + info.bankMsgDetails() + ";" + ebStatusMsg + ")";
                    detail.setEbStatusMsg(statusMsg);
                } catch (Exception e) {
                    detail.setUpdateStatus("BANK_FAIL");
                    detail.setEbStatusMsg(String.format(ResManager.loadKDString("修改状态失败：%s。", "UpdatePayStatusMethod_12", "ebg-aqap-business"), e.getMessage()));
                }
                //重新查询更新后的状态
                infos = service.selectByBatchSeqIDAndDetailSeqID(detail.getBatchSeqID(), detail.getDetailSeqID());

                // The stored status decides the final result and overrides what the catch block
                // set. For example, a record already SUCCESS with SUCCESS requested reports
                // BANK_SUCCESS even if the write threw.
                paymentState = PaymentState.getEnumById(infos.get(0).getStatus());
                status = EbStatus.convertBankState2EBG(paymentState);
                detail.setEbStatus(status.getName());
                if (paymentState.getId() == detail.getModifyStatus()) {
                    //修改成功
                    detail.setUpdateStatus("BANK_SUCCESS");
                } else {
                    //状态依然没有变
                    detail.setUpdateStatus("BANK_FAIL");
                }

            } else if (infos.size() == 0) {//b.不存在记录时，查询链接付款明细LinkPaymentInfo表
                // With no direct record, the detail's batch and detail sequence are looked up in
                // the link-payment table.
                updateLinkPayment(detail);
            } else {
                // Several matching rows are ambiguous, so none is written.
                detail.setEbStatusMsg(ResManager.loadKDString("查询出多条记录放弃更新操作。", "UpdatePayStatusMethod_5", "ebg-aqap-business"));
                detail.setUpdateStatus("BANK_FAIL");
            }
        }
        // The body is passed back as received, now carrying the per-detail results.
        PayStatusResponse response = new PayStatusResponse();
        response.setBody(payStatusRequest.getBody());
        return response;
    }

    /**
     * 更新链接付款记录的状态
     *
     * @param detail
     */
    private void updateLinkPayment(PayStatusDetail detail) {
        // Only a single matching link-payment row is processed. None or several rows produce
        // BANK_FAIL with a message and no write.
        LinkPaymentInfoService linkPayService = LinkPaymentInfoService.getInstance();
        //1.根据批次号和单笔序号查询EB_LINKPAYMENTINFO
        List<LinkPaymentInfo> linkPaymentInfos = linkPayService.selectByBatchSeqIdAndDetailSeqId(detail.getBatchSeqID(), detail.getDetailSeqID());
        if (linkPaymentInfos.size() == 1) {
            LinkPaymentInfo linkPaymentInfo = linkPaymentInfos.get(0);
            //2.对应链接付款行
            PaymentInfoService paymentInfoService = PaymentInfoService.getInstance();
            // The payment rows attached to this link row are matched by its batch sequence and by
            // its detail sequence as the link-pay detail sequence.
            List<PaymentInfo> paymentInfos = paymentInfoService.selectByBatchSeqIDAndLinkpayDetailSeqId(linkPaymentInfo.getBatchSeqId(), linkPaymentInfo.getDetailSeqId());
            //3.剔除掉状态不是未知状态与人工修改状态的行
            Iterator<PaymentInfo> infoIterator = paymentInfos.listIterator();
            while (infoIterator.hasNext()) {
                PaymentInfo paymentInfo = infoIterator.next();
                // A row is kept if its status is UNKNOWN or its update operation equals the manual
                // marker, compared case-insensitively. For example, from rows UNKNOWN, automatic
                // SUCCESS and manual FAIL, the first and third remain.
                boolean isUnknown = paymentInfo.getStatus().intValue() == PaymentState.UNKNOWN.getId();
                boolean isManual = UpdateOpState.MANUAL.getId().equalsIgnoreCase(paymentInfo.getUpdateOperation());
                if (!isUnknown && !isManual) {
                    infoIterator.remove();
                }
            }
            //4.无未知状态或人工修改状态的行，执行不予更新操作
            if (paymentInfos.isEmpty()) {
                // With nothing editable, the link row's existing EB status is reported unchanged.
                detail.setUpdateStatus(EbStatus.BANK_FAIL.getName());
                detail.setEbStatus(linkPaymentInfo.getEbStatus());
                detail.setEbStatusMsg(ResManager.loadKDString("修改状态失败，当前付款状态不允许修改。", "UpdatePayStatusMethod_6", "ebg-aqap-business"));
            } else {
                // Each kept row receives the same target state, reason and operator.
                PaymentState state = PaymentState.getEnumById(detail.getModifyStatus());
                //循环更新Payment，非链接付款型的记录将链接付款记录置为失败
                for (PaymentInfo info : paymentInfos) {
                    info.setStatus(state.getId());
                    info.setStatusName(state.getEnName());
                    info.setStatusMsg(state.getCnName());
                    info.setUpdateOperation(UpdateOpState.MANUAL.getId());//人工变更
                    info.setReason(detail.getUpdateReason());
                    info.setOperator(detail.getOperator());
                    // Each iteration opens a new transaction. markRollback undoes its writes if
                    // any step throws, and the finally block always closes it.
                    TXHandle h = TX.requiresNew();
                    try {
                        paymentInfoService.updateInManual(paymentInfos);
                        // A row of type linkPay_pay gives the link record the EB status converted
                        // from the target state, with the manual success or fail text. A row of
                        // any other type forces the link record to BANK_FAIL.
                        if ("linkPay_pay".equalsIgnoreCase(info.getLinkpayType())) {
                            EbStatus status = EbStatus.convertBankState2EBG(state);
                            linkPaymentInfo.setEbStatus(status.getName());
                            linkPaymentInfo.setEbStatusMsg(status == EbStatus.BANK_SUCCESS ? LinkPayUtils.LINKPAY_STATUS_SUCCESS_MANUAL : LinkPayUtils.LINKPAY_STATUS_FAIL_MANUAL);
                        } else {
                            linkPaymentInfo.setEbStatus(EbStatus.BANK_FAIL.getName());
                            linkPaymentInfo.setEbStatusMsg(LinkPayUtils.LINKPAY_STATUS_FAIL_MANUAL);
                        }
                        linkPayService.updateLinkPaymentInfo(linkPaymentInfos);
                        detail.setEbStatusMsg(ResManager.loadKDString("修改状态完成", "UpdatePayStatusMethod_3", "ebg-aqap-business"));
                    } catch (Exception e) {
                        h.markRollback();
                        detail.setUpdateStatus(EbStatus.BANK_FAIL.getName());
                        detail.setEbStatusMsg(String.format(ResManager.loadKDString("修改状态失败：%s。", "UpdatePayStatusMethod_12", "ebg-aqap-business"), e.getMessage()));
                    } finally {
                        if (h != null) {
                            h.close();
                        }
                    }
                    // The row is re-read to compare its stored status with the request. Each
                    // iteration overwrites the detail's update status and EB status, so the last
                    // row processed decides what is reported.
                    List<PaymentInfo> payInfos = paymentInfoService.selectByBatchSeqIDAndDetailSeqID(info.getBatchSeqID(), info.getDetailSeqID());
                    PaymentState paymentState = PaymentState.getEnumById(payInfos.get(0).getStatus());
                    if (paymentState.getId() == detail.getModifyStatus()) {
                        detail.setUpdateStatus(EbStatus.BANK_SUCCESS.getName());
                    } else {
                        detail.setUpdateStatus(EbStatus.BANK_FAIL.getName());
                    }
                    EbStatus status = EbStatus.convertBankState2EBG(paymentState);
                    detail.setEbStatus(status.getName());
                }
            }
        } else if (linkPaymentInfos.size() == 0) {
            // No link-payment row exists either, so the detail is unknown in both tables.
            detail.setEbStatusMsg(ResManager.loadKDString("查询无此付款记录。", "UpdatePayStatusMethod_8", "ebg-aqap-business"));
            detail.setUpdateStatus("BANK_FAIL");
        } else {
            detail.setEbStatusMsg(ResManager.loadKDString("查询出多条记录放弃更新操作。", "UpdatePayStatusMethod_9", "ebg-aqap-business"));
            detail.setUpdateStatus("BANK_FAIL");
        }
    }

    /**
     * Each check throws IllegalArgumentException with a localized message. The nested null guards
     * keep later checks from dereferencing a missing header, body or list. totalCount must equal
     * the number of details, so a count of 3 with 2 details is rejected.
     */
    private void checkStructure(PayStatusRequest request) {
        Preconditions.checkArgument(Objects.nonNull(request), MultiLang.getRequestEmptyTip());
        if (request != null) {
            Preconditions.checkArgument(Objects.nonNull(request.getHeader()), MultiLang.getRequestHeaderEmptyTip());
            Preconditions.checkArgument(Objects.nonNull(request.getBody()), MultiLang.getRequestBodyEmptyTip());
            if (request.getBody() != null) {
                Preconditions.checkArgument(Objects.nonNull(request.getBody().getDetails()), ResManager.loadKDString("修改付款明细不能为空。", "UpdatePayStatusMethod_10", "ebg-aqap-business"));
                if (request.getBody().getDetails() != null) {
                    Preconditions.checkArgument(request.getBody().getTotalCount() == request.getBody().getDetails().size(), ResManager.loadKDString("更新笔数与实际不符。", "UpdatePayStatusMethod_11", "ebg-aqap-business"));
                }
            }

        }

    }

    /**
     * A blank batch ID raises IllegalArgumentException. A batch with no payment records raises
     * IllegalStateException through checkState.
     */
    private void checkBatchSeqIDExist(String batchSeqID) {
        Preconditions.checkArgument(StrUtil.isNotBlank(batchSeqID), MultiLang.getBatchNotEmptyTip());
        Preconditions.checkState(PaymentInfoService.getInstance().batchSeqIDExist(
                batchSeqID), MultiLang.getBatchEmptyTip());
    }


    /**
     * Returns false for this service, whatever the request.
     */
    public boolean needCheckAccNo() {
        return false;
    }

    /**
     * The enum constant's name serves as this service's business identifier.
     */
    public String bizName() {
        return BizName.UPDATE_PAY_STATUS.name();
    }
}
