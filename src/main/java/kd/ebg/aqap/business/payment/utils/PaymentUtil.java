/*
 * Prepares payment details for submission to a bank. Routing gives each PaymentInfo a
 * bank-specific IPay and IQueryPay class name, or hands it to a pretreatment hook, and marks it
 * PACKAGED. Several validation steps collect failures per detailSeqID into an
 * IllegalPaymentResult. If the request demands whole-batch rollback, any failure throws a single
 * pre-check exception; otherwise the failures are merged into the shared InvalidPaymentResult.
 * packagePay then groups routed details by merge flag and implementation, cuts them into batches
 * sized by the implementation and configured limits, and assigns batch and detail sequence IDs and
 * serial numbers. prepareBankPayRequest depends on those assigned IDs when it builds the request
 * and header.
 */
package kd.ebg.aqap.business.payment.utils;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.threads.ThreadPools;
import kd.ebg.aqap.business.lang.MultiLang;
import kd.ebg.aqap.business.payment.atomic.ICheck;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.exception.IllegalPaymentResult;
import kd.ebg.aqap.business.payment.exception.InvalidPaymentResult;
import kd.ebg.aqap.business.payment.priority.PayPriority;
import kd.ebg.aqap.business.payment.route.PayTypeEnum;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.linkpay.LinkPayRequest;
import kd.ebg.aqap.common.entity.biz.pay.OverseaPayRequest;
import kd.ebg.aqap.common.entity.biz.pay.PayDetail;
import kd.ebg.aqap.common.entity.biz.pay.PayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.biz.BizName;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.Rule;
import kd.ebg.aqap.common.utils.ReUtil;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.entity.base.EBRequest;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBPreCheckException;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.zookeeper.node.SingleNodeIDGetter;

/**
 * Holds only static helpers; the single field is the shared logger.
 */
public class PaymentUtil {
	
	private static EBGLogger logger = EBGLogger.getInstance().getLogger(PaymentUtil.class);

	/**
	 * 付款路由
	 *
	 * @param paymentInfos
	 */
	public static void preTreatment(List<PaymentInfo> paymentInfos) {
		// Only details whose implementation class name is still empty are routed, so details that
		// already carry one are left as they are. Any exception from preTreatmentEach, such as an
		// unsupported sub-business type, propagates and stops the loop.
		logger.info("付款路由");
		for (PaymentInfo info : paymentInfos) {
			if (StringUtils.isEmpty(info.getImplClassName())) {
				    preTreatmentEach(info);
			}
		}
	}

	/**
	 * 付款路由
	 *
	 * @param paymentInfos
	 */
	public static void preTreatment(List<PaymentInfo> paymentInfos, InvalidPaymentResult paymentResult) {
		logger.info("银行付款接口路由");
		// Same routing as the one-argument overload, but failures are collected per detail instead
		// of propagating.
		IllegalPaymentResult illegalPaymentResult = new IllegalPaymentResult();
		for (PaymentInfo info : paymentInfos) {
			if (StringUtils.isEmpty(info.getImplClassName())) {
				try {
					preTreatmentEach(info);
					// A detail whose routing finished without setting an implementation class name
					// is recorded as illegal too. This covers a bank with no matching IPay, or a
					// pretreatment hook that did not set one. The packageKey shown in the log text
					// is whatever the detail carried at that point.
					if (StringUtils.isEmpty(info.getImplClassName())) {
						String errorMsg = String.format(ResManager.loadKDString("付款分录为%1$s的付款路由结果为空，%2$s",
								"PaymentUtil_4", "ebg-aqap-business", new Object[0]), info.getDetailSeqID(), info.getPackageKey());
						logger.error(errorMsg);
						illegalPaymentResult.addIllegalPayment(info.getDetailSeqID(),
								ResManager.loadKDString("付款路由结果为空，请查看银企云付款业务日志。",
										"PaymentUtil_5", "ebg-aqap-business", new Object[0]));
					}
				} catch (Throwable e) {
					// Catching Throwable turns even errors raised inside bank bundles into a
					// per-detail message keyed by detailSeqID.
					illegalPaymentResult.addIllegalPayment(info.getDetailSeqID(), e.getMessage());				}
			}
		}
		// With whole-batch rollback, one failed detail aborts everything with an exception listing
		// all collected failures. Otherwise the failures are merged into paymentResult and the
		// caller continues.
		if (illegalPaymentResult.isHasIllegal() && paymentResult.isBatchRollBack()) {          throw EBExceiptionUtil.preCheckException(illegalPaymentResult.toString());
		}
		paymentResult.addIllegalPaymentResult(illegalPaymentResult);
	}

	/**
	 * 会话的业务检查
	 *
	 * @param paymentInfos
	 */
	public static void execCheck(List<PaymentInfo> paymentInfos, InvalidPaymentResult paymentResult) {
		// Applies the bank-specific check to every detail in the list, using the same
		// collect-then-rollback rule as routing.
		IllegalPaymentResult illegalPaymentResult = new IllegalPaymentResult();
		for (PaymentInfo info : paymentInfos) {
			try {
				                execCheck(info);
			} catch (Throwable e) {
				illegalPaymentResult.addIllegalPayment(info.getDetailSeqID(), e.getMessage());			}
		}
		if (illegalPaymentResult.isHasIllegal() && paymentResult.isBatchRollBack()) {
			throw EBExceiptionUtil.preCheckException(illegalPaymentResult.toString());
		}
		paymentResult.addIllegalPaymentResult(illegalPaymentResult);
	}

	/**
	 * 付款检查,长度,格式可以借银行自定义,特殊的业务自定义
	 *
	 * @param info
	 */
	private static void execCheck(PaymentInfo info) {
		String bankVersionID = info.getBankVersionID();
		ICheck checker = BankBundleManager.getInstance().getImplOrNull(bankVersionID,
				ICheck.class);
		// Banks without an ICheck implementation skip this validation entirely.
		if (Objects.isNull(checker)) {
			return;
		}
		List<Rule> rules = checker.check(info);
		StringBuilder sb = new StringBuilder();
		// Every failed Rule message is joined with CRLF, e.g. two failures give
		// "msgA\r\nmsgB\r\n", and any non-empty result becomes one pre-check exception.
		for (Rule rule : rules) {
			if (!rule.isPass()) {
				sb.append(rule.getMsgIfNotPass()).append("\r\n");
			}
		}
		String errorMsg = sb.toString();
		if (StringUtils.isNotEmpty(errorMsg)) {
					throw EBExceiptionUtil.preCheckException(errorMsg);
		}
	}

