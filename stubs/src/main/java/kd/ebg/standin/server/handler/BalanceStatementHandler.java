// Stand-in for a bank's balance-statement service: the balance at each month end (today for the current month) of startMonth..endMonth, for every currency the account holds.
package kd.ebg.standin.server.handler;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class BalanceStatementHandler implements BankHandler {
    @Override
    public String op() {
        return "balance_statement";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyyMM");
        YearMonth start = YearMonth.parse(req.getString("startMonth"), format);
        YearMonth end = YearMonth.parse(req.getString("endMonth"), format);
        JSONArray rows = new JSONArray();
        synchronized (ledger) {
            List<JSONObject> accounts = BalanceBook.accounts(ledger, req.getString("accNo"));
            if (accounts.isEmpty()) {
                return StandinBankServer.fail("2001", "no such account: " + req.getString("accNo"));
            }
            for (JSONObject account : accounts) {
                for (YearMonth month = start; !month.isAfter(end) && !month.isAfter(YearMonth.now()); month = month.plusMonths(1)) {
                    LocalDate day = month.equals(YearMonth.now()) ? LocalDate.now() : month.atEndOfMonth();
                    JSONObject row = new JSONObject();
                    row.put("accNo", account.getString("accNo"));
                    row.put("currency", BalanceBook.code(ledger, account.getString("currency")));
                    row.put("month", month.format(format));
                    row.put("balance", BalanceBook.balanceOn(ledger, account, day).toPlainString());
                    rows.add(row);
                }
            }
        }
        JSONObject answer = StandinBankServer.ok();
        answer.put("rows", rows);
        return answer;
    }
}
