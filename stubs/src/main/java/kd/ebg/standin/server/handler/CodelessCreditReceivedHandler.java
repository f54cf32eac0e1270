// Stand-in for a bank's letter-of-credit receipts enquiry (codeless format): payments received under the account's letters of credit (ledger table credit_receipts).
package kd.ebg.standin.server.handler;

import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class CodelessCreditReceivedHandler implements BankHandler {
    @Override
    public String op() {
        return "cl.credit.received";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        synchronized (ledger) {
            if (BalanceBook.accounts(ledger, req.getString("acct")).isEmpty()) {
                return StandinBankServer.fail("E201", "account not found");
            }
            JSONObject answer = DetailBook.codeless("S", "");
            answer.getJSONObject("body").put("rows", CodelessCreditQueryHandler.select(ledger, "credit_receipts", "rcvDate", req));
            return answer;
        }
    }
}
