// Stand-in bank plug-in (STANDIN_DC): the pay and pay-query exchange with the stand-in bank (JSON ops "pay" and "queryPay").
package kd.ebg.standin.bank.dc.pay;

import java.math.BigDecimal;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.standin.bank.dc.AbstractStandinJsonImpl;

public abstract class AbstractStandinPayImpl extends AbstractStandinJsonImpl {
    /** The bank keeps at most this many bytes (UTF-8) of a payment's memo. */
    static final int MEMO_BYTES = 60;
    static final String OK = "0000";
    static final String NO_BATCH = "2404";

    /**
     * Urgent payments, payments to individuals (salaries excepted) and the transfers between a
     * customer's own link accounts go one by one; the rest in batches.
     */
    static boolean isSingle(PaymentInfo info) {
        String linkpayType = info.getLinkpayType();
        if ("linkPay_transDown".equalsIgnoreCase(linkpayType) || "linkPay_transUp".equalsIgnoreCase(linkpayType)) {
            return true;
        }
        boolean salary = "salary".equalsIgnoreCase(info.getSubBizType()) || "pay_for_salary".equalsIgnoreCase(info.getSubBizType());
        return info.is2Urgent() || info.is2Individual() && !salary;
    }

    /** Payments sent one by one carry their bank detail number; batch rows are numbered by the bank. */
    JSONObject packPay(BankPayRequest request, boolean withSeq) {
        PaymentInfo first = request.getPaymentInfos().get(0);
        JSONObject req = new JSONObject();
        req.put("op", "pay");
        req.put("batchSeqId", request.getBankBatchSeqID());
        req.put("payerAcc", first.getAccNo());
        req.put("currency", CurrencyUtils.convert2Bank(first.getCurrency(), first.getBankVersionID(), first.getCustomID()));
        JSONArray items = new JSONArray();
        for (PaymentInfo info : request.getPaymentInfos()) {
            JSONObject item = new JSONObject();
            if (withSeq) {
                item.put("seq", info.getBankDetailSeqID());
            }
            item.put("payeeAcc", info.getIncomeAccNo());
            item.put("payeeName", info.getIncomeAccName());
            item.put("amount", info.getAmount().toPlainString());
            item.put("memo", PaymentUtil.substringChinese(true, info.getExplanation(), MEMO_BYTES, "UTF-8"));
            item.put("flag", info.getKdFlagID());
            items.add(item);
        }
        req.put("items", items);
        return req;
    }

    /** An accepted batch is submitted; a refused one has failed. */
    void parsePay(List<PaymentInfo> infos, JSONObject answer) {
        boolean accepted = OK.equals(answer.getString("code"));
        for (PaymentInfo info : infos) {
            EBGBusinessUtils.setPaymentState(info, accepted ? PaymentState.SUBMITED : PaymentState.FAIL,
                    accepted ? "" : answer.getString("msg"), answer.getString("code"), answer.getString("msg"));
        }
    }

    JSONObject packQuery(BankPayRequest request) {
        JSONObject req = new JSONObject();
        req.put("op", "queryPay");
        req.put("batchSeqId", request.getBankBatchSeqID());
        return req;
    }

    /**
     * The answer's rows, or null when the bank did not answer with them. A batch the bank never
     * received has failed.
     */
    JSONArray parseQuery(List<PaymentInfo> infos, JSONObject answer) {
        if (OK.equals(answer.getString("code"))) {
            return answer.getJSONArray("rows");
        }
        if (NO_BATCH.equals(answer.getString("code"))) {
            for (PaymentInfo info : infos) {
                EBGBusinessUtils.setPaymentState(info, PaymentState.FAIL, answer.getString("msg"), answer.getString("code"), answer.getString("msg"));
            }
        }
        return null;
    }

    static PaymentInfo toBankInfo(JSONObject row) {
        PaymentInfo info = new PaymentInfo();
        info.setIncomeAccNo(row.getString("payeeAcc"));
        info.setIncomeAccName(row.getString("payeeName"));
        info.setAmount(new BigDecimal(row.getString("amount")));
        String status = row.getString("status");
        PaymentState state = "paid".equals(status) ? PaymentState.SUCCESS : "failed".equals(status) ? PaymentState.FAIL : PaymentState.SUBMITED;
        EBGBusinessUtils.setPaymentState(info, state, state == PaymentState.FAIL ? row.getString("msg") : "", status, row.getString("msg"));
        return info;
    }

    static void copyState(PaymentInfo from, PaymentInfo to) {
        EBGBusinessUtils.setPaymentState(to, PaymentState.getEnumById(from.getStatus()), from.getErrorMsg(), from.getBankStatus(), from.getBankMsg());
    }

    JSONObject exchange(JSONObject request) {
        return JSON.parseObject(exchange(request.toJSONString()));
    }
}
