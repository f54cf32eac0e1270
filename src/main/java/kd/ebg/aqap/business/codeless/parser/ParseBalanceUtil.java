/*
 * Turns a low-code balance-query response into BalanceInfo objects. parseBalance checks the outer
 * status first, and only a "MIDDLE" result continues into getInnerResult. getInnerResult
 * optionally checks the inner code, reads the repeated records and drops those ParseUtil marks as
 * passing against the request's own field map. It then fills one BalanceInfo per remaining record.
 * The two reloadData overloads do the filling: the first merges the configured field mapping with
 * ParseUtil's result map, and the second copies known keys onto the bean.
 */
package kd.ebg.aqap.business.codeless.parser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.codeless.packer.BussinessToMap;
import kd.ebg.egf.common.codeless.PackerUtil.CodeLessUtil;
import kd.ebg.egf.common.codeless.PackerUtil.ResponseCode;
import kd.ebg.egf.common.codeless.ParserUtil.MapToObjectUtil;
import kd.ebg.egf.common.codeless.ParserUtil.ParseUtil;
import kd.ebg.egf.common.codeless.dateUtil.LocalDateTimeUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

public class ParseBalanceUtil {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ParseBalanceUtil.class);

    public static List<BalanceInfo> parseBalance(BankBalanceRequest request, String rspStr, String dateStr, boolean isRequestAccno) throws Exception{

        // The outer status is read under the "QUERY" category, the same one PackerUtil uses when
        // packing balance requests.
        String outResult = ParserUtil.getOuterResultError(rspStr, "QUERY");

        // Any other status, null included, is thrown as a service exception carrying that status
        // text.
        if ("MIDDLE".equals(outResult)) {
            return getInnerResult(request, rspStr, dateStr, isRequestAccno);
        }else{
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("错误的交易状态：%s","ParseCreditUtil_0","ebg-aqap-business",new Object[0]),outResult));
        }
    }

    public static List<BalanceInfo> getInnerResult(BankBalanceRequest request, String rspStr, String dateStr, boolean isRequestAccno) throws Exception{

        logger.info("低代码平台批量解析开始");

        /** 低代码是否需要解析内层标签 */
        boolean isNeedInner = ParseUtil.isNeedInner();
        // The inner code is checked only when the platform requires it. Among its results only
        // "FAIL" aborts, and anything else falls through to parsing.
        if (isNeedInner) {
            /** 解析返回码 */
            ResponseCode responseCode = ParseUtil.getInnerCode(rspStr, "QUERY");
            String innerResult = responseCode.getResult();
            if ("FAIL".equals(innerResult)) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("错误的交易状态：%s","ParseCreditUtil_0","ebg-aqap-business",new Object[0]), innerResult));
            }
        }


        List<Map<String, Object>> eachData = ParseUtil.getRepeaterDataWithAttr(rspStr);
        List<BalanceInfo> details = new ArrayList<>(1);
        // No records means an empty list rather than an error, and both filtering and mapping are
        // skipped.
        if (eachData == null || eachData.size() == 0) {
            return details;
        }

        // Request fields are rebuilt with a fixed yyyyMMdd format. Only the first map is used
        // below, as the reference each record is tested and parsed against.
        List<Map<String, String>> sourceData = BussinessToMap.getMapBalance(request, "yyyyMMdd");

        /** 获取的配置参数，第一个标签是银行字段，第二个是业务字段 */
        Map<String,String> map = CodeLessUtil.getNeedParam();

        BussinessToMap.getMapBalance(request, dateStr);

        for (Map<String, Object> objectMap : eachData) {
            /** 判断是否是需要过滤的数据 */
            boolean isPassing = ParseUtil.isPassing(objectMap, sourceData.get(0));
            if (isPassing) {
                continue;
            }

            /** 将解析的数据转成map格式 */
            BalanceInfo detail = new BalanceInfo();
            reloadData(detail, objectMap, map, sourceData.get(0));

            /** 是否需要补充账号字段 */
            if(isRequestAccno) {
                detail.setBankAcnt(request.getAcnt());
            }

            details.add(detail);
        }

        return details;
    }


    /**
     * 封装并解析map数据
     *
     * @param reflect   将map的key作为实体bean的field加载数据
     */
    private static BalanceInfo reloadData(BalanceInfo balanceInfo, Map eachData, Map reflect, Map request) throws Exception{

        // Response fields are renamed to business keys through the configured mapping. Entries
        // from getParseResultMap then overwrite any key of the same name.
        Map<String, String> result = MapToObjectUtil.coventMap(eachData, reflect);
        Map<String, String> judge = ParseUtil.getParseResultMap(eachData, request);
        result.putAll(judge);
        reloadData(balanceInfo, result);
        return balanceInfo;
    }

    private static BalanceInfo reloadData(BalanceInfo balanceInfo, Map eachData) {
        Set<String> keys = eachData.keySet();
        // Only the five keys below are read; others are ignored, and an empty value leaves that
        // field unset. Values must be Strings, and balances must be numeric text for BigDecimal.
        // Otherwise a ClassCastException or NumberFormatException escapes.
        keys.stream().forEach(key -> {
            String value;
            /**
             * 解析余额
             */
            if ("currentBalance".equals(key)) {
                value = (String) eachData.get(key);
                if (!StringUtils.isEmpty(value)) {
                    balanceInfo.setCurrentBalance(new BigDecimal(value));
                }
            } else if ("availableBalance".equals(key)) {
                value = (String) eachData.get(key);
                if (!StringUtils.isEmpty(value)) {
                    balanceInfo.setAvailableBalance(new BigDecimal(value));
                }
            } else if ("balanceDateTime".equals(key)) {
                value = (String) eachData.get(key);
                // Hyphens are removed before parsing, so dash-separated dates reach tryParse as
                // plain digits.
                if (!StringUtils.isEmpty(value)) {
                    value = value.replaceAll("-", "");
                    balanceInfo.setBalanceDateTime(LocalDateTimeUtil.tryParse(value));
                }
            } else if ("accNo".equals(key)) {
                value = (String) eachData.get(key);
                if (!StringUtils.isEmpty(value)) {
                    // A fresh BankAcnt holds only the account number, and getInnerResult may
                    // replace it afterwards.
                    BankAcnt acnt = new BankAcnt();
                    acnt.setAccNo(value);
                    balanceInfo.setBankAcnt(acnt);
                }
            } else if ("currency".equals(key)) {
                value = (String) eachData.get(key);
                if (!StringUtils.isEmpty(value)) {
                    balanceInfo.setBankCurrency(value);
                }
            }
        });

        return balanceInfo;
    }

}
