/*
 * Static helpers for the linked-payment flow. They supply localized status texts, stamp a new
 * PaymentInfo with a bank currency and timestamps, fill a bank account's address from its region
 * fields, pick the deepest filled child account, and turn a PayDetail into a LinkPayDetail.
 * pretreatment also writes a routing-log header into the payment and sets its individual flag from
 * the sub-business type. Apart from the status constants, which are set once when the class loads,
 * the methods share no state and can be called in any order.
 */
package kd.ebg.aqap.business.payment.utils;

import java.time.LocalDateTime;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.common.entity.biz.linkpay.LinkPayDetail;
import kd.ebg.aqap.common.entity.biz.linkpay.LinkPayRequest;
import kd.ebg.aqap.common.entity.biz.linkpay.LinkPayRequestBody;
import kd.ebg.aqap.common.entity.biz.pay.PayDetail;
import kd.ebg.aqap.common.framework.biz.BizName;
import kd.ebg.aqap.common.model.LinkPaymentInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

public class LinkPayUtils {

    public static final String LINKPAY_TYPE_TRANSDOWN = "linkPay_transDown";
    public static final String LINKPAY_TYPE_TRANSUP = "linkPay_transUp";
    public static final String LINKPAY_TYPE_PAY = "linkPay_pay";
    public static final String LINKPAY_TYPE_NATIVE = "linkPay_native";
    /**
     * Each status constant holds the text the resource lookup returned when the class was
     * initialized. The matching getter below looks the text up again on every call.
     */
    public static final String LINKPAY_STATUS_PROCESSING = getLinkPayStatusProcessing();
    public static final String LINKPAY_STATUS_SUCCESS = getLinkPayStatusSuccess();
    public static final String LINKPAY_STATUS_FAIL = getLinkPayStatusFail();
    public static final String LINKPAY_STATUS_SUCCESS_MANUAL = getLinkPayStatusSuccessManual();
    public static final String LINKPAY_STATUS_FAIL_MANUAL = getLinkPayStatusFailManual();
    public static final String LINKPAY_STATUS_UNKNOWN_TRANSDOWN = getLinkPayStatusUnknownTransDown();
    public static final String LINKPAY_STATUS_UNKNOWN_PAY = getLinkPayStatusUnknownPay();
    public static final String LINKPAY_STATUS_UNKNOWN_TRANSUP = getLinkPayStatusUnknownTransUp();
    public static final String LINKPAY_STATUS_FAIL_TRANSUP = getLinkPayStatusFailTransUp();
    public static final String LINKPAY_STATUS_FAIL_TRANSUP_FAIL = getLinkPayStatusFailTransUpFail();
    public static final String LINKPAY_STATUS_FAIL_TRANSUP_SUCCESS_MANUAL = getLinkpayStatusFailTransupSuccessManual();
    public static final String LINKPAY_STATUS_FAIL_TRANSUP_FAIL_MANUAL = getLinkpayStatusFailTransupFailManual();
    public static final String LINKPAY_STATUS_FAIL_TRANSUP_SUCCESS = getLinkPayStatusFailTransUpSuccess();
    public static final String LINKPAY_STATUS_FAIL_BATCH_FAIL = getLinkPayStatusFailTBatchFail();
    public static final String LINKPAY_STATUS_ACCEPTED = getLinkPayStatusAccepted();
    public static final String LINKPAY_STATUS_UNKNOWN = getLinkPayStatusUnknown();
    public static final String LINKPAY_TRANSDOWN_CODE = "linkPay_transDown_RqstSerialNo";
    public static final String BIZ_TYPE_PAY = "pay";
    public static final String SUB_BIZ_TYPE_LINKPAY = "pay_for_linkpay";
    public static final String LINKPAY = "linkPay";

    public LinkPayUtils() {
    }