	private static String getPaymentPropertyTranslate(String key) {
		// Strips every '=' from the key, looks the result up in IPretreat's translation map and
		// appends one '='. So "urgent" becomes "<label>=" when it is mapped and "urgent=" when it
		// is not. payRouteTrace uses it to build its labelled lines.
		Map<String, String> paymentPropertyTranslateMap = IPretreat.getPaymentPropertyTranslateMap();
		key = key.replaceAll("=", "");
		if (paymentPropertyTranslateMap.containsKey(key)) {
			return paymentPropertyTranslateMap.get(key) + "=";
		} else {
			return key + "=";
		}
	}

	/**
	 * Sets the individual flag from the sub-business type, rejects unknown sub-types, then
	 * resolves the bank implementation for the detail and marks it PACKAGED. Sub-types are
	 * compared case-insensitively against enum names.
	 */
	private static void preTreatmentEach(PaymentInfo info) {
		/**
		 * 如果子业务类型是个人 则一定是个人付款{针对单据调用} SDK必填  属性优先
		 */
		if (BizName.Pay.INDIVIDUAL.name().equalsIgnoreCase(info.getSubBizType())) {
			// INDIVIDUAL, SALARY and PAY_FOR_SALARY force a personal payment. COMPANY,
			// PAY_FOR_CAPITAL_ALLOCATION and PAY_FOR_AGENTPAY force a corporate one.
			info.setIndividual(true);
		} else if (BizName.Pay.COMPANY.name().equalsIgnoreCase(info.getSubBizType())) {
			/**
			 * 对公付款
			 */
			info.setIndividual(false);
		} else if (BizName.Pay.PAY_FOR_CAPITAL_ALLOCATION.name().equalsIgnoreCase(info.getSubBizType())) {
			/**
			 * 资金调拨付款
			 */
			info.setIndividual(false);
		} else if (BizName.Pay.INCOME.name().equalsIgnoreCase(info.getSubBizType())) {
			/**
			 * 资金归集
			 */
		} else if (BizName.Pay.SALARY.name().equalsIgnoreCase(info.getSubBizType())) {
			/**
			 * 判断是否个人付款
			 */
			info.setIndividual(true);
		} else if (BizName.Pay.PAY_FOR_LINKPAY.name().equalsIgnoreCase(info.getSubBizType())) {
		        /**
			 * 联行付款
			 */
		} else if (BizName.Pay.PAY_FOR_AGENTPAY.name().equalsIgnoreCase(info.getSubBizType())) {
			// The INCOME, PAY_FOR_LINKPAY, PAY, OVERSEAPAY, RECHARGE and WITHDRAWAL branches leave
			// the individual flag exactly as the caller supplied it.
			info.setIndividual(false);
		} else if (BizName.PAY.name().equalsIgnoreCase(info.getSubBizType())) {
		        /**
			 * 付款 biz-type=PAY , Sub-biz-type=PAY
			 */
		} else if (BizName.Pay.PAY_FOR_SALARY.name().equalsIgnoreCase(info.getSubBizType())) {
			/**
			 * 判断是否个人付款
			 */
			info.setIndividual(true);
		} else if (BizName.OVERSEAPAY.name().equalsIgnoreCase(info.getSubBizType())) {
			/**
			 * 境外付款
			 */
		} else if (BizName.Pay.RECHARGE.name().equalsIgnoreCase(info.getSubBizType())) {
			/**
			 * 转账充值
			 */
		} else if (BizName.Pay.WITHDRAWAL.name().equalsIgnoreCase(info.getSubBizType())) {
			/**
			 * 转账提款
			 */
		} else {
			// Any sub-type not matched above, including null (equalsIgnoreCase(null) is false),
			// fails routing of this detail with a pre-check exception.
			throw EBExceiptionUtil.preCheckException(String.format(ResManager.loadKDString("不支持的子业务类型:%s。",
					"PaymentUtil_1", "ebg-aqap-business", new Object[0]), info.getSubBizType()));
		}

		String bankVersionID = info.getBankVersionID();
		// When a pretreatment implementation exists, it takes over completely through appendData,
		// and no IPay is looked up here.
		IPretreat pretreat = BankBundleManager.getInstance().getImpl(bankVersionID, IPretreat.class, info);
		if (pretreat == null) {
			/**
			 * 如果没有预处理 则说明是该银行标准付款流程
			 */
			IPay pay = BankBundleManager.getInstance().getImpl(bankVersionID, IPay.class, info);
			IQueryPay queryPayImpl = null;
			// If no IPay matches, implClassName stays empty; the two-argument preTreatment then
			// reports this as an empty routing result.
			if (pay != null) {
				Class<?> queryPayImplClass = pay.defaultQueryClass();
				// The stored class name is what packagePay later groups by and uses to reload the
				// same IPay.
				info.setImplClassName(pay.getClass().getName());
				// The query implementation comes first from the class the pay implementation names
				// as its default. Only when that yields nothing is one resolved by matching
				// against the detail itself.
				if (Objects.nonNull(queryPayImplClass)) {
					queryPayImpl = BankBundleManager.getInstance().getImplByClassName(
							info.getBankVersionID(), IQueryPay.class, queryPayImplClass.getName());
				}
				if (Objects.isNull(queryPayImpl)) {
					queryPayImpl = BankBundleManager.getInstance().getImpl(bankVersionID, IQueryPay.class, info);
				}
				if (queryPayImpl != null) {
					info.setQueryImplClassName(queryPayImpl.getClass().getName());
				}
			}
		} else {
			pretreat.appendData(info);
		}

		// The status becomes PACKAGED on every path that reaches here, even when no implementation
		// was found.
		info.setStatus(PaymentState.PACKAGED.getId());
		info.setStatusName(PaymentState.PACKAGED.getEnName());
		info.setStatusMsg(PaymentState.PACKAGED.getCnName());
		bigMoneyPaymentNotice(info);

	}

