// Stand-in for a bank's transaction book: an account's ledger transactions in a date range, oldest first, each with the balance after it.
package kd.ebg.standin.server.handler;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

final class DetailBook {
    private DetailBook() {
    }

    /** A yyyyMMdd request date; null when empty. */
    static LocalDate day(String text) {
        return text == null || text.isEmpty() ? null : LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** A codeless answer: code "0000" and the inner head status S, or F with the reason. */
    static JSONObject codeless(String status, String info) {
        JSONObject answer = StandinBankServer.ok();
        JSONObject head = new JSONObject();
        head.put("status", status);
        head.put("info", info);
        answer.put("head", head);
        answer.put("body", new JSONObject(true));
        return answer;
    }

    /** Transactions of the account (of one ISO currency, or of all when null) dated from..to; "balanceAfter" is added to each copy. */
    static List<JSONObject> transactions(Ledger ledger, String accNo, String currency, LocalDate from, LocalDate to) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject account : BalanceBook.accounts(ledger, accNo)) {
            if (currency != null && !currency.equals(account.getString("currency"))) {
                continue;
            }
            List<JSONObject> txns = new ArrayList<>();
            for (Object o : ledger.table("transactions")) {
                JSONObject txn = (JSONObject) o;
                if (accNo.equals(txn.getString("accNo")) && account.getString("currency").equals(txn.getString("currency"))) {
                    txns.add((JSONObject) txn.clone());
                }
            }
            txns.sort(Comparator.comparing(t -> t.getString("date") + t.getString("time")));
            BigDecimal balance = account.getBigDecimal("balance");
            for (int i = txns.size() - 1; i >= 0; i--) {
                txns.get(i).put("balanceAfter", balance.toPlainString());
                balance = balance.subtract(txns.get(i).getBigDecimal("amount"));
            }
            for (JSONObject txn : txns) {
                LocalDate day = LocalDate.parse(txn.getString("date"));
                if (!day.isBefore(from) && !day.isAfter(to)) {
                    result.add(txn);
                }
            }
        }
        result.sort(Comparator.comparing(t -> t.getString("date") + t.getString("time")));
        return result;
    }
}
