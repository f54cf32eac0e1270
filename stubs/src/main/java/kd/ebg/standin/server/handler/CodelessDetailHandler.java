// Stand-in for a second bank front end speaking the codeless format: an account's transactions in a date range, oldest first, paged by page number.
package kd.ebg.standin.server.handler;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class CodelessDetailHandler implements BankHandler {
    @Override
    public String op() {
        return "cl.detail";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        String acct = req.getString("acct");
        LocalDate from = DetailBook.day(req.getString("from"));
        LocalDate to = DetailBook.day(req.getString("to"));
        if (from == null || to == null || from.isAfter(to)) {
            return StandinBankServer.fail("E101", "invalid date range");
        }
        List<JSONObject> txns;
        synchronized (ledger) {
            if (BalanceBook.accounts(ledger, acct).isEmpty()) {
                return DetailBook.codeless("F", "account not found");
            }
            txns = DetailBook.transactions(ledger, acct, null, from, to);
        }
        int size = req.getIntValue("size");
        int page = req.getIntValue("page");
        JSONArray rows = new JSONArray();
        for (JSONObject txn : txns.subList(Math.min((page - 1) * size, txns.size()), Math.min(page * size, txns.size()))) {
            BigDecimal amount = txn.getBigDecimal("amount");
            JSONObject row = new JSONObject(true);
            row.put("serial", txn.getString("bankDetailNo"));
            row.put("date", txn.getString("date").replace("-", ""));
            row.put("time", txn.getString("date") + " " + txn.getString("time"));
            row.put("dc", amount.signum() < 0 ? "D" : "C");
            row.put("amt", amount.abs().toPlainString());
            row.put("bal", txn.getString("balanceAfter"));
            row.put("ccy", txn.getString("currency"));
            row.put("oppAcct", txn.getString("oppAccNo"));
            row.put("oppName", txn.getString("oppName"));
            row.put("memo", txn.getString("explanation"));
            row.put("ref", txn.getString("ref"));
            rows.add(row);
        }
        JSONObject answer = DetailBook.codeless("S", "");
        JSONObject body = answer.getJSONObject("body");
        body.put("acct", acct);
        body.put("next", page * size < txns.size() ? String.valueOf(page + 1) : "");
        body.put("rows", rows);
        return answer;
    }
}
