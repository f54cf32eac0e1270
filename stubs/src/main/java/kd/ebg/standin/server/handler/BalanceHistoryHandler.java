// Stand-in for a bank's history-balance service: closing balance of each day of the range (up to today) for every currency of the requested accounts, optionally by page.
package kd.ebg.standin.server.handler;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class BalanceHistoryHandler implements BankHandler {
    @Override
    public String op() {
        return "balance_history";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        LocalDate start = LocalDate.parse(req.getString("startDate"), DateTimeFormatter.BASIC_ISO_DATE);
        LocalDate end = LocalDate.parse(req.getString("endDate"), DateTimeFormatter.BASIC_ISO_DATE);
        if (end.isAfter(LocalDate.now())) {
            end = LocalDate.now();
        }
        JSONArray rows = new JSONArray();
        synchronized (ledger) {
            for (String accNo : req.getJSONArray("accNos").toJavaList(String.class)) {
                for (JSONObject account : BalanceBook.accounts(ledger, accNo)) {
                    for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
                        JSONObject row = new JSONObject();
                        row.put("accNo", accNo);
                        row.put("currency", BalanceBook.code(ledger, account.getString("currency")));
                        row.put("balance", BalanceBook.balanceOn(ledger, account, day).toPlainString());
                        row.put("date", day.format(DateTimeFormatter.BASIC_ISO_DATE));
                        rows.add(row);
                    }
                }
            }
        }
        JSONObject answer = StandinBankServer.ok();
        if (req.containsKey("pageSize")) {
            int size = req.getIntValue("pageSize");
            int from = Math.min(req.getIntValue("page") * size, rows.size());
            int to = Math.min(from + size, rows.size());
            answer.put("rows", new JSONArray(rows.subList(from, to)));
            answer.put("lastPage", to == rows.size());
        } else {
            answer.put("rows", rows);
        }
        return answer;
    }
}
