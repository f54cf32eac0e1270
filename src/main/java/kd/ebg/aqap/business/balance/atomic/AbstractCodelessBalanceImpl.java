/*
 * Base for balance queries whose request and response can be built and read from codeless
 * configuration. packerUtil builds the message, either automatically through PackerUtil with a
 * data pool holding the page tag or through the subclass's pack. doBusiness does the connection
 * round trip, and parserUtil unwraps and parses the reply, then rejects any balance that lacks a
 * current balance. For paged queries, getFirstPageTag, getNextPageTag and isLastPage take page
 * tags from the CodeLess configuration. That configuration is looked up under interface code
 * "notePayable" on first use and cached in EBContext, so later calls in the same context reuse it.
 */
package kd.ebg.aqap.business.balance.atomic;

import com.google.common.base.Preconditions;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.codeless.packer.PackerUtil;
import kd.ebg.aqap.business.codeless.parser.ParseAqapUtil;
import kd.ebg.aqap.business.lang.MultiLang;
import kd.ebg.egf.common.codeless.PageUtil.PageLogicUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.service.codeless.CodeLessService;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.codeless.CodeLess;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 只拼接数据域   其他拼接在基类实现    codeless方式
 */
public abstract class AbstractCodelessBalanceImpl extends AbstractBankXmlImpl
        implements IBalanceTransfer,
        IBankService<BankBalanceRequest, EBBankBalanceResponse, BankBalanceRequest> {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractCodelessBalanceImpl.class);

    boolean async() {
        return false;
    }

    @Override
    public EBBankBalanceResponse doBiz(BankBalanceRequest request) {
        EBBankBalanceResponse result;
        if (isSupportPage(request)) {
            doBizWithPagePre(request);
            result = doBizWithPage(request);
        } else {
            result = process(request);
        }
        return result;
    }

    public EBBankBalanceResponse doBizWithPage(BankBalanceRequest request) {
        List<BalanceInfo> balances = new ArrayList<>(16);
        String rspStr = null;
        String pageTag;
        // The rate check runs once for the whole paged query, not once per page.
        if (canDoIt()) {
            // Without paging in the configuration the tag is "0", isLastPage returns true and the
            // loop below runs once.
            pageTag = getFirstPageTag();
            try {
                do {
                    String requestStr = packerUtil(request, pageTag);
                    rspStr = doBusiness(requestStr);
                    EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                    EBBankBalanceResponse response = parserUtil(request, rspStr);
                    // The next tag is taken from this response before isLastPage is tested, so the
                    // end test sees the response together with the tag for the next request.
                    pageTag = getNextPageTag(rspStr, pageTag);
                    if (CollectionUtil.isNotEmpty(response.getBalances())) {
                        balances.addAll(response.getBalances());
                    }
                } while (!isLastPage(rspStr, pageTag));
                return new EBBankBalanceResponse(balances);
            } catch (Exception e) {
                // Every exception, including service exceptions raised by doBusiness or
                // parserUtil, is wrapped again here.
                throw EBExceiptionUtil.serviceException(e);
            }
        } else {
            throw EBExceiptionUtil.serviceException(MultiLang.getLimitRateTip(getBankInterval()));
        }
    }

    /**
     * Resets the inherited page state; doBizWithPage in this class tracks progress with its local
     * page tag instead.
     */
    public void doBizWithPagePre(BankBalanceRequest request) {
        setCurrentPage("0");
        setLastPage(false);
    }


    public EBBankBalanceResponse process(BankBalanceRequest request) {
        if (canDoIt()) {
            try {
                // A non-paged request passes a null page tag, which packerAuto still puts into the
                // data pool under "pageTag".
                String requestStr = packerUtil(request, null);
                String rspStr = doBusiness(requestStr);
                EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                return parserUtil(request, rspStr);

            } catch (Exception e) {
                EBContext.getContext().setExceptionMsg(e);
                String errorMsg = ResManager.loadKDString("查询余额出现异常。", "AbstractBalanceImpl_0", "ebg-aqap-business", new Object[0]);
                throw EBExceiptionUtil.serviceException(errorMsg, e);
            }
        } else {
            throw EBExceiptionUtil.serviceException(MultiLang.getLimitRateTip(getBankInterval()));
        }
    }

    @Override
    public boolean match(BankBalanceRequest request) {
        return true;
    }

    public long getBankInterval() {
        return 0L;
    }

    public boolean isSupportPage(BankBalanceRequest request) {
        return false;
    }

    public void setCurrentBalance(BalanceInfo balanceInfo, String currentBalance) {
        // The current balance is mandatory: an empty value throws, and a non-numeric value fails
        // in the BigDecimal constructor.
        if (StringUtils.isNotEmpty(currentBalance)) {
            balanceInfo.setCurrentBalance(new BigDecimal(currentBalance));
        } else {
            String errorMsg = ResManager.loadKDString("解析银行响应报文，当日余额字段为空值。", "AbstractBalanceImpl_1", "ebg-aqap-business", new Object[0]);
            throw EBExceiptionUtil.serviceException(errorMsg);

        }
    }

    public void setAvailableBalance(BalanceInfo balanceInfo, String availableBalance) {
        // An empty available balance, or last-day available balance below, is left unset instead
        // of raising an error.
        if (StringUtils.isNotEmpty(availableBalance)) {
            balanceInfo.setAvailableBalance(new BigDecimal(availableBalance));
        }
    }

    public void setLastDayAvlBalance(BalanceInfo balanceInfo, String lastDayAvlBalance) {
        if (StringUtils.isNotEmpty(lastDayAvlBalance)) {
            balanceInfo.setLastDayAvlBalance(new BigDecimal(lastDayAvlBalance));
        }
    }


