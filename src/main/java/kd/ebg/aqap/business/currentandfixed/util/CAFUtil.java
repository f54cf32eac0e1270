/*
 * Prepares deposit conversion instructions (current, fixed and notice) and hands them to bank
 * worker threads. Infos are first pretreated so that each records its bank version and
 * implementation class, and then saved. packageCaf splits them into batches per implementation
 * class and assigns bank sequence ids. async builds one bank request and one logging context per
 * batch and submits it to a pool keyed by customer and bank login. Query requests take a parallel
 * path through packageCafQuery and asyncQuery, which send the whole list as a single batch. The
 * setState overloads write status, error text and the bank reply back onto infos, truncating long
 * text.
 */
package kd.ebg.aqap.business.currentandfixed.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.ebg.aqap.business.currentandfixed.CurAndFixedBizType;
import kd.ebg.aqap.business.currentandfixed.QueryCurAndFixedBizType;
import kd.ebg.aqap.business.currentandfixed.atomic.ICurAndFixed;
import kd.ebg.aqap.business.currentandfixed.atomic.ICurAndFixedPretreat;
import kd.ebg.aqap.business.currentandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.business.currentandfixed.cache.CacheCafStorage;
import kd.ebg.aqap.business.payment.pool.EBThreadPools;
import kd.ebg.aqap.business.payment.task.BankCurAndFixedTask;
import kd.ebg.aqap.business.payment.task.BankQueryCurAndFixedTask;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.CurAndFixedState;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.services.CurAndFixedService;
import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.entity.base.EBRequest;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

import net.sf.json.JSONObject;

public class CAFUtil {

    /**
     * Shared by all static methods; it logs the account and login of each submitted package and
     * any failure to read the query log number.
     */
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(CAFUtil.class);


    // 存款类型和opTyp标识的映射关系
    public static final Map<String, String> opTypMap = new HashMap<>(4);

    static {
        // Filled once when the class loads, with four entries; getOpTyp reads it.
        opTypMap.put("currentToFixed", "CTF");  // 活期转定期
        opTypMap.put("fixedToCurrent", "FTC");  // 定期转活期
        opTypMap.put("currentToNotice", "CTA"); //活期转通知
        opTypMap.put("noticeToCurrent", "ATC"); //通知转活期
    }

    //前置处理数据
    public static void preTreatment(List<CurAndFixedInfo> infos, String bankVersionID) {
        for (CurAndFixedInfo info : infos) {
            preTreatmentEach(info, bankVersionID);
        }
    }

    /**
     * Chooses which bank implementation will handle the info. The pretreat lookup receives the
     * info itself, so a bank bundle can choose an extension from its content. Without an
     * extension, a default ICurAndFixed is resolved with an empty request and only its class name
     * is stored. packageCaf later groups infos by that stored name and resolves the implementation
     * again from it.
     */
    private static void preTreatmentEach(CurAndFixedInfo info, String bankVersionID) {
        //有ICurAndFixedPretreat扩展实现时由其补充数据，否则记录默认ICurAndFixed实现类名
        ICurAndFixedPretreat pretreat = BankBundleManager.getInstance().getImpl(bankVersionID, ICurAndFixedPretreat.class, info);
        // Set after the pretreat lookup but before appendData runs, so an extension already sees
        // the bank version on the info.
        info.setBankVersion(bankVersionID);
        if (pretreat == null) {
            ICurAndFixed impl = BankBundleManager.getInstance().getImpl(bankVersionID, ICurAndFixed.class, new BankCurAndFixedRequest());
            info.setImplClassName(impl.getClass().getName());
        } else {
            pretreat.appendData(info);
        }
    }

    public static void insert(CurAndFixedInfo info) {
        CurAndFixedService.getInstance().save(info);
    }

    //设置插入时间并重置同步次数后批量保存
    public static void insertAll(List<CurAndFixedInfo> infos) {
        // Taken once before the loop, so every info saved in the same call shares exactly the same
        // insertTime.
        LocalDateTime insertTime = LocalDateTime.now();
        infos.forEach(info -> {
            info.setInsertTime(insertTime);
            // The sync count is stored as the string "0", which restarts it for each info saved
            // here.
            info.setSyncCount("0");
        });
        CurAndFixedService.getInstance().save(infos, true);
    }

    //获取opTyp的标识
    public static String getOpTyp(String name){
        // Returns null for any name outside the four keys; for example, "currentToFixed" gives
        // "CTF", while an unknown name gives null.
        return  opTypMap.get(name);
    }

