/*
 * Parses a low-code letter-of-credit received-payment response into CreditReceived records.
 * parseCreditQuery accepts only an outer "MIDDLE" status under the "CREDIT" category, then calls
 * getInnerResult. getInnerResult reads the repeated records and builds one CreditReceived per
 * record through reloadData. Unlike balance parsing, there is no inner code check and no record
 * filtering, and the request plays no part in the mapping. reloadData walks the configured field
 * mapping, looks up each business field's bank-side name in the record and stores the value as
 * text.
 */
package kd.ebg.aqap.business.codeless.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.credit.queryCreditReceived.bank.BankQueryCreditReceivedDetailRequest;
import kd.ebg.aqap.common.entity.biz.credit.CreditReceived;
import kd.ebg.egf.common.codeless.PackerUtil.CodeLessUtil;
import kd.ebg.egf.common.codeless.ParserUtil.ParseUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class ParseCreditReceivesUtil {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ParseCreditReceivesUtil.class);

    public static List<CreditReceived> parseCreditQuery(BankQueryCreditReceivedDetailRequest request, String rspStr) throws Exception{

        // The status is taken under the "CREDIT" category, matching the category PackerUtil uses
        // when packing credit requests.
        String outResult = ParserUtil.getOuterResultError(rspStr, "CREDIT");

        // Any other status, null included, becomes a service exception with that status in the
        // message.
        if ("MIDDLE".equals(outResult)) {
            return getInnerResult(request, rspStr);
        }else{
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("错误的交易状态：%s","ParseCreditReceivesUtil_0","ebg-aqap-business",new Object[0]),outResult));
        }
    }

    /**
     * No checked exception is declared, so only runtime failures from ParseUtil or the casts in
     * reloadData leave this method.
     */
    public static List<CreditReceived> getInnerResult(BankQueryCreditReceivedDetailRequest request, String rspStr){

        logger.info("低代码平台批量解析开始");

        // Records are read without attributes, unlike the balance parser, which uses
        // getRepeaterDataWithAttr.
        List<Map<String, Object>> eachData = ParseUtil.getRepeaterData(rspStr);
        List<CreditReceived> details = new ArrayList<>(1);
        // Null or empty input yields an empty list, and the mapping configuration is never loaded.
        if (eachData == null || eachData.size() == 0) {
            return details;
        }

        /** 获取的配置参数，第一个标签是银行字段，第二个是业务字段 */
        Map<String,String> map = CodeLessUtil.getNeedParam();

        // Every record is kept because there is no pass filter here, so the output has as many
        // entries as the response has records.
        for (Map<String, Object> objectMap : eachData) {


            /** 将解析的数据转成map格式 */
            CreditReceived detail = new CreditReceived();
            reloadData(detail, objectMap, map);

            details.add(detail);
        }

        return details;
    }

    /**
     * 封装并解析map数据
     * @param reflect   将map的key作为实体bean的field加载数据
     */
    private static CreditReceived reloadData(CreditReceived credit, Map eachData, Map reflect){

        // Iteration runs over the mapping's business keys, not the record's fields. A configured
        // key whose bank field is missing from the record sets null, and a record field without a
        // mapping is never read. For example, if creditNo maps to a bank field the record lacks,
        // setCreditNo receives null.
        Set<String> keys = reflect.keySet();

        keys.stream().forEach(key ->{

            String value = null;
            // Each branch reads the bank field named by reflect.get(key) and casts it to String,
            // so a non-String record value throws ClassCastException.
            if("creditNo".equals(key)){
                value = (String) eachData.get(reflect.get("creditNo"));
                credit.setCreditNo(value);
            }else if("currency".equals(key)){
                value = (String) eachData.get(reflect.get("currency"));
                credit.setCurrency(value);
            }else if("creditType".equals(key)){
                value = (String) eachData.get(reflect.get("creditType"));
                credit.setCreditType(value);
            }else if("creditCurrency".equals(key)){
                value = (String) eachData.get(reflect.get("creditCurrency"));
                credit.setCreditCurrency(value);
            }else if("amount".equals(key)){
                // Amounts stay as text, with no numeric parsing or validation, unlike the
                // BigDecimal conversion in the balance parser.
                value = (String) eachData.get(reflect.get("amount"));
                credit.setAmount(value);
            }else if("openDate".equals(key)){
                // Hyphens are stripped from non-empty dates, so dash-separated and plain-digit
                // dates end up in the same form. Null or empty values are set unchanged.
                value = (String) eachData.get(reflect.get("openDate"));
                if(StringUtils.isNotEmpty(value)) {
                    value = value.replaceAll("-", "");
                }
                credit.setOpenDate(value);
            }else if("contractNo".equals(key)){
                value = (String) eachData.get(reflect.get("contractNo"));
                credit.setContractNo(value);
            }else if("contractAmount".equals(key)){
                value = (String) eachData.get(reflect.get("contractAmount"));
                credit.setContractAmount(value);
            }else if("receivedFlag".equals(key)){
                value = (String) eachData.get(reflect.get("receivedFlag"));
                credit.setReceivedFlag(value);
            }else if("fBankName".equals(key)){
                value = (String) eachData.get(reflect.get("fBankName"));
                credit.setfBankName(value);
            }else if("fBankCnapsCode".equals(key)){
                value = (String) eachData.get(reflect.get("fBankCnapsCode"));
                credit.setfBankCnapsCode(value);
            }else if("fDate".equals(key)){
                // This follows the same hyphen stripping as openDate. The fields fDate, rDate,
                // rDate2, startDate and dueDate all share this rule.
                value = (String) eachData.get(reflect.get("fDate"));
                if(StringUtils.isNotEmpty(value)) {
                    value = value.replaceAll("-", "");
                }
                credit.setfDate(value);
            }else if("rDate".equals(key)){
                value = (String) eachData.get(reflect.get("rDate"));
                if(StringUtils.isNotEmpty(value)) {
                    value = value.replaceAll("-", "");
                }
                credit.setrDate(value);
            }else if("rDate2".equals(key)){
                value = (String) eachData.get(reflect.get("rDate2"));
                if(StringUtils.isNotEmpty(value)) {
                    value = value.replaceAll("-", "");
                }
                credit.setrDate2(value);
            }else if("remitAmount".equals(key)){
                value = (String) eachData.get(reflect.get("remitAmount"));
                credit.setRemitAmount(value);
            }else if("startDate".equals(key)){
                value = (String) eachData.get(reflect.get("startDate"));
                if(StringUtils.isNotEmpty(value)) {
                    value = value.replaceAll("-", "");
                }
                credit.setStartDate(value);
            }else if("explain".equals(key)){
                value = (String) eachData.get(reflect.get("explain"));
                credit.setExplain(value);
            }else if("dueDate".equals(key)){
                value = (String) eachData.get(reflect.get("dueDate"));
                if(StringUtils.isNotEmpty(value)) {
                    value = value.replaceAll("-", "");
                }
                credit.setDueDate(value);
            }else if("draftNo".equals(key)){
                value = (String) eachData.get(reflect.get("draftNo"));
                credit.setDraftNo(value);
            }else if("wayNo".equals(key)){
                value = (String) eachData.get(reflect.get("wayNo"));
                credit.setWayNo(value);
            }else if("billInfo".equals(key)){
                value = (String) eachData.get(reflect.get("billInfo"));
                credit.setBillInfo(value);
            }else if("billDisDesc".equals(key)){
                value = (String) eachData.get(reflect.get("billDisDesc"));
                credit.setBillDisDesc(value);
            }else if("batchNo".equals(key)){
                value = (String) eachData.get(reflect.get("batchNo"));
                credit.setBatchNo(value);
            }else if("status".equals(key)){
                value = (String) eachData.get(reflect.get("status"));
                credit.setStatus(value);
            }else if("receivedNo".equals(key)){
                value = (String) eachData.get(reflect.get("receivedNo"));
                credit.setReceivedNo(value);
            }else if("payeeBankNameAndAdd".equals(key)){
                value = (String) eachData.get(reflect.get("payeeBankNameAndAdd"));
                credit.setPayeeBankNameAndAdd(value);
            }else if("payeeAccName".equals(key)){
                value = (String) eachData.get(reflect.get("payeeAccName"));
                credit.setPayeeAccName(value);
            }else if("tenor".equals(key)){
                value = (String) eachData.get(reflect.get("tenor"));
                credit.setTenor(value);
            }else if("acptStatus".equals(key)){
                value = (String) eachData.get(reflect.get("acptStatus"));
                credit.setAcptStatus(value);
            }else if("reserved1".equals(key)){
                // Reserved fields are copied like any other field, with no interpretation.
                value = (String) eachData.get(reflect.get("reserved1"));
                credit.setReserved1(value);
            }else if("reserved2".equals(key)){
                value = (String) eachData.get(reflect.get("reserved2"));
                credit.setReserved2(value);
            }else if("prsBankCharge".equals(key)){
                // Configured keys that match none of the names checked here fall through every
                // branch and are ignored, leaving that bean field at its default.
                value = (String) eachData.get(reflect.get("prsBankCharge"));
                credit.setPrsBankCharge(value);
            }

        });

        return credit;
    }



}
