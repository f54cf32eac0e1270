// Stand-in for a bank's today-balance service: current and available balance of every currency of the requested accounts.
package kd.ebg.standin.server.handler;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class BalanceTodayHandler implements BankHandler {
    @Override
    public String op() {
        return "balance_today";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        JSONArray rows = new JSONArray();
        synchronized (ledger) {
            for (String accNo : req.getJSONArray("accNos").toJavaList(String.class)) {
                for (JSONObject account : BalanceBook.accounts(ledger, accNo)) {
                    JSONObject row = new JSONObject();
                    row.put("accNo", accNo);
                    row.put("currency", BalanceBook.code(ledger, account.getString("currency")));
                    row.put("balance", account.getString("balance"));
                    row.put("available", account.getString("available"));
                    row.put("time", time);
                    rows.add(row);
                }
            }
        }
        JSONObject answer = StandinBankServer.ok();
        answer.put("rows", rows);
        return answer;
    }
}
