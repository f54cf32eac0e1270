/*
 * Builds localized error and hint texts for balance queries, transaction-detail checks and bank
 * responses. Each method loads a default Chinese text through ResManager.loadKDString, using a
 * resource id in the ebg-aqap-business project. Where the text has placeholders, the method fills
 * them with String.format. No state is kept, so the methods can be called in any order.
 */
package kd.ebg.aqap.business.util;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.string.StringUtils;

public class ShowTipUtil {

    /* 查询余额相关提示 */
    public static String getBalanceEmptyTips(String bankParam) {
        // The full text says the balance query failed and points to the log.
        // getBalanceEmptyThrowTips gives only the short clause. A null bankParam is printed as
        // "null" by String.format.
        return String.format(ResManager.loadKDString("银行账号余额查询异常: 银行返回的当前余额%s为空，请查看银企云日志。", "ShowTipUtil_0", "ebg-aqap-business"), bankParam);
    }

    public static String getAmountErrorFormatTips() {
        return ResManager.loadKDString("金额必须是两位小数。", "ShowTipUtil_10", "ebg-aqap-business");
    }

    public static String getBalanceEmptyThrowTips(String bankParam) {
        return String.format(ResManager.loadKDString("银行返回的当前余额%s为空", "ShowTipUtil_1", "ebg-aqap-business"), bankParam);
    }

    /**
     * The account-number and currency messages below follow the same pairing of a full text and a
     * short text.
     */
    public static String getBankAccNoEmptyTips(String bankParam) {
        return String.format(ResManager.loadKDString("银行账号余额查询异常: 银行返回的账号%s为空，请查看银企云日志。", "ShowTipUtil_2", "ebg-aqap-business"), bankParam);
    }

    public static String getBankAccNoEmptyThrowTips(String bankParam) {
        return String.format(ResManager.loadKDString("银行返回的账号%s为空", "ShowTipUtil_3", "ebg-aqap-business"), bankParam);
    }

    public static String getBankCurrencyEmptyTips(String bankParam) {
        return String.format(ResManager.loadKDString("银行账号余额查询异常: 银行返回的币种%s为空，请查看银企云日志。", "ShowTipUtil_4", "ebg-aqap-business"), bankParam);
    }

    public static String getBankCurrencyEmptyThrowTips(String bankParam) {
        return String.format(ResManager.loadKDString("银行返回的币种%s为空", "ShowTipUtil_5", "ebg-aqap-business"), bankParam);
    }

    public static String getBankAccNoNotEqualTips(String bankAcntNo) {
        return String.format(ResManager.loadKDString("银行账号余额查询异常: 银行返回的账号%s与请求账号不一致，请查看银企云日志。", "ShowTipUtil_6", "ebg-aqap-business"), bankAcntNo);
    }

    public static String getQueryDateTimeErrorTips(String time) {
        // time is the raw returned date text that could not be parsed.
        return String.format(ResManager.loadKDString("银行账号余额查询异常: 银行返回历史余额日期%s格式不正确，请查看银企云日志。", "ShowTipUtil_7", "ebg-aqap-business"), time);
    }
    /* 查询余额相关提示 */

    public static String getBankCurrencyNotEqualThrowTips(String value) {
        // The text ends with a "suggested solution" lead-in, which
        // getCurrencyNotEqualTipsWithError completes with two numbered steps.
        String msg = String.format(ResManager.loadKDString("异常信息:银行返回的币种%s与业务查询币种不一致。建议解决方案：", "ShowTipUtil_8", "ebg-aqap-business"), value);
        return getCurrencyNotEqualTipsWithError(msg);
    }


    /* 查询交易明细相关提示 */
    public static String getDetailCDFlagErrorTips(String value) {
        return String.format(ResManager.loadKDString("响应数据存在不合规信息，借贷标识返回非正常值：%s。", "ShowTipUtil_11", "ebg-aqap-business"), value);
    }

