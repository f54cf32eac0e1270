/*
 * Accepts a batch request for current, fixed and notice conversions, checks it, stores its records
 * and starts their processing. The request is first checked for structure, an unused batch ID and
 * detail business numbers that are not already done or in progress. Its subBizType is then
 * resolved to a code and the request is converted to CurAndFixedInfo records. Fixed-to-current and
 * notice-to-current requests must link to exactly one earlier successful business with the same
 * reqNbr. The records are pre-treated and grouped, then inserted and sent to async processing
 * unless the customer-and-batch key is already held in the cache.
 */
package kd.ebg.aqap.business.currentandfixed;

import com.google.common.base.Preconditions;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.aqap.business.currentandfixed.cache.CacheCafStorage;
import kd.ebg.aqap.business.currentandfixed.util.CAFUtil;
import kd.ebg.aqap.business.currentandfixed.util.CurAndFixedConvert;
import kd.ebg.aqap.common.entity.biz.curandfixed.CurAndFixedReqDetail;
import kd.ebg.aqap.common.entity.biz.curandfixed.CurAndFixedRespDetail;
import kd.ebg.aqap.common.entity.biz.curandfixed.CurrentAndFixedRequest;
import kd.ebg.aqap.common.entity.biz.curandfixed.CurrentAndFixedResponse;
import kd.ebg.aqap.common.entity.biz.status.CurAndFixedState;
import kd.ebg.aqap.common.framework.services.CurAndFixedService;
import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBDuplicateException;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.biz.EBServiceMethod;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.log.MDCUtil;
import kd.ebg.egf.common.repository.currency.MappingCurrencyRepository;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.slf4j.MDC;

