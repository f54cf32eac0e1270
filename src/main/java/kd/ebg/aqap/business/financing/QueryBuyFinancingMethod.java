/*
 * Answers a client query on a financing purchase batch from stored records, first starting an
 * asynchronous bank status query when the batch looks unsettled. The batch ID is required and must
 * match stored records. A repeat check keyed by customer and batch decides whether any bank query
 * is started at all. Records still submitting after more than 20 minutes are marked unknown before
 * querying, and batches whose first record is packaged, success or fail are not queried. The reply
 * is always built from the stored records, and mappingCurrency maps each detail's currency code.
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
import kd.ebg.aqap.common.entity.biz.financing.buy.QueryBuyFinancingRequest;
import kd.ebg.aqap.common.entity.biz.financing.buy.QueryBuyFinancingRequestBody;
import kd.ebg.aqap.common.entity.biz.financing.buy.QueryBuyFinancingResponse;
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

public class QueryBuyFinancingMethod implements EBServiceMethod<QueryBuyFinancingRequest, QueryBuyFinancingResponse> {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(QueryBuyFinancingMethod.class);

    @Override
    public QueryBuyFinancingResponse mappingCurrency(final QueryBuyFinancingResponse queryBuyFinancingResponse) {

        if (queryBuyFinancingResponse.getBody() != null) {
            List<BuyFinancingResponseDetail> list = queryBuyFinancingResponse.getBody().getDetails();
            // One map is passed to every lookup, so all details of this response share it.
            Map<String, String> currencyMap = new HashMap(16);
            if (CollectionUtil.isNotEmpty(list)) {
                list.stream().forEach(buyFinancingResponseDetail -> {
                    String currency = MappingCurrencyRepository.getInstance().getBizMappingCurrency(buyFinancingResponseDetail.getCurrency(), currencyMap);
                    buyFinancingResponseDetail.setCurrency(currency);

                });
            }
        }
        return queryBuyFinancingResponse;
    }

    @Override
    public QueryBuyFinancingResponse executeClientRequest(QueryBuyFinancingRequest queryBuyFinancingRequest, EBContext ebContext) throws MalformedURLException {
        // Resets the logging context and tags it as business processing before any log line of
        // this request.
        MDCUtil.clearBussinessMDC();
        MDCUtil.initMDC();
        MDC.put("bussiness_type", "bussiness_process");
        QueryBuyFinancingRequestBody body = queryBuyFinancingRequest.getBody();
        String batchSeqId = body.getBatchSeqId();
        // A blank or missing batch ID makes checkArgument throw IllegalArgumentException with the
        // localized tip.
        Preconditions.checkArgument(StrUtil.isNotBlank(batchSeqId), MultiLang.getBatchNotEmptyTip());

        logger.info("获取到批次流水号{}", batchSeqId);
        FinancingService service = FinancingService.getInstance();
        List<FinancingInfo> infos = service.selectByBatchSeqID(batchSeqId);

        if (infos.isEmpty()) {
            throw EBExceiptionUtil.preCheckException("unknow_batch", String.format(ResManager.loadKDString("查无批次号%s。", "QueryBuyFinancingMethod_1", "ebg-aqap-business", new Object[0]), batchSeqId));
        }

        // 过滤重复查询的请求
        String customId = queryBuyFinancingRequest.getHeader().getCustomId();
        // Key for the repeat check; for example, customer c1 and batch B7 give c1_B7. A bank query
        // is only started when checkRepeat returns false for this key.
        String key = customId + "_" + batchSeqId;
        EBContext.initParameter();
        if (CacheQueryFinancingStorage.checkRepeat(key) == false) {
            try {
                boolean isHasSubmmting = infos.stream().anyMatch(info -> info.getStatus().intValue() == FinancingState.SUBMITTING.getId());
                if (isHasSubmmting) {
                    // The first record's submit success time stands for the whole batch. A null
                    // time throws here and ends in the catch below, so no query runs.
                    LocalDateTime submitSuccessTime = infos.get(0).getSubmitSuccessTime();
                    Duration duration = Duration.between(submitSuccessTime, LocalDateTime.now());
                    // 当前批次已经超过正常的提交时间
                    long minutes = duration.toMinutes();
                    // toMinutes truncates, so 20 minutes 59 seconds gives 20 and does not pass,
                    // while 21 minutes does.
                    if (minutes > 20L) {
                        for (FinancingInfo financingInfo : infos) {
                            // Every record of the batch is set to UNKNOWN before the async query,
                            // so the reply built below shows UNKNOWN for them.
                            financingInfo.setStatus(FinancingState.UNKNOWN.getId());
                            financingInfo.setStatusName(FinancingState.UNKNOWN.getEnName());
                            financingInfo.setStatusMsg(FinancingState.UNKNOWN.getCnName());
                        }
                        BankFinancingRequest bankFinancingRequest = FinancingConvert.getBankFinancingRequest(infos, queryBuyFinancingRequest);
                        FinancingUtil.asyncQuery(infos, bankFinancingRequest);
                    }
                } else {
                    // 不是处理中直接不要做查询
                    if (infos.get(0).getStatus().intValue() == FinancingState.PACKAGED.getId()
                            || infos.get(0).getStatus().intValue() == FinancingState.SUCCESS.getId()
                            || infos.get(0).getStatus().intValue() == FinancingState.FAIL.getId()) {
                        // do nothing
                    } else {
                        // Only the first record's status decides here. Any status other than
                        // packaged, success or fail, with no record submitting, leads to an async
                        // query.
                        BankFinancingRequest bankFinancingRequest = FinancingConvert.getBankFinancingRequest(infos, queryBuyFinancingRequest);
                        FinancingUtil.asyncQuery(infos, bankFinancingRequest);
                    }
                }
            } catch (Exception e) {
                //不影响本次查询任务的继续进行
                logger.info("method查询理财相关交易状态失败", e);
            }
        } else {
            // A repeated query skips the bank and still returns the stored records.
            logger.info("当前批次已经存在同步查询的请求，本次查询请求不生效");
        }

        return FinancingConvert.convertToResponse(infos, queryBuyFinancingRequest);
    }

    @Override
    public boolean needCheckAccNo() {
        return true;
    }

    @Override
    public String bizName() {
        return BizName.QUERY_BUY_FINANCING.name();
    }
}