	/**
	 * 路由规则
	 *
	 * @param paymentInfos
	 */
	public static void payPriority(List<PaymentInfo> paymentInfos) {
		logger.info("付款路由规则");
		// One PayPriority instance matches every detail in turn, and release is called once after
		// the whole list has been matched.
		PayPriority payPriority = new PayPriority();
		for (PaymentInfo info : paymentInfos) {
			payPriority.match(info);
		}
		payPriority.release();
		logger.info("付款路由规则完成");
	}

	public static void payRouteTrace(List<PaymentInfo> paymentInfoList) {
		/**
		 * 记录路由日志
		 */
		for (PaymentInfo paymentInfo : paymentInfoList) {
			// Replaces packageKey with a readable block. It starts with a title line, then bizType
			// and subBizType on one line, then one labelled line each for individual, sameBank,
			// sameCity, urgent, merge and useCn, and ends with a route-chain title.
			StringBuilder packageKey = new StringBuilder();
			packageKey.append("\r\n").append("--------").append(ResManager.loadKDString("付款路由日志",
					"PaymentUtil_2", "ebg-aqap-business", new Object[0])).append("---------").append("\r\n").append("\r\n");
			packageKey.append(PaymentUtil.getPaymentPropertyTranslate("bizType")).append(paymentInfo.getBizType())
					.append(" | ");
			packageKey.append(PaymentUtil.getPaymentPropertyTranslate("subBizType")).append(paymentInfo.getSubBizType())
					.append("\r\n");
			packageKey.append(PaymentUtil.getPaymentPropertyTranslate("individual")).append(paymentInfo.is2Individual())
					.append("\r\n");
			packageKey.append(PaymentUtil.getPaymentPropertyTranslate("sameBank")).append(paymentInfo.is2SameBank())
					.append("\r\n");
			packageKey.append(PaymentUtil.getPaymentPropertyTranslate("sameCity")).append(paymentInfo.is2SameCity())
					.append("\r\n");
			packageKey.append(PaymentUtil.getPaymentPropertyTranslate("urgent")).append(paymentInfo.is2Urgent())
					.append("\r\n");
			packageKey.append(PaymentUtil.getPaymentPropertyTranslate("is2Merge")).append(paymentInfo.is2Merge())
					.append("\r\n");
			packageKey.append(PaymentUtil.getPaymentPropertyTranslate("useCn")).append(paymentInfo.getUseCN())
					.append("\r\n");
			packageKey.append("-----------").append(ResManager.loadKDString("付款路由链路",
					"PaymentUtil_3", "ebg-aqap-business", new Object[0])).append("----------").append("\r\n");
			paymentInfo.setPackageKey(packageKey.toString());
		}
	}
	
	
	public static void setBankSerialNo(List<PaymentInfo> paymentInfos){
		// Numbers the given details "1", "2", "3" and so on in list order. packagePay calls it per
		// batch, so numbering restarts at 1 in each batch.
		int bankSerialNo = 1;
		for (PaymentInfo paymentInfo : paymentInfos) {
			paymentInfo.setBankSerialNo(String.valueOf(bankSerialNo++));
		}
	}

	/**
	 * 打包
	 *
	 * @param paymentInfos
	 */
	public static Set<List<PaymentInfo>> packagePay(List<PaymentInfo> paymentInfos) {
		logger.info("开始按银行接口进行打包");
		// Null or empty input returns an empty set. Otherwise bankVersionID is read from the first
		// detail and used for every detail in the list.
		Set<List<PaymentInfo>> result = new HashSet<>();
		if (paymentInfos != null && paymentInfos.size() > 0) {
			PaymentInfo paymentInfo = paymentInfos.get(0);
			String bankVersionID = paymentInfo.getBankVersionID();

			/**
			 * 先按是否拆分出来,再进一步请求批量实现单元,因为是否拆分单笔对单笔, 合并对合并
			 */
			Map<Boolean, List<PaymentInfo>> paymentGroupByMerge = paymentInfos.stream().collect(Collectors
					.groupingBy(PaymentInfo::is2Merge, LinkedHashMap::new, Collectors.toList()));

			// Details are split first by is2Merge and then by implementation class, both in
			// insertion-ordered maps. Merged and unmerged details therefore never share a batch,
			// and batches keep request order.
			for (Map.Entry<Boolean, List<PaymentInfo>> groupEntry : paymentGroupByMerge.entrySet()) {
				Map<String, List<PaymentInfo>> paymentGroupByImpl = Maps.newLinkedHashMap();
				for (PaymentInfo info : groupEntry.getValue()) {
					String implClassName = info.getImplClassName();
					if (paymentGroupByImpl.containsKey(implClassName)) {
						List<PaymentInfo> infos = paymentGroupByImpl.get(implClassName);
						infos.add(info);
					} else {
						List<PaymentInfo> infos = Lists.newArrayList(info);
						paymentGroupByImpl.put(implClassName, infos);
					}
				}
				/** 配置的批量笔数上限,key为接口实现类名 **/
				Map<String,Integer> configBatchSizeByBank = getConfigBatchSizeByBank(bankVersionID);
				/**
				 * 控制单批最大笔数
				 */
				for (Map.Entry<String, List<PaymentInfo>> entry : paymentGroupByImpl.entrySet()) {
					String implClass = entry.getKey();
					List<PaymentInfo> infos = entry.getValue();

					// Reloads the IPay by the class name stored during routing. Its own batch size
					// decides whether batching is allowed at all.
					IPay pay = BankBundleManager.getInstance().getImplByClassName(bankVersionID,
							IPay.class, implClass);
					int batchSize = pay.getBatchSize();
					// An implementation batch size of 1 or less forces single-item batches and
					// ignores configuration. When batching is allowed, a configured limit above 1
					// replaces the implementation's size, larger or smaller. E.g. impl 50 with
					// config 20 gives 20; impl 50 with config 1 keeps 50; impl 1 with config 20
					// gives 1.
					if(batchSize <=1){
						batchSize = 1;
					}
					else {
						Integer configBatchSize = configBatchSizeByBank.get(implClass);
						if(configBatchSize!=null && configBatchSize >1 ){
							batchSize = configBatchSize;
						}
					}
					// A group that fits keeps its whole list as one batch. A larger group is cut
					// into consecutive subList views of batchSize items with a shorter last piece,
					// e.g. 45 items at size 20 give 20, 20 and 5.
					if (infos.size() <= batchSize) {
						addBankSeqID(bankVersionID, infos, batchSize);
						setBankSerialNo(infos);
						result.add(infos);
					} else {
						for (int startIndex = 0; startIndex < infos.size(); startIndex += batchSize) {
							int endIndex = startIndex + batchSize;
							if (endIndex > infos.size()) {
								endIndex = infos.size();
							}
							List<PaymentInfo> temp = infos.subList(startIndex, endIndex);
							setBankSerialNo(temp);
							result.add(temp);
							// The configured size, not the chunk length, is passed on. A final
							// chunk of one item therefore still takes addBankSeqID's single-item
							// path.
							addBankSeqID(bankVersionID, temp, batchSize);
						}
					}

				}
			}
			logger.info("银行接口打包完成");
		}
		return result;
	}