public class CurrentAndFixedMethod implements EBServiceMethod<CurrentAndFixedRequest,CurrentAndFixedResponse> {
    EBGLogger logger = EBGLogger.getInstance().getLogger(CurrentAndFixedMethod.class);
    @Override
    public CurrentAndFixedRequest mappingCurrency(CurrentAndFixedRequest request) {
        List<CurAndFixedReqDetail> list = request.getBody().getDetails();
        Map<String, String> currencyMap = new HashMap<String, String>(16);
        list.stream().forEach(item -> {
            String currency = item.getCurrency();
            currency = MappingCurrencyRepository.getInstance().getISOMappingCurrency(currency, currencyMap);
            item.setCurrency(currency);
        });
        return request;
    }
    @Override
    public CurrentAndFixedResponse mappingCurrency(CurrentAndFixedResponse response) {
        if(response.getBody() != null)
        {
            List<CurAndFixedRespDetail> list = response.getBody().getDetails();
            Map<String, String> currencyMap = new HashMap<String, String>(16);
            if(CollectionUtil.isNotEmpty(list))
            {
                list.stream().forEach(item -> {
                    String currency = MappingCurrencyRepository.getInstance().getBizMappingCurrency(item.getCurrency(), currencyMap);
                    item.setCurrency(currency);
                });
            }
        }
        return response;
    }
    @Override
    public CurrentAndFixedResponse executeClientRequest(CurrentAndFixedRequest currentAndFixedRequest, EBContext ebContext) throws MalformedURLException {
        String bankVersionID = ebContext.getBankVersionID();
        // Clears business MDC entries, starts a new MDC context and tags this thread's log lines
        // with the business type before any checks run.
        MDCUtil.clearBussinessMDC();
        MDCUtil.initMDC();
        MDC.put("bussiness_type", "bussiness_process");
        // These are declared outside the try so the finally block can release repeatKey on every
        // path, including validation failures before the key is built.
        String batchSeqID = "";
        String repeatKey = "";
        try {
            try {
                // The structure check must come first, because the next line reads the body and
                // the later checks read its details.
                checkStructure(currentAndFixedRequest);
                batchSeqID = currentAndFixedRequest.getBody().getBatchSeqId();
                checkBatchSeqIDUnique(batchSeqID);
                checkBizNo(currentAndFixedRequest);
            } catch (IllegalArgumentException e) {
                throw EBExceiptionUtil.preCheckException(e.getMessage(), e);
            } catch (EBDuplicateException e) {
                throw EBExceiptionUtil.duplicateException(e.getMessage(), e);
            }

            String bizType = currentAndFixedRequest.getHeader().getSubBizType();
            // An unmatched name resolves to the UNKNOWN code, which the check below rejects.
            String code = CurAndFixedBizType.findCodeByName(bizType).getCode();
            CurAndFixedService service = CurAndFixedService.getInstance();
            // The header gets the bank version from the context before the request is converted.
            currentAndFixedRequest.getHeader().setBankVersion(bankVersionID);
            // UNKNOWN means subBizType matched none of the four names listed in the message.
            if( CurAndFixedBizType.UNKNOWN.getCode().equalsIgnoreCase(code) ){
                throw  EBExceiptionUtil.preCheckException(ResManager.loadKDString("请求的subBizType有误，应为currentToFixed、fixedToCurrent、currentToNotice、noticeToCurrent中的一种。",
                    "CurrentAndFixedMethod_2", "ebg-aqap-business"));
            }
            // 将请求转换为理财信息实体
            List<CurAndFixedInfo> cafInfos = CurAndFixedConvert.convert(currentAndFixedRequest);
            // checkArgument 断言整合（是否有流程实例号，是否有关联业务数据，关联业务的状态是否成功）
            if (CurAndFixedBizType.FIXED_TO_CURRENT.getCode().equalsIgnoreCase(code) || CurAndFixedBizType.NOTICE_TO_CURRENT.getCode().equalsIgnoreCase(code)) {
                // Only the first converted record is checked and enriched.
                CurAndFixedInfo curAndFixedInfo = cafInfos.get(0);
                String reqNbr = curAndFixedInfo.getReqNbr();//查询参数中包含了流程实例号
                // A blank or missing reqNbr ends the request here with the missing
                // process-instance message.
                Preconditions.checkArgument(StringUtils.isNotEmpty(reqNbr), ResManager.loadKDString("缺失流程实例号。", "CurrentAndFixedMethod_12", "ebg-aqap-business"));
                // Both messages name the linked business: 活转定 for fixedToCurrent, and 活转通知 for
                // noticeToCurrent.
                String queryErrorMsg = String.format(
                	ResManager.loadKDString("查询关联的%s业务出错。", "CurrentAndFixedMethod_13", "ebg-aqap-business"),
                    CurAndFixedBizType.FIXED_TO_CURRENT.getCode().equalsIgnoreCase(code) ? ResManager.loadKDString("活转定", "CurrentAndFixedMethod_14", "ebg-aqap-business") : ResManager.loadKDString("活转通知", "CurrentAndFixedMethod_15", "ebg-aqap-business"));
                String notSuccessMsg = String.format(
                	ResManager.loadKDString("查询关联的%s业务非成功状态。", "CurrentAndFixedMethod_16", "ebg-aqap-business"),
                    CurAndFixedBizType.FIXED_TO_CURRENT.getCode().equalsIgnoreCase(code) ? ResManager.loadKDString("活转定", "CurrentAndFixedMethod_14", "ebg-aqap-business") : ResManager.loadKDString("活转通知", "CurrentAndFixedMethod_15", "ebg-aqap-business"));
                List<CurAndFixedInfo> linkedInfos;
                // fixedToCurrent looks up CURRENT_TO_FIXED records and noticeToCurrent looks up
                // CURRENT_TO_NOTICE records, both by reqNbr and by the enum name, not its code.
                if (CurAndFixedBizType.FIXED_TO_CURRENT.getCode().equalsIgnoreCase(code)) {//活转定
                    linkedInfos = service.findByReqNbr(reqNbr, CurAndFixedBizType.CURRENT_TO_FIXED.getName());
                } else {//活转通知
                    linkedInfos = service.findByReqNbr(reqNbr, CurAndFixedBizType.CURRENT_TO_NOTICE.getName());
                }
                // Both zero and several matches fail with queryErrorMsg.
                Preconditions.checkArgument(linkedInfos.size() == 1, queryErrorMsg);//判断是否有对应的活转定或活转通知数据
                CurAndFixedInfo info = linkedInfos.get(0);
                // The linked record's status must equal the SUCCESS id, or the request fails with
                // notSuccessMsg.
                Preconditions.checkArgument(info.getStatus().intValue() == CurAndFixedState.SUCCESS.getId(), notSuccessMsg);//判断活转定或活转通知的状态是否成功
                // The current record takes the fixed account name and bank number from the linked
                // record.
                curAndFixedInfo.setFixedAccName(info.getFixedAccName());//把关联业务的定期账户名称、开户行号设置到当前实体中
                curAndFixedInfo.setFixedAcntBankNo(info.getFixedAcntBankNo());
            }
            // Pre-treatment runs with the bank version, and then the records are grouped into the
            // lists that async dispatch works through.
            CAFUtil.preTreatment(cafInfos,bankVersionID);
            Set<List<CurAndFixedInfo>> set = CAFUtil.packageCaf(cafInfos);
            // The key joins customId and batch ID, for example customId "C1" and batch "B7" give
            // "C1_B7".
            repeatKey = currentAndFixedRequest.getHeader().getCustomId() + "_" + batchSeqID;
            // Records are inserted first and then dispatched. A repeated key skips both steps.
            if (!CacheCafStorage.checkRepeat(repeatKey)) {
                CAFUtil.insertAll(cafInfos);
                CAFUtil.async(set, currentAndFixedRequest);
            } else {
                // The key is held by the request already running, so this one does not release it.
                repeatKey = "";
                logger.error("当前理财接口请求出现重复，业务批次号： {}", batchSeqID);
            }
            // The response is built from cafInfos on both branches, so a repeated request still
            // gets one, even though its records were not stored.
            return CurAndFixedConvert.convertToResponse(cafInfos, currentAndFixedRequest.getHeader());
        }finally{
            // Runs on every exit path, so a key this request took is never left held after it.
            CacheCafStorage.release(repeatKey);
        }
    }

