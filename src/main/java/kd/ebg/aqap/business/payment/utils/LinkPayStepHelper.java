/*
 * Drives a multi-hop linked payment after each hop reaches a result, moving funds from the parent
 * account down through child accounts to the final payee, or back up after a failure. doNextStep
 * is the entry point for finished payments: it drops manually updated rows, runs linkPayProcess in
 * a new transaction, then releases the LinkPayCacheFactory cache. linkPayProcess updates the
 * linked status records, derives the next hop, saves the new payments and submits them
 * asynchronously. queryLinkPaymentDetails builds query results per link record and feeds payments
 * with a final result back into doNextStep. The account chain is flattened by filterNullAcnts and
 * walked by index to pick each next payer and payee.
 */
package kd.ebg.aqap.business.payment.utils;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.orm.util.CollectionUtils;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.common.entity.biz.linkpay.LinkPayDetail;
import kd.ebg.aqap.common.entity.biz.pay.PayDetail;
import kd.ebg.aqap.common.entity.biz.pay.PayRequest;
import kd.ebg.aqap.common.entity.biz.querylinkpay.QueryLinkPayDetail;
import kd.ebg.aqap.common.entity.biz.status.EbStatus;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.entity.biz.status.UpdateOpState;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.framework.services.LinkPaymentInfoService;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.model.LinkPaymentInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.entity.base.EBHeader;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * @description :   联动支付下拨、上划后进行的一步处理
 */
public class LinkPayStepHelper {

	private static final EBGLogger logger = EBGLogger.getInstance().getLogger(LinkPayStepHelper.class);

	/**
	 * 联动支付：调用该方法进行联动支付的下一步处理
	 */
	public static void doNextStep(List<PaymentInfo> paymentInfos) {
		// The cache release sits in finally, so it runs even when processing ends abnormally.
		try {
			// 手动更新的无需进行下一步交易
			Iterator<PaymentInfo> infoIterator = paymentInfos.listIterator();
			while (infoIterator.hasNext()) {
				PaymentInfo paymentInfo = infoIterator.next();
				// Removal mutates the caller's list; if every entry was manual, linkPayProcess
				// receives an empty list and derives nothing.
				if(UpdateOpState.MANUAL.getId().equalsIgnoreCase(paymentInfo.getUpdateOperation())) {
					infoIterator.remove();
				}
			}

			linkPayProcess(paymentInfos);
		} finally {
			LinkPayCacheFactory.getInstance().release();
		}
	}

