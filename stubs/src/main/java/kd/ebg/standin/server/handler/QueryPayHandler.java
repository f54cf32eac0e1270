// Stand-in for a bank's payment result enquiry: settles the batch's waiting payments in the ledger and lists every payment's result.
package kd.ebg.standin.server.handler;

import java.math.BigDecimal;
import java.util.Comparator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

/**
 * A payment is paid when the payer's available funds cover it and the payee is known (an account of
 * the bank or a registered payee, under its name): the money moves and the payer's transaction
 * carries the payment's flag as "ref". Otherwise it fails. Rows are listed paid first; a row names
 * its payment only when it was sent with a "seq".
 */
public class QueryPayHandler implements BankHandler {

    @Override
    public String op() {
        return "queryPay";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        String batchSeqId = req.getString("batchSeqId");
        JSONArray rows = new JSONArray();
        synchronized (ledger) {
            JSONArray payments = ledger.table("payments");
            for (int i = 0; i < payments.size(); i++) {
                JSONObject payment = payments.getJSONObject(i);
                if (payment.getString("batchSeqId").equals(batchSeqId)) {
                    if ("accepted".equals(payment.getString("status"))) {
                        settle(payment, ledger);
                    }
                    JSONObject row = new JSONObject();
                    for (String field : new String[]{"seq", "payeeAcc", "payeeName", "amount", "memo", "status", "msg"}) {
                        row.put(field, payment.get(field));
                    }
                    rows.add(row);
                }
            }
        }
        if (rows.isEmpty()) {
            return StandinBankServer.fail("2404", "no such batch: " + batchSeqId);
        }
        rows.sort(Comparator.comparing(row -> "paid".equals(((JSONObject) row).getString("status")) ? 0 : 1));
        JSONObject answer = StandinBankServer.ok();
        answer.put("rows", rows);
        return answer;
    }

    private static void settle(JSONObject payment, Ledger ledger) {
        BigDecimal amount = payment.getBigDecimal("amount");
        JSONObject payer = ledger.find("accounts", "accNo", payment.getString("payerAcc"));
        JSONObject payeeAccount = ledger.find("accounts", "accNo", payment.getString("payeeAcc"));
        JSONObject payee = payeeAccount != null ? payeeAccount : ledger.find("payees", "accNo", payment.getString("payeeAcc"));
        if (payee == null || !payee.getString("name").equals(payment.getString("payeeName"))) {
            payment.put("status", "failed");
            payment.put("msg", "收款账户不存在或户名不符");
        } else if (payer.getBigDecimal("available").compareTo(amount) < 0) {
            payment.put("status", "failed");
            payment.put("msg", "可用余额不足");
        } else {
            String detailNo = move(payer, amount.negate(), payee.getString("accNo"), payee.getString("name"), payment, ledger);
            if (payeeAccount != null) {
                move(payeeAccount, amount, payer.getString("accNo"), payer.getString("name"), payment, ledger);
            }
            payment.put("status", "paid");
            payment.put("msg", "交易成功，流水号" + detailNo);
        }
    }

    private static String move(JSONObject account, BigDecimal amount, String oppAccNo, String oppName, JSONObject payment, Ledger ledger) {
        JSONObject transaction = ledger.post(account, amount, oppAccNo, oppName, payment.getString("memo"));
        if (amount.signum() < 0) {
            transaction.put("ref", payment.getString("flag"));
        }
        return transaction.getString("bankDetailNo");
    }
}