	public static void recountTotalAmount(Set<List<PaymentInfo>> paymentInfoSet) {
		// Gives every detail in a batch that batch's count and total amount from
		// PaymentAmountUtils, so the values reflect batch boundaries as packed.
		for (List<PaymentInfo> paymentInfoList : paymentInfoSet) {
			BigDecimal totalAmount = PaymentAmountUtils.getTotalAmount(paymentInfoList);
			for (PaymentInfo info : paymentInfoList) {
				info.setTotalCount(paymentInfoList.size());
				info.setTotalAmount(totalAmount);
			}
		}
	}

	/**
	 * 交易系统流水
	 *
	 * @param bankVersionID
	 * @param infos
	 * @param implBatchSize
	 */
	private static void addBankSeqID(String bankVersionID, List<PaymentInfo> infos, int implBatchSize) {
		// Empty strings mean "not yet assigned". The fixed-serial lookup below may fill both and
		// return early.
		String bankBatchSeqID = "";
		String bankDetailSeqID = "";
		//仅单笔时按配置沿用上一笔付款的流水号
		if (implBatchSize == 1 || infos.size() == 1 ) {
			// Only for single-item batches, the bank-level property payment_fix_serial_num decides
			// whether a detail reuses the IDs of an earlier payment with the same business number.
			// A missing property row means no reuse.
			QFilter filter =QFilter.of("attr_key=? and object_id=? and object_name=?",
					new Object[] { "payment_fix_serial_num",bankVersionID, "BANK_BUSINESS" });
			DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingleFromCache("aqap_object_properties",
					"attr_value", filter.toArray());
			boolean isPaymentFixSerialNum = false;
			if (dynamicObject != null) {
				isPaymentFixSerialNum = dynamicObject.getBoolean("attr_value");
			}
			if (isPaymentFixSerialNum) {
				// The earlier payment must match the detail business number and have
				// back_bank_status other than '1'. Both of its IDs must be non-empty to be reused;
				// otherwise fresh IDs are generated below.
				filter = QFilter.of("detail_biz_no=? and back_bank_status<>'1'", new Object[] {infos.get(0).getDetailBizNo()});
				DynamicObject payObject = BusinessDataServiceHelper.loadSingleFromCache("aqap_bd_paymentinfo",
						"bank_batch_seq_id,bank_detail_seq_id", filter.toArray());
				if (payObject != null) {
					bankBatchSeqID = payObject.getString("bank_batch_seq_id");
					bankDetailSeqID = payObject.getString("bank_detail_seq_id");
					if (StringUtils.isNotEmpty(bankDetailSeqID) && StringUtils.isNotEmpty(bankBatchSeqID)) {
						logger.info("银行参数-[同笔付款单是否使用相同银行流水号]配置已开启，将使用上一笔付款流水号");
						// Only the first item is updated before returning. As called from
						// packagePay, this branch is reached with one item per batch.
						infos.get(0).setBankBatchSeqID(bankBatchSeqID);
						infos.get(0).setBankDetailSeqID(bankDetailSeqID);
						infos.get(0).setStatus(PaymentState.PACKAGED.getId());
						infos.get(0).setStatusName(PaymentState.PACKAGED.getEnName());
						infos.get(0).setStatusMsg(PaymentState.PACKAGED.getCnName());
						return;
					}
				}
			}

		}
		IBankBatchSeqIDCreator bankBatchSeqIDCreator =
				BankBundleManager.getInstance().getBatchSeqIdImplOrNull(bankVersionID);
		// One batch ID is created per call, from the bank's own creator when it has one and
		// otherwise from Sequence.gen16Sequence. It is also recorded as the context's business
		// sequence ID.
		if(StringUtils.isEmpty(bankBatchSeqID)){
			if (Objects.nonNull(bankBatchSeqIDCreator)) {
				bankBatchSeqID = bankBatchSeqIDCreator.getBankBatchSeqID();
			}else{
				bankBatchSeqID = Sequence.gen16Sequence();
			}
			EBContext.getContext().setBizSeqID(bankBatchSeqID);
		}
		for (PaymentInfo info : infos) {
			info.setBankBatchSeqID(bankBatchSeqID);
			info.setStatus(PaymentState.PACKAGED.getId());
			info.setStatusName(PaymentState.PACKAGED.getEnName());
			info.setStatusMsg(PaymentState.PACKAGED.getCnName());

			// Each detail gets its own detail ID, created per item from the bank's detail creator
			// or Sequence.genSequence, while all share the batch ID.
			IBankDetailSeqIDCreator bankDetailSeqIDCreator =
					BankBundleManager.getInstance().getDetailSeqIdImplOrNull(bankVersionID);
			if (Objects.nonNull(bankDetailSeqIDCreator)) {
				bankDetailSeqID = bankDetailSeqIDCreator.getBankDetailSeqID();
			} else {
				bankDetailSeqID = Sequence.genSequence();
			}
			info.setBankDetailSeqID(bankDetailSeqID);
		}
	}

