/*
 * Serves a batch balance request by first resolving each requested account number against the
 * current customer's enabled accounts, then choosing a today, history or batch path from the
 * header's sub-business type. On that path it calls bank-specific implementations loaded through
 * BankBundleManager while a front-end access handle is held. In batch mode, executeBatchBalance
 * sends accounts in chunks sized by the bank's limit, or falls back to one call per account.
 * checkIntegrity adds an error row for each account the bank left out. Accounts that were not
 * found also get error rows, and the converted result passes through filterRepeatErrorBalances.
 * One BankBalanceRequest is shared across these calls, and its account list, header account and
 * start date are overwritten along the way, so the order of calls matters.
 */
package kd.ebg.aqap.business.balance;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.atomic.IBatchBalance;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.atomic.IHisBatchBalance;
import kd.ebg.aqap.business.balance.atomic.ITodayBatchBalance;
import kd.ebg.aqap.business.balance.atomic.ITodayBatchDepositBalBalance;
import kd.ebg.aqap.business.balance.atomic.ITodayDepositBalBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.balance.utils.BalanceConvert;
import kd.ebg.aqap.business.balance.utils.QueryBalSplitDaysUnit;
import kd.ebg.aqap.business.payment.utils.AccessUtils;
import kd.ebg.aqap.business.util.BalanceCurrencyModelUtil;
import kd.ebg.aqap.business.util.CurrencyPreCheckUtil;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.entity.biz.balance.Balance;
import kd.ebg.aqap.common.entity.biz.balance.BatchBalanceRequest;
import kd.ebg.aqap.common.entity.biz.balance.BatchBalanceResponse;
import kd.ebg.aqap.common.framework.biz.BizName;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.properties.BusinessPropertyConfig;
import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBPreCheckException;
import kd.ebg.egf.common.framework.biz.EBServiceMethod;
import kd.ebg.egf.common.framework.lock.FEPAccess;
import kd.ebg.egf.common.framework.lock.FEPAccessUtil;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.framework.task.BizTaskTool;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.repository.currency.MappingCurrencyRepository;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.slf4j.MDC;

/**
 * Balance-query service method; mappingCurrency and executeClientRequest are its EBServiceMethod
 * entry points, and executeClientRequest delegates the work to doBiz.
 */
public class BalanceMethod implements EBServiceMethod<BatchBalanceRequest, BatchBalanceResponse> {
    private static final EBGLogger log = EBGLogger.getInstance().getLogger(BalanceMethod.class);

    @Override
    public BatchBalanceResponse mappingCurrency(BatchBalanceResponse response) {
        if (response.getBody() != null) {
            List<Balance> balanceList = response.getBody().getBalances();
            Map<String, String> currencyMap = new HashMap<>(16);
            if (CollectionUtil.isNotEmpty(balanceList)) {
                balanceList.stream().forEach(balance -> {
                    String currency = MappingCurrencyRepository.getInstance().getBizMappingCurrency(balance.getCurrency(), currencyMap);
                    balance.setCurrency(currency);
                });
            }
        }
        return response;
    }

    @Override
    public BatchBalanceResponse executeClientRequest(BatchBalanceRequest request, EBContext context) {
        // The task is marked processing before doBiz runs, and the finally block marks it finished
        // whether doBiz returns or throws.
        String taskID = BizTaskTool.getInstance().createBizTask(context);
        try {
            BizTaskTool.getInstance().setTaskProcessing(taskID);
            return doBiz(request, context);
        } finally {
            BizTaskTool.getInstance().setTaskFinish(taskID);
        }
    }

