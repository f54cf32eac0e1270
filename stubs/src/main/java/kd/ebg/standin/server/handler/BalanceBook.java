// Stand-in for a bank's balance book: the ledger's account balances on a day, with the bank's own currency codes (table currency_codes).
package kd.ebg.standin.server.handler;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.Ledger;

public final class BalanceBook {
    private BalanceBook() {
    }

    /** Every currency row of the account in table accounts. */
    static List<JSONObject> accounts(Ledger ledger, String accNo) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : ledger.table("accounts")) {
            if (accNo.equals(((JSONObject) row).getString("accNo"))) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    /** The account's balance at the end of the day: today's balance less its transactions after that day. */
    static BigDecimal balanceOn(Ledger ledger, JSONObject account, LocalDate day) {
        BigDecimal balance = account.getBigDecimal("balance");
        for (Object o : ledger.table("transactions")) {
            JSONObject txn = (JSONObject) o;
            if (account.getString("accNo").equals(txn.getString("accNo")) && account.getString("currency").equals(txn.getString("currency"))
                    && LocalDate.parse(txn.getString("date")).isAfter(day)) {
                balance = balance.subtract(txn.getBigDecimal("amount"));
            }
        }
        return balance;
    }

    /** The bank's code of an ISO currency. */
    static String code(Ledger ledger, String iso) {
        JSONObject row = ledger.find("currency_codes", "iso", iso);
        return row == null ? iso : row.getString("code");
    }
}