	/**
	 * Runs the whole batch in one new transaction. Derived payments from all inputs are collected,
	 * de-duplicated, grouped and submitted once at the end. Any exception, including the empty
	 * detailSeqId check, is logged and rolls back the entire batch rather than being rethrown.
	 */
	public static void linkPayProcess(List<PaymentInfo> currentPayments) {
		String bankVersionId = null;
		// Resolved once, from the first account that gets a next hop, and then reused for every
		// later derived payment in the same call.
		IPretreat appendDataService = null;
		List<PaymentInfo> nextPayments = new ArrayList<PaymentInfo>(1);
		List<LinkPaymentInfo> nextLinkPaymentsResult = new ArrayList<LinkPaymentInfo>(1);
		TXHandle h = TX.requiresNew();
		try {
			PaymentInfoService paymentInfoService = PaymentInfoService.getInstance();
			BankAcntService bankAcntService = BankAcntService.getInstance();
			LinkPaymentInfoService linkPaymentInfoService = LinkPaymentInfoService.getInstance();
			for (PaymentInfo paymentInfo : currentPayments) {
				String linkpayType = paymentInfo.getLinkpayType();
				// Only payments whose type contains "linkPay" (for example "linkPay_pay") take
				// part; all others are skipped.
				if (StringUtils.isEmpty(linkpayType) || linkpayType.indexOf("linkPay") == -1) {
					continue;
				}
				if (StringUtils.isEmpty(paymentInfo.getDetailSeqId())) {
					throw EBExceiptionUtil.serviceException(ResManager.loadKDString("detailSeqId不能为空。", "LinkPayStepHelper_0", "ebg-aqap-business"));
				}
				//根据batchSeqId和linkpayDetailSeqId查询联动支付记录
				List<LinkPaymentInfo> linkPaymentInfos = linkPaymentInfoService.selectByBatchSeqIdAndDetailSeqId(paymentInfo.getBatchSeqId(), paymentInfo.getLinkpayDetailSeqId());
				logger.info("currPayments.length:" + currentPayments.size());
				logger.info("当前付款明细号：" + paymentInfo.getDetailSeqId() + ",linkPaymentInfos.length:" + linkPaymentInfos.size());
				logger.info("联动支付业务，流水号：" + paymentInfo.getBatchSeqId());
				if (CollectionUtils.isEmpty(linkPaymentInfos)) {
					logger.info("根据detailSeqId:{},batchSeqId：{}未找到联动支付记录", paymentInfo.getLinkpayDetailSeqId(), paymentInfo.getBatchSeqId());
					continue;
				}
				PaymentState currState = PaymentState.getEnumById(paymentInfo.getStatus());

				// Status changes are persisted before any branching. The returned list replaces
				// the queried one, so later get(0) calls read the saved records. Native link types
				// stop here with only a status update.
				linkPaymentInfos = updateLinkPayState(linkPaymentInfos, paymentInfo);
				if("linkPay_native".equalsIgnoreCase(paymentInfo.getLinkpayType())) {
					logger.info("银行支持联动支付，无需执行下一步。付款表流水号BatchSeqId：" + paymentInfo.getBatchSeqId());
					continue;
				} else {
					logger.info("交易结果：[id: " + currState.getId() + ", msg: " + currState.getCnName() + "]");
				}

				List<PaymentInfo> _nextPayments = new ArrayList<PaymentInfo>(1);
				List<LinkPaymentInfo> _nextLinkPayments = new ArrayList<LinkPaymentInfo>(1);
				logger.info("currPayment.Id:" + paymentInfo.getId() + ",currPayment.detailSeqId:" +
						paymentInfo.getDetailSeqId() + ",currPayment.batchSeqId:" + paymentInfo.getBatchSeqId());
				logger.info("当前付款记录的状态currState:" + currState);
				// A next hop is taken only when the first record is still at linkPay_transDown. It
				// is then relabelled linkPay_pay, so a later success on that record derives
				// nothing further here.
				if (PaymentState.SUCCESS == currState) {
					List<PaymentInfo> successNextPayments = getNextPaymentWhenSuccess(linkPaymentInfos, paymentInfo);
					//取第一条联动支付记录
					LinkPaymentInfo linkPaymentInfo = linkPaymentInfos.get(0);
					String linkPayType = linkPaymentInfo.getLinkpayType();
					logger.info("当前联动支付方向:" + linkPayType + ",detailSeqId:" + paymentInfo.getDetailSeqId()
							+ ",successNextPayments.size:" + (null == successNextPayments ? 0 : successNextPayments.size()));
					//当前联动支付方向是下拨并且已完成，准备下一步
					if(!CollectionUtils.isEmpty(successNextPayments) && StringUtils.equals(linkPayType, "linkPay_transDown")) {
						logger.info("母账号对子账号付款成功，准备子账号对外付款的数据，linkPayment记录的主键为："+linkPaymentInfo.getId()+",当前付款记录的主键为："+paymentInfo.getId());
						// relativeId ties the derived payment to the payment that triggered it;
						// the duplicate check after the loop relies on it.
						successNextPayments.get(0).setRelativeId(paymentInfo.getId());
						linkPaymentInfo.setLinkpayType("linkPay_pay");
						_nextLinkPayments.add(linkPaymentInfo);
						_nextPayments.addAll(successNextPayments);
					}
					logger.info("交易成功，是否还有下一步交易:"+((_nextPayments != null && _nextPayments.size() != 0) ? "是" : "否"));
				} else if (PaymentState.FAIL == currState) {
					// A return transfer is derived only when the record is at the linkPay_pay
					// stage and the failed payment was the final hop to the payee.
					PaymentInfo nextPayment = getNextPaymentWhenFail(linkPaymentInfos, paymentInfo);
					String linkPayType = linkPaymentInfos.get(0).getLinkpayType();
					logger.info("当前联动支付方向:" + linkPayType);
					if (nextPayment != null && StringUtils.equalsIgnoreCase(linkPayType, "linkPay_pay")) {
						logger.info("子账号对外付款失败，准备子账号对母账号付款的数据，linkPayment记录的主键为："
								+ linkPaymentInfos.get(0).getId() + ",当前付款记录的主键为："+paymentInfo.getId());
						LinkPaymentInfo info = linkPaymentInfos.get(0);
						nextPayment.setRelativeId(paymentInfo.getId());
						info.setLinkpayType("linkPay_transUp");
						_nextLinkPayments.add(info);
						_nextPayments.add(nextPayment);
					}
					logger.info("交易失败，是否需要执行上划操作：" + ((nextPayment == null) ? "否" : "是"));
				}else {
					logger.info("交易结果未确认(非成功非失败)，需要同步交易结果");
				}

				// States that are neither success nor failure leave this list empty, so nothing is
				// prepared for that payment.
				if (_nextPayments.size() == 0) {
					continue;
				}

				nextPayments.addAll(_nextPayments);
				nextLinkPaymentsResult.addAll(_nextLinkPayments);

				// The account of the first derived payer is placed in the context before the
				// derived payments are pre-processed.
				BankAcnt acnt = bankAcntService.selectByAccNo(_nextPayments.get(0).getAccNo()
				);
				acnt = LinkPayUtils.convertAddress(acnt);
				EBContext.getContext().setBankAcnt(acnt);
				if (appendDataService == null) {
					bankVersionId = acnt.getBankVersionId();
					appendDataService = BankBundleManager.getInstance().getImpl(bankVersionId, IPretreat.class, _nextPayments.get(0));
					if (appendDataService == null) {
						throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("%s插件错误，请提供IPretreat的接口实现。", "LinkPayStepHelper_2", "ebg-aqap-business"), bankVersionId));
					}
				}
				// Each derived payment goes through generic pretreatment, then the bank-specific
				// appendData, then link initialisation using the first record's currency.
				for (PaymentInfo nextPayment : _nextPayments) {
					LinkPayUtils.pretreatment(nextPayment);
					appendDataService.appendData(nextPayment);
					LinkPayUtils.initLinkPaymentInfo(nextPayment, linkPaymentInfos.get(0).getCurrency());
				}
			}
			if (nextPayments.size() > 0) {
				// Every derived payment whose relativeId appears in the returned list is removed.
				// Only nextPayments is filtered; the link record list is passed on as collected.
				List<String> repeatRelativeIDs = PaymentUtil.checkRepeatRelativeIDs(nextPayments);
				if (repeatRelativeIDs.isEmpty()) {
					logger.info("联动支付派生付款防重复检查通过");
				} else {
					// 防重复处理
					Iterator<PaymentInfo> infoIterator = nextPayments.listIterator();
					while (infoIterator.hasNext()) {
						PaymentInfo paymentInfo = infoIterator.next();
						String relativeID = paymentInfo.getRelativeId();
						if (StringUtils.isNotEmpty(relativeID) && repeatRelativeIDs.contains(relativeID)) {
							infoIterator.remove();
						}
					}
					logger.info("联动支付派生付款防重复检查到存在重复付款记录，已处理重复记录");
				}
				// Payments are grouped into batches and each group's total is recounted before the
				// rows are inserted.
				Set<List<PaymentInfo>> set = PaymentUtil.packagePay(nextPayments);
				PaymentUtil.recountTotalAmount(set);
				// The insert and the link record updates happen inside this transaction, before
				// the batches are handed to the async pool.
				paymentInfoService.insertPaymentAndUpdateLinkPaymentInfos(nextPayments, nextLinkPaymentsResult);
				PayRequest payRequest = new PayRequest();
				EBHeader ebHeader =new EBHeader();
				payRequest.setHeader(ebHeader);
				// The currency comes from the first collected link record; the business sequence
				// and custom IDs come from the current context.
				ebHeader.setCurrency(nextLinkPaymentsResult.get(0).getCurrency());
				ebHeader.setBizSeqID(EBContext.getContext().getBizSeqID());
				ebHeader.setCustomId(EBContext.getContext().getCustomID());
				ebHeader.setClientName("linkPayTask");
				ebHeader.setClientVersion("1.0");
				logger.info("重新提交付款请求到异步线程池等待处理");
				PaymentUtil.async(set, payRequest);

			}
		} catch (Exception e) {
			logger.error("联动支付过程发生了异常", e);
			// The exception is swallowed after the rollback mark, so callers see a normal return.
			h.markRollback();
		} finally {
			if (h != null) {
				try {
					// close() commits or rolls back depending on the mark; anything thrown by
					// close is ignored.
					h.close();
				} catch (Throwable e) {
				}
			}
		}
	}


	/**
	 * Computes the new status on each record in memory, then saves them all in one service call
	 * and returns what the service hands back.
	 */
	private static List<LinkPaymentInfo> updateLinkPayState(List<LinkPaymentInfo> linkPaymentInfos, PaymentInfo paymentInfo) {
		LinkPaymentInfoService service = LinkPaymentInfoService.getInstance();
		for (LinkPaymentInfo linkPaymentInfo : linkPaymentInfos) {
			//加工下状态信息
			updateLinkPayState(linkPaymentInfo, paymentInfo);
		}
		return service.updateLinkPaymentInfo(linkPaymentInfos);
	}

	/**
	 * 根据联动状态记录表更新
	 *
	 * @param linkPaymentInfo
	 * @param paymentInfo     当前付款记录
	 */
	private static void updateLinkPayState(LinkPaymentInfo linkPaymentInfo, PaymentInfo paymentInfo) {
		// Starts from the record's stored status and message and overwrites them only in the cases
		// below. isManual, the payment state and the hop's position in the chain together choose
		// the pair.
		PaymentState bankState = PaymentState.getEnumById(paymentInfo.getStatus());
		String ebStatus = linkPaymentInfo.getEbStatus();
		String ebStatusMsg = linkPaymentInfo.getEbStatusMsg();
		//下拨
		boolean isTransDown = "linkPay_transDown".equalsIgnoreCase(paymentInfo.getLinkpayType());
		//对外付款
		boolean isPay = "linkPay_pay".equalsIgnoreCase(paymentInfo.getLinkpayType());
		//上划
		boolean isTransUp = "linkPay_transUp".equalsIgnoreCase(paymentInfo.getLinkpayType());
		//人工/手动更新
		boolean isManual = UpdateOpState.MANUAL.getId().equalsIgnoreCase(paymentInfo.getUpdateOperation());

		// Manual results count directly only for down transfers and outward payments, and only for
		// FAIL or SUCCESS. A manual return transfer falls through to the else branch, which is why
		// isManual is checked again there.
		if(isManual && (isTransDown || isPay)) {
			//人工确认的成功/失败，直接跟下拨或者对外付款挂钩
			if (bankState == PaymentState.FAIL){
				ebStatus = EbStatus.BANK_FAIL.getName();
				ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_FAIL_MANUAL;
			} else if (bankState == PaymentState.SUCCESS){
				ebStatus = EbStatus.BANK_SUCCESS.getName();
				ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_SUCCESS_MANUAL;
			}
		} else {
			//下拨或对外付款
			boolean isForward = "linkPay_transDown".equalsIgnoreCase(paymentInfo.getLinkpayType())
					|| "linkPay_pay".equalsIgnoreCase(paymentInfo.getLinkpayType());
			// Step 1 is the first hop, parent to child1. In INITIAL, SUBMITTING and unmatched
			// states, only that hop changes the record; later hops in those states leave the
			// earlier status in place.
			boolean isStep1 = linkPaymentInfo.getParentAcnt().equalsIgnoreCase(paymentInfo.getAccNo())
					&& linkPaymentInfo.getChildAcnt1().equalsIgnoreCase(
					paymentInfo.getIncomeAccNo());
			if(bankState == PaymentState.INITIAL) {
				if(isStep1) {
					ebStatus = EbStatus.EB_PROCESSING.getName();
					ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_ACCEPTED;
				}
			} else if(bankState == PaymentState.SUBMITTING) {
				if(isStep1) {
					ebStatus = EbStatus.EB_PROCESSING.getName();
					ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_ACCEPTED;
				}
			} else if(bankState == PaymentState.SUBMITED) {
				ebStatus = EbStatus.BANK_PROCESSING.getName();
				ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_PROCESSING;
			} else if(bankState == PaymentState.UNKNOWN) {
				ebStatus = EbStatus.BANK_UNKNOWN.getName();
				boolean isNative = "linkPay_native".equalsIgnoreCase(paymentInfo.getLinkpayType());
				if(isNative) {
					ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_UNKNOWN;
				} else if(isTransDown) {
					ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_UNKNOWN_TRANSDOWN;
				} else if(isPay) {
					ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_UNKNOWN_PAY;
				} else if(isTransUp) {
					ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_UNKNOWN_TRANSUP;
				} else {
					ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_UNKNOWN;
				}
			} else if(bankState == PaymentState.FAIL) {
				boolean isNative = "linkPay_native".equalsIgnoreCase(paymentInfo.getLinkpayType());
				if(isNative) {
					ebStatus = EbStatus.BANK_FAIL.getName();
					ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_FAIL;
				} else {
					// Example with chain [P, C1, C2, X] where X is the payee: a failed C2→X is the
					// last pay, so the record stays processing while a return transfer follows. A
					// failed C1→C2 marks the batch failed.
					if(isForward && !isStep1){
						// 非第一步的付款失败，最后一层付款失败时需要执行资金上划
						boolean needTransUp = isLastPay(linkPaymentInfo, paymentInfo);
						if(needTransUp) {
							ebStatus = EbStatus.BANK_PROCESSING.getName();
							ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_FAIL_TRANSUP;
						}else {
							ebStatus = EbStatus.BANK_FAIL.getName();
							ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_FAIL_BATCH_FAIL;
						}
					} else if(!isForward) {
						// Not forward means a return transfer failed; manual and automatic
						// failures get different messages.
						ebStatus = EbStatus.BANK_FAIL.getName();
						if(isManual) {
							ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_FAIL_TRANSUP_FAIL_MANUAL;
						} else {
							ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_FAIL_TRANSUP_FAIL;
						}
					}else {
						// A forward first hop (parent to child1) that failed ends the flow as
						// failed.
						ebStatus = EbStatus.BANK_FAIL.getName();
						ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_FAIL;
					}
				}
			} else if(bankState == PaymentState.SUCCESS) {
				// Example with chain [P, C1, X]: a successful C1→X is the last pay and ends in
				// success. A successful C1→P return transfer sets BANK_FAIL, because the payment
				// to the payee did not go through even though the funds came back.
				boolean isLastPay = isLastPay(linkPaymentInfo, paymentInfo);
				boolean isLastTransUp = linkPaymentInfo.getChildAcnt1().equalsIgnoreCase(paymentInfo.getAccNo())
						&& linkPaymentInfo.getParentAcnt().equalsIgnoreCase(paymentInfo.getIncomeAccNo());
				if(isLastPay) {
					ebStatus = EbStatus.BANK_SUCCESS.getName();
					ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_SUCCESS;
				} else if(isLastTransUp) {
					ebStatus = EbStatus.BANK_FAIL.getName();
					if(isManual){
						ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_FAIL_TRANSUP_SUCCESS_MANUAL;
					} else {
						ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_FAIL_TRANSUP_SUCCESS;
					}
				} else {
					// Intermediate successes keep the record processing: P→C1 forward reports
					// normal progress, while a return hop such as C2→C1 reports that funds are
					// still moving up.
					ebStatus = EbStatus.BANK_PROCESSING.getName();
					if(isForward){
						ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_PROCESSING;
					} else {
						ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_FAIL_TRANSUP;
					}
				}
			}else {
				if(isStep1) {
					ebStatus = EbStatus.EB_PROCESSING.getName();
					ebStatusMsg = LinkPayUtils.LINKPAY_STATUS_ACCEPTED;
				}
			}
			boolean noNewStatus = ebStatus==null||ebStatusMsg==null;
			String originEbStatus = linkPaymentInfo.getEbStatus();
			String originEbStatusMsg = linkPaymentInfo.getEbStatusMsg();
			boolean statusUnchanged = true;
			// The flags computed here only choose the log line. The write below always happens.
			// When the stored message is non-null, statusUnchanged reflects only the message
			// comparison, because it overwrites the status comparison.
			if(linkPaymentInfo == null || ebStatus == null || ebStatusMsg == null){
				statusUnchanged = false;
			}else{
				if(originEbStatus != null){
					statusUnchanged = originEbStatus.equalsIgnoreCase(ebStatus);
				}
				if(originEbStatusMsg != null) {
					statusUnchanged = originEbStatusMsg.equalsIgnoreCase(ebStatusMsg);
				}
			}
			if(noNewStatus||statusUnchanged){
				logger.info("联动支付状态信息未变更，无需更新数据库状态");
			}
		}

		// If no branch above assigned a status, the record keeps the status and message it already
		// had.
		linkPaymentInfo.setEbStatus(ebStatus);
		linkPaymentInfo.setEbStatusMsg(ebStatusMsg);
		logger.info("更新联动支付状态码：" + ebStatus + ", 状态信息：" + ebStatusMsg);
	}

	/**
	 * Returns one query entry per link record, each listing every payment of that link detail.
	 * Along the way it persists status changes, and it hands any current-stage payment with a
	 * final result to doNextStep.
	 */
	public static List<QueryLinkPayDetail> queryLinkPaymentDetails(List<LinkPaymentInfo> linkPaymentInfos) {
		List<QueryLinkPayDetail> result = new ArrayList<>(1);
		PaymentInfoService paymentInfoService = PaymentInfoService.getInstance();
		for (LinkPaymentInfo info : linkPaymentInfos) {
			QueryLinkPayDetail queryLinkPayDetail = new QueryLinkPayDetail();
			// The entry is added before it is filled, so a record with no payments still yields an
			// entry with no status.
			result.add(queryLinkPayDetail);
			String linkPayType = info.getLinkpayType();
			List<PaymentInfo> paymentInfos = paymentInfoService.selectByBatchSeqIDAndLinkpayDetailSeqId(info.getBatchSeqId(), info.getDetailSeqId());
			//提交超过20分钟仍为提交中的交易，更新为状态未知

			List<LinkPayDetail> bankDetailMessageDetails = new ArrayList<>(1);
			AtomicBoolean isHasSubmitting = new AtomicBoolean(false);
			paymentInfos.forEach(paymentInfo -> {
				LocalDateTime submitSuccessTime = paymentInfo.getSubmitSuccessTime();
				if (submitSuccessTime != null) {
					Duration duration = Duration.between(submitSuccessTime, LocalDateTime.now());
					long minutes = duration.toMinutes();
					// Example: submitted 21 minutes ago and still SUBMITTING gives toMinutes() =
					// 21 > 20, so the status becomes UNKNOWN. At 20 minutes 59 seconds toMinutes()
					// is 20, so nothing changes.
					if (minutes > 20 && paymentInfo.getStatus().intValue() == PaymentState.SUBMITTING.getId()) {
						paymentInfo.setStatus(PaymentState.UNKNOWN.getId());
						paymentInfo.setStatusName(PaymentState.UNKNOWN.getEnName());
						paymentInfo.setStatusMsg(PaymentState.UNKNOWN.getCnName());
						isHasSubmitting.set(true);
					}
				}
			});
			if (isHasSubmitting.get()) {
				// 保存到数据库
				paymentInfos = paymentInfoService.save(paymentInfos);
			}

			for (PaymentInfo paymentInfo : paymentInfos) {
				PayDetail payDetail = InfoConvertUtils.converPaymentInfo2PaymentDetail(paymentInfo);
				LinkPayDetail linkPayDetail = LinkPayUtils.convertPaymentDetail2LinkPayDetail(payDetail);
				linkPayDetail.setPayerAccNo(paymentInfo.getAccNo());
				linkPayDetail.setPayerAccName(paymentInfo.getAccName());
				linkPayDetail.setType(paymentInfo.getLinkpayType());
				linkPayDetail.setKdFlagID(paymentInfo.getKdFlagID());
				linkPayDetail.setAbstractMsg(paymentInfo.getAbstractMsg());
				//如果成功，则使用银行真实流水号
				setOrigalDetailSeqId(info, linkPayDetail);

				bankDetailMessageDetails.add(linkPayDetail);

				// Only the payment whose type matches the record's current stage drives the
				// status; payments of earlier hops are only reported.
				if (linkPayType.equalsIgnoreCase(paymentInfo.getLinkpayType())) {
					//更新交易状态到联动支付表,并对交易继续进行下一步
					updateLinkPayState(info, paymentInfo);
					if (paymentInfo.getStatus().intValue() != PaymentState.SUCCESS.getId()
							&& paymentInfo.getStatus().intValue() != PaymentState.FAIL.getId()){
						//更新到联动支付表
						LinkPaymentInfoService service = LinkPaymentInfoService.getInstance();
						List<LinkPaymentInfo> updateList = new ArrayList<>(1);
						updateList.add(info);
						// Non-final results are saved here, because no next step will save them.
						service.updateLinkPaymentInfo(updateList);
					} else {
						// 交易已有成功/失败结果，执行联动支付的下一步
						List<PaymentInfo> nextPaymentInfos = new ArrayList<>(1);
						nextPaymentInfos.add(paymentInfo);
						// doNextStep opens its own new transaction, reloads the records and
						// recomputes and saves the status there. A manually updated payment is
						// dropped by doNextStep, so it is not saved by this path.
						doNextStep(nextPaymentInfos);
					}
				}

				// Written on every pass from the same record, so the entry ends with the record's
				// status after all of its payments are processed.
				queryLinkPayDetail.setStatus(info.getEbStatus());
				queryLinkPayDetail.setStatusMsg(info.getEbStatusMsg());
				queryLinkPayDetail.setDetailBizNo(info.getDetailBizNo());
				queryLinkPayDetail.setDetailSeqID(info.getDetailSeqId());
			}

			String transDownBankDetailId = "";
			//找到上一层的交易

			for (LinkPayDetail linkPayDetail : bankDetailMessageDetails) {
				if (linkPayDetail.getType().equalsIgnoreCase("linkPay_transDown")) {
					// If several down transfers exist, the last one in list order supplies the ID.
					transDownBankDetailId = linkPayDetail.getBankDetailSeqId();
				}
			}

			for (LinkPayDetail linkPayDetail : bankDetailMessageDetails) {
				if (linkPayDetail.getType().equalsIgnoreCase("linkPay_pay")
						&& !StringUtils.isEmpty(transDownBankDetailId)) {
					// Outward payments are linked to the bank sequence ID of the down transfer
					// that funded them.
					linkPayDetail.setLastBankDetailSeqId(transDownBankDetailId);
				}
			}
			queryLinkPayDetail.setDetails(bankDetailMessageDetails);
		}
		return result;
	}

	/**
	 * A successful down transfer keeps the bank's detail sequence ID. A down transfer that has not
	 * succeeded shows the link record's detailSeqId instead. Outward and native details keep their
	 * ID. Any of these three types with an empty message borrows the record's message.
	 */
	private static void setOrigalDetailSeqId(LinkPaymentInfo info, LinkPayDetail detail) {
		if (detail.getType().equalsIgnoreCase("linkPay_transDown")) {
			if(!detail.getEbStatus().equalsIgnoreCase(EbStatus.BANK_SUCCESS.getName())) {
				detail.setDetailSeqID(info.getDetailSeqId());
				if (StringUtils.isEmpty(detail.getEbStatusMsg())) {
					detail.setEbStatusMsg(info.getEbStatusMsg());
				}
			}
		} else if(detail.getType().equalsIgnoreCase("linkPay_pay")
				|| detail.getType().equalsIgnoreCase("linkPay_native")) {
			if(StringUtils.isEmpty(detail.getEbStatusMsg())){
				detail.setEbStatusMsg(info.getEbStatusMsg());
			}
		}
	}

	/**
	 * 是否进入最后一层付款
	 */
	private static boolean isLastPay(LinkPaymentInfo linkPaymentInfo, PaymentInfo paymentInfo) {
		// True only when the payer is the last child in the chain and the payee is the record's
		// final payee, i.e. the outward hop.
		String lastChildAcnt = LinkPayUtils.getLastChildAcnt(linkPaymentInfo);
		return lastChildAcnt.equalsIgnoreCase(paymentInfo.getAccNo())
				&& linkPaymentInfo.getPayeeAccNo().equalsIgnoreCase(paymentInfo.getIncomeAccNo());
	}

	/**
	 * 某一层付款失败后，进行上划处理
	 */
	private static PaymentInfo getNextPaymentWhenFail(List<LinkPaymentInfo> linkPaymentInfos, PaymentInfo paymentInfo) {
		// Only a failed outward hop starts a return transfer; any other failure returns null.
		boolean needTransUp = isLastPay(linkPaymentInfos.get(0), paymentInfo);
		String bankVersion = paymentInfo.getBankVersionID();
		String linkPayConfig = InfoConvertUtils.getLinkPayConfig(bankVersion);
		if (!needTransUp) {
			return null;
		} else {
			String curPayerAcnt = paymentInfo.getAccNo();
			String nextPayeeAcnt = null;
			String nextPayerAcnt = null;
			logger.info("当前业务付款人账号：" + curPayerAcnt + ", 收款人账号：" + paymentInfo.getIncomeAccNo());
			if("linkPay_transUp".equalsIgnoreCase(paymentInfo.getLinkpayType())) {
				logger.info("当前业务(上划)失败, 放弃处理（不重试）。");
				return null;
			}

			logger.info("当前业务失败，将执行资金上划");
			String[] linkPayAcnts = filterNullAcnts(linkPaymentInfos.get(0));
			nextPayerAcnt = curPayerAcnt;
			// The return payee is the entry just before the payer in the chain. Example: [P, C1,
			// X] with a failed C1→X gives payer C1 at index 1, so the payee is P. A payer at index
			// 0 or missing from the chain gives null.
			for (int i = 0; i < linkPayAcnts.length; i++) {
				if (nextPayerAcnt.equalsIgnoreCase(linkPayAcnts[i])) {
					if ((i - 1) >= 0 && linkPayAcnts[i - 1] != null) {
						nextPayeeAcnt = linkPayAcnts[i - 1];
					}
					break;
				}
			}

			logger.info("下一步业务付款人账号：" + nextPayerAcnt + ", 收款人账号：" + nextPayeeAcnt);
			if (nextPayeeAcnt == null) {
				logger.info("下一个收款人为空, 联动支付业务结束，返回。");
				return null;
			}
			logger.info("把LinkPaymentInfo转为[上划]的PaymentInfo对象, 付款账号：" + nextPayerAcnt + ", 收款账号：" + nextPayeeAcnt);
			return InfoConvertUtils.convert4TransUp(
					linkPaymentInfos.get(0), nextPayerAcnt, nextPayeeAcnt, linkPayConfig);
		}
	}

	/**
	 * 某一层付款成功后，进行下一步交易
	 */
	private static List<PaymentInfo> getNextPaymentWhenSuccess(List<LinkPaymentInfo> linkPaymentInfos, PaymentInfo paymentInfo) {
		// The current payee becomes the next payer. A forward flow moves one step along the chain;
		// a return flow moves one step back. Returns null when the chain has no next account.
		String curPayerAcnt = paymentInfo.getAccNo();
		String curPayeeAcnt = paymentInfo.getIncomeAccNo();
		String bankVersion = paymentInfo.getBankVersionID();
		String linkPayConfig = InfoConvertUtils.getLinkPayConfig(bankVersion);
		logger.info("当前业务付款人账号：" + curPayerAcnt + ", 收款人账号：" + curPayeeAcnt);
		logger.info("当前业务成功，将执行下一步交易");

		//下拨或对外付款
		boolean isForward = "linkPay_transDown".equalsIgnoreCase(paymentInfo.getLinkpayType())
				|| "linkPay_pay".equalsIgnoreCase(paymentInfo.getLinkpayType());
		String nextPayeeAcnt = null;
		String nextPayerAcnt = curPayeeAcnt;
		String[] linkPayAcnts = filterNullAcnts(linkPaymentInfos.get(0));
		if(isForward){
			// The loop has no break, so if an account repeats in the chain, the last match decides
			// the next payee.
			for(int i = 0; i<linkPayAcnts.length; i++) {
				if(linkPayAcnts[i].equalsIgnoreCase(nextPayerAcnt)) {
					if((i+1)<linkPayAcnts.length){
						nextPayeeAcnt = linkPayAcnts[i + 1];
					}
				}
			}
		}else {
			for(int i = 0; i<linkPayAcnts.length; i++) {
				if(linkPayAcnts[i].equalsIgnoreCase(nextPayerAcnt)) {
					if((i-1)>=0){
						nextPayeeAcnt = linkPayAcnts[i-1];
					}
				}
			}
		}

		// Example: [P, C1, X] after a successful P→C1 gives next payer C1 and next payee X. After
		// C1→X, X is the final entry, i+1 is out of range and the flow ends.
		if ((nextPayerAcnt == null || nextPayeeAcnt == null)) {
			logger.info("下一个收款人为空, 联动支付业务结束，返回。");
			return null;
		}

		logger.info("下一步业务付款人账号：" + nextPayerAcnt + ", 收款人账号：" + nextPayeeAcnt);
		List<PaymentInfo> nextPaymentInfos = new ArrayList<PaymentInfo>(1);
		// When the next payee is the final payee, one outward payment is built per link record,
		// each with that record's own payee and the shared payer.
		if (nextPayeeAcnt.equalsIgnoreCase(linkPaymentInfos.get(0).getPayeeAccNo())) {
			for (LinkPaymentInfo linkPaymentInfo : linkPaymentInfos) {
				logger.info("把LinkPaymentInfo转为[对外支付]的PaymentInfo对象, 付款账号：" + nextPayerAcnt
						+ ", 收款账号：" + linkPaymentInfo.getPayeeAccNo());
				PaymentInfo nextPaymentInfo = InfoConvertUtils.convert4Pay(linkPaymentInfo, nextPayerAcnt);
				logger.info("把LinkPaymentInfo转为[对外支付]的PaymentInfo对象成功");
				nextPaymentInfos.add(nextPaymentInfo);
			}
		} else if(isForward){
			logger.info("把LinkPaymentInfo转为[下拨]的PaymentInfo对象, 付款账号：" + nextPayerAcnt
					+ ", 收款账号：" + nextPayeeAcnt);
			PaymentInfo nextPaymentInfo = InfoConvertUtils.convert4TransDown(
					linkPaymentInfos.get(0), nextPayerAcnt, nextPayeeAcnt, linkPayConfig);
			logger.info("把LinkPaymentInfo转为[下拨]的PaymentInfo对象完成");
			nextPaymentInfos.add(nextPaymentInfo);
		}else {
			logger.info("把LinkPaymentInfo转为[上划]的PaymentInfo对象, 付款账号：" + nextPayerAcnt
					+ ", 收款账号：" + nextPayeeAcnt);
			PaymentInfo nextPaymentInfo = InfoConvertUtils.convert4TransUp(
					linkPaymentInfos.get(0), nextPayerAcnt, nextPayeeAcnt, linkPayConfig);
			logger.info("把LinkPaymentInfo转为[上划]的PaymentInfo对象完成");
			nextPaymentInfos.add(nextPaymentInfo);
		}

		return nextPaymentInfos;
	}

	/**
	 * Lists the chain as parent, child1 to child5, then payee, and drops null or empty entries so
	 * indexes are contiguous. Example: parent P, child1 C1, children 2 to 5 empty, payee X gives
	 * [P, C1, X].
	 */
	private static String[] filterNullAcnts(LinkPaymentInfo linkPaymentInfo) {
		String[] acnts = new String[] { linkPaymentInfo.getParentAcnt(), linkPaymentInfo.getChildAcnt1(),
				linkPaymentInfo.getChildAcnt2(), linkPaymentInfo.getChildAcnt3(), linkPaymentInfo.getChildAcnt4(),
				linkPaymentInfo.getChildAcnt5(), linkPaymentInfo.getPayeeAccNo() };
		List<String> acntList = new ArrayList<String>(1);

		for (String acnt : acnts) {
			if (StringUtils.isEmpty(acnt)) {
				continue;
			}
			acntList.add(acnt);
		}
		return acntList.toArray(new String[0]);
	}
}