    //根据实现类分组，再按实现类的批量大小切割
    public static Set<List<CurAndFixedInfo>> packageCaf(List<CurAndFixedInfo> curAndFixedInfos) {
        // The bank version is read only from the first info, so the list must be non-empty (get(0)
        // throws otherwise), and every group is resolved under that version.
        String bankVersion = curAndFixedInfos.get(0).getBankVersion();
        Set<List<CurAndFixedInfo>> result = new HashSet<>(1);

        //group by impl class
        Map<String, List<CurAndFixedInfo>> infosByImplClass = Maps.newHashMap();
        for (CurAndFixedInfo info : curAndFixedInfos) {
            String implClassName = info.getImplClassName();
            if (infosByImplClass.containsKey(implClassName)) {
                infosByImplClass.get(implClassName).add(info);
            } else {
                infosByImplClass.put(implClassName, Lists.newArrayList(info));
            }
        }
        //扫描同一个实现类，然后再按照实现类中指定的大小切割
        for (Map.Entry<String, List<CurAndFixedInfo>> entry : infosByImplClass.entrySet()) {
            String implClass = entry.getKey();
            List<CurAndFixedInfo> infos = entry.getValue();
            ICurAndFixed caf = BankBundleManager.getInstance().getImplByClassName(bankVersion, ICurAndFixed.class, implClass);
            // Zero or negative sizes are raised to 1, so the slicing step below is always positive
            // and the loop ends.
            int batchSize = caf.getBatchSize();
            if (batchSize < 1) {
                batchSize = 1;
            }
            // A group that fits goes out whole; otherwise it is cut into consecutive slices.
            // Example: 5 infos with batchSize 2 give [0,2), [2,4) and [4,5), sized 2, 2 and 1.
            if (infos.size() <= batchSize) {
                addBankSeqID(bankVersion, infos);
                result.add(infos);
            } else {
                for (int startIndex = 0; startIndex < infos.size(); startIndex += batchSize) {
                    int endIndex = startIndex + batchSize;
                    if (endIndex > infos.size()) {
                        endIndex = infos.size();
                    }
                    // subList is a view backed by the group list, so sequence ids set through it
                    // land on the same info objects.
                    List<CurAndFixedInfo> temp = infos.subList(startIndex, endIndex);
                    // Runs once per slice, so each slice gets its own bank batch sequence id and
                    // no two slices share one.
                    addBankSeqID(bankVersion, temp);
                    result.add(temp);
                }
            }
        }

        return result;
    }

    /**
     * Assigns a bank batch sequence id and a bank detail sequence id to each info and marks it as packaged.
     */
    public static void addBankSeqID(String bankVersionID, List<CurAndFixedInfo> curAndFixedInfos) {
        String bankDetailSeqID = "";
        String bankBatchSeqID = "";
        
        // The batch id comes from the bank version's creator when one is registered, and from
        // Sequence.gen16Sequence otherwise; one id is drawn per call.
        IBankBatchSeqIDCreator bankBatchSeqIDCreator = BankBundleManager.getInstance().getBatchSeqIdImplOrNull(bankVersionID);
        if (StringUtils.isEmpty(bankBatchSeqID)){
            if (Objects.nonNull(bankBatchSeqIDCreator)) {
                bankBatchSeqID = bankBatchSeqIDCreator.getBankBatchSeqID();
            } else {
                bankBatchSeqID = Sequence.gen16Sequence();
            }
            // The batch id also replaces bizSeqID on the calling thread's EBContext, which is a
            // side effect visible to later code on that thread.
            EBContext.getContext().setBizSeqID(bankBatchSeqID);
        }

        IBankDetailSeqIDCreator bankDetailSeqIDCreator = BankBundleManager.getInstance().getDetailSeqIdImplOrNull(bankVersionID);
        for (CurAndFixedInfo info : curAndFixedInfos) {
            info.setBankBatchSeqID(bankBatchSeqID);
            info.setStatus(CurAndFixedState.PACKAGED.getId());
            info.setStatusName(CurAndFixedState.PACKAGED.getEnName());
            info.setStatusMsg(CurAndFixedState.PACKAGED.getCnName());
            // A detail id is drawn per info inside the loop, so each info gets its own detail id
            // while all of them share the batch id.
            if (Objects.nonNull(bankDetailSeqIDCreator)){
                bankDetailSeqID = bankDetailSeqIDCreator.getBankDetailSeqID();
            } else {
                bankDetailSeqID = Sequence.genSequence();
            }
            info.setBankDetailSeqID(bankDetailSeqID);
        }
    }