////////////////////////////////////////////////codeless方式加入/////////////////////////////////////

    /**
     * 通讯   ,doBizWithPage需要调用此方法
     *
     * @param requestStr 报文
     * @remarks 不包括验证MAC值的操作
     */
    public String doBusiness(String requestStr) {
        // Connection round trip only; any wrapping of the message is done by packerUtil and
        // parserUtil.
        String responStr = null;
        try {
            // Packing has already happened in packerUtil, so the flag passes through PROCESS_PACK
            // straight to PROCESS_CONNECTION.
            EBContext.getContext().setProcessFlag(PROCESS_PACK);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
            Preconditions.checkNotNull(requestStr, MultiLang.getBankRequestDataEmptyTip());
            ConnectionFactory connectionFactory = getConnectionFactory();
            IConnection iConnection = getConnection(connectionFactory);
            openConnection(iConnection);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
            try (OutputStream os = getOutputStream(iConnection)) {
                send(os, requestStr);
                try (InputStream is = getInputStream(iConnection)) {
                    responStr = recv(is);
                    // Callers set PROCESS_PARSE again after this returns.
                    EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                }
            }
        } catch (Exception e) {
            EBContext.getContext().setExceptionMsg(e);
            String errorMsg = ResManager.loadKDString("查询余额出现异常。", "AbstractBalanceImpl_0", "ebg-aqap-business", new Object[0]);
            throw EBExceiptionUtil.serviceException(errorMsg, e);
        }
        return responStr;
    }




    public String getNextPageTag(String rspStr, String pageTag) {
        EBContext context = EBContext.getContext();
        // The lookup uses getBizCode as the structure id; parserAuto instead uses the structure id
        // it is given, and whichever runs first fills the cache.
        if (context.getCodeLess() == null) {
            String bankVersion = context.getBankVersionID();
            CodeLess codeless = CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode(bankVersion, "notePayable", getBizCode());
            context.setCodeLess(codeless);

        }
        // 根据报文  判断是否分页情况
        CodeLess codeless = context.getCodeLess();
        // A null needPage counts as no paging.
        Boolean isPage = codeless.getNeedPage();
        if (Boolean.TRUE.equals(isPage)) {
            return PageLogicUtil.getNextPage(codeless, rspStr, pageTag);

        }
        // Without paging the next tag is an empty string.
        return "";
    }

    public boolean isLastPage(String rspStr, String pageTag) {
        EBContext context = EBContext.getContext();
        if (context.getCodeLess() == null) {
            String bankVersion = context.getBankVersionID();
            CodeLess codeless = CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode(bankVersion, "notePayable", getBizCode());
            context.setCodeLess(codeless);

        }
        // 根据报文  判断是否分页情况
        CodeLess codeless = context.getCodeLess();
        Boolean isPage = codeless.getNeedPage();
        if (Boolean.TRUE.equals(isPage)) {
            return PageLogicUtil.isLastPage(codeless, rspStr, pageTag);
        }
        // Returning true without paging makes the paged do-while stop after its first pass.
        return true;
    }

    public String getFirstPageTag() {
        EBContext context = EBContext.getContext();
        if (context.getCodeLess() == null) {
            String bankVersion = context.getBankVersionID();
            CodeLess codeless = CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode(bankVersion, "notePayable", getBizCode());
            context.setCodeLess(codeless);

        }
        // 根据报文  判断是否分页情况
        CodeLess codeless = context.getCodeLess();
        Boolean isPage = codeless.getNeedPage();
        if (Boolean.TRUE.equals(isPage)) {
            return codeless.getFirstPage();
        }
        // Returns "0" without paging, matching the reset in doBizWithPagePre.
        return "0";
    }

    public String packerUtil(BankBalanceRequest request, String pageTag) {
        // With isPackerAuto true by default, the subclass's pack is used only when this is
        // overridden to false.
        if (isPackerAuto()) {
            String structIdPack = getStructIdPacker();
            String requestStr = packerAuto(request, pageTag, structIdPack);
            // The packed data is passed through getSendMsg before being sent, while the manual
            // pack path returns its string unchanged.
            return getSendMsg(requestStr);
        } else {
            return pack(request);
        }

    }

    public String packerAuto(BankBalanceRequest request, String pageTag, String structId) {
        Map<String, String> dataPoolMap = getStructMapPacker();
        // The map returned by getStructMapPacker is changed in place, and a null tag is stored as
        // null.
        dataPoolMap.put("pageTag", pageTag);
        // The query date comes from getDateStr on each call, so every page of one query gets its
        // own call.
        String queryDate = getDateStr();
        return PackerUtil.packerBalance(request, dataPoolMap, structId, queryDate);
    }

    public EBBankBalanceResponse parserUtil(BankBalanceRequest request, String responStr) {
        // The raw reply goes through getReceiveMsg before either parse path runs.
        responStr = getReceiveMsg(responStr);
        EBBankBalanceResponse response;
        try {
            if (isParserAuto()) {
                // The parser uses the packer's structure id as well.
                String structIdParser = getStructIdPacker();
                response = new EBBankBalanceResponse(parserAuto(request, structIdParser, responStr));
            } else {
                response = parse(request, responStr);
            }
        } catch (Exception e) {
            // Any parse failure, from the automatic or the manual path, is logged and turned into
            // a service exception.
            logger.error("codeless parser  error :", e);
            throw EBExceiptionUtil.serviceException("codeless parser  error :", e);
        }

        // Every returned balance must have a current balance; for example, if the second of three
        // balances lacks one, the whole response fails and none are returned.
        if (response != null) {
            String errorMsg = ResManager.loadKDString("银行返回的当前余额为空。", "AbstractCodelessBalanceImpl_1", "ebg-aqap-business", new Object[0]);
            for (BalanceInfo balanceInfo : response.getBalances()) {
                if (balanceInfo.getCurrentBalance() == null) {
                    throw EBExceiptionUtil.serviceException(errorMsg);
                }
            }
        }
        return response;
    }

    public List<BalanceInfo> parserAuto(BankBalanceRequest request, String structId, String responStr) throws Exception {
        EBContext context = EBContext.getContext();
        if (context.getCodeLess() == null) {
            String bankVersion = context.getBankVersionID();
            CodeLess codeless = CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode(bankVersion, "notePayable", structId);
            context.setCodeLess(codeless);

        }
        String queryDate = getDateStr();

        // isNeedRequestAccn is passed on to ParseAqapUtil, and it is false unless a subclass
        // overrides it.
        return ParseAqapUtil.parseBalance(request, responStr, queryDate, isNeedRequestAccn());
    }

    public boolean isNeedRequestAccn() {
        return false;
    }

    /**
     * Automatic packing and parsing are the defaults, and a subclass overrides these to use its
     * own pack or parse.
     */
    @Override
    public boolean isPackerAuto() {
        return true;
    }

    @Override
    public boolean isParserAuto() {
        return true;
    }
}
