// Stand-in for a bank's cash-pool service: the balance each requested account has deposited up to the pool (sum of its rows in table pool_deposits), per currency.
package kd.ebg.standin.server.handler;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class BalanceDepositHandler implements BankHandler {
    @Override
    public String op() {
        return "balance_deposit";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        JSONArray rows = new JSONArray();
        synchronized (ledger) {
            for (String accNo : req.getJSONArray("accNos").toJavaList(String.class)) {
                Map<String, BigDecimal> sums = new LinkedHashMap<>();
                for (Object o : ledger.table("pool_deposits")) {
                    JSONObject deposit = (JSONObject) o;
                    if (accNo.equals(deposit.getString("accNo"))) {
                        sums.merge(deposit.getString("currency"), deposit.getBigDecimal("amount"), BigDecimal::add);
                    }
                }
                sums.forEach((currency, sum) -> {
                    JSONObject row = new JSONObject();
                    row.put("accNo", accNo);
                    row.put("currency", BalanceBook.code(ledger, currency));
                    row.put("deposit", sum.toPlainString());
                    rows.add(row);
                });
            }
        }
        JSONObject answer = StandinBankServer.ok();
        answer.put("rows", rows);
        return answer;
    }
}
