// Stand-in bank plug-in (STANDIN_DC): adds the balance deposited up to the cash pool to today's rows of the accounts (op "balance_deposit").
package kd.ebg.standin.bank.dc.balance;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.aqap.business.balance.atomic.ITodayDepositBalBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

public class StandinDepositBalanceImpl extends AbstractStandinBalanceImpl implements ITodayDepositBalBalance {
    private JSONArray deposits;

    @Override
    String op() {
        return "balance_deposit";
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String response) {
        deposits = answer(response).getJSONArray("rows");
        return new EBBankBalanceResponse();
    }

    @Override
    public EBBankBalanceResponse balance(BankBalanceRequest request, EBBankBalanceResponse response) {
        doBiz(request);
        for (int i = 0; i < deposits.size(); i++) {
            JSONObject row = deposits.getJSONObject(i);
            for (BalanceInfo info : response.getBalances()) {
                if (info.getBankAcnt() != null && row.getString("accNo").equals(info.getBankAcnt().getAccNo())
                        && row.getString("currency").equals(info.getBankCurrency())) {
                    setDepositBalance(info, row.getString("deposit"));
                }
            }
        }
        return response;
    }
}