	public static void insertPay(List<PaymentInfo> paymentInfos) {
		// All details saved in one call share a single insert timestamp. Each starts with a sync
		// count of 0 and records the current node ID before everything is saved together.
		LocalDateTime insertTime = LocalDateTime.now();
		paymentInfos.forEach(paymentInfo -> {
			paymentInfo.setInsertTime(insertTime);
			paymentInfo.setSyncCount(0);
			paymentInfo.setEbgID(SpringContextUtil.getBean(SingleNodeIDGetter.class).nodeID());
		});
		PaymentInfoService.getInstance().save(paymentInfos, true);

	}

	/**
	 * 检查付款摘要是否存在特殊符号
	 * @param request
	 */
	public static void checkExplanationSpecialCharPool(EBRequest request,InvalidPaymentResult paymentResult){
		IllegalPaymentResult illegalPaymentResult = new IllegalPaymentResult();
		// Only PayRequest and OverseaPayRequest contribute details. Any other request type checks
		// nothing and adds an empty result.
		List<PayDetail> payDetailList = new ArrayList<>(16);
		if(request instanceof PayRequest) {
			PayRequest payRequest = (PayRequest) request;
			payDetailList.addAll(payRequest.getBody().getDetails());
		} else if(request instanceof OverseaPayRequest) {
			OverseaPayRequest payRequest = (OverseaPayRequest) request;
			payDetailList.addAll(payRequest.getBody().getDetails());
		}
		for (PayDetail detail : payDetailList) {
			try {
				// The bank version comes from the current EBContext, not from the individual
				// detail.
				checkExplanationSpecialCharPool(EBContext.getContext().getBankVersionID(),detail.getExplanation());
			}  catch (EBPreCheckException e){
				illegalPaymentResult.addIllegalPayment(detail.getDetailSeqID(), e.getMessage());			}
		}
		if(illegalPaymentResult.isHasIllegal() && paymentResult.isBatchRollBack()) {
			throw EBExceiptionUtil.preCheckException(illegalPaymentResult.toString());
		}
		paymentResult.addIllegalPaymentResult(illegalPaymentResult);
	}

	/**
	 * 检查付款摘要是否存在特殊符号 该校验会根据具体的银行配置
	 * 有些银行配置过，而有些银行没有配置，则不进行校验。
	 * @param bankVersionID
	 * @param explanation
	 */
	public static void checkExplanationSpecialCharPool(String bankVersionID,String explanation){
		// An empty explanation passes. The first configured forbidden substring found rejects the
		// text, e.g. a pool of "#" and "&" rejects "pay #1". A bank with no configured pool
		// accepts any text.
		if(StringUtils.isNotEmpty(explanation)){
			List<String> pools = BankPropertyConfig.getExplanationSpecialCharPool(bankVersionID);
			if(CollectionUtil.isNotEmpty(pools)){
				for(String pool : pools){
					if(StringUtils.isNotEmpty(explanation) && explanation.contains(pool)){
						throw EBExceiptionUtil.preCheckException(ResManager.loadKDString("提交银企失败，付款单内填写的摘要包含不规范的特殊字符信息；详情可以查看查询与支付-银行参数配置的付款摘要特殊字符池；",
								"AccessUtils_6", "ebg-aqap-business", new Object[0]));
					}
				}
			}
		}
	}

	public static void checkInvalidPayments(List<PaymentInfo> paymentInfos, InvalidPaymentResult paymentResult) {
		IllegalPaymentResult illegalPaymentResult = new IllegalPaymentResult();
		Set<String> detailSeqIDSet = new HashSet<>(16);
		// Each detail is validated in turn. Its first failed check records that message and skips
		// the rest of its checks.
		for (PaymentInfo paymentInfo : paymentInfos) {
			try {
				// Length limits are checked first, so an overlong field is reported before a
				// missing one.
				CheckUtil.checkLength("explanation", paymentInfo.getExplanation(), 800);
				CheckUtil.checkLength("incomeAccName", paymentInfo.getIncomeAccName(), 255);
				CheckUtil.checkLength("incomeBankName", paymentInfo.getIncomeBankName(), 255);
				CheckUtil.checkLength("incomeBankAddress", paymentInfo.getIncomeBankAddress(), 255);
				String detailSeqID = paymentInfo.getDetailSeqID();
				Preconditions.checkArgument(StrUtil.isNotBlank(detailSeqID),
						ResManager.loadKDString("detailSeqID 不能为空。",
								"PaymentConvert_6", "ebg-aqap-business", new Object[0]));
				// detailSeqIDSet holds the IDs accepted so far in this call. A second occurrence
				// of an ID fails with IllegalStateException, while the first occurrence stays
				// valid.
				Preconditions.checkState(!detailSeqIDSet.contains(detailSeqID),
						String.format(ResManager.loadKDString("detailSeqID 重复 : %s。",
								"PaymentConvert_23", "ebg-aqap-business", new Object[0]), detailSeqID));
				detailSeqIDSet.add(detailSeqID);
				// The only exemption: an overseas payment on bank version BOCHK_DC whose trimmed
				// useCN equals the localized label PaymentConvert_8 skips the payee account and
				// bank-name checks.
				if ("overseaPay".equalsIgnoreCase(paymentInfo.getSubBizType()) &&
						paymentInfo.getBankVersionID().equalsIgnoreCase("BOCHK_DC") &&
						StringUtils.isNotEmpty(paymentInfo.getUseCN()) &&
						ResManager.loadKDString("转数快", "PaymentConvert_8",
								"ebg-aqap-business", new Object[0])
								.equalsIgnoreCase(paymentInfo.getUseCN().trim())) {
					logger.info("skip check IncomeAccNo");
				} else {
					Preconditions.checkArgument(StrUtil.isNotBlank(paymentInfo.getIncomeAccNo()),
							  MultiLang.getIncomeAccountEmptyTip());
					Preconditions.checkArgument(StrUtil.isNotBlank(paymentInfo.getIncomeBankName()),
							MultiLang.getIncomeBankEmptyTip());
				}
				Preconditions.checkArgument(StrUtil.isNotBlank(paymentInfo.getIncomeAccName()),
						ResManager.loadKDString("收款户名不能为空。",
								"PaymentConvert_9", "ebg-aqap-business", new Object[0]));
				Preconditions.checkArgument(Objects.nonNull(paymentInfo.getAmount()),
						ResManager.loadKDString("付款金额不能为空。",
								"PaymentConvert_10", "ebg-aqap-business", new Object[0]));
				Preconditions.checkArgument(StrUtil.isNotBlank(paymentInfo.getExplanation()),
						ResManager.loadKDString("转账附言不能为空。",
								"PaymentConvert_11", "ebg-aqap-business", new Object[0]));
				// The clearing-code format applies only to non-overseas details that supply one.
				// It must be 1 to 12 digits, so "102100099996" passes, while "1021-0009" or any
				// 13-digit value fails.
				if (!PayTypeEnum.OVERSEA_PAY.getName().equalsIgnoreCase(paymentInfo.getSubBizType())
						&& !StringUtils.isEmpty(paymentInfo.getIncomeCnaps())) {
					Preconditions.checkArgument(ReUtil.isMatch("^\\d{1,12}$", paymentInfo.getIncomeCnaps()),
							ResManager.loadKDString("收款方联行号格式不正确,只能为不大于12位的纯数字。",
									"PaymentConvert_14", "ebg-aqap-business", new Object[0]));
				}
			} catch (IllegalArgumentException | IllegalStateException e) {
				// Only these two Guava exception types are caught. Anything else thrown by a check
				// aborts the whole call.
				illegalPaymentResult.addIllegalPayment(paymentInfo.getDetailSeqID(), e.getMessage());
			}
		}
		if (illegalPaymentResult.isHasIllegal() && paymentResult.isBatchRollBack()) {
			throw EBExceiptionUtil.preCheckException(illegalPaymentResult.toString());
		}
		paymentResult.addIllegalPaymentResult(illegalPaymentResult);
	}