    public BatchBalanceResponse doBiz(BatchBalanceRequest request, EBContext context) {
        // The query permission is checked before any account lookup, and again after the access
        // handle is acquired.
        AccessUtils.checkQueryAllowed(context);

        String bankVersionID = context.getBankVersionID();
        String subBizType = request.getHeader().getSubBizType();

        MDC.put("clientName", request.getHeader().getClientName());
        List<String> accNos = request.getBody().getAccNos();
        List<BankAcnt> bankAcnts = new ArrayList<>(1);
        List<BankAcnt> errorBankAcnts = new ArrayList<>(1);
        List<String> swiftCodes = request.getBody().getSwiftCode();
        List<String> prdSeqs = request.getBody().getPrdSeqs();
        // The index i also reads swiftCodes and prdSeqs, so those lists, when present, must be at
        // least as long as accNos; a null list gives an empty string for every account.
        for (int i = 0; i < accNos.size(); i++) {
            String accNo = accNos.get(i);
            // The lookup uses the customer id from EBContext.getContext(), not from the context
            // parameter, and returns null for an account that is not maintained or not enabled.
            BankAcnt acnt = BankAcntService.getInstance()
                    .selectEnableByCustomIDAndAccNo(accNo, EBContext.getContext().getCustomID());
            // An unknown account becomes a placeholder holding only its number; it skips the bank
            // call and is reported later as an error row.
            if (null == acnt) {
                acnt = new BankAcnt();
                acnt.setAccNo(accNo);
                errorBankAcnts.add(acnt);
                log.info("检查到未维护的银行账号：" + accNo);
            } else {
                String swiftCode = "";
                if (!Objects.isNull(swiftCodes)) {
                    swiftCode = swiftCodes.get(i);
                }
                String prdSeq = "";
                if (!Objects.isNull(prdSeqs)) {
                    prdSeq = prdSeqs.get(i);
                }
                acnt.setSwiftCode(swiftCode);
                acnt.setPrdSeq(prdSeq);
                bankAcnts.add(acnt);
            }
        }
        // The whole request fails only when no account resolves; for example, accNos [A, B] with
        // both unknown throws here instead of returning two error rows.
        if (bankAcnts.isEmpty()) {
            throw EBExceiptionUtil.preCheckException(ResManager.loadKDString("传入的账号列表在银企云里不存在。","BalanceMethod_0","ebg-aqap-business"));
        }

        EBBankBalanceResponse bankBalanceResponse = new EBBankBalanceResponse(new ArrayList<>(1));
        // Always true at this point because of the throw above.
        if(!bankAcnts.isEmpty()) {
            BankBalanceRequest bankBalanceRequest = BalanceConvert.convert(request);
            bankBalanceRequest.setBankAcntList(bankAcnts);
            EBContext.initParameter();
            FEPAccess access = null;
            try {
                MDC.put("bussiness_type", "bussiness_bank");
                // The handle is released in the finally block even when a bank call throws; if
                // acquisition itself throws, access stays null when it reaches release.
                access = FEPAccessUtil.access(context.getBankVersionID(), context.getBankLoginID());
                AccessUtils.checkQueryAllowed(context);
                // Sub-types are matched case-insensitively against the BizName.Balance enum names,
                // and any other value ends in the unsupported-type exception below.
                if (BizName.Balance.TODAY_BALANCE.name().equalsIgnoreCase(subBizType)) {
                    IBalance balance = BankBundleManager.getInstance().getImpl(bankVersionID, IBalance.class,bankBalanceRequest);
                    CurrencyPreCheckUtil.checkBalanceCurrency(balance,bankBalanceRequest.getAcnt(),bankBalanceRequest.getBankCurrency());
                    bankBalanceResponse = balance.balance(bankBalanceRequest);
                    // The deposit-balance step adds to bankBalanceResponse; its return value is
                    // not used and it logs its own failures instead of throwing.
                    executeDepositBalance(bankBalanceRequest, bankBalanceResponse, bankVersionID);
                } else if (BizName.Balance.HISTORY_BALANCE.name().equalsIgnoreCase(subBizType)) {
                    IHisBalance hisBalance = BankBundleManager.getInstance().getImpl(bankVersionID, IHisBalance.class,bankBalanceRequest);
                    CurrencyPreCheckUtil.checkBalanceCurrency(hisBalance,bankBalanceRequest.getAcnt(),bankBalanceRequest.getBankCurrency());
                    bankBalanceResponse = hisBalance.hisBalance(bankBalanceRequest);
                } else if (BizName.Balance.BATCH_BALANCE.name().equalsIgnoreCase(subBizType)) {
                    try {
                        LocalDate endDate = bankBalanceRequest.getEndDate();
                        LocalDate startDate = bankBalanceRequest.getStartDate();
                        // The split applies only when the end date is today and the start date is
                        // strictly earlier; for example, a range from three days ago to today
                        // becomes a today-only query plus a history query from three days ago to
                        // yesterday.
                        boolean splitFlag = Objects.nonNull(endDate) && endDate.isEqual(LocalDate.now());
                        splitFlag &= Objects.nonNull(startDate) && startDate.isBefore(LocalDate.now());
                        if(splitFlag) {
                            // The today leg needs the start date set to today; the original start
                            // date is restored for the history leg below.
                            bankBalanceRequest.setStartDate(LocalDate.now());
                            bankBalanceResponse = executeTodayBatchBalance(bankBalanceRequest,bankVersionID);
                            executeBatchDepositBalance(bankBalanceRequest, bankBalanceResponse, bankVersionID);

                            bankBalanceRequest.setStartDate(startDate);
                            bankBalanceRequest.setEndDate(LocalDate.now().minusDays(1));
                            EBBankBalanceResponse hisResponse = executeHisBatchBalance(bankBalanceRequest,bankVersionID);

                            // History balances are appended to the today list, so a split range
                            // returns both in one response.
                            if(bankBalanceResponse!=null && hisResponse!=null){
                                bankBalanceResponse.getBalances().addAll(hisResponse.getBalances());
                            }
                        } else  if (endDate != null && endDate.isBefore(LocalDate.now())) {
                            bankBalanceResponse = executeHisBatchBalance(bankBalanceRequest,bankVersionID);
                        } else {
                            bankBalanceResponse = executeTodayBatchBalance(bankBalanceRequest,bankVersionID);
                            executeBatchDepositBalance(bankBalanceRequest, bankBalanceResponse, bankVersionID);
                        }
                    } catch (EBPreCheckException e) {
                        MDC.put("bussiness_type", "bussiness_process");
                        String errorMsg = String.format(ResManager.loadKDString("银行版本为%1$s，余额查询出现异常：%2$s。","BalanceMethod_1","ebg-aqap-business"), bankVersionID, e.getMessage());
                        log.error(errorMsg, e);
                        throw EBExceiptionUtil.preCheckException(errorMsg,e);
                    }
                } else {
                    throw EBExceiptionUtil.preCheckException(String.format(ResManager.loadKDString("不支持的子业务类型:%s。","BalanceMethod_5","ebg-aqap-business"), subBizType));
                }
            } finally {
                FEPAccessUtil.release(access);
                MDC.put("bussiness_type", "bussiness_process");
            }
        }
        // Error rows for accounts not found are appended to the bank response, so every requested
        // account number appears in the output.
        if (errorBankAcnts.size() > 0 && bankBalanceResponse != null) {
            List<BalanceInfo> balanceInfos = bankBalanceResponse.getBalances();
            for (BankAcnt bankAcnt : errorBankAcnts) {
                BalanceInfo balanceInfo = new BalanceInfo();
                balanceInfo.setBankAcnt(bankAcnt);
                balanceInfo.setBankCurrency("");
                balanceInfo.setError(ResManager.loadKDString("银行账号没有在银企云维护。","BalanceMethod_4","ebg-aqap-business"));
                balanceInfos.add(balanceInfo);
            }
        }

        BatchBalanceResponse response = BalanceConvert.convert(bankBalanceResponse);

        List<Balance> balances = response.getBody().getBalances();
        // The filter compares against the header currency, so that currency must be non-null for
        // the equals calls inside it.
        response.getBody().setBalances(this.filterRepeatErrorBalances(balances, request.getHeader().getCurrency()));
        return response;
    }