    /**
     * Account numbers are checked for this business.
     */
    public boolean needCheckAccNo() {
        return true;
    }

    public String bizName() {
        return "CurrentAndFixed";
    }

    /**
     * Checks run in the order request, header, body, details; the first null, or an empty detail
     * list, throws.
     */
    private void checkStructure(CurrentAndFixedRequest request) {
        Preconditions.checkArgument(Objects.nonNull(request), ResManager.loadKDString("请求对象不能为空。", "CurrentAndFixedMethod_7", "ebg-aqap-business"));
        if (request != null) {
            Preconditions.checkArgument(Objects.nonNull(request.getHeader()), ResManager.loadKDString("请求头不能为空。", "CurrentAndFixedMethod_8", "ebg-aqap-business"));
            Preconditions.checkArgument(Objects.nonNull(request.getBody()), ResManager.loadKDString("请求 body 不能为空。", "CurrentAndFixedMethod_9", "ebg-aqap-business"));
            if (request.getBody() != null) {
                Preconditions.checkArgument(CollectionUtil.isNotEmpty(request.getBody().getDetails()), ResManager.loadKDString("明细不能为空", "CurrentAndFixedMethod_3", "ebg-aqap-business"));
            }
        }
    }

    /**
     * A blank batch ID fails with IllegalArgumentException. An ID that already exists in storage
     * fails with IllegalStateException through checkState.
     */
    private void checkBatchSeqIDUnique(String batchSeqID) {
        Preconditions.checkArgument(StrUtil.isNotBlank(batchSeqID), ResManager.loadKDString("批次号不能为空。", "CurrentAndFixedMethod_10", "ebg-aqap-business"));
        Preconditions.checkState(!CurAndFixedService.getInstance().batchSeqIDExist(batchSeqID), ResManager.loadKDString("batchSeqID 已经存在。", "CurrentAndFixedMethod_4", "ebg-aqap-business"));
    }

    /**
     * Queries bank_cafinfo once for each detail, in list order. The first detail whose business
     * number already has a row with back_bank_status '1' throws a duplicate exception naming that
     * number.
     */
    private void checkBizNo(CurrentAndFixedRequest request) {
        List<CurAndFixedReqDetail> details = request.getBody().getDetails();
        for (CurAndFixedReqDetail detail : details) {
            QFilter filter = QFilter.of("detail_biz_no = ? and back_bank_status = '1'", detail.getDetailBizNo());
            if(QueryServiceHelper.exists("bank_cafinfo", filter.toArray())){
                throw EBExceiptionUtil.duplicateException(
                	String.format(ResManager.loadKDString("业务请求疑似重复被拦截，已存在业务完成或在途的业务号[%s]。", "CurrentAndFixedMethod_11", "ebg-aqap-business"), detail.getDetailBizNo()));
            }
        }
    }

    /**
     * Checks each value in turn, and the first null or empty one throws IllegalArgumentException.
     */
    private void checkParamExist(String... param){
    	for (String value : param) {
            Preconditions.checkArgument(!StringUtils.isEmpty(value), ResManager.loadKDString("参数缺失", "CurrentAndFixedMethod_6", "ebg-aqap-business"));
        }
    }
}
