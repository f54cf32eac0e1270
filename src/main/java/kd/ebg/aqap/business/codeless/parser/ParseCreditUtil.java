/*
 * Turns a bank's letter-of-credit query response into a list of Credit objects, using field
 * mappings configured on the low-code platform. parseCreditQuery first asks ParserUtil for the
 * outer result under the "CREDIT" category and goes on only when that result is "MIDDLE".
 * getInnerResult then pulls the repeated record blocks out of the response. reloadData copies each
 * block into a fresh Credit through the configured name map. The mapping comes from
 * CodeLessUtil.getNeedParam and the rows from ParseUtil.getRepeaterData; the class keeps no state
 * of its own beyond its logger.
 */
package kd.ebg.aqap.business.codeless.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailRequest;
import kd.ebg.aqap.common.entity.biz.credit.Credit;
import kd.ebg.egf.common.codeless.PackerUtil.CodeLessUtil;
import kd.ebg.egf.common.codeless.ParserUtil.ParseUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Description:查询信用证解析类
 */
public class ParseCreditUtil {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ParseCreditUtil.class);

    /**
     * Entry point for a credit query response. Only the exact, case-sensitive string "MIDDLE"
     * leads on to row parsing. Any other returned value, null included, ends in a service
     * exception whose text contains that value through %s, so a null result shows as the word
     * null.
     */
    public static List<Credit> parseCreditQuery(BankQueryCreditDetailRequest request, String rspStr) throws Exception {
        //获取报文中配置的外层成功失败的判断信息
        String outResult = ParserUtil.getOuterResultError(rspStr, "CREDIT");
        //根据信息判断 走的内层 还是 外层 判断 成功 还是 失败。
        if ("MIDDLE".equals(outResult)) {
            // The response string is parsed a second time here, this time for its repeated record
            // blocks rather than for the outer result.
            return getInnerResult(request, rspStr);
        }
        // The message pattern is loaded under key ParseCreditUtil_0 from the ebg-aqap-business
        // resources, and the outer result is substituted into it.
        throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("错误的交易状态：%s", "ParseCreditUtil_0", "ebg-aqap-business", new Object[0]), outResult));
    }


    /**
     * Builds one Credit per record block, in the order ParseUtil.getRepeaterData returns the
     * blocks. A null or empty block list yields an empty, mutable list rather than an error, so
     * callers see "no credits" instead of a failure.
     */
    public static List<Credit> getInnerResult(BankQueryCreditDetailRequest request, String rspStr) {
        logger.info("低代码平台批量解析开始");
        List<Map<String, Object>> eachData = ParseUtil.getRepeaterData(rspStr);
        List<Credit> details = new ArrayList<>(1);
        // Returns before getNeedParam is called, so an empty response needs no mapping
        // configuration at all.
        if (eachData == null || eachData.size() == 0) {
            return details;
        }
        // Logs the row count before any mapping, which helps tell an empty bank reply apart from a
        // mapping problem.
        logger.info("解析到的数据量：" + eachData.size());
        //获取需要业务出参集合
        Map<String, String> map = CodeLessUtil.getNeedParam();
        // The same mapping is reused for every row, but each row gets its own Credit, so values
        // from one block never carry over into the next.
        for (Map<String, Object> objectMap : eachData) {
            Credit detail = new Credit();
            reloadData(detail, objectMap, map);
            details.add(detail);
        }
        return details;
    }


    /**
     * 信用证对象内容赋值
     *
     * @param credit
     * @param eachData
     * @param reflect
     */
    private static Credit reloadData(Credit credit, Map eachData, Map reflect) {
        // Copies one record block into credit. In reflect, each key is a Credit property name and
        // each value is the name under which the bank's row stores that property. For every
        // configured property, the matching branch looks up eachData.get(reflect.get(key)) and
        // calls that property's setter. For example, with reflect {"creditNo" -> "LCNO"} and a row
        // {"LCNO" -> "A1"}, setCreditNo("A1") is called. Keys that match no branch are ignored,
        // and properties missing from reflect are not touched.
        Set<String> keys = reflect.keySet();
        // Each key writes a different property, so the key set's iteration order does not change
        // the result. If the row lacks the mapped name, Map.get gives null for ordinary maps and
        // the setter receives null. Every value is cast to String, so a row value of another type,
        // such as a number, throws ClassCastException out of the lambda and aborts the whole
        // parse.
        keys.stream().forEach(key -> {
            if ("creditNo".equals(key)) {
                String value = (String) eachData.get(reflect.get("creditNo"));
                credit.setCreditNo(value);
            } else if ("currency".equals(key)) {
                String value = (String) eachData.get(reflect.get("currency"));
                credit.setCurrency(value);
            } else if ("amount".equals(key)) {
                // Amounts are copied as raw strings with no numeric parsing or scaling, unlike the
                // detail parser, which builds BigDecimal values.
                String value = (String) eachData.get(reflect.get("amount"));
                credit.setAmount(value);
            } else if ("openDate".equals(key)) {
                String value = (String) eachData.get(reflect.get("openDate"));
                // Dates are normalised by deleting every hyphen, so a value in the form yyyy-MM-dd
                // becomes yyyyMMdd. Only non-empty values are rewritten, and other separators such
                // as slashes are kept as they are.
                if (StringUtils.isNotEmpty(value)) {
                    value = value.replaceAll("-", "");
                }
                credit.setOpenDate(value);
            } else if ("contractNo".equals(key)) {
                String value = (String) eachData.get(reflect.get("contractNo"));
                credit.setContractNo(value);
            } else if ("contractAmount".equals(key)) {
                String value = (String) eachData.get(reflect.get("contractAmount"));
                credit.setContractAmount(value);
            } else if ("creditType".equals(key)) {
                String value = (String) eachData.get(reflect.get("creditType"));
                credit.setCreditType(value);
            } else if ("creditForm".equals(key)) {
                String value = (String) eachData.get(reflect.get("creditForm"));
                credit.setCreditForm(value);
            } else if ("creditMode".equals(key)) {
                String value = (String) eachData.get(reflect.get("creditMode"));
                credit.setCreditMode(value);
            } else if ("moreProportion".equals(key)) {
                // Over- and under-shipment proportions stay as the bank's text; no percentage
                // conversion happens here.
                String value = (String) eachData.get(reflect.get("moreProportion"));
                credit.setMoreProportion(value);
            } else if ("lessProportion".equals(key)) {
                String value = (String) eachData.get(reflect.get("lessProportion"));
                credit.setLessProportion(value);
            } else if ("dueDate".equals(key)) {
                String value = (String) eachData.get(reflect.get("dueDate"));
                // dueDate gets the same hyphen stripping as openDate, so it is stored as yyyyMMdd
                // when the bank sends yyyy-MM-dd.
                if (StringUtils.isNotEmpty(value)) {
                    value = value.replaceAll("-", "");
                }
                credit.setDueDate(value);
            } else if ("dueAddress".equals(key)) {
                String value = (String) eachData.get(reflect.get("dueAddress"));
                credit.setDueAddress(value);
            } else if ("applicantName".equals(key)) {
                String value = (String) eachData.get(reflect.get("applicantName"));
                credit.setApplicantName(value);
            } else if ("applicantAddressEN".equals(key)) {
                String value = (String) eachData.get(reflect.get("applicantAddressEN"));
                credit.setApplicantAddressEN(value);
            } else if ("counterName".equals(key)) {
                String value = (String) eachData.get(reflect.get("counterName"));
                credit.setCounterName(value);
            } else if ("counterAddress".equals(key)) {
                String value = (String) eachData.get(reflect.get("counterAddress"));
                credit.setCounterAddress(value);
            } else if ("charAccNo".equals(key)) {
                String value = (String) eachData.get(reflect.get("charAccNo"));
                credit.setCharAccNo(value);
            } else if ("charCurrency".equals(key)) {
                String value = (String) eachData.get(reflect.get("charCurrency"));
                credit.setCharCurrency(value);
            } else if ("costBear".equals(key)) {
                String value = (String) eachData.get(reflect.get("costBear"));
                credit.setCostBear(value);
            } else if ("adviCnapsCode".equals(key)) {
                String value = (String) eachData.get(reflect.get("adviCnapsCode"));
                credit.setAdviCnapsCode(value);
            } else if ("adviAddress".equals(key)) {
                String value = (String) eachData.get(reflect.get("adviAddress"));
                credit.setAdviAddress(value);
            } else if ("forwardCnapsCode".equals(key)) {
                String value = (String) eachData.get(reflect.get("forwardCnapsCode"));
                credit.setForwardCnapsCode(value);
            } else if ("forwardAddress".equals(key)) {
                String value = (String) eachData.get(reflect.get("forwardAddress"));
                credit.setForwardAddress(value);
            } else if ("avWtBank".equals(key)) {
                String value = (String) eachData.get(reflect.get("avWtBank"));
                credit.setAvWtBank(value);
            } else if ("avWtBankBic".equals(key)) {
                String value = (String) eachData.get(reflect.get("avWtBankBic"));
                credit.setAvWtBankBic(value);
            } else if ("avWtBankNmAdd".equals(key)) {
                String value = (String) eachData.get(reflect.get("avWtBankNmAdd"));
                credit.setAvWtBankNmAdd(value);
            } else if ("acceptorCnapsCode".equals(key)) {
                String value = (String) eachData.get(reflect.get("acceptorCnapsCode"));
                credit.setAcceptorCnapsCode(value);
            } else if ("acceptorAddress".equals(key)) {
                String value = (String) eachData.get(reflect.get("acceptorAddress"));
                credit.setAcceptorAddress(value);
            } else if ("draftCustFlg".equals(key)) {
                String value = (String) eachData.get(reflect.get("draftCustFlg"));
                credit.setDraftCustFlg(value);
            } else if ("cashWay".equals(key)) {
                String value = (String) eachData.get(reflect.get("cashWay"));
                credit.setCashWay(value);
            } else if ("draftProportion".equals(key)) {
                String value = (String) eachData.get(reflect.get("draftProportion"));
                credit.setDraftProportion(value);
            } else if ("draftAmt".equals(key)) {
                String value = (String) eachData.get(reflect.get("draftAmt"));
                credit.setDraftAmt(value);
            } else if ("payType".equals(key)) {
                String value = (String) eachData.get(reflect.get("payType"));
                credit.setPayType(value);
            } else if ("payDays".equals(key)) {
                String value = (String) eachData.get(reflect.get("payDays"));
                credit.setPayDays(value);
            } else if ("mixDraftInvProportion".equals(key)) {
                String value = (String) eachData.get(reflect.get("mixDraftInvProportion"));
                credit.setMixDraftInvProportion(value);
            } else if ("mixDraftInvAmt".equals(key)) {
                String value = (String) eachData.get(reflect.get("mixDraftInvAmt"));
                credit.setMixDraftInvAmt(value);
            } else if ("mixTenorType".equals(key)) {
                String value = (String) eachData.get(reflect.get("mixTenorType"));
                credit.setMixTenorType(value);
            } else if ("mixTenorDays".equals(key)) {
                String value = (String) eachData.get(reflect.get("mixTenorDays"));
                credit.setMixTenorDays(value);
            } else if ("explain".equals(key)) {
                String value = (String) eachData.get(reflect.get("explain"));
                credit.setExplain(value);
            } else if ("draweeCnapsCode".equals(key)) {
                String value = (String) eachData.get(reflect.get("draweeCnapsCode"));
                credit.setDraweeCnapsCode(value);
            } else if ("draweeAddress".equals(key)) {
                String value = (String) eachData.get(reflect.get("draweeAddress"));
                credit.setDraweeAddress(value);
            } else if ("isPartShip".equals(key)) {
                String value = (String) eachData.get(reflect.get("isPartShip"));
                credit.setIsPartShip(value);
            } else if ("isTranShip".equals(key)) {
                String value = (String) eachData.get(reflect.get("isTranShip"));
                credit.setIsTranShip(value);
            } else if ("lastShipDate".equals(key)) {
                String value = (String) eachData.get(reflect.get("lastShipDate"));
                // Ship dates follow the same rule; characters other than hyphens, such as a time
                // part, stay in the value.
                if (StringUtils.isNotEmpty(value)) {
                    value = value.replaceAll("-", "");
                }
                credit.setLastShipDate(value);
            } else if ("shipDate".equals(key)) {
                String value = (String) eachData.get(reflect.get("shipDate"));
                if (StringUtils.isNotEmpty(value)) {
                    value = value.replaceAll("-", "");
                }
                credit.setShipDate(value);
            } else if ("presentPeriod".equals(key)) {
                String value = (String) eachData.get(reflect.get("presentPeriod"));
                credit.setPresentPeriod(value);
            } else if ("presentDay".equals(key)) {
                String value = (String) eachData.get(reflect.get("presentDay"));
                credit.setPresentDay(value);
            } else if ("deliveryPort".equals(key)) {
                String value = (String) eachData.get(reflect.get("deliveryPort"));
                credit.setDeliveryPort(value);
            } else if ("startAir".equals(key)) {
                String value = (String) eachData.get(reflect.get("startAir"));
                credit.setStartAir(value);
            } else if ("terminiAir".equals(key)) {
                String value = (String) eachData.get(reflect.get("terminiAir"));
                credit.setTerminiAir(value);
            } else if ("termini".equals(key)) {
                String value = (String) eachData.get(reflect.get("termini"));
                credit.setTermini(value);
            } else if ("gasDescription".equals(key)) {
                String value = (String) eachData.get(reflect.get("gasDescription"));
                credit.setGasDescription(value);
            } else if ("docClause".equals(key)) {
                String value = (String) eachData.get(reflect.get("docClause"));
                credit.setDocClause(value);
            } else if ("addClause".equals(key)) {
                String value = (String) eachData.get(reflect.get("addClause"));
                credit.setAddClause(value);
            } else if ("otherBankInstruction".equals(key)) {
                String value = (String) eachData.get(reflect.get("otherBankInstruction"));
                credit.setOtherBankInstruction(value);
            } else if ("abTimes".equals(key)) {
                String value = (String) eachData.get(reflect.get("abTimes"));
                credit.setAbTimes(value);
            } else if ("spotArriveAmt".equals(key)) {
                String value = (String) eachData.get(reflect.get("spotArriveAmt"));
                credit.setSpotArriveAmt(value);
            } else if ("forwardArriveAmt".equals(key)) {
                String value = (String) eachData.get(reflect.get("forwardArriveAmt"));
                credit.setForwardArriveAmt(value);
            } else if ("payAmtDone".equals(key)) {
                String value = (String) eachData.get(reflect.get("payAmtDone"));
                credit.setPayAmtDone(value);
            } else if ("creditStatus".equals(key)) {
                // Status is stored as the bank's raw code; it is not translated to any platform
                // status here.
                String value = (String) eachData.get(reflect.get("creditStatus"));
                credit.setCreditStatus(value);
            } else if ("detailBizNo".equals(key)) {
                String value = (String) eachData.get(reflect.get("detailBizNo"));
                credit.setDetailBizNo(value);
            } else if ("issuingBankBIC".equals(key)) {
                String value = (String) eachData.get(reflect.get("issuingBankBIC"));
                credit.setIssuingBankBIC(value);
            } else if ("conInstructions".equals(key)) {
                String value = (String) eachData.get(reflect.get("conInstructions"));
                credit.setConInstructions(value);
            } else if ("reserved1".equals(key)) {
                // The two reserved slots carry whatever the configuration maps to them, unchanged.
                String value = (String) eachData.get(reflect.get("reserved1"));
                credit.setReserved1(value);
            } else if ("reserved2".equals(key)) {
                String value = (String) eachData.get(reflect.get("reserved2"));
                credit.setReserved2(value);
            }
        });
        // The same instance that was passed in is returned after being filled.
        return credit;
    }
}