    public static Set<List<CurAndFixedInfo>> packageCafQuery(List<CurAndFixedInfo> curAndFixedInfos){
        // Query packaging neither splits the list nor assigns sequence ids; the whole list becomes
        // one package, even when it is empty.
        HashSet<List<CurAndFixedInfo>> set = Sets.newHashSetWithExpectedSize(1);
        set.add(curAndFixedInfos);
        return set;
    }

    /**
     * Each package must be non-empty, because its first info supplies the customer, bank version,
     * batch id and log numbers for the whole package.
     */
    public static void async(Set<List<CurAndFixedInfo>> set, EBRequest cafRequset) {
        for (List<CurAndFixedInfo> infos : set) {
            BankCurAndFixedRequest request = prepareBankCurAndFixedRequest(infos, cafRequset);
            CurAndFixedInfo curAndFixedInfo = infos.get(0);
            String bankVersion = curAndFixedInfo.getBankVersion();
            String bizType = "currentAndFixed";
            String customerId = curAndFixedInfo.getCustomId();
            String batchSeqId = curAndFixedInfo.getBatchSeqId();

            String requestSeqId = String.valueOf(cafRequset.getHeader().getRequestSeqID());
            // Derived from the current millisecond rather than from the request, so packages
            // processed within the same millisecond get the same value.
            String logRequestSeqId = String.valueOf(System.currentTimeMillis());
            String logBizSeqId =  String.valueOf(cafRequset.getHeader().getLogBizSeqID());
            String bankLoginId = request.getHeader().getAcnt().getBankLoginId();
            String subBizType = cafRequset.getHeader().getSubBizType();

            logger.info("银行信息, accNo为{}",request.getHeader().getAcnt().getAccNo());
            logger.info("银行版本信息, bankLoginId为{}",bankLoginId);
            // The bank batch id assigned by addBankSeqID serves as the detail log number, the bank
            // log number and the key for the duplicate check. Packaging must therefore run before
            // this method, or all these values are whatever the info already held.
            String loggerBankNo = curAndFixedInfo.getBankBatchSeqID();
            EBContext context = EBContext.builder().createTime(System.currentTimeMillis())
                    .customID(customerId)
                    .requestSeqID(requestSeqId)
                    .bizName(bizType)
                    .subBizName(subBizType)
                    .bankVersionID(bankVersion)
                    .bizSeqID(batchSeqId)
                    .bankLoginID(curAndFixedInfo.getBankLoginId())
                    .logRequestSeqID(logRequestSeqId)
                    .logBizSeqID(logBizSeqId)
                    .loggerBatchNo(batchSeqId)
                    .loggerDetailNo(loggerBankNo)
                    .loggerBankNo(loggerBankNo)
                    .build();

            context.setBankAcnt(request.getHeader().getAcnt());
            //放入缓存，如果不存在就在线程池执行。
            if(CacheCafStorage.checkRepeat(loggerBankNo)){
                logger.info("当前定存业务正在处理,批次号{}",loggerBankNo);
            }else {
                // The pool is selected per customer and per bank login id; the login id comes from
                // the account resolved in getHeader, not from the info.
                EBThreadPools.getCurAndFixedThreadPool(customerId,bankLoginId)
                        .submit(new BankCurAndFixedTask(request, context));
                logger.info("提交CAF线程池成功");
            }
        }
    }

    public static void asyncQuery(Set<List<CurAndFixedInfo>> set, EBRequest cafRequset) {
        // Read once and shared by every package. A null extData, or a string that fails to parse
        // as JSON, leaves it empty, and a parse failure is only logged.
        String headerExtData = cafRequset.getHeader().getExtData();
        String loggerBankNo = "";
        try {
            if (headerExtData != null) {
                JSONObject object = JSONObject.fromObject(headerExtData);
                loggerBankNo = (String) object.get("loggerBankNo");
            }
        }catch (Exception e){
            logger.info("获取日志跟踪号异常：",e);
        }
        for (List<CurAndFixedInfo> infos : set) {
            BankCurAndFixedRequest request = prepareBankQueryCurAndFixedRequest(infos, cafRequset);
            CurAndFixedInfo curAndFixedInfo = infos.get(0);
            String bankVersion = curAndFixedInfo.getBankVersion();
            String bizType = "queryCurrentAndFixed";
            String customerId = curAndFixedInfo.getCustomId();
            String batchSeqId = curAndFixedInfo.getBatchSeqId();
            String requestSeqId = String.valueOf(cafRequset.getHeader().getRequestSeqID());
            String logRequestSeqId = String.valueOf(System.currentTimeMillis());
            String logBizSeqId =  String.valueOf(cafRequset.getHeader().getLogBizSeqID());
            String bankLoginId = request.getHeader().getAcnt().getBankLoginId();
            String subBizType = cafRequset.getHeader().getSubBizType();
            logger.info("银行信息, accNo为{}",request.getHeader().getAcnt().getAccNo());
            logger.info("银行版本信息, bankLoginId为{}",bankLoginId);
            // Unlike async, the detail log number here is the info's bank batch id while the bank
            // log number comes from extData.
            EBContext context = EBContext.builder().createTime(System.currentTimeMillis())
                    .customID(customerId)
                    .requestSeqID(requestSeqId)
                    .bizName(bizType)
                    .subBizName(subBizType)
                    .bankVersionID(bankVersion)
                    .bizSeqID(batchSeqId)
                    .bankLoginID(curAndFixedInfo.getBankLoginId())
                    .logRequestSeqID(logRequestSeqId)
                    .logBizSeqID(logBizSeqId)
                    .loggerBatchNo(batchSeqId)
                    .loggerDetailNo(curAndFixedInfo.getBankBatchSeqID())
                    .loggerBankNo(loggerBankNo)
                    .build();

            context.setBankAcnt(request.getHeader().getAcnt());
            // There is no duplicate check here, so every query package is submitted.
            EBThreadPools.getQueryCurAndFixedThreadPool(customerId,bankLoginId)
                    .submit(new BankQueryCurAndFixedTask(request, context));
        }
    }