    /**
     * Every status getter follows the same pattern: one loadKDString call with the Chinese
     * literal, a resource key and the "ebg-aqap-business" group. The keys are not in order, so add
     * a new status under an unused key rather than the next free number.
     */
    public static String getLinkPayStatusProcessing() {
        return ResManager.loadKDString("银行处理中", "LinkPayUtils_0", "ebg-aqap-business");
    }

    public static String getLinkPayStatusSuccess() {
        return ResManager.loadKDString("支付已成功", "LinkPayUtils_1", "ebg-aqap-business");
    }

    public static String getLinkPayStatusFail() {
        return ResManager.loadKDString("支付已失败", "LinkPayUtils_2", "ebg-aqap-business");
    }

    public static String getLinkPayStatusSuccessManual() {
        return ResManager.loadKDString("手工修改，支付已成功。", "LinkPayUtils_3", "ebg-aqap-business");
    }

    public static String getLinkPayStatusFailManual() {
        return ResManager.loadKDString("手工修改，支付已失败。", "LinkPayUtils_4", "ebg-aqap-business");
    }

    /**
     * The three "unknown" texts differ by stage: the first-step transfer down unconfirmed, the
     * outward payment unconfirmed after a successful transfer down, or the transfer back up
     * unconfirmed after the outward payment failed.
     */
    public static String getLinkPayStatusUnknownTransDown() {
        return ResManager.loadKDString("联动支付第一步资金下拨支付未确认。", "LinkPayUtils_11", "ebg-aqap-business");
    }

    public static String getLinkPayStatusUnknownPay() {
        return ResManager.loadKDString("联动支付第一步资金下拨支付成功，对外支付未确认。", "LinkPayUtils_12", "ebg-aqap-business");
    }

    public static String getLinkPayStatusUnknownTransUp() {
        return ResManager.loadKDString("联动支付第二步对外支付已失败，资金上划支付未确认。", "LinkPayUtils_13", "ebg-aqap-business");
    }

    public static String getLinkPayStatusFailTransUp() {
        return ResManager.loadKDString("联动支付第二步对外支付已失败，资金正在上划中。", "LinkPayUtils_5", "ebg-aqap-business");
    }

    public static String getLinkPayStatusFailTransUpFail() {
        return ResManager.loadKDString("联动支付第二步对外支付已失败，且资金上划失败。", "LinkPayUtils_6", "ebg-aqap-business");
    }

    public static String getLinkpayStatusFailTransupSuccessManual() {
        return ResManager.loadKDString("联动支付第二步对外支付已失败，资金上划手工修改为支付成功。", "LinkPayUtils_17", "ebg-aqap-business");
    }

    public static String getLinkpayStatusFailTransupFailManual() {
        return ResManager.loadKDString("联动支付第二步对外支付已失败，资金上划手工修改为支付失败。", "LinkPayUtils_18", "ebg-aqap-business");
    }

    public static String getLinkPayStatusFailTransUpSuccess() {
        return ResManager.loadKDString("联动支付第二步对外支付已失败，资金上划成功。", "LinkPayUtils_7", "ebg-aqap-business");
    }

    /**
     * Batch variant of the outward-payment failure, in which the funds are not transferred back
     * up.
     */
    public static String getLinkPayStatusFailTBatchFail() {
        return ResManager.loadKDString("联动支付第二步支付已失败，资金不上划(批量对外)。", "LinkPayUtils_8", "ebg-aqap-business");
    }

    public static String getLinkPayStatusAccepted() {
        return ResManager.loadKDString("银企云已接收", "LinkPayUtils_9", "ebg-aqap-business");
    }

    public static String getLinkPayStatusUnknown() {
        return ResManager.loadKDString("交易未确认", "LinkPayUtils_10", "ebg-aqap-business");
    }