    /**
     * 重复账号去掉
     */
    private List<Balance> filterRepeatErrorBalances(List<Balance> balances, String reqCurrency) {
        List<Balance> errorBalances = new ArrayList<>(16);
        Set<String> resultKeySet = new HashSet<>(balances.size());
        boolean isOpenFilter = BusinessPropertyConfig.isOpenCurrencyFilter();
        List<Balance> result = new ArrayList<>(16);
        // 先取出成功且币种与传入币种一致的记录
        Iterator<Balance> infoIterator = balances.listIterator();
        while (infoIterator.hasNext()) {
            Balance balance = infoIterator.next();
            // Keys of matching successes go into resultKeySet so that later error rows for the
            // same account and day are dropped.
            if (StringUtils.isEmpty(balance.getError()) && reqCurrency.equals(balance.getCurrency())) {
                resultKeySet.add(this.getResultKey(balance));
                result.add(balance);
                infoIterator.remove();
            }
        }
        if(balances.size() > 0) {
            for (Balance balance : balances) {
                if (StringUtils.isEmpty(balance.getError()) && !reqCurrency.equals(balance.getCurrency())) {
                    String error = ShowTipUtil.getCurrencyNotEqualTips(reqCurrency,balance.getCurrency());
                    // With the currency filter on, a success in another currency turns into an
                    // error row. With the filter off, its currency is rewritten to the requested
                    // one and it is kept, without adding its key to the set.
                    if (isOpenFilter) {
                        balance.setError(error);
                        log.info("账号{}查询余额，{}", balance.getAccNo(), error);
                        errorBalances.add(balance);
                    } else {
                        balance.setCurrency(reqCurrency);
                        result.add(balance);
                        log.info("账号{}查询余额，{},但是由于关闭了过滤开关，所以本次不过滤记录，将币种修改为上送币种，正常返回", balance.getAccNo(), error);
                    }
                } else if(StringUtils.isNotEmpty(balance.getError())){
                    errorBalances.add(balance);
                }
            }
        }
        if (errorBalances.size() > 0) {
            for(Balance balance : errorBalances){
                String errorKey = this.getResultKey(balance);
                // Adding each kept key also removes duplicate errors among themselves, so only the
                // first error per account and day survives.
                if(!resultKeySet.contains(errorKey)){
                    result.add(balance);
                    resultKeySet.add(errorKey);
                }
            }
        }
        return result;
    }

