/*
 * Returns a page of financing products for one bank login, read from the local store and refreshed
 * from the bank when needed. The request is validated, and the login is looked up by login ID and
 * customer ID. Its bank version ID is written into the body and the context before anything else
 * uses it. A bank query runs when a product code is given, when queryFromBank is set, or when no
 * record exists for this bank version today; its results have currencies converted to ISO codes
 * and are saved. The page is then always read from the local store.
 */
package kd.ebg.aqap.business.financing;

import com.google.common.base.Preconditions;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.util.CollectionUtils;
import kd.ebg.aqap.business.financing.atomic.IQueryFinancing;
import kd.ebg.aqap.business.financing.bank.BankQueryFinancingDetailRequest;
import kd.ebg.aqap.business.financing.bank.EBBankQueryFinancingDetailResponse;
import kd.ebg.aqap.business.financing.util.FinancingConvert;
import kd.ebg.aqap.business.lang.MultiLang;
import kd.ebg.aqap.common.entity.biz.financing.query.FinancingProductDetail;
import kd.ebg.aqap.common.entity.biz.financing.query.QueryFinancingRequest;
import kd.ebg.aqap.common.entity.biz.financing.query.QueryFinancingRequestBody;
import kd.ebg.aqap.common.entity.biz.financing.query.QueryFinancingResponse;
import kd.ebg.aqap.common.entity.biz.financing.query.QueryFinancingResponseBody;
import kd.ebg.aqap.common.framework.biz.BizName;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.services.FinancingDetailService;
import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.aqap.common.model.repository.FinancingSyncRecordRespository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.biz.EBServiceMethod;
import kd.ebg.egf.common.framework.lock.FEPAccess;
import kd.ebg.egf.common.framework.lock.FEPAccessUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.log.MDCUtil;
import kd.ebg.egf.common.model.bank.login.BankLogin;
import kd.ebg.egf.common.model.data.Page;
import kd.ebg.egf.common.repository.bank.login.BankLoginRepository;
import kd.ebg.egf.common.repository.currency.MappingCurrencyRepository;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.slf4j.MDC;

public class QueryFinancingMethod implements EBServiceMethod<QueryFinancingRequest, QueryFinancingResponse> {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(QueryFinancingMethod.class);
    /**
     * Both services are fetched from the Spring context when the object is created, so the context
     * must be ready by then.
     */
    private FinancingDetailService financingDetailService = SpringContextUtil.getBean(FinancingDetailService.class);
    private BankLoginRepository bankLoginRepository = SpringContextUtil.getBean(BankLoginRepository.class);

    @Override
    public QueryFinancingResponse mappingCurrency(final QueryFinancingResponse queryFinancingResponse) {

        if (queryFinancingResponse.getBody() != null) {
            List<FinancingProductDetail> list = queryFinancingResponse.getBody().getDetails();
            Map<String, String> currencyMap = new HashMap(16);
            if (CollectionUtil.isNotEmpty(list)) {
                list.stream().forEach(financingProductDetail -> {
                    String currency = MappingCurrencyRepository.getInstance().getBizMappingCurrency(financingProductDetail.getCurrency(), currencyMap);
                    financingProductDetail.setCurrency(currency);
                });
            }
        }
        return queryFinancingResponse;
    }


    @Override
    public QueryFinancingResponse executeClientRequest(QueryFinancingRequest queryFinancingRequest, EBContext ebContext) {
        // A missing header, body or bank login ID each makes checkArgument throw
        // IllegalArgumentException with a localized message.
        Preconditions.checkArgument(Objects.nonNull(queryFinancingRequest.getHeader()), MultiLang.getRequestHeaderEmptyTip());
        Preconditions.checkArgument(Objects.nonNull(queryFinancingRequest.getBody()), MultiLang.getRequestBodyEmptyTip());

        QueryFinancingRequestBody body = queryFinancingRequest.getBody();

        Preconditions.checkArgument(Objects.nonNull(body.getBankLoginID()), ResManager.loadKDString("前置机编号不能为空。", "QueryFinancingMethod_0", "ebg-aqap-business", new Object[0]));

        // Only an enabled login belonging to the requesting customer is found; if none is found,
        // IllegalArgumentException is thrown.
        BankLogin bankLoginInfo = this.bankLoginRepository.findEnableByBankLoginIdAndCustomId(body.getBankLoginID(), queryFinancingRequest.getHeader().getCustomId());
        if (bankLoginInfo == null) {
            throw new IllegalArgumentException(ResManager.loadKDString("当前前置机不存在或已删除。", "QueryFinancingMethod_1", "ebg-aqap-business", new Object[0]));
        }
        // The body's bank version ID is overwritten from the login record. queryFromBank reads it
        // from the body, so this step must come first.
        body.setBankVersionID(bankLoginInfo.getBankVersionId());
        ebContext.setBankLoginID(queryFinancingRequest.getBody().getBankLoginID());
        ebContext.setBankVersionID(queryFinancingRequest.getBody().getBankVersionID());

        MDCUtil.clearBussinessMDC();
        MDCUtil.initMDC(ebContext);
        MDC.put("bussiness_type", "bussiness_process");
        // The bank version is added to the logging context so every later log line carries it.
        MDC.put("bankVersionID", queryFinancingRequest.getBody().getBankVersionID());
        logger.infoIndex("进入理财方法,{}", ebContext.getBizSeqID());
        boolean queryFromBank = body.isQueryFromBank();
        logger.info("查询银行{}的理财信息", bankLoginInfo.getBankVersionId());
        // For example, an empty product code with queryFromBank false goes to the bank only when
        // exitsFinancingRecord finds no record for this bank version and today's date. A product
        // code alone always triggers the bank query.
        if (StringUtils.isNotEmpty(body.getProductCode()) || queryFromBank) {
            queryFromBank(queryFinancingRequest);
        } else {
            if (!financingDetailService.exitsFinancingRecord(bankLoginInfo.getBankVersionId(), LocalDate.now())) {
                // 数据库不存在查询过的记录,需要联查銀行
                queryFromBank(queryFinancingRequest);
            }
        }
        //获取本地数据
        Page<FinancingProductDetail> page = financingDetailService.getFinancingProductDetailPage(bankLoginInfo.getBankVersionId(), queryFinancingRequest.getBody().getBankLoginID(), body.getProductCode(), body.getPageNum(), body.getPageSize());
        // The reply is always built from the stored page, so a bank query only matters through
        // what dealResponse saved. The total count is cast from long to int.
        QueryFinancingResponseBody result = new QueryFinancingResponseBody();
        result.setDetails(page.getContent());
        result.setLastPage(page.isLast());
        result.setTotalCount((int) page.getTotalElements());
        result.setPageSize(page.getSize());
        result.setPageNum(page.getNumber());
        QueryFinancingResponse queryFinancingResponse = new QueryFinancingResponse();
        queryFinancingResponse.setBody(result);
        return queryFinancingResponse;
    }