	public static boolean isBatchPayRollBack(EBRequest request){
		// 薪资及调拨类付款强制整批回滚
		String subBizType = request.getHeader().getSubBizType();
		// Salary and allocation sub-types always roll back as a whole batch. Otherwise the request
		// body's flag decides, and request types other than the three handled default to true.
		if (PayTypeEnum.SALARY.getName().equalsIgnoreCase(subBizType)
				|| PayTypeEnum.PAY_FOR_SALARY.getName().equalsIgnoreCase(subBizType)
				|| PayTypeEnum.ALLOCATION.getName().equalsIgnoreCase(subBizType)
				|| PayTypeEnum.PAY_FOR_CAPITAL_ALLOCATION.getName().equalsIgnoreCase(subBizType)) {
			return true;
		}
		boolean isBatchRollBack = true;
		if (request instanceof PayRequest) {
			PayRequest payRequest = (PayRequest) request;
			isBatchRollBack = payRequest.getBody().isBatchRollBack();
		} else if (request instanceof OverseaPayRequest) {
			OverseaPayRequest payRequest = (OverseaPayRequest) request;
			isBatchRollBack = payRequest.getBody().isBatchRollBack();
		} else if (request instanceof LinkPayRequest) {
			LinkPayRequest payRequest = (LinkPayRequest) request;
			isBatchRollBack = payRequest.getBody().isBatchRollBack();
		}
		return isBatchRollBack;
	}

	public static void checkBizNO(EBRequest request){
		logger.info("检查付款单据业务号是否重复");
		String extData = "";
		String bodyExtData = "";
		List<PayDetail> payDetailList = new ArrayList<>(16);
		if(request instanceof PayRequest){
			PayRequest payRequest = (PayRequest) request;
			extData = payRequest.getExtData();
			bodyExtData = payRequest.getBody().getExtData();
			payDetailList.addAll(payRequest.getBody().getDetails());
		}else if(request instanceof OverseaPayRequest){
			OverseaPayRequest payRequest = (OverseaPayRequest) request;
			extData = payRequest.getExtData();
			bodyExtData = payRequest.getBody().getExtData();
			payDetailList.addAll(payRequest.getBody().getDetails());
		}
		// Duplicate checking runs only when "idempotency" is true. The request-level extData is
		// read when present; the body's extData is used only when the request-level value is
		// empty, even if the key is absent from it.
		boolean idempotency = false;
		if(StringUtils.isNotEmpty(extData)){
			JSONObject jsonObject = JSONObject.parseObject(extData);
			if(jsonObject.containsKey("idempotency")){
				idempotency = jsonObject.getBoolean("idempotency");
			}
		}else if(StringUtils.isNotEmpty(bodyExtData)){
			JSONObject jsonObject = JSONObject.parseObject(bodyExtData);
			if(jsonObject.containsKey("idempotency")){
				idempotency = jsonObject.getBoolean("idempotency");
			}
		}
		if(idempotency) {
			List<String> detailBizNoList = new ArrayList<>(16);
			List<String> checkRepeatBizNoList = new ArrayList<>(16);
			// Business numbers are queried in groups of 200, e.g. 450 details give groupNum 3 with
			// index ranges 0-200, 200-400 and 400-450.
			int total = payDetailList.size();
			int groupNum = 0;
			int groupSize = 200;
			if (total % groupSize == 0) {
				groupNum = total / groupSize;
			} else {
				groupNum = (total / groupSize + 1);
			}
			for (int i = 0; i < groupNum; i++) {
				int start = i * groupSize;
				int end = (i + 1) * groupSize;
				if (end > total) {
					end = total;
				}
				detailBizNoList.clear();
				for (int j = start; j < end; j++) {
					detailBizNoList.add(payDetailList.get(j).getDetailBizNo());
				}
				// A match is any stored payment with the same detail business number and
				// back_bank_status '1'. Matches from all groups are gathered first, then one
				// duplicate exception lists them comma-separated.
				QFilter filter = QFilter.of("back_bank_status='1'", new Object[0]);
				filter.and(new QFilter("detail_biz_no", "in", detailBizNoList));
				DynamicObjectCollection collection = QueryServiceHelper.query("aqap_bd_paymentinfo", "detail_biz_no", filter.toArray());
				if (CollectionUtil.isNotEmpty(collection)) {
					for (DynamicObject dynamicObject : collection) {
						checkRepeatBizNoList.add(dynamicObject.getString("detail_biz_no"));
					}
				}
			}
			if (CollectionUtil.isNotEmpty(checkRepeatBizNoList)) {
				StringBuilder sb = new StringBuilder();
				for (int k = 0; k < checkRepeatBizNoList.size(); k++) {
					sb.append(checkRepeatBizNoList.get(k));
					if (k < checkRepeatBizNoList.size() - 1) {
						sb.append(',');
					}
				}
				throw EBExceiptionUtil.duplicateException(String.format(ResManager.loadKDString("支付请求疑似重复被拦截，已存在付款完成或在途的业务号[%s]。",
						"PayMethod_3", "ebg-aqap-business", new Object[0]), sb.toString()));
			}
		}
	}

