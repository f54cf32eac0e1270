/*
 * Serves a query for the redeem-financing transactions of one batch. It loads the batch's stored
 * records and may start a background bank query that refreshes them. It answers from the records
 * it loaded without waiting for that query. executeClientRequest uses the records' statuses and
 * submit time to decide whether a bank query is due. A repeat check on a key built from the
 * customer id and batch id decides whether this call may start one at all. mappingCurrency
 * rewrites each returned detail's currency code through the currency mapping repository.
 */
package kd.ebg.aqap.business.financing;

import com.google.common.base.Preconditions;

import java.net.MalformedURLException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.financing.bank.BankFinancingRequest;
import kd.ebg.aqap.business.financing.cache.CacheQueryFinancingStorage;
import kd.ebg.aqap.business.financing.util.FinancingConvert;
import kd.ebg.aqap.business.financing.util.FinancingUtil;
import kd.ebg.aqap.business.lang.MultiLang;
import kd.ebg.aqap.common.entity.biz.financing.buy.BuyFinancingResponseDetail;
import kd.ebg.aqap.common.entity.biz.financing.redeem.QueryRedeemFinancingRequest;
import kd.ebg.aqap.common.entity.biz.financing.redeem.QueryRedeemFinancingRequestBody;
import kd.ebg.aqap.common.entity.biz.financing.redeem.QueryRedeemFinancingResponse;
import kd.ebg.aqap.common.entity.biz.status.FinancingState;
import kd.ebg.aqap.common.framework.biz.BizName;
import kd.ebg.aqap.common.framework.services.FinancingService;
import kd.ebg.aqap.common.model.financing.FinancingInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.biz.EBServiceMethod;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.log.MDCUtil;
import kd.ebg.egf.common.repository.currency.MappingCurrencyRepository;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StrUtil;

import org.slf4j.MDC;

public class QueryRedeemFinancingMethod implements EBServiceMethod<QueryRedeemFinancingRequest, QueryRedeemFinancingResponse> {

    private EBGLogger logger = EBGLogger.getInstance().getLogger(QueryRedeemFinancingMethod.class);

    /**
     * Mutates and returns the same response object, and a null body or empty detail list leaves it
     * unchanged. One map is created per response and handed to every lookup, so all details of one
     * response share it.
     */
    @Override
    public QueryRedeemFinancingResponse mappingCurrency(QueryRedeemFinancingResponse response) {
        if (response.getBody() != null) {
            List<BuyFinancingResponseDetail> list = response.getBody().getDetails();
            Map<String, String> currencyMap = new HashMap<String, String>(16);
            if (CollectionUtil.isNotEmpty(list)) {
                list.stream().forEach(item -> {
                    String currency = MappingCurrencyRepository.getInstance().getBizMappingCurrency(item.getCurrency(), currencyMap);
                    item.setCurrency(currency);
                });
            }
        }
        return response;
    }

    /**
     * The batch id is checked and its records loaded first, and an empty result throws before any
     * cache key or bank query is touched. Failures inside the status check are only logged, so the
     * caller still gets a response built from the stored records.
     */
    @Override
    public QueryRedeemFinancingResponse executeClientRequest(QueryRedeemFinancingRequest request, EBContext ebContext) throws MalformedURLException {
        // 清空MDC
        MDCUtil.clearBussinessMDC();
        // 初始化MDC
        MDCUtil.initMDC();
        MDC.put("bussiness_type", "bussiness_process");

        QueryRedeemFinancingRequestBody body = request.getBody();
        String batchSeqId = body.getBatchSeqId();
        Preconditions.checkArgument(StrUtil.isNotBlank(batchSeqId), MultiLang.getBatchNotEmptyTip());
        logger.info("获取到批次流水号{}", batchSeqId);

        FinancingService service = FinancingService.getInstance();
        List<FinancingInfo> infos = service.selectByBatchSeqID(batchSeqId);

        if (infos.isEmpty()) {
            throw EBExceiptionUtil.preCheckException("unknow_batch", String.format(ResManager.loadKDString("查无批次号%s。", "QueryRedeemFinancingMethod_1", "ebg-aqap-business", new Object[0]), batchSeqId));
        }

        String customId = request.getHeader().getCustomId();

        // Example: customer id C1 and batch id B7 give the key C1_B7.
        String key = customId + "_" + batchSeqId;

        EBContext.initParameter();
        // A bank query is considered only when checkRepeat reports no earlier request for this
        // key. Otherwise the stored statuses are returned as they are.
        if (!CacheQueryFinancingStorage.checkRepeat(key)) {
            try {
                // 判断交易状态，从前置拿
                boolean isHasSubmmting = infos.stream().anyMatch(info -> info.getStatus().intValue() == FinancingState.SUBMITTING.getId());//至少一笔
                if (isHasSubmmting) {//有提交中的才做判断
                    // Only the first record's submit time is used. A null time makes
                    // Duration.between throw, which the catch below logs.
                    LocalDateTime submitSuccessTime = infos.get(0).getSubmitSuccessTime();//提交成功时间
                    Duration duration = Duration.between(submitSuccessTime, LocalDateTime.now());
                    long minutes = duration.toMinutes();//提交成功的日期与当前日期相差的分钟
                    // toMinutes truncates, so 20 minutes 59 seconds gives 20 and does not qualify,
                    // while 21 minutes does. All records are then marked UNKNOWN in memory before
                    // the asynchronous query starts, so the returned response shows UNKNOWN.
                    if (minutes > 20) {
                        for (FinancingInfo financingInfo : infos) {
                            financingInfo.setStatus(FinancingState.UNKNOWN.getId());
                            // 未知
                            financingInfo.setStatusName(FinancingState.UNKNOWN.getEnName());
                            financingInfo.setStatusMsg(FinancingState.UNKNOWN.getCnName());
                        }
                        BankFinancingRequest bankFinancingRequest = FinancingConvert.getBankFinancingRequest(infos, request);
                        // 子线程单独发送查询请求
                        FinancingUtil.asyncQuery(infos, bankFinancingRequest);
                    }
                } else {
                    // With nothing in SUBMITTING, only the first record's status is checked.
                    // PACKAGED, SUCCESS or FAIL start no bank query, and any other status does.
                    if (!((infos.get(0).getStatus().intValue() == FinancingState.PACKAGED.getId()) ||
                            (infos.get(0).getStatus().intValue() == FinancingState.SUCCESS.getId()) ||
                            (infos.get(0).getStatus().intValue() == FinancingState.FAIL.getId()))) {
                        BankFinancingRequest bankFinancingRequest = FinancingConvert.getBankFinancingRequest(infos, request);
                        // 子线程单独发送查询请求
                        FinancingUtil.asyncQuery(infos, bankFinancingRequest);
                    }
                }
            } catch (Exception e) {
                logger.info("method查询理财相关交易状态失败{}", e.getMessage());
            }
        } else {
            logger.info("当前批次已经存在同步查询的请求，本次查询请求不生效");
        }

        // 先从前置拿状态封装结果，
        return FinancingConvert.convertToResponse(infos, request);
    }

    public boolean needCheckAccNo() {
        return true;
    }

    public String bizName() {
        return BizName.QUERY_REDEEM_FINANCING.name();
    }
}
