/*
 * Base for bank balance queries made over an opened connection. doBiz either makes one process
 * round trip or, when isSupportPage is overridden to return true, loops process until isLastPage
 * reports the end. process packs the request, opens the connection, sends and receives, then
 * parses. It updates the EBContext process flag at each stage so a failure can be placed.
 * Subclasses supply pack and parse, and paged subclasses keep their page state through
 * setCurrentPage, setLastPage and isLastPage. The setter helpers route values into BalanceInfo
 * through BalanceUtil, so parse implementations fill balances the same way.
 */
package kd.ebg.aqap.business.balance.atomic;

import com.google.common.base.Preconditions;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.lang.MultiLang;
import kd.ebg.aqap.business.util.BalanceUtil;
import kd.ebg.aqap.business.util.BalanceUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.collect.CollectionUtil;

/**
 * 查余额基类
 * 继承此类查询余额无需关注并发以及分页
 */
public abstract class AbstractBalanceImpl extends AbstractBankXmlImpl
        implements IBalanceTransfer, IBankService<BankBalanceRequest, EBBankBalanceResponse, BankBalanceRequest> {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractBalanceImpl.class);

    boolean async() {
        return false;
    }

    @Override
    public EBBankBalanceResponse doBiz(BankBalanceRequest request) {
        EBBankBalanceResponse result;
        // Paged and unpaged queries share process; the paged path only adds a state reset and a
        // loop around it.
        if (isSupportPage(request)) {
            // The page state lives on the instance, so it is reset before each paged query;
            // otherwise a second query would start from the previous query's page and last-page
            // flag.
            doBizWithPagePre(request);
            result = doBizWithPage(request);
        } else {
            result = process(request);
        }
        return result;
    }

    /**
     * 使用分页查询的调用该方法
     */
    public EBBankBalanceResponse doBizWithPage(BankBalanceRequest request) {
        List<BalanceInfo> balances = new ArrayList<>(16);
        try {
            // Each pass calls process, and the subclass's pack and parse must advance the current
            // page and set the last-page flag, or the loop never ends. For example, pages with 2,
            // 0 and 3 balances return one response with 5.
            do {
                EBBankBalanceResponse response = process(request);
                if (CollectionUtil.isNotEmpty(response.getBalances())) {
                    balances.addAll(response.getBalances());
                }
            } while (!isLastPage());

            return new EBBankBalanceResponse(balances);
        } catch (EBServiceException ex) {
            EBContext.getContext().setExceptionMsg(ex);
            throw ex;
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * 分页的查询需要覆盖此方法
     */
    public void doBizWithPagePre(BankBalanceRequest request) {
        // A paged query starts at page "0" with the last-page flag cleared; subclasses with other
        // numbering override this method.
        setCurrentPage("0");
        setLastPage(false);
    }


    public EBBankBalanceResponse process(BankBalanceRequest request) {
        // When canDoIt refuses, the bank is not contacted and the error message is built from
        // getBankInterval.
        if (canDoIt()) {
            try {
                EBContext.getContext().setProcessFlag(PROCESS_PACK);
                String requestStr = pack(request);
                EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
                // The null check comes after the flag is set to PROCESS_CONNECTION, so a null
                // result from pack is recorded at the connection stage.
                Preconditions.checkNotNull(requestStr, MultiLang.getBankRequestDataEmptyTip());
                ConnectionFactory connectionFactory = getConnectionFactory();
                IConnection iConnection = getConnection(connectionFactory);
                openConnection(iConnection);
                EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
                // The output stream stays open while the response is read from the input stream,
                // and the input stream is closed first.
                try (OutputStream os = getOutputStream(iConnection)) {
                    send(os, requestStr);
                    try (InputStream is = getInputStream(iConnection)) {
                        String responStr = recv(is);
                        EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                        return parse(request, responStr);
                    }
                }
            } catch (EBServiceException ex) {
                // 自定义异常
                EBContext.getContext().setExceptionMsg(ex);
                // Service exceptions raised by pack, parse or the connection helpers pass through
                // with their own message after being recorded on the context.
                throw ex;
            } catch (Exception e) {
                EBContext.getContext().setExceptionMsg(e);
                String errorMsg = ResManager.loadKDString("查询余额出现异常。", "AbstractBalanceImpl_0", "ebg-aqap-business", new Object[0]);
                // Any other exception is recorded and wrapped with a generic balance-query error
                // message, keeping the cause.
                throw EBExceiptionUtil.serviceException(errorMsg, e);
            }
        } else {
            throw EBExceiptionUtil.serviceException(MultiLang.getLimitRateTip(getBankInterval()));
        }
    }

    /**
     * Accepts every request; implementations that serve only some requests override this.
     */
    @Override
    public boolean match(BankBalanceRequest request) {
        return true;
    }

    /**
     * Used only in the message when canDoIt refuses; the default is 0.
     */
    public long getBankInterval() {
        return 0L;
    }

    public boolean isSupportPage(BankBalanceRequest request) {
        return false;
    }

    /**
     * The current balance goes through BalanceUtils.currentBalanceVerification, while the other
     * balance setters use BalanceUtil's own setters with no verification argument.
     */
    public void setCurrentBalance(BalanceInfo balanceInfo, String currentBalance) {
        BalanceUtil.setBalance(balanceInfo, currentBalance, BalanceUtils.currentBalanceVerification);
    }

    public void setCurrentBalance(BalanceInfo balanceInfo, String currentBalance, int scale) {
        BalanceUtil.setBalance(balanceInfo, currentBalance, BalanceUtils.currentBalanceVerification, scale);
    }

    public void setAvailableBalance(BalanceInfo balanceInfo, String availableBalance) {
        BalanceUtil.setAvailableBalance(balanceInfo, availableBalance);
    }

    public void setAvailableBalance(BalanceInfo balanceInfo, String availableBalance, int scale) {
        // The scaled overloads of these setters write BalanceUtil.scale's result straight to
        // BalanceInfo and skip the single-argument BalanceUtil setter.
        balanceInfo.setAvailableBalance(BalanceUtil.scale(availableBalance, scale));
    }

    public void setLastDayAvlBalance(BalanceInfo balanceInfo, String lastDayAvlBalance) {
        BalanceUtil.setLastDayAvlBalance(balanceInfo, lastDayAvlBalance);
    }

    public void setLastDayAvlBalance(BalanceInfo balanceInfo, String lastDayAvlBalance, int scale) {
        balanceInfo.setLastDayAvlBalance(BalanceUtil.scale(lastDayAvlBalance, scale));
    }

    public void setFreezeBalance(BalanceInfo balanceInfo, String freezeBalance) {
        BalanceUtil.setFreezeBalance(balanceInfo, freezeBalance);
    }

    public void setFreezeBalance(BalanceInfo balanceInfo, String freezeBalance, int scale) {
        balanceInfo.setFreezeBalance(BalanceUtil.scale(freezeBalance, scale));
    }

    public void setDepositBalance(BalanceInfo balanceInfo, String depositBalance) {
        BalanceUtil.setDepositBalance(balanceInfo, depositBalance);
    }

    public void setDepositBalance(BalanceInfo balanceInfo, String depositBalance, int scale) {
        balanceInfo.setDepositBalance(BalanceUtil.scale(depositBalance, scale));
    }

    public void setBankCurrency(BalanceInfo balanceInfo, String reqBankCurrency) {
        BalanceUtil.setBankCurrency(balanceInfo, reqBankCurrency);
    }

    /**
     * Takes both the requested currency and the currency code from the bank response, and leaves
     * to BalanceUtil how the two are combined.
     */
    public void setBankCurrency(BalanceInfo balanceInfo, String reqBankCurrency, String resBankCurrencyCode) {
        BalanceUtil.setBankCurrency(balanceInfo, reqBankCurrency, resBankCurrencyCode);
    }

    /**
     * For multi-account requests, the response's account identifier picks which requested BankAcnt
     * to attach.
     */
    public void setBankAcnt(BalanceInfo balanceInfo, List<BankAcnt> reqBankAcnts, String resAcntAccNoID) {
        BalanceUtil.setBankAcnt(balanceInfo, reqBankAcnts, resAcntAccNoID);
    }

    public void setBankAcnt(BalanceInfo balanceInfo, BankAcnt reqBankAcnt) {
        BalanceUtil.setBankAcnt(balanceInfo, reqBankAcnt);
    }

    public void setBalanceDateTime(BalanceInfo balanceInfo, String balanceDateTimeStr, DateTimeFormatter formatter) {
        BalanceUtil.setBalanceDateTime(balanceInfo, balanceDateTimeStr, formatter);
    }

    public void setBalanceDateTime(BalanceInfo balanceInfo, LocalDateTime balanceDateTime) {
        BalanceUtil.setBalanceDateTime(balanceInfo, balanceDateTime);
    }

    public void setBalanceDate(BalanceInfo balanceInfo, LocalDate localDate) {
        BalanceUtil.setBalanceDate(balanceInfo, localDate);
    }

    public void setBalanceDate(BalanceInfo balanceInfo, String balanceDateStr, DateTimeFormatter formatter) {
        BalanceUtil.setBalanceDate(balanceInfo, balanceDateStr, formatter);
    }

    /**
     * Lets the subclass choose the verification, unlike setCurrentBalance, which always uses
     * currentBalanceVerification.
     */
    public void setBalance(BalanceInfo balanceInfo, String balance, BalanceUtils.Verification verification) {
        BalanceUtil.setBalance(balanceInfo, balance, verification);
    }
}