    /**
     * An empty list yields a request with no infos, no batch id and no header; callers then fail
     * as soon as they read the header.
     */
    private static BankCurAndFixedRequest prepareBankQueryCurAndFixedRequest(List<CurAndFixedInfo> curAndFixedInfos, EBRequest request) {
        BankCurAndFixedRequest bankCurAndFixedRequest = new BankCurAndFixedRequest();
        if (!curAndFixedInfos.isEmpty()) {
            CurAndFixedInfo curAndFixedInfo = curAndFixedInfos.get(0);
            bankCurAndFixedRequest.setCafInfos(curAndFixedInfos);
            bankCurAndFixedRequest.setBatchSeqId(curAndFixedInfo.getBatchSeqId());
            bankCurAndFixedRequest.setHeader(getQueryHeader(curAndFixedInfo, request));
        }
        return bankCurAndFixedRequest;
    }

    private static BankCurAndFixedRequest prepareBankCurAndFixedRequest(List<CurAndFixedInfo> curAndFixedInfos, EBRequest request) {
        BankCurAndFixedRequest bankCurAndFixedRequest = new BankCurAndFixedRequest();
        if (!curAndFixedInfos.isEmpty()) {
            CurAndFixedInfo curAndFixedInfo = curAndFixedInfos.get(0);
            bankCurAndFixedRequest.setCafInfos(curAndFixedInfos);
            bankCurAndFixedRequest.setBatchSeqId(curAndFixedInfo.getBatchSeqId());
            bankCurAndFixedRequest.setHeader(getHeader(curAndFixedInfo, request));
        }
        return bankCurAndFixedRequest;
    }

    /**
     * The account is looked up from the request header's account number together with the first
     * info's customer id, and every info in the package uses this single header.
     */
    private static BankHeader getHeader(CurAndFixedInfo curAndFixedInfo, EBRequest request) {
        BankHeader header = new BankHeader();
        String accNo = request.getHeader().getAccNo();
        BankAcnt acnt = BankAcntService.getInstance().selectByCustomIDAndAccNo(accNo,curAndFixedInfo.getCustomId());
        String bankVersion = curAndFixedInfo.getBankVersion();
        String currency = curAndFixedInfo.getCurrency();
        // The sub business type comes from the info here, whereas getQueryHeader takes it from the
        // request header.
        String subBizType = curAndFixedInfo.getSubBizType();
        header.setBankVersionID(bankVersion);
        header.setBankCurrency(currency);
        header.setSubBizType(subBizType);
        header.setBizType("currentAndFixed");
        header.setClientName("ebc_bankCurAndFixedTask");
        header.setClientVersion("1.0");
        header.setAcnt(acnt);
        return header;
    }

    private static BankHeader getQueryHeader(CurAndFixedInfo curAndFixedInfo, EBRequest request) {
        BankHeader header = new BankHeader();
        String accNo = request.getHeader().getAccNo();
        BankAcnt acnt = BankAcntService.getInstance().selectByCustomIDAndAccNo(accNo,curAndFixedInfo.getCustomId());
        String bankVersion = curAndFixedInfo.getBankVersion();
        String currency = curAndFixedInfo.getCurrency();
        // This value is taken from the incoming request rather than from the stored info, which is
        // the only field source that differs from getHeader.
        String subBizType = request.getHeader().getSubBizType();
        header.setBankVersionID(bankVersion);
        header.setBankCurrency(currency);
        header.setSubBizType(subBizType);
        header.setBizType("queryCurrentAndFixed");
        header.setClientName("ebc_bankQueryCurAndFixedTask");
        header.setClientVersion("1.0");
        header.setAcnt(acnt);
        return header;
    }