    /**
     * Mutates the given PaymentInfo in place and returns nothing; the caller keeps using the same
     * object.
     */
    public static void initLinkPaymentInfo(PaymentInfo paymentInfo, String currency) {
        LinkPayTempCache linkPayTempCache = LinkPayCacheFactory.getInstance().getLinkPayTempCache();
        // The currency code passed in is not stored as given. It is first mapped through the temp
        // cache, so the payment carries the bank's own currency code.
        String bankCurr = linkPayTempCache.getBankCurrency(currency);
        paymentInfo.setCurrency(bankCurr);
        // One timestamp is read and used for both fields, so insert and update time start out
        // equal.
        LocalDateTime now = LocalDateTime.now();
        paymentInfo.setInsertTime(now);
        paymentInfo.setUpdateTime(now);
        // Both last-request fields start at the fixed eight-character string "00000000", not at
        // null.
        paymentInfo.setLastSubmitRequestReq("00000000");
        paymentInfo.setLastSyncRequestReq("00000000");
    }

    /**
     * Returns the same instance it received, changed only when its bank address was empty. The
     * first non-empty value in the order bank address, city, province, country becomes the
     * address. Example: empty address, empty city, province "P" sets the address to "P".
     */
    public static BankAcnt convertAddress(BankAcnt bankAcnt) {
        String bankAddress = bankAcnt.getBankAddress();
        String city = bankAcnt.getCity();
        String province = bankAcnt.getProvince();
        String country = bankAcnt.getCountry();
        if (!StringUtils.isEmpty(bankAddress)) {
            return bankAcnt;
        } else if (!StringUtils.isEmpty(city)) {
            bankAcnt.setBankAddress(city);
            return bankAcnt;
        } else if (!StringUtils.isEmpty(province)) {
            bankAcnt.setBankAddress(province);
            return bankAcnt;
        } else if (!StringUtils.isEmpty(country)) {
            bankAcnt.setBankAddress(country);
            return bankAcnt;
        } else {
            // All four fields are empty, so a service exception is thrown. Its message joins two
            // localized fragments naming the bank and the account number, so the user can fill in
            // the account's region.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("请维护%s", "LinkPayUtils_14", "ebg-aqap-business"), bankAcnt.getBankName()) + String.format(ResManager.loadKDString("账号%s的开户地区信息。", "LinkPayUtils_15", "ebg-aqap-business"), bankAcnt.getAccNo()));
        }
    }

    /**
     * Returns the highest-numbered child account, checking from 5 down to 1, or null when none is
     * set. The request body must not be null. Only null counts as missing here, so an empty
     * childAcnt5 is returned as "" even if childAcnt4 is set.
     */
    public static String getLastChildAcnt(LinkPayRequest linkpayRequest) {
        LinkPayRequestBody body = linkpayRequest.getBody();
        String lastChildAcnt = null;
        if (body.getChildAcnt5() != null) {
            lastChildAcnt = body.getChildAcnt5();
        } else if (body.getChildAcnt4() != null) {
            lastChildAcnt = body.getChildAcnt4();
        } else if (body.getChildAcnt3() != null) {
            lastChildAcnt = body.getChildAcnt3();
        } else if (body.getChildAcnt2() != null) {
            lastChildAcnt = body.getChildAcnt2();
        } else if (body.getChildAcnt1() != null) {
            lastChildAcnt = body.getChildAcnt1();
        }

        return lastChildAcnt;
    }

    /**
     * Same search from 5 down to 1 as the request overload, but empty strings are skipped as well
     * as nulls. Example: childAcnt5 "" and childAcnt4 "A4" returns "A4". Returns null when every
     * slot is empty.
     */
    public static String getLastChildAcnt(LinkPaymentInfo linkPaymentInfo) {
        String lastChildAcnt = null;
        if (StringUtils.isNotEmpty(linkPaymentInfo.getChildAcnt5())) {
            lastChildAcnt = linkPaymentInfo.getChildAcnt5();
        } else if (StringUtils.isNotEmpty(linkPaymentInfo.getChildAcnt4())) {
            lastChildAcnt = linkPaymentInfo.getChildAcnt4();
        } else if (StringUtils.isNotEmpty(linkPaymentInfo.getChildAcnt3())) {
            lastChildAcnt = linkPaymentInfo.getChildAcnt3();
        } else if (StringUtils.isNotEmpty(linkPaymentInfo.getChildAcnt2())) {
            lastChildAcnt = linkPaymentInfo.getChildAcnt2();
        } else if (StringUtils.isNotEmpty(linkPaymentInfo.getChildAcnt1())) {
            lastChildAcnt = linkPaymentInfo.getChildAcnt1();
        }

        return lastChildAcnt;
    }

