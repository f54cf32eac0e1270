/*
 * Builds the PaymentInfo for each step of a link payment (transfer down, transfer up or the final
 * payment) from the LinkPaymentInfo record and looked-up account data. It also turns a PaymentInfo
 * into a PayDetail for reporting. All three builders share convert, which fills in the payer side
 * and the identity fields; the transfer builders add the payee account, looked up by number.
 */
package kd.ebg.aqap.business.payment.utils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.pay.PayDetail;
import kd.ebg.aqap.common.entity.biz.status.EbStatus;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.LinkPaymentInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Builds the payment of one link step from its link record, and reports a payment as a detail.
 */
public class InfoConvertUtils {

    /**
     * Copies identity, payee, amount and timing fields one to one, then derives the reported
     * status.
     */
    public static PayDetail converPaymentInfo2PaymentDetail(PaymentInfo info) {
        PayDetail detail = new PayDetail();
        detail.setDetailSeqID(info.getDetailSeqID());
        detail.setDetailBizNo(info.getDetailBizNo());
        detail.setIncomeAccNo(info.getIncomeAccNo());
        detail.setIncomeAccName(info.getIncomeAccName());
        detail.setIncomeBankName(info.getIncomeBankName());
        detail.setIncomeBankAddress(info.getIncomeBankAddress());
        detail.setIncomeCnapsCode(info.getIncomeCnaps());
        detail.setAmount(info.getAmount());
        detail.setBookingTime(info.getBookingTime());
        detail.setUrgent(info.is2Urgent());
        detail.setExplanation(info.getExplanation());
        detail.setUseCN(info.getUseCN());
        // The numeric status is mapped to a PaymentState, then to the EbStatus name that is
        // reported.
        detail.setEbStatus(EbStatus.convertBankState2EBG(PaymentState.getEnumById(info.getStatus())).getName());
        // A non-empty bank message is preferred over the generic status text.
        detail.setEbStatusMsg(StringUtils.isNotEmpty(info.getBankMsg()) ? info.getBankMsg() : info.getStatusMsg());
        detail.setBankBatchSeqId(info.getBankBatchSeqID());
        detail.setBankDetailSeqId(info.getBankDetailSeqID());
        return detail;
    }

    /**
     * The bank's explanation of the transfers between its own link accounts (bank property
     * linkpay_config); empty when none is set.
     */
    public static String getLinkPayConfig(String bankVersionID) {
        // Read through the cache by key linkpay_config, the bank version id and object name
        // BANK_BUSINESS.
        DynamicObject config = BusinessDataServiceHelper.loadSingleFromCache("aqap_object_properties", "attr_value",
                QFilter.of("attr_key=? and object_id=? and object_name=?", "linkpay_config", bankVersionID, "BANK_BUSINESS").toArray());
        return config == null ? "" : config.getString("attr_value");
    }

    /**
     * Down and up transfers differ only in the link type recorded; the caller decides which
     * accounts act as payer and payee.
     */
    public static PaymentInfo convert4TransDown(LinkPaymentInfo linkPaymentInfo, String payerAccNo, String payeeAccNo, String linkPayConfig) {
        return convert4Transfer(linkPaymentInfo, payerAccNo, payeeAccNo, linkPayConfig, LinkPayUtils.LINKPAY_TYPE_TRANSDOWN);
    }

    public static PaymentInfo convert4TransUp(LinkPaymentInfo linkPaymentInfo, String payerAccNo, String payeeAccNo, String linkPayConfig) {
        return convert4Transfer(linkPaymentInfo, payerAccNo, payeeAccNo, linkPayConfig, LinkPayUtils.LINKPAY_TYPE_TRANSUP);
    }

    /**
     * The final step pays the external payee named on the link record and keeps that record's
     * explanation; transfers may use the bank's link configuration instead.
     */
    public static PaymentInfo convert4Pay(LinkPaymentInfo linkPaymentInfo, String payerAccNo) {
        PaymentInfo info = convert(linkPaymentInfo, payerAccNo, LinkPayUtils.LINKPAY_TYPE_PAY);
        info.setIncomeAccNo(linkPaymentInfo.getPayeeAccNo());
        info.setIncomeAccName(linkPaymentInfo.getPayeeAccName());
        info.setIncomeBankName(linkPaymentInfo.getPayeeBankName());
        info.setExplanation(linkPaymentInfo.getExplanation());
        return info;
    }

    private static PaymentInfo convert4Transfer(LinkPaymentInfo linkPaymentInfo, String payerAccNo, String payeeAccNo,
                                                String linkPayConfig, String linkpayType) {
        PaymentInfo info = convert(linkPaymentInfo, payerAccNo, linkpayType);
        // Payee name, bank and address come from the stored account with this number rather than
        // from the link record.
        BankAcnt payee = BankAcntService.getInstance().selectByAccNo(payeeAccNo);
        info.setIncomeAccNo(payeeAccNo);
        info.setIncomeAccName(payee.getAccName());
        info.setIncomeBankName(payee.getBankName());
        info.setIncomeBankAddress(payee.getBankAddress());
        info.setSameBank(true);
        // A non-empty configured explanation replaces the link record's own explanation.
        info.setExplanation(StringUtils.isNotEmpty(linkPayConfig) ? linkPayConfig : linkPaymentInfo.getExplanation());
        return info;
    }

    /**
     * Customer, bank version and login come from the payer account, so each step is routed by the
     * account that pays it.
     */
    private static PaymentInfo convert(LinkPaymentInfo linkPaymentInfo, String payerAccNo, String linkpayType) {
        BankAcnt payer = BankAcntService.getInstance().selectByAccNo(payerAccNo);
        PaymentInfo info = new PaymentInfo();
        // Batch id and linkpayDetailSeqId tie the step back to its link record, while a new
        // sequence number gives the step its own detail id.
        info.setBatchSeqID(linkPaymentInfo.getBatchSeqId());
        info.setLinkpayDetailSeqId(linkPaymentInfo.getDetailSeqId());
        // With link business number B1 and new sequence 123, the step's business number becomes
        // B1_123.
        info.setDetailSeqID(Sequence.genSequence());
        // A step's own business number, so that no step reuses the bank serial numbers of another.
        info.setDetailBizNo(linkPaymentInfo.getDetailBizNo() + "_" + info.getDetailSeqID());
        info.setLinkpayType(linkpayType);
        info.setCustomID(payer.getCustomId());
        info.setBankVersionID(payer.getBankVersionId());
        info.setBankLoginID(payer.getBankLoginId());
        info.setAccNo(payerAccNo);
        info.setAccName(payer.getAccName());
        info.setCurrency(linkPaymentInfo.getCurrency());
        info.setAmount(linkPaymentInfo.getAmount());
        // Each step is an ordinary payment of the link-pay sub-type, starting in INITIAL with its
        // messages cleared.
        info.setBizType(LinkPayUtils.BIZ_TYPE_PAY);
        info.setSubBizType(LinkPayUtils.SUB_BIZ_TYPE_LINKPAY);
        EBGBusinessUtils.setPaymentState(info, PaymentState.INITIAL, "", "", "");
        return info;
    }
}