    /**
     * The key is the account number, a dash, and the first 10 characters of the balance date-time
     * when it is longer than 10; a shorter value is used as is, and a null value appends the text
     * null.
     */
    private String getResultKey(Balance balance) {
        StringBuilder sb = new StringBuilder();
        String dateStr = StringUtils.isNotEmpty(balance.getBalanceDateTime()) && balance.getBalanceDateTime().length()>10?
                balance.getBalanceDateTime().substring(0,10):balance.getBalanceDateTime();
        sb.append(balance.getAccNo()).append("-").append(dateStr);
        return sb.toString();
    }

    /**
     * Returns a null implementation when none exists or when match rejects the request, which
     * sends executeBatchBalance to the per-account path.
     */
    private EBBankBalanceResponse executeTodayBatchBalance(BankBalanceRequest bankBalanceRequest,String bankVersionID) {
        ITodayBatchBalance batchBalance = null;
        try {
            batchBalance = BankBundleManager.getInstance().getImpl(bankVersionID, ITodayBatchBalance.class,bankBalanceRequest);
            if (batchBalance == null) {
                log.info("未开发银行批量余额查询接口，将调用单笔余额查询接口");
            }else if(!batchBalance.match(bankBalanceRequest)){
                log.info("未启用银行批量余额查询接口（检查银行业务配置项是否启用批量余额接口），将调用单笔余额查询接口");
                batchBalance = null;
            }
        } catch (EBPreCheckException e) {
            RequestContextUtils.setRunningParam("Exception", "");
            log.error(e.getMessage());
        }
        return executeBatchBalance(bankBalanceRequest, bankVersionID, batchBalance);
    }