    /**
     * Builds a multi-line log header from the payment's routing flags and stores it as the package
     * key. It then sets the individual flag from the sub-business type, or rejects the type.
     */
    public static void pretreatment(PaymentInfo info) {
        StringBuilder packageKey = new StringBuilder();
        // The header is framed by CRLF line breaks and dashed titles. Each property line uses the
        // translated label from getPaymentPropertyTranslate, so its format is "label=value".
        packageKey.append("\r\n").append("--------").append(ResManager.loadKDString("付款路由日志", "PaymentUtil_2", "ebg-aqap-business")).append("---------").append("\r\n").append("\r\n");
        packageKey.append(getPaymentPropertyTranslate("bizType")).append(info.getBizType()).append(" | ");
        packageKey.append(getPaymentPropertyTranslate("subBizType")).append(info.getSubBizType()).append("\r\n");
        packageKey.append(getPaymentPropertyTranslate("individual")).append(info.is2Individual()).append("\r\n");
        packageKey.append(getPaymentPropertyTranslate("sameBank")).append(info.is2SameBank()).append("\r\n");
        packageKey.append(getPaymentPropertyTranslate("sameCity")).append(info.is2SameCity()).append("\r\n");
        packageKey.append(getPaymentPropertyTranslate("urgent")).append(info.is2Urgent()).append("\r\n");
        packageKey.append(getPaymentPropertyTranslate("is2Merge")).append(info.is2Merge()).append("\r\n");
        packageKey.append(getPaymentPropertyTranslate("useCn")).append(info.getUseCN()).append("\r\n");
        packageKey.append("-----------").append(ResManager.loadKDString("付款路由链路", "PaymentUtil_3", "ebg-aqap-business")).append("----------").append("\r\n");
        // The package key is overwritten, not appended to, so any earlier text in it is lost.
        info.setPackageKey(packageKey.toString());
        // Matching compares the sub-business type with enum constant names, ignoring case, so
        // "salary" and "SALARY" both set the flag. The checks run in order, and the first match
        // wins.
        if (BizName.Pay.INDIVIDUAL.name().equalsIgnoreCase(info.getSubBizType())) {
            info.setIndividual(true);
        } else if (BizName.Pay.COMPANY.name().equalsIgnoreCase(info.getSubBizType())) {
            info.setIndividual(false);
        } else if (BizName.Pay.PAY_FOR_CAPITAL_ALLOCATION.name().equalsIgnoreCase(info.getSubBizType())) {
            info.setIndividual(false);
        } else if (BizName.Pay.INCOME.name().equalsIgnoreCase(info.getSubBizType())) {
            // individual flag left unchanged
        } else if (BizName.Pay.SALARY.name().equalsIgnoreCase(info.getSubBizType())) {
            info.setIndividual(true);
        } else if (BizName.Pay.PAY_FOR_LINKPAY.name().equalsIgnoreCase(info.getSubBizType())) {
            // individual flag left unchanged
        } else if (BizName.Pay.PAY_FOR_AGENTPAY.name().equalsIgnoreCase(info.getSubBizType())) {
            info.setIndividual(false);
        } else if (BizName.PAY.name().equalsIgnoreCase(info.getSubBizType())) {
            // individual flag left unchanged
        } else if (BizName.Pay.PAY_FOR_SALARY.name().equalsIgnoreCase(info.getSubBizType())) {
            info.setIndividual(true);
        } else if (BizName.OVERSEAPAY.name().equalsIgnoreCase(info.getSubBizType())) {
            // individual flag left unchanged
        } else {
            // Any unmatched value, including a null sub-business type, ends in a pre-check
            // exception naming the rejected type. A new sub-type needs its own branch here, or it
            // will be refused.
            throw EBExceiptionUtil.preCheckException(String.format(ResManager.loadKDString("不支持的子业务类型:%s。", "LinkPayUtils_16", "ebg-aqap-business"), info.getSubBizType()));
        }
    }

