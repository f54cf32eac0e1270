// Stand-in for a bank's transaction-detail service: an account's transactions in a date range, newest first, page by page.
package kd.ebg.standin.server.handler;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class DetailHandler implements BankHandler {
    @Override
    public String op() {
        return "detail";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        String accNo = req.getString("accNo");
        LocalDate from = LocalDate.parse(req.getString("startDate"), DateTimeFormatter.BASIC_ISO_DATE);
        LocalDate to = LocalDate.parse(req.getString("endDate"), DateTimeFormatter.BASIC_ISO_DATE);
        if (from.isAfter(to)) {
            return StandinBankServer.fail("1002", "起始日期晚于结束日期");
        }
        List<JSONObject> txns;
        synchronized (ledger) {
            if (BalanceBook.accounts(ledger, accNo).isEmpty()) {
                return StandinBankServer.fail("1001", "账号不存在");
            }
            JSONObject currency = ledger.find("currency_codes", "code", req.getString("currency"));
            txns = DetailBook.transactions(ledger, accNo, currency == null ? null : currency.getString("iso"), from, to);
        }
        Collections.reverse(txns);
        int size = req.getIntValue("pageSize");
        int page = req.getIntValue("page");
        int totalPages = Math.max(1, (txns.size() + size - 1) / size);
        JSONArray details = new JSONArray();
        for (JSONObject txn : txns.subList(Math.min((page - 1) * size, txns.size()), Math.min(page * size, txns.size()))) {
            txn.put("currency", BalanceBook.code(ledger, txn.getString("currency")));
            details.add(txn);
        }
        JSONObject answer = StandinBankServer.ok();
        answer.put("page", page);
        answer.put("totalPages", totalPages);
        answer.put("details", details);
        return answer;
    }
}
