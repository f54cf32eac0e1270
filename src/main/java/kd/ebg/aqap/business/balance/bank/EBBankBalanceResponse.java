/*
 * Bank answer to a balance query: a header and one BalanceInfo per account.
 */
package kd.ebg.aqap.business.balance.bank;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.bank.info.EBBankResponse;

public class EBBankBalanceResponse extends EBBankResponse {

    private BankHeader header;
    private List<BalanceInfo> balances;

    /**
     * Starts with an empty list so rows can be added at once; the other constructor stores the
     * given list as passed, null included.
     */
    public EBBankBalanceResponse() {
        this(new ArrayList<>(16));
    }

    public EBBankBalanceResponse(List<BalanceInfo> balances) {
        this.balances = balances;
    }

    public BankHeader getHeader() {
        return header;
    }

    public void setHeader(BankHeader header) {
        this.header = header;
    }

    public List<BalanceInfo> getBalances() {
        return balances;
    }

    public void setBalances(List<BalanceInfo> balances) {
        this.balances = balances;
    }
}