    /**
     * Returns the translated label followed by "=", or the bare key followed by "=" when the map
     * has no entry. Example: "bizType" with no translation gives "bizType=".
     */
    private static String getPaymentPropertyTranslate(String key) {
        Map<String, String> paymentPropertyTranslateMap = IPretreat.getPaymentPropertyTranslateMap();
        // Any "=" in the key is removed before the lookup, so "useCn=" and "useCn" find the same
        // entry and never produce a doubled "=".
        key = key.replaceAll("=", "");
        return paymentPropertyTranslateMap.containsKey(key) ? paymentPropertyTranslateMap.get(key) + "=" : key + "=";
    }

    /**
     * Builds a new LinkPayDetail and copies each listed property from the getter of the same name,
     * leaving the source unchanged. Any LinkPayDetail property not set here keeps its default
     * value.
     */
    public static LinkPayDetail convertPaymentDetail2LinkPayDetail(PayDetail paymentDetail) {
        LinkPayDetail linkPayDetail = new LinkPayDetail();
        linkPayDetail.setDetailSeqID(paymentDetail.getDetailSeqID());
        linkPayDetail.setDetailBizNo(paymentDetail.getDetailBizNo());
        linkPayDetail.setIncomeAccNo(paymentDetail.getIncomeAccNo());
        linkPayDetail.setIncomeAccName(paymentDetail.getIncomeAccName());
        linkPayDetail.setIncomeType(paymentDetail.getIncomeType());
        linkPayDetail.setIncomeBankName(paymentDetail.getIncomeBankName());
        linkPayDetail.setIncomeBankAddress(paymentDetail.getIncomeBankAddress());
        linkPayDetail.setIncomeCountry(paymentDetail.getIncomeCountry());
        linkPayDetail.setIncomeProvince(paymentDetail.getIncomeProvince());
        linkPayDetail.setIncomeCity(paymentDetail.getIncomeCity());
        linkPayDetail.setIncomeAreaCode(paymentDetail.getIncomeAreaCode());
        linkPayDetail.setIncomeCnapsCode(paymentDetail.getIncomeCnapsCode());
        linkPayDetail.setIncomeSwiftCode(paymentDetail.getIncomeSwiftCode());
        linkPayDetail.setAmount(paymentDetail.getAmount());
        linkPayDetail.setBookingTime(paymentDetail.getBookingTime());
        linkPayDetail.setUrgent(paymentDetail.isUrgent());
        linkPayDetail.setForce(paymentDetail.isForce());
        linkPayDetail.setExplanation(paymentDetail.getExplanation());
        linkPayDetail.setMobile(paymentDetail.getMobile());
        linkPayDetail.setEmail(paymentDetail.getEmail());
        linkPayDetail.setVerifyField(paymentDetail.getVerifyField());
        linkPayDetail.setEbSeqId(paymentDetail.getEbSeqId());
        linkPayDetail.setEbStatus(paymentDetail.getEbStatus());
        linkPayDetail.setEbStatusMsg(paymentDetail.getEbStatusMsg());
        linkPayDetail.setBankBatchSeqId(paymentDetail.getBankBatchSeqId());
        linkPayDetail.setUseCode(paymentDetail.getUseCode());
        linkPayDetail.setUseCN(paymentDetail.getUseCN());
        linkPayDetail.setBankDetailSeqId(paymentDetail.getBankDetailSeqId());
        linkPayDetail.setResponseSerialNo(paymentDetail.getResponseSerialNo());
        return linkPayDetail;
    }
}