    /**
     * Only updateTime is written; status fields are left as they are.
     */
    public static void setUpdateTimeAndStatus(CurAndFixedInfo curAndFixedInfo, LocalDateTime updateTime) {
        curAndFixedInfo.setUpdateTime(updateTime);

    }

    /**
     * Calls now() per info, so the infos updated in one call can carry slightly different update
     * times.
     */
    public static void setState(CurAndFixedInfo[] curAndFixedInfos, CurAndFixedState state, String errorMsg, String bankStatus, String bankMsg) {
        for (CurAndFixedInfo info : curAndFixedInfos) {
            setState(info, state, errorMsg, bankStatus, bankMsg);
            setUpdateTimeAndStatus(info, LocalDateTime.now());
        }
    }

    public static void setState(List<CurAndFixedInfo> curAndFixedInfos, CurAndFixedState state, String errorMsg, String bankStatus, String bankMsg) {
        for (CurAndFixedInfo info : curAndFixedInfos) {
            setState(info, state, errorMsg, bankStatus, bankMsg);
            setUpdateTimeAndStatus(info, LocalDateTime.now());
        }
    }

    /**
     * State id and names are written first. A blank errorMsg is replaced by the state's Chinese
     * name. If errorMsg contains the opening tag, the text between the tags is extracted; this
     * requires the closing tag to appear after the opening tag.
     */
    public static void setState(CurAndFixedInfo curAndFixedInfo, CurAndFixedState state, String errorMsg, String bankStatus, String bankMsg) {
        String openTag = "<Check>";
        String closeTag = "</Check>";
        String check = "";
        curAndFixedInfo.setStatus(state.getId());
        curAndFixedInfo.setStatusName(state.getEnName());
        curAndFixedInfo.setStatusMsg(state.getCnName());

        if(StrUtil.isBlank(errorMsg)){
            errorMsg = state.getCnName();
        } else if(errorMsg.contains(openTag)) {
            int left = errorMsg.indexOf(openTag);
            int right = errorMsg.indexOf(closeTag);
            check = errorMsg.substring(left+openTag.length(), right);
        }
        //错误信息超过250时截断
        if(errorMsg.length()>250){
            curAndFixedInfo.setErrorMsg(errorMsg.substring(0,246)+"...");
        } else {
            curAndFixedInfo.setErrorMsg(errorMsg);
        }

        // A blank bank status or bank message leaves the earlier stored value in place instead of
        // clearing it.
        if (StrUtil.isNotBlank(bankStatus)) {
            curAndFixedInfo.setBankStatus(bankStatus);
        }
        if (StrUtil.isNotBlank(bankMsg)) {
            // The full bankMsg is stored unchanged; only bankStatusMsg is shortened, using the
            // same 246 plus "..." rule.
            curAndFixedInfo.setBankMsg(bankMsg);
            if(bankMsg.length()>250){
                curAndFixedInfo.setBankStatusMsg(bankMsg.substring(0,246)+"...");
            } else {
                curAndFixedInfo.setBankStatusMsg(bankMsg);
            }
        }
        // Extracted check text overrides both statusMsg and bankStatusMsg, even a value just set
        // from bankMsg. Example: errorMsg "x<Check>ABC</Check>" yields statusMsg "<state Chinese
        // name>,ABC" and bankStatusMsg "ABC". errorMsg itself is kept whole, tags included.
        if (StrUtil.isNotBlank(check)) {
            curAndFixedInfo.setStatusMsg(state.getCnName()+ ","+ check);
            curAndFixedInfo.setBankStatusMsg(check);
        }
    }

    public static String getQueryBizType(String biz) {
        // The business name is converted to a code through CurAndFixedBizType, and that code then
        // selects the matching QueryCurAndFixedBizType, whose name is returned.
        String code = CurAndFixedBizType.findCodeByName(biz).getCode();
        return QueryCurAndFixedBizType.findNameByCode(code).getName();
    }

    public static void setCAFInfoUpdateTimeAndStatus(List<CurAndFixedInfo> curAndFixedInfos, LocalDateTime updateTime) {
        // All infos receive the same caller-supplied timestamp, unlike setState, which takes a
        // fresh one per info.
        curAndFixedInfos.forEach(curAndFixedInfo -> curAndFixedInfo.setUpdateTime(updateTime));

    }
}