    /**
     * Converts the client request, picks the bank implementation by bank version ID, and calls it
     * while holding front-end access for that version and login.
     */
    private EBBankQueryFinancingDetailResponse queryFromBank(QueryFinancingRequest queryFinancingRequest) {
        logger.info("联查银行，产品编号为{}", queryFinancingRequest.getBody().getProductCode());
        // 请求值转换
        BankQueryFinancingDetailRequest bankRequest = FinancingConvert.convert(queryFinancingRequest);
        // 银行版本号
        String bankVersionID = queryFinancingRequest.getBody().getBankVersionID();

        final IQueryFinancing queryFinancing = BankBundleManager.getInstance().getImpl(bankVersionID, IQueryFinancing.class, queryFinancingRequest);
        FEPAccess access = null;
        EBContext.initParameter(bankVersionID, queryFinancingRequest.getBody().getBankLoginID());
        EBBankQueryFinancingDetailResponse response;
        try {
            // Access is released in finally, and the log tag is set back to business processing,
            // whether the call succeeds or throws. Any exception is logged and rethrown as a
            // service exception.
            access = FEPAccessUtil.access(bankVersionID, queryFinancingRequest.getBody().getBankLoginID());
            MDC.put("bussiness_type", "bussiness_bank");
            response = queryFinancing.queryFinancing(bankRequest);
        } catch (Exception ex) {
            this.logger.error("查询理财列表报错：", ex);
            throw EBExceiptionUtil.serviceException(ex);
        } finally {
            MDC.put("bussiness_type", "bussiness_process");
            FEPAccessUtil.release(access);
        }

        logger.info("联查到{}条理财记录", response.getDetails().size());
        // Details are converted and saved with a flag telling whether the query was narrowed to
        // one product code.
        dealResponse(response.getDetails(), StringUtils.isNotEmpty(queryFinancingRequest.getBody().getProductCode()));
        // Only a full listing, without a product code, is recorded as synced for this bank version
        // and customer today.
        if (StringUtils.isEmpty(queryFinancingRequest.getBody().getProductCode())) {
            FinancingSyncRecordRespository financingSyncRecordRespository = SpringContextUtil.getBean(FinancingSyncRecordRespository.class);
            financingSyncRecordRespository.save(bankRequest.getBankVersionID(), queryFinancingRequest.getHeader().getCustomId(), LocalDate.now());
        }
        return response;
    }


    @Override
    public boolean needCheckAccNo() {
        return false;
    }

    @Override
    public String bizName() {
        return BizName.QUERY_FINANCING.name();
    }


    /**
     * Converts each detail's bank currency code to an ISO code and then saves all details. A null
     * or empty list saves nothing.
     */
    private void dealResponse(List<FinancingProductDetail> details, boolean isSearchByProductCode) {
        if (!CollectionUtils.isEmpty(details)) {
            // Caches conversions within one call; for example, details with codes X, X and Y call
            // convert2Iso twice, once for X and once for Y.
            Map<String, String> currencyMap = new HashMap(16);
            for (FinancingProductDetail detail : details) {
                String bankCurrency = detail.getCurrency();
                if (!currencyMap.containsKey(bankCurrency)) {
                    String isoCurrency = CurrencyUtils.convert2Iso(bankCurrency);
                    currencyMap.put(bankCurrency, isoCurrency);
                }
                String currency = currencyMap.get(bankCurrency);
                // An empty conversion result keeps the bank's own code on the detail.
                if (StringUtils.isNotEmpty(currency)) {
                    detail.setCurrency(currency);
                }
            }
            FinancingDetailService financingDetailService = SpringContextUtil.getBean(FinancingDetailService.class);
            financingDetailService.insertOrUpdate(details, isSearchByProductCode);
        }
    }
}
