// Stand-in bank plug-in (STANDIN_DC): closing balances of past days, read page by page (op "balance_history" with page and pageSize).
package kd.ebg.standin.bank.dc.balance;

import java.time.LocalDate;

import com.alibaba.fastjson.JSONObject;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

public class StandinHisBalanceImpl extends AbstractStandinBalanceImpl implements IHisBalance {
    static final int PAGE_SIZE = 5;

    @Override
    String op() {
        return "balance_history";
    }

    @Override
    public LocalDate limitDate() {
        return LocalDate.now().minusYears(2);
    }

    @Override
    public boolean isSupportPage(BankBalanceRequest request) {
        return true;
    }

    @Override
    public String pack(BankBalanceRequest request) {
        JSONObject req = packJson(request);
        req.put("page", Integer.parseInt(getCurrentPage()));
        req.put("pageSize", PAGE_SIZE);
        return req.toJSONString();
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String response) {
        EBBankBalanceResponse result = super.parse(request, response);
        setLastPage(answer(response).getBooleanValue("lastPage"));
        setCurrentPage(String.valueOf(Integer.parseInt(getCurrentPage()) + 1));
        return result;
    }
}
