/*
 * Singleton with two string builders used to tie a transaction detail to its receipt. One joins
 * account, transaction date and bank serial into a receipt number; the other extends the detail's
 * raw bank JSON with the fields used for matching. KDProcessorFactory passes the date as yyyyMMdd
 * text.
 */
package kd.ebg.aqap.common.framework.match;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 明细与回单的匹配规则
 */
public class MatchRule {

    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    /**
     * 回单号：账号、交易日与银行流水号确定一张回单
     */
    public String getReceiptNo(String accNo, String transDate, String bankDetailNo) {
        // Plain concatenation: accNo "A", date "D" and serial "S" give "A_D_S". A null part
        // becomes the text "null".
        return accNo + "_" + transDate + "_" + bankDetailNo;
    }

    /**
     * 银行原始明细（jsonMap）加上匹配用的结构化字段
     */
    public String getDetailJsonWithStructuredData(DetailInfo detail) {
        // A null or empty jsonMap starts from an empty object. The four puts below then replace
        // any same-named keys from the bank's JSON.
        JSONObject json = StringUtils.isEmpty(detail.getJsonMap()) ? new JSONObject() : JSON.parseObject(detail.getJsonMap());
        json.put("receiptNo", detail.getReceiptNo());
        json.put("bankDetailNo", detail.getBankDetailNo());
        json.put("oppAccNo", detail.getOppAccNo());
        json.put("oppAccName", detail.getOppAccName());
        return json.toJSONString();
    }
}
