/*
 * Gives the localized messages used when checking requests, loaded through ResManager under the
 * ebg-aqap-business project. Each message has a fixed key from MultiLang_0 to MultiLang_10, with
 * the Chinese text as the default.
 */
package kd.ebg.aqap.business.lang;

import kd.bos.dataentity.resource.ResManager;

public class MultiLang {
    private static final String PROJECT = "ebg-aqap-business";

    public static String getBankRequestDataEmptyTip() {
        return ResManager.loadKDString("银行请求报文为空。", "MultiLang_0", PROJECT);
    }

    /**
     * The resource text has one %s that String.format fills with the wait interval in
     * milliseconds. A translation must keep exactly one placeholder, or the number is lost or
     * formatting throws.
     */
    public static String getLimitRateTip(long interval) {
        return String.format(ResManager.loadKDString("请求过于频繁，请%s毫秒后再试。", "MultiLang_1", PROJECT), interval);
    }

    public static String getRequestEmptyTip() {
        return ResManager.loadKDString("请求不能为空。", "MultiLang_2", PROJECT);
    }

    public static String getRequestHeaderEmptyTip() {
        return ResManager.loadKDString("请求头不能为空。", "MultiLang_3", PROJECT);
    }

    public static String getRequestBodyEmptyTip() {
        return ResManager.loadKDString("请求体不能为空。", "MultiLang_4", PROJECT);
    }

    /**
     * Used for a missing batch id, while getBatchEmptyTip is used for a batch id that cannot be
     * found.
     */
    public static String getBatchNotEmptyTip() {
        return ResManager.loadKDString("批次号不能为空。", "MultiLang_5", PROJECT);
    }

    public static String getBatchEmptyTip() {
        return ResManager.loadKDString("批次号不存在。", "MultiLang_6", PROJECT);
    }

    public static String getAccountEmptyTip() {
        return ResManager.loadKDString("账号不能为空。", "MultiLang_7", PROJECT);
    }

    /**
     * Used for an account that is unknown or not enabled, while getAccountEmptyTip is used for a
     * missing account.
     */
    public static String getAccountIsEmptyTip() {
        return ResManager.loadKDString("账号在银企云里不存在或未启用。", "MultiLang_8", PROJECT);
    }

    public static String getIncomeAccountEmptyTip() {
        return ResManager.loadKDString("收款账号不能为空。", "MultiLang_9", PROJECT);
    }

    public static String getIncomeBankEmptyTip() {
        return ResManager.loadKDString("收款银行不能为空。", "MultiLang_10", PROJECT);
    }
}
