// Stand-in for a bank's letter-of-credit opening (codeless format): the amount is held from the account's available balance and a credit is added to the ledger.
package kd.ebg.standin.server.handler;

import java.math.BigDecimal;
import java.time.LocalDate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class CodelessCreditOpenHandler implements BankHandler {
    @Override
    public String op() {
        return "cl.credit.open";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        BigDecimal amount = new BigDecimal(req.getString("amt"));
        JSONObject row = new JSONObject(true);
        row.put("ref", req.getString("ref"));
        synchronized (ledger) {
            JSONObject account = BalanceBook.accounts(ledger, req.getString("acct")).stream()
                    .filter(a -> a.getString("currency").equals(req.getString("ccy"))).findFirst().orElse(null);
            if (account == null) {
                return StandinBankServer.fail("E201", "account not found");
            }
            if (amount.signum() <= 0 || account.getBigDecimal("available").compareTo(amount) < 0) {
                row.put("status", "REFUSED");
                row.put("info", "insufficient available balance");
            } else {
                account.put("available", account.getBigDecimal("available").subtract(amount).toPlainString());
                JSONArray credits = ledger.table("credits");
                String lcNo = "LC" + LocalDate.now().toString().replace("-", "") + String.format("%03d", credits.size() + 1);
                JSONObject credit = new JSONObject(true);
                credit.put("lcNo", lcNo);
                credit.put("accNo", account.getString("accNo"));
                credit.put("currency", account.getString("currency"));
                credit.put("amount", amount.toPlainString());
                credit.put("paid", "0.00");
                credit.put("openDate", LocalDate.now().toString());
                credit.put("expiry", DetailBook.day(req.getString("expiry")).toString());
                credit.put("beneficiary", req.getString("beneficiary"));
                credit.put("applicant", account.getString("name"));
                credit.put("status", "OPEN");
                credits.add(credit);
                row.put("lcNo", lcNo);
                row.put("status", "OPEN");
                row.put("info", "opened");
            }
        }
        JSONObject answer = DetailBook.codeless("S", "");
        JSONArray rows = new JSONArray();
        rows.add(row);
        answer.getJSONObject("body").put("rows", rows);
        return answer;
    }
}
