// Stand-in for a bank's payment intake: records a batch of payments (ledger table "payments") to be settled when it is queried.
package kd.ebg.standin.server.handler;

import java.math.BigDecimal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class PayHandler implements BankHandler {

    @Override
    public String op() {
        return "pay";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        String batchSeqId = req.getString("batchSeqId");
        String payerAcc = req.getString("payerAcc");
        JSONArray items = req.getJSONArray("items");
        if (batchSeqId == null || batchSeqId.isEmpty() || items == null || items.isEmpty()) {
            return StandinBankServer.fail("2001", "batchSeqId and items are required");
        }
        JSONArray rows = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            BigDecimal amount = item.getBigDecimal("amount");
            if (amount == null || amount.signum() <= 0 || item.getString("payeeAcc") == null) {
                return StandinBankServer.fail("2004", "item " + (i + 1) + ": payee account and a positive amount are required");
            }
            JSONObject row = new JSONObject(item);
            row.put("batchSeqId", batchSeqId);
            row.put("row", i + 1);
            row.put("payerAcc", payerAcc);
            row.put("currency", req.getString("currency"));
            row.put("status", "accepted");
            rows.add(row);
        }
        synchronized (ledger) {
            if (ledger.find("payments", "batchSeqId", batchSeqId) != null) {
                return StandinBankServer.fail("2002", "batch already received: " + batchSeqId);
            }
            if (ledger.find("accounts", "accNo", payerAcc) == null) {
                return StandinBankServer.fail("2003", "payer account not found: " + payerAcc);
            }
            ledger.table("payments").addAll(rows);
        }
        JSONObject answer = StandinBankServer.ok();
        answer.put("count", rows.size());
        return answer;
    }
}
