// Stand-in bank plug-in (STANDIN_CL): today's balances packed and parsed only by the codeless configuration cl_balance.
package kd.ebg.standin.bank.cl.balance;

import kd.ebg.aqap.business.balance.atomic.AbstractCodelessBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

public class StandinClBalanceImpl extends AbstractCodelessBalanceImpl implements IBalance {
    @Override
    public String getStructIdPacker() {
        return "cl_balance";
    }

    @Override
    public String pack(BankBalanceRequest request) {
        return packerUtil(request, null);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String response) {
        return parserUtil(request, response);
    }
}