    /**
     * Same selection rule as the today variant, using the history batch interface, so missing or
     * unmatched history batch support falls back to per-account history queries.
     */
    private EBBankBalanceResponse executeHisBatchBalance(BankBalanceRequest bankBalanceRequest,String bankVersionID) {
        IHisBatchBalance batchBalance = null;
        try {
            batchBalance = BankBundleManager.getInstance().getImpl(bankVersionID, IHisBatchBalance.class,bankBalanceRequest);
            if (batchBalance == null) {
                log.info("未开发银行批量余额查询接口，将调用单笔余额查询接口");
            }else if(!batchBalance.match(bankBalanceRequest)){
                log.info("未启用银行批量余额查询接口（检查银行业务配置项是否启用批量余额接口），将调用单笔余额查询接口");
                batchBalance = null;
            }
        } catch (EBPreCheckException e) {
            RequestContextUtils.setRunningParam("Exception", "");
            log.error(e.getMessage());
        }
        return executeBatchBalance(bankBalanceRequest, bankVersionID, batchBalance);
    }

    /**
     * Queries balances either in chunks through batchBalance or one account at a time when it is
     * null. It collects successes, per-chunk or per-account error rows and integrity gaps, then
     * drops any row whose account number was not in the request.
     */
    private EBBankBalanceResponse executeBatchBalance(BankBalanceRequest bankBalanceRequest,String bankVersionID,IBatchBalance batchBalance) {
        EBBankBalanceResponse ebBankBalanceResponse = new EBBankBalanceResponse();
        List<BalanceInfo> balanceInfos = new ArrayList<>(16);
        // 组装后的账号列表，添加循环查询中使用
        List<BankAcnt> bankAcntList = new ArrayList<>(16);
        bankAcntList.addAll(bankBalanceRequest.getBankAcntList());
        // The original list is kept by reference before the loop overwrites the request, and it is
        // used at the end to filter rows.
        List<BankAcnt> requestAcnts = bankBalanceRequest.getBankAcntList();
        // 使用批量查询接口
        if (batchBalance != null){
            String className = batchBalance.getClass().getName();
            String bankIsoCurrency = CurrencyUtils.convert2Iso(bankBalanceRequest.getBankCurrency());

            // 银行实现类仅支持人民币账户，检查币种是否相等
            if(BalanceCurrencyModelUtil.isCNYCurrencyModel(className)){
                if(!"CNY".equals(bankIsoCurrency)){
                    log.info("该余额接口实现类{}仅支持人民币账户，检查到业务上送币种{}与CNY不一致，中断查询",className,bankIsoCurrency);
                    throw EBExceiptionUtil.preCheckException(ResManager.loadKDString("该余额接口仅支持人民币账户","BalanceMethod_9","ebg-aqap-business"));
                }
            }else if(BalanceCurrencyModelUtil.isOneCurrencyModel(className)){
                // 一个批次只能包含一个币种的余额，检查币种不一致报错，不进行查询
                List<BankAcnt> checkbankAcnts = new ArrayList<>(16);
                for(BankAcnt acnt : bankAcntList){
                    // The account's own currency is compared with the ISO-converted request
                    // currency; a mismatch gives that account an error row, and it is left out of
                    // the working list.
                    if(!acnt.getCurrency().equals(bankIsoCurrency)){
                        log.info("该余额接口实现类{}不支持多币种账号，检查到账号{}的币种{}与业务上送币种{}不一致，跳过此账号查询",className,acnt.getAccNo(),acnt.getCurrency(),bankIsoCurrency);
                        BalanceInfo balanceInfo = new BalanceInfo();
                        balanceInfo.setBankAcnt(acnt);
                        balanceInfo.setBankCurrency(bankBalanceRequest.getHeader().getBankCurrency());
                        String msg = String.format(ResManager.loadKDString("该余额接口不支持多币种账号，检查到账号币种%1$s与业务上送币种%2$s不一致，跳过此账号查询","BalanceMethod_66","ebg-aqap-business"),acnt.getCurrency(),bankIsoCurrency);
                        balanceInfo.setError(StringUtils.norm(String.format(ResManager.loadKDString("银行账号余额查询异常，%s，请查看银企云日志。","BalanceMethod_6","ebg-aqap-business"), msg)));
                        balanceInfos.add(balanceInfo);
                        continue;
                    }
                    checkbankAcnts.add(acnt);
                }
                bankAcntList = new ArrayList<>(16);
                if(CollectionUtil.isNotEmpty(checkbankAcnts)){
                    bankAcntList.addAll(checkbankAcnts);
                }
            }

            // Chunks are limit-sized half-open ranges; for example, a limit of 50 with 120
            // accounts queries [0,50), [50,100) and [100,120). The limit must be positive for
            // startIndex to advance.
            int limitNum = batchBalance.limit();
            int totalNum = bankAcntList.size();
            int startIndex = 0;
            while (startIndex < totalNum) {
                int endIndex = startIndex + limitNum;
                if (endIndex > totalNum) {
                    endIndex = totalNum;
                }

                List<BankAcnt> bankAcnts = bankAcntList.subList(startIndex, endIndex);
                // The request carries only the current chunk, so both the bank call and
                // checkIntegrity see just these accounts.
                bankBalanceRequest.setBankAcntList(bankAcnts);
                try {
                    EBBankBalanceResponse response = QueryBalSplitDaysUnit.getInstance().batchBalance(bankBalanceRequest,batchBalance);
                    balanceInfos.addAll(response.getBalances());
                    balanceInfos.addAll(this.checkIntegrity(bankBalanceRequest, response));
                } catch (Exception e) {
                    log.error("", e);
                    String errorMsg = "";
                    if(e.getCause() != null){
                        errorMsg = e.getCause().getMessage();
                    }else{
                        errorMsg = e.getMessage();
                    }
                    List<BalanceInfo> balanceInfoList = new ArrayList<>(16);
                    for(BankAcnt bankAcnt : bankAcnts){
                        BalanceInfo balanceInfo = new BalanceInfo();
                        balanceInfo.setBankAcnt(bankAcnt);
                        balanceInfo.setBankCurrency(bankBalanceRequest.getHeader().getBankCurrency());
                        balanceInfo.setError(StringUtils.norm(String.format(ResManager.loadKDString("银行账号余额查询异常，%s，请查看银企云日志。","BalanceMethod_6","ebg-aqap-business"), errorMsg)));
                        balanceInfoList.add(balanceInfo);
                    }
                    balanceInfos.addAll(balanceInfoList);
                }
                startIndex += limitNum;
            }
        } else {
            LocalDate startDate = bankBalanceRequest.getStartDate();
            LocalDate endDate = bankBalanceRequest.getEndDate();
            // Per-account queries use the current-balance interface only when both dates are
            // today; any other range goes through the history interface, split by days.
            boolean isToday = Objects.nonNull(startDate) && startDate.isEqual(LocalDate.now()) && Objects.nonNull(endDate) && endDate.isEqual(LocalDate.now());
            // 使用单笔查询接口查询 增加查询异常错误信息
            int totalNum = bankAcntList.size();
            for(int i = 0; i < totalNum; i++){
                try {
                    bankBalanceRequest.setBankAcntList(bankAcntList.subList(i,i+1));
                    // The header account is set before the call so the catch block can name the
                    // account that failed.
                    bankBalanceRequest.getHeader().setAcnt(bankAcntList.get(i));
                    EBBankBalanceResponse response;
                    if (isToday) {
                        IBalance balance = BankBundleManager.getInstance().getImpl(bankVersionID, IBalance.class,bankBalanceRequest);
                        CurrencyPreCheckUtil.checkBalanceCurrency(balance,bankBalanceRequest.getAcnt(),bankBalanceRequest.getBankCurrency());
                        response = balance.balance(bankBalanceRequest);
                    } else {
                        IHisBalance balance = BankBundleManager.getInstance().getImpl(bankVersionID, IHisBalance.class,bankBalanceRequest);
                        CurrencyPreCheckUtil.checkBalanceCurrency(balance,bankBalanceRequest.getAcnt(),bankBalanceRequest.getBankCurrency());
                        response = QueryBalSplitDaysUnit.getInstance().hisBalance(bankBalanceRequest,balance);
                    }
                    balanceInfos.addAll(response.getBalances());
                    balanceInfos.addAll(this.checkIntegrity(bankBalanceRequest, response));
                } catch (Exception e) {
                    BalanceInfo balanceInfo = new BalanceInfo();
                    balanceInfo.setBankAcnt(bankBalanceRequest.getHeader().getAcnt());
                    balanceInfo.setBankCurrency(bankBalanceRequest.getHeader().getBankCurrency());
                    if(e.getCause() != null){
                        balanceInfo.setError(StringUtils.norm(String.format(ResManager.loadKDString("银行账号余额查询异常，%s，请查看银企云日志。","BalanceMethod_6","ebg-aqap-business"), e.getCause().getMessage())));
                    }else{
                        balanceInfo.setError(StringUtils.norm(String.format(ResManager.loadKDString("银行账号余额查询异常，%s，请查看银企云日志。","BalanceMethod_6","ebg-aqap-business"), e.getMessage())));
                    }
                    balanceInfos.add(balanceInfo);
                }
            }
        }
        // 设置账号列表
        bankBalanceRequest.setBankAcntList(bankAcntList);
        ebBankBalanceResponse.setBalances(balanceInfos);

        List<String> accNoList = new ArrayList<>(16);
        for(BankAcnt acnt : requestAcnts){
            accNoList.add(acnt.getAccNo());
        }

        // 去掉不在请求账号列表中的账号
        Iterator<BalanceInfo> infoIterator = balanceInfos.listIterator();
        while (infoIterator.hasNext()) {
            BalanceInfo balanceInfo = infoIterator.next();
            String bankAccount = balanceInfo.getBankAcnt().getAccNo();
            if(!accNoList.contains(bankAccount)){
                infoIterator.remove();
            }
        }

        return ebBankBalanceResponse;
    }