	/**
	 * 异步提交付款
	 *
	 * @param set
	 * @param payRequest
	 */
	public static void async(Set<List<PaymentInfo>> set, EBRequest payRequest) {
		// Runs SubmitPayRunnale once on the "aqap" pool with the request context carried over, and
		// returns without waiting. The task name is built from the customer ID and the log request
		// sequence ID.
		String name = "eb_pay_" + payRequest.getHeader().getCustomId() + "_" + payRequest.getHeader().getLogRequestSeqID();
		ThreadPools.executeOnceIncludeRequestContext(name, new SubmitPayRunnale(set, payRequest), "aqap");
	}

	public static BankPayRequest prepareBankPayRequest(List<PaymentInfo> paymentInfos){
		// Delegates with no account and no currency, which leaves both header fields null.
		return prepareBankPayRequest(paymentInfos,null,null);
	}

	public static BankPayRequest prepareBankPayRequest(List<PaymentInfo> paymentInfos, BankAcnt bankAcnt,String bankCurrency) {
		BankPayRequest bankPayRequest = new BankPayRequest();
		// An empty list yields a BankPayRequest with nothing set. Otherwise the first detail
		// supplies the batch ID and every header field.
		if (paymentInfos.size() > 0) {
			PaymentInfo paymentInfo = paymentInfos.get(0);
			bankPayRequest.setPaymentInfos(paymentInfos);
			bankPayRequest.setTotalCount(paymentInfos.size());
			bankPayRequest.setTotalAmount(PaymentAmountUtils.getTotalAmount(paymentInfos));
			bankPayRequest.setBankBatchSeqID(paymentInfo.getBankBatchSeqID());
			bankPayRequest.setHeader(getHeader(paymentInfo,bankAcnt,bankCurrency));
		}
		return bankPayRequest;
	}

	private static BankHeader getHeader(PaymentInfo paymentInfo,BankAcnt bankAcnt,String bankCurrency) {
		// bizSeqID is the bank batch ID assigned by addBankSeqID, while logBizSeqID is the
		// detail's own batch sequence ID. The log request ID is the current time in milliseconds,
		// and a new requestSeqID is generated on each call.
		BankHeader header = new BankHeader();
		String bankVersionID = paymentInfo.getBankVersionID();
		String bankLoginID = paymentInfo.getBankLoginID();
		header.setCustomerID(paymentInfo.getCustomID());
		header.setBankCurrency(bankCurrency);
		header.setBankLoginID(bankLoginID);
		header.setBankVersionID(bankVersionID);
		header.setBizType(paymentInfo.getBizType());
		header.setSubBizType(paymentInfo.getSubBizType());
		header.setBizSeqID(paymentInfo.getBankBatchSeqID());
		header.setLogBizSeqID(paymentInfo.getBatchSeqID());
		header.setLogRequestSeqID(String.valueOf(System.currentTimeMillis()));
		header.setRequestSeqID(Sequence.genSequence());
		header.setAcnt(bankAcnt);
		header.setClientName("ebc_bankPayTask");
		header.setClientVersion("1.0");
		return header;
	}

	/**
	 * 大额付款提醒，当前为空实现
	 * @param info
	 */
	private static void bigMoneyPaymentNotice(PaymentInfo info) {
	}


	public static String substringChinese(boolean isNeedSubString,String srcStr,int maxByteLength,String charset){
		// Cuts srcStr down to at most maxByteLength bytes in charset without splitting a char.
		// Empty input gives "", and isNeedSubString false returns the input unchanged.
		if(StrUtil.isEmpty(srcStr)){
			return "";
		}
		if(!isNeedSubString){
			return srcStr;
		}
		// Quick estimate of the worst-case byte length: 2 per char for the GBK family and 3 for
		// UTF-8. Any other charset is estimated at 4, the most one char takes in any charset.
		int bytesPerChar = 4;
        if("GBK".equalsIgnoreCase(charset) || "GB2312".equalsIgnoreCase(charset) || "GB18030".equalsIgnoreCase(charset)){
        	bytesPerChar = 2;
        }else if("UTF-8".equalsIgnoreCase(charset) || "UTF8".equalsIgnoreCase(charset)){
        	bytesPerChar = 3;
		}
        // If even the worst-case estimate fits, no per-char encoding is done, e.g. 10 chars in
        // UTF-8 estimate 30 bytes, so a 40-byte limit returns the string as is.
        if(srcStr.length()*bytesPerChar<=maxByteLength){
        	return srcStr;
		}else{
        	char [] srcChrs = srcStr.toCharArray();
        	int totalLength = 0;
        	StringBuilder retStr = new StringBuilder();
        	// Otherwise bytes are summed char by char, and copying stops before the first char
        	// that would exceed the limit. E.g. GBK with limit 5: "ab中文" reaches 1, 2, 4 and 6
        	// bytes, which yields "ab中".
        	for(char chr : srcChrs){
        		try {
					totalLength += String.valueOf(chr).getBytes(charset).length;
				} catch (UnsupportedEncodingException e) {
					// 不支持的编码时，大于255的字符按两个字节计，其余按一个字节计
					totalLength += chr > 255 ? 2 : 1;
				}
        		if (totalLength > maxByteLength) {
					break;
				}
        		retStr.append(chr);
			}
        	return retStr.toString();
		}
	}
	

