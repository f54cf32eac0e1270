/*
 * Turns a bank's transaction-detail query response into DetailInfo records, driven by low-code
 * field mappings. parseDetail checks the outer result under the "QUERY" category and continues
 * only on "MIDDLE". getInnerResult may then apply an inner result check, extracts record blocks
 * together with their attributes, and drops blocks that ParseUtil.isPassing flags. It fills one
 * DetailInfo for each remaining block in two steps: the four-argument reloadData translates bank
 * names into property names and merges in derived values, and the two-argument reloadData converts
 * the strings into amounts, dates and text.
 */
package kd.ebg.aqap.business.codeless.parser;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.codeless.packer.BussinessToMap;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.codeless.PackerUtil.CodeLessUtil;
import kd.ebg.egf.common.codeless.PackerUtil.ResponseCode;
import kd.ebg.egf.common.codeless.ParserUtil.MapToObjectUtil;
import kd.ebg.egf.common.codeless.ParserUtil.ParseUtil;
import kd.ebg.egf.common.codeless.dateUtil.LocalDateTimeUtil;
import kd.ebg.egf.common.codeless.dateUtil.LocalDateUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Description:查询交易明细解析类
 */
public class ParseDetailUtil {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ParseDetailUtil.class);

    /**
     * Performs the same outer check as the credit parser; dateStr and isRequestAccno are passed on
     * unchanged.
     */
    public static List<DetailInfo> parseDetail(BankDetailRequest request, String rspStr, String dateStr, boolean isRequestAccno) throws Exception {
        //获取报文中配置的外层成功失败的判断信息
        String outResult = ParserUtil.getOuterResultError(rspStr, "QUERY");
        //根据信息判断 走的内层 还是 外层 判断 成功 还是 失败。
        if ("MIDDLE".equals(outResult)) {
            return getInnerResult(request, rspStr, dateStr, isRequestAccno);
        }
        throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("错误的交易状态：%s", "ParseCreditUtil_0", "ebg-aqap-business", new Object[0]), outResult));
    }


    /**
     * ParseUtil.isNeedInner decides whether the inner check runs, not the caller. Only an inner
     * result of exactly "FAIL" aborts; any other value, null included, lets parsing go on.
     */
    public static List<DetailInfo> getInnerResult(BankDetailRequest request, String rspStr, String dateStr,
                                                  boolean isRequestAccno) throws Exception {
        logger.info("低代码平台批量解析开始");
        /**
         * 是否需要进行内层的判断
         * */
        boolean isNeedInner = ParseUtil.isNeedInner();
        if (isNeedInner) {
            ResponseCode responseCode = ParseUtil.getInnerCode(rspStr, "QUERY");
            String innerResult = responseCode.getResult();
            if ("FAIL".equals(innerResult)) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("错误的交易状态：%s", "ParseCreditUtil_0", "ebg-aqap-business", new Object[0]), innerResult));
            }
        }
        List<Map<String, Object>> eachData = ParseUtil.getRepeaterDataWithAttr(rspStr);
        List<DetailInfo> details = new ArrayList<>(1);
        if (eachData == null || eachData.size() == 0) {
            return details;
        }
        // Turns the request into string maps with dates formatted as yyyyMMdd. Only the first map
        // is used, both for the filter and for derived values, so getMapDetail must return at
        // least one entry whenever rows exist.
        List<Map<String, String>> sourceData = BussinessToMap.getMapDetail(request, "yyyyMMdd");
        //获取需要业务出参集合
        Map<String, String> map = CodeLessUtil.getNeedParam();
        for (Map<String, Object> objectMap : eachData) {
            // Rows for which isPassing returns true are skipped entirely and never reach the
            // result list.
            boolean isPassing = ParseUtil.isPassing(objectMap, sourceData.get(0));
            if (!isPassing) {
                DetailInfo detail = new DetailInfo();
                reloadData(detail, objectMap, map, sourceData.get(0));
                // Setting these after reloadData means the request account's number and name
                // overwrite any accNo that the row mapped.
                if (isRequestAccno) {
                    detail.setAccNo(request.getAcnt().getAccNo());
                    detail.setAccName(request.getAcnt().getAccName());
                }
                // A row may carry a "jsonMap" entry. When present, fastjson serialises it and it
                // is stored whole; when absent, the JSON field is simply left unset.
                Map jsonMap = (Map) objectMap.get("jsonMap");
                if (jsonMap != null) {
                    detail.setJsonMap(JSON.toJSONString(jsonMap));
                }
                details.add(detail);
            }
        }
        return details;
    }


    /**
     * 明细对象内容赋值
     *
     * @param detailInfo
     * @param eachData
     * @param reflect
     * @throws Exception
     */
    private static DetailInfo reloadData(DetailInfo detailInfo, Map eachData, Map reflect, Map request) throws Exception {
        // result maps property names to string values built from the row through reflect, while
        // judge holds values computed from the row and the request map. putAll lets judge win on
        // any key that both contain, so a derived value replaces the directly mapped one.
        Map<String, String> result = MapToObjectUtil.coventMap(eachData, reflect);
        Map<String, String> judge = ParseUtil.getParseResultMap(eachData, request);
        result.putAll(judge);
        reloadData(detailInfo, result);
        return detailInfo;
    }


    /**
     * Here the keys are already property names, unlike the credit parser, where the lookup through
     * the mapping happens inside each branch. Each value is cast to String, so a non-string value
     * throws ClassCastException, and unknown keys are ignored.
     */
    private static DetailInfo reloadData(DetailInfo detailInfo, Map eachData) {
        Set<String> keys = eachData.keySet();
        keys.stream().forEach(key -> {
            if ("debitAmount".equals(key)) {
                String value = (String) eachData.get(key);
                // An empty debit or credit amount becomes zero, so both are set whenever their key
                // is present. Text such as "1,000.00" makes the BigDecimal constructor throw
                // NumberFormatException, while "1000.00" parses and keeps its scale of 2.
                if (StringUtils.isEmpty(value)) {
                    detailInfo.setDebitAmount(new BigDecimal("0"));
                } else {
                    detailInfo.setDebitAmount(new BigDecimal(value));
                }
            } else if ("creditAmount".equals(key)) {
                String value = (String) eachData.get(key);
                if (StringUtils.isEmpty(value)) {
                    detailInfo.setCreditAmount(new BigDecimal("0"));
                } else {
                    detailInfo.setCreditAmount(new BigDecimal(value));
                }
            } else if ("accNo".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setAccNo(value);
            } else if ("bankName".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setBankName(value);
            } else if ("currency".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setCurrency(value);
            } else if ("oppAccNo".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setOppAccNo(value);
            } else if ("oppBankName".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setOppBankName(value);
            } else if ("oppAccName".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setOppAccName(value);
            } else if ("balance".equals(key)) {
                String value = (String) eachData.get(key);
                // Balance, by contrast, stays unset when empty rather than becoming zero, so a
                // missing balance stays distinct from a zero balance.
                if (!StringUtils.isEmpty(value)) {
                    detailInfo.setBalance(new BigDecimal(value));
                }
            } else if ("transDate".equals(key)) {
                String value = (String) eachData.get(key);
                if (!StringUtils.isEmpty(value)) {
                    // The tryParse helpers decide which date and date-time formats are accepted;
                    // detailDateTime fills the transaction time, not the date.
                    detailInfo.setTransDate(LocalDateUtil.tryParse(value));
                }
            } else if ("detailDateTime".equals(key)) {
                String value = (String) eachData.get(key);
                if (!StringUtils.isEmpty(value)) {
                    detailInfo.setTransTime(LocalDateTimeUtil.tryParse(value));
                }
            } else if ("bankDetailNo".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setBankDetailNo(value);
            } else if ("bizRefNo".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setBizRefNo(value);
            } else if ("agentAccNo".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setAgentAccNo(value);
            } else if ("agentAccName".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setAgentAccName(value);
            } else if ("agentAccBankName".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setAgentAccBankName(value);
            } else if ("vouhNo".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setVouhNo(value);
            } else if ("payBankDetailSeqID".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setPayBankDetailSeqID(value);
            } else if ("receiptNo".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setReceiptNo(value);
            } else if ("transferCharge".equals(key)) {
                String value = (String) eachData.get(key);
                // The fee follows the balance rule: an empty value leaves it unset, and any other
                // text must parse as a number.
                if (!StringUtils.isEmpty(value)) {
                    detailInfo.setTransferCharge(new BigDecimal(value));
                }
            } else if ("extraAccNo".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setExtraAccNo(value);
            } else if ("frmcod".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setFrmcod(value);
            } else if ("kdFlag".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setKdFlag(value);
            } else if ("explanation".equals(key)) {
                String value = (String) eachData.get(key);
                detailInfo.setExplanation(value);
            }
        });
        // Returns the same instance it received, now filled.
        return detailInfo;
    }
}