    /**
     * 执行批量上存余额查询
     */
    private EBBankBalanceResponse executeBatchDepositBalance(BankBalanceRequest bankBalanceRequest, EBBankBalanceResponse bankBalanceResponse, String bankVersionID) {
        try {
            ITodayBatchDepositBalBalance batchImpl = BankBundleManager.getInstance().getImplWithoutException(bankVersionID, ITodayBatchDepositBalBalance.class,bankBalanceRequest);
            if (batchImpl == null) {
                log.info("不存在上存余额批量查询接口");
                ITodayDepositBalBalance depositBalBalanceImp = BankBundleManager.getInstance().getImplWithoutException(bankVersionID, ITodayDepositBalBalance.class,bankBalanceRequest);
                if (depositBalBalanceImp == null) {
                    log.info("不存在上存余额单笔查询接口,不查询上存余额");
                    return bankBalanceResponse;
                } else {
                    log.info("开始调用单笔上存余额查询接口");
                    List<BankAcnt> bankAcntList = bankBalanceRequest.getBankAcntList();
                    try {
                        for (int i = 0; i < bankAcntList.size(); i++) {
                            try {
                                bankBalanceRequest.setBankAcntList(bankAcntList.subList(i, i + 1));
                                bankBalanceRequest.getHeader().setAcnt(bankAcntList.get(i));
                                // The first account rejected by match ends the whole loop, and the
                                // finally block still restores the full account list.
                                if (!depositBalBalanceImp.match(bankBalanceRequest)) {
                                    log.info("上存余额查询配置未开启");
                                    return bankBalanceResponse;
                                }
                                depositBalBalanceImp.balance(bankBalanceRequest, bankBalanceResponse);
                            } catch (Exception e) {
                                log.error("账户："+bankAcntList.get(i).getAccNo()+"上存余额查询失败",e);
                            }
                        }
                    } finally {
                        // 恢复完整账号列表，后续查询仍需使用
                        bankBalanceRequest.setBankAcntList(bankAcntList);
                    }
                    return bankBalanceResponse;
                }
            } else {
                if (batchImpl.match(bankBalanceRequest)) {
                    batchImpl.batchBalance(bankBalanceRequest, bankBalanceResponse);
                    return bankBalanceResponse;
                } else {
                    log.info("该批次账户中所有的账户均未开启上存余额查询配置");
                    return bankBalanceResponse;
                }

            }
        } catch (Exception e) {
            log.error("批量查询上存余额失败："+e.getMessage());
            return bankBalanceResponse;
        }
    }

