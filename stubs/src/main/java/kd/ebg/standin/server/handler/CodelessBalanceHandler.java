// Stand-in for a second bank front end speaking the codeless format: today's balances of the requested accounts and currencies.
package kd.ebg.standin.server.handler;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;

public class CodelessBalanceHandler implements BankHandler {
    @Override
    public String op() {
        return "cl.balance";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JSONArray rows = new JSONArray();
        synchronized (ledger) {
            for (Object o : req.getJSONArray("accounts")) {
                JSONObject wanted = (JSONObject) o;
                for (JSONObject account : BalanceBook.accounts(ledger, wanted.getString("acct"))) {
                    String ccy = wanted.getString("ccy");
                    if (ccy == null || ccy.isEmpty() || ccy.equals(account.getString("currency"))) {
                        JSONObject row = new JSONObject(true);
                        row.put("acct", account.getString("accNo"));
                        row.put("ccy", account.getString("currency"));
                        row.put("bal", account.getString("balance"));
                        row.put("avail", account.getString("available"));
                        row.put("asOf", now);
                        rows.add(row);
                    }
                }
            }
        }
        JSONObject answer = rows.isEmpty() ? DetailBook.codeless("F", "account not found") : DetailBook.codeless("S", "");
        answer.getJSONObject("body").put("rows", rows);
        return answer;
    }
}