    public static String getDetailTransDateParseErrorTips(String value) {
        return String.format(ResManager.loadKDString("响应数据存在不合规信息，解析返回日期/时间异常：%s。", "ShowTipUtil_12", "ebg-aqap-business"), value);
    }

    public static String getDetailAmountEmptyErrorTips() {
        return ResManager.loadKDString("响应数据存在不合规信息，交易金额为空值。", "ShowTipUtil_19", "ebg-aqap-business");
    }

    public static String getDetailAmountErrorTips() {
        // This reports a detail row where the incoming and outgoing amounts are both present.
        return ResManager.loadKDString("响应数据存在不合规信息，收款金额与付款金额同时存在。", "ShowTipUtil_17", "ebg-aqap-business");
    }

    public static String getDetailCurrencyEmptyTips() {
        return ResManager.loadKDString("响应数据存在不合规信息，返回币种为空值。", "ShowTipUtil_18", "ebg-aqap-business");
    }

    public static String getDetailTransDateEmptyErrorTips() {
        return ResManager.loadKDString("响应数据存在不合规信息，返回交易日期为空值。", "ShowTipUtil_20", "ebg-aqap-business");
    }
    /* 查询交易明细相关提示 */

    /* 通用异常提示 */
    public static String getResponseErrorTips(String returnCode, String returnMsg) {
        // Empty inputs are replaced with placeholder wording, so the message never shows a blank
        // part. For example, an empty code becomes "request response code is empty", and "E01"
        // becomes "request response code E01".
        if (StringUtils.isEmpty(returnCode)) {
            returnCode = ResManager.loadKDString("请求响应码为空", "ShowTipUtil_13", "ebg-aqap-business");
        } else {
            returnCode = String.format(ResManager.loadKDString("请求响应码%s", "ShowTipUtil_14", "ebg-aqap-business"), returnCode);
        }

        if (StringUtils.isEmpty(returnMsg)) {
            returnMsg = ResManager.loadKDString("请求报错信息为空", "ShowTipUtil_15", "ebg-aqap-business");
        }
        // The positional %1$s and %2$s let a translated text reorder the code and the message.
        return String.format(ResManager.loadKDString("响应数据存在不合规信息，%1$s：%2$s。", "ShowTipUtil_16", "ebg-aqap-business"), returnCode, returnMsg);
    }
    /* 通用异常提示 */

    public static String getSubBizTypeCheckMsg(String bizType) {
        return String.format(ResManager.loadKDString("未实现该种业务类型%s, 请检查该业务类型是否正确。", "ShowTipUtil_21", "ebg-aqap-business"), bizType);
    }

    public static String getCurrencyNotEqualTips(String reqCurrency, String bankCurrency) {
        // This text is looked up under resource ids with the BalanceMethod prefix, not
        // ShowTipUtil.
        String error = String.format(ResManager.loadKDString("异常信息:业务上送的币种%1$s与银行响应的币种%2$s不一致。建议解决方案：", "BalanceMethod_8", "ebg-aqap-business"), reqCurrency, bankCurrency);
        return getCurrencyNotEqualTipsWithError(error);
    }

    public static String getCurrencyNotEqualTipsWithError(String errorMsg) {
        // The two steps advise enabling the global setting that makes returned balance and detail
        // currency take the request currency, or fixing the bank data and then disabling it.
        String tips_1 = ResManager.loadKDString("1、【银企全局参数配置】设置参数\"余额明细返回币种是否取请求币种\"选择为是，重新操作；", "BalanceMethod_81", "ebg-aqap-business");
        String tips_2 = ResManager.loadKDString("2、联系银行解决响应数据币种不正确的问题后，再设置参数\"余额明细返回币种是否取请求币种\"选择为否。", "BalanceMethod_82", "ebg-aqap-business");
        StringBuilder sb = new StringBuilder();
        // The parts are joined with CRLF so each suggestion shows on its own line.
        sb.append(errorMsg).append("\r\n")
                .append(tips_1).append("\r\n")
                .append(tips_2);
        return sb.toString();
    }
}
