// Stand-in for a bank's deposit service: opens fixed (CTF) or notice (CTA) deposits from a current account and closes them back (FTC, ATC), moving the money.
package kd.ebg.standin.server.handler;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class CurAndFixedHandler implements BankHandler {

    @Override
    public String op() {
        return "curAndFixed";
    }

    /**
     * Each detail is settled on its own and recorded in the table caf_txns (by bankDetailSeqID);
     * deposits are rows of the table deposits, numbered by reqNbr.
     */
    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        String opTyp = req.getString("opTyp");
        if (!"CTF".equals(opTyp) && !"CTA".equals(opTyp) && !"FTC".equals(opTyp) && !"ATC".equals(opTyp)) {
            return StandinBankServer.fail("4001", "unknown opTyp " + opTyp);
        }
        synchronized (ledger) {
            JSONObject account = ledger.find("accounts", "accNo", req.getString("accNo"));
            if (account == null) {
                return StandinBankServer.fail("4002", "unknown account " + req.getString("accNo"));
            }
            JSONArray results = new JSONArray();
            JSONArray details = req.getJSONArray("details");
            for (int i = 0; i < details.size(); i++) {
                JSONObject detail = details.getJSONObject(i);
                JSONObject result = opTyp.startsWith("C") ? open(ledger, account, opTyp, detail) : close(ledger, account, opTyp, detail);
                result.put("bankDetailSeqID", detail.getString("bankDetailSeqID"));
                result.put("accNo", account.getString("accNo"));
                result.put("opTyp", opTyp);
                ledger.table("caf_txns").add(result);
                results.add(result);
            }
            return StandinBankServer.ok().fluentPut("details", results);
        }
    }

    private static JSONObject open(Ledger ledger, JSONObject account, String opTyp, JSONObject detail) {
        BigDecimal amount = detail.getBigDecimal("amount");
        if (amount == null || amount.signum() <= 0) {
            return result("FAIL", "amount must be positive");
        }
        if (new BigDecimal(account.getString("available")).compareTo(amount) < 0) {
            return result("FAIL", "insufficient available balance");
        }
        String type = "CTF".equals(opTyp) ? "FIXED" : "NOTICE";
        String reqNbr = (type.charAt(0)) + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                + String.format("%06d", ledger.table("deposits").size() + 1);
        JSONObject deposit = new JSONObject();
        deposit.put("reqNbr", reqNbr);
        deposit.put("accNo", account.getString("accNo"));
        deposit.put("type", type);
        deposit.put("amount", amount.toPlainString());
        deposit.put("currency", account.getString("currency"));
        deposit.put("term", detail.getString("term"));
        deposit.put("openDate", LocalDate.now().toString());
        deposit.put("state", "OPEN");
        ledger.table("deposits").add(deposit);
        ledger.post(account, amount.negate(), reqNbr, account.getString("name"), "FIXED".equals(type) ? "Fixed deposit opened" : "Notice deposit opened");
        return result("SUCCESS", "deposit " + reqNbr + " opened").fluentPut("reqNbr", reqNbr).fluentPut("openDate", deposit.getString("openDate"));
    }

    private static JSONObject close(Ledger ledger, JSONObject account, String opTyp, JSONObject detail) {
        JSONObject deposit = ledger.find("deposits", "reqNbr", detail.getString("reqNbr"));
        String type = "FTC".equals(opTyp) ? "FIXED" : "NOTICE";
        if (deposit == null || !account.getString("accNo").equals(deposit.getString("accNo")) || !type.equals(deposit.getString("type"))) {
            return result("FAIL", "no " + type.toLowerCase() + " deposit " + detail.getString("reqNbr") + " of this account");
        }
        if (!"OPEN".equals(deposit.getString("state"))) {
            return result("FAIL", "deposit " + deposit.getString("reqNbr") + " is already closed");
        }
        deposit.put("state", "CLOSED");
        deposit.put("closeDate", LocalDate.now().toString());
        ledger.post(account, new BigDecimal(deposit.getString("amount")), deposit.getString("reqNbr"), account.getString("name"), "Deposit closed to current");
        return result("SUCCESS", "deposit " + deposit.getString("reqNbr") + " closed")
                .fluentPut("reqNbr", deposit.getString("reqNbr")).fluentPut("openDate", deposit.getString("openDate"))
                .fluentPut("closeDate", deposit.getString("closeDate"));
    }

    private static JSONObject result(String state, String msg) {
        return new JSONObject().fluentPut("state", state).fluentPut("msg", msg);
    }
}
