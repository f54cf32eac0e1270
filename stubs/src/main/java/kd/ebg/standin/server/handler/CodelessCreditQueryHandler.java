// Stand-in for a bank's letter-of-credit enquiry (codeless format): the account's letters of credit opened in a date range (ledger table credits).
package kd.ebg.standin.server.handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class CodelessCreditQueryHandler implements BankHandler {
    @Override
    public String op() {
        return "cl.credit.query";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        synchronized (ledger) {
            if (BalanceBook.accounts(ledger, req.getString("acct")).isEmpty()) {
                return StandinBankServer.fail("E201", "account not found");
            }
            JSONObject answer = DetailBook.codeless("S", "");
            answer.getJSONObject("body").put("rows", select(ledger, "credits", "openDate", req));
            return answer;
        }
    }

    /** Rows of the table for the account, of the letter of credit asked (if any), dated (dateField) within from..to (each if given). */
    static JSONArray select(Ledger ledger, String table, String dateField, JSONObject req) {
        JSONArray rows = new JSONArray();
        for (Object o : ledger.table(table)) {
            JSONObject row = (JSONObject) o;
            String lcNo = req.getString("lcNo");
            String day = row.getString(dateField).replace("-", "");
            if (req.getString("acct").equals(row.getString("accNo")) && (lcNo == null || lcNo.isEmpty() || lcNo.equals(row.getString("lcNo")))
                    && (req.getString("from").isEmpty() || day.compareTo(req.getString("from")) >= 0)
                    && (req.getString("to").isEmpty() || day.compareTo(req.getString("to")) <= 0)) {
                rows.add(row.clone());
            }
        }
        return rows;
    }
}