	public static void setKdFlagID(PaymentInfo info, String kdFlagID) {
		// The single, list and array overloads all copy the given flag onto each detail.
		info.setKdFlagID(kdFlagID);
	}

	public static void setKdFlagID(List<PaymentInfo> infos, String kdFlagID) {
		for (PaymentInfo info : infos) {
			info.setKdFlagID(kdFlagID);
		}
	}

	public static void setKdFlagID(PaymentInfo[] infos, String kdFlagID) {
		for (PaymentInfo info : infos) {
			info.setKdFlagID(kdFlagID);
		}
	}

	/***************************** 系统标识 *********************************/
	public static void setKdFlagIDByBankDetailSeqID(PaymentInfo info) {
		// These variants use each detail's own bank detail sequence ID as its flag, so the result
		// is only meaningful after addBankSeqID has assigned it.
		info.setKdFlagID(info.getBankDetailSeqID());
	}

	public static void setKdFlagIDByBankDetailSeqID(List<PaymentInfo> infos) {
		for (PaymentInfo info : infos) {
			info.setKdFlagID(info.getBankDetailSeqID());
		}
	}

	public static void setKdFlagIDByBankDetailSeqID(PaymentInfo[] infos) {
		for (PaymentInfo info : infos) {
			info.setKdFlagID(info.getBankDetailSeqID());
		}
	}
	public static void setKdFlagIDByBankBatchSeqID(PaymentInfo info) {
		// Batch-ID variants give every detail in a batch the same flag, namely their shared bank
		// batch sequence ID.
		info.setKdFlagID(info.getBankBatchSeqID());
	}

	public static void setKdFlagIDByBankBatchSeqID(List<PaymentInfo> infos) {
		for (PaymentInfo info : infos) {
			info.setKdFlagID(info.getBankBatchSeqID());
		}
	}

	public static void setKdFlagIDByBankBatchSeqID(PaymentInfo[] infos) {
		for (PaymentInfo info : infos) {
			info.setKdFlagID(info.getBankBatchSeqID());
		}
	}
	
	public static void setBookPayFlag(PaymentInfo info) {
		// A booking time strictly in the future marks the detail as a booked payment. A past or
		// null time leaves the flag unchanged instead of clearing it.
		if (info.getBookingTime() != null && info.getBookingTime().isAfter(LocalDateTime.now())) {
			info.setBookPayFlag(true);
		}
		
	}
	
	public static void setBookPayFlag(List<PaymentInfo> paymentInfos) {
		// The list and array variants decide from the first element only and then flag every
		// element. An empty input fails when that first element is read.
		PaymentInfo info = paymentInfos.get(0);
		if (info.getBookingTime() != null && info.getBookingTime().isAfter(LocalDateTime.now())) {
			for (PaymentInfo paymentInfo : paymentInfos) {
				paymentInfo.setBookPayFlag(true);
			}
		}
		
	}
	
	public static void setBookPayFlag(PaymentInfo[] paymentInfos) {
		PaymentInfo info = paymentInfos[0];
		if (info.getBookingTime() != null && info.getBookingTime().isAfter(LocalDateTime.now())) {
			for (PaymentInfo paymentInfo : paymentInfos) {
				paymentInfo.setBookPayFlag(true);
			}
		}
		
	}

	/**
	 * 检查关联主键是否重复
	 * @param paymentInfos
	 * @return
	 */
	public static List<String> checkRepeatRelativeIDs(List<PaymentInfo> paymentInfos){
		// Collects non-empty relative IDs and queries stored payments for all of them in one IN
		// query, returning the stored IDs that matched. No relative IDs means no query and an
		// empty list. Repeats within the request itself are not reported unless they are already
		// stored.
		List<String> repeatRelativeIDs = new ArrayList<>(16);
		List<String> paymentRelativeIds = new ArrayList<>(16) ;
		for(PaymentInfo paymentInfo : paymentInfos){
			if(StringUtils.isNotEmpty(paymentInfo.getRelativeId())){
				paymentRelativeIds.add(paymentInfo.getRelativeId());
			}
		}
		if(!paymentRelativeIds.isEmpty()){
			QFilter filter = new QFilter("relative_id", "in", paymentRelativeIds);
			DynamicObjectCollection collection = QueryServiceHelper.query("aqap_bd_paymentinfo",
					"relative_id", filter.toArray());
			if(CollectionUtil.isNotEmpty(collection)){
				for(DynamicObject dynamicObject : collection){
					repeatRelativeIDs.add(dynamicObject.getString("relative_id"));
				}
			}
		}
		return repeatRelativeIDs;
	}

	/**
	 * 查询配置批量发送笔数
	 */
	public static  Map  getConfigBatchSizeByBank(String bankVersion){
		// Maps each interface class name configured for this bank version to its limit, and a
		// later row for the same class overwrites an earlier one. Any failure is logged and
		// returns the map built so far, possibly empty, which packagePay treats as no configured
		// limit.
		Map<String,Integer> bankBatchSizeMap = new HashMap<>(12);
		try {
			QFilter filter = QFilter.of("number=?", new Object[]{bankVersion});
			DynamicObject[] dynamicObjects = BusinessDataServiceHelper.
					load("t_aqap_pay_limit","limit,interface_id.class_name", filter.toArray());
			for (DynamicObject dynamicObject : dynamicObjects) {
				if (dynamicObject != null) {
					int limit = dynamicObject.getInt("limit");
					String className = dynamicObject.getString("interface_id.class_name");
					bankBatchSizeMap.put(className, limit);
				}
			}
		}catch ( Exception e){
			logger.error("查询批量付款最大笔数配置出错===="+ e.getMessage());
		}

		return bankBatchSizeMap;

	}
}