    /**
     * 执行上存余额查询
     */
    private EBBankBalanceResponse executeDepositBalance(BankBalanceRequest bankBalanceRequest,
            EBBankBalanceResponse bankBalanceResponse, String bankVersionID) {
        try {
            ITodayDepositBalBalance depositBalBalanceImp = BankBundleManager.getInstance().getImplWithoutException(bankVersionID, ITodayDepositBalBalance.class,bankBalanceRequest);
            if (depositBalBalanceImp == null) {
                log.info("不存在上存余额查询接口");
                return bankBalanceResponse;
            } else if (depositBalBalanceImp.match(bankBalanceRequest)) {
                return depositBalBalanceImp.balance(bankBalanceRequest, bankBalanceResponse);
            } else {
                log.info("上存余额查询配置未开启");
                return bankBalanceResponse;
            }
        } catch (Exception e) {
            log.error("上存余额查询失败："+e.getMessage());
            return bankBalanceResponse;
        }
    }

    /**
     * 完整性检查
     */
    private List<BalanceInfo> checkIntegrity(BankBalanceRequest request, EBBankBalanceResponse response) {
        List<BalanceInfo> missAcntBalanceList = new ArrayList<>(1);
        List<BankAcnt> bankAcntList = request.getBankAcntList();
        List<BalanceInfo> balanceInfoList = response.getBalances();
        for (BankAcnt acnt : bankAcntList) {
            boolean flag = false;
            for (BalanceInfo info : balanceInfoList) {
                //银行返回的账号列表可能出现为空的问题，需要加上判空
                flag = info.getBankAcnt() != null && acnt.getAccNo().equalsIgnoreCase(info.getBankAcnt().getAccNo());
                if (flag) {
                    break;
                }
            }
            if (!flag) {
                BalanceInfo balanceInfo = new BalanceInfo();
                balanceInfo.setBankAcnt(acnt);
                balanceInfo.setBankCurrency(request.getHeader().getBankCurrency());
                balanceInfo.setError(ResManager.loadKDString("查询银行余额接口未返回该账号余额信息。","BalanceMethod_7","ebg-aqap-business"));
                missAcntBalanceList.add(balanceInfo);
            }
        }
        return missAcntBalanceList;
    }

    /**
     * Always true.
     */
    public boolean needCheckAccNo() {
        return true;
    }

    /**
     * Fixed business name of this method.
     */
    public String bizName() {
        return "balance";
    }

}
