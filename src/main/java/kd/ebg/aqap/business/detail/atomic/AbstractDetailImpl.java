/*
 * Base class for hand-coded detail queries, in which the subclass's pack and parse build and read
 * the bank message. process runs one exchange over a connection from the connection factory,
 * moving the context's process flag through pack, connection, connected and parse. doBiz chooses
 * one call or the paged loop and may then reverse the list according to the today or history flag.
 * Paged mode resets the page state and calls process with the same request until the inherited
 * isLastPage() reports true, so moving between pages depends on the state set through
 * setCurrentPage and setLastPage.
 */
package kd.ebg.aqap.business.detail.atomic;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.util.CollectionUtils;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.framework.reconciliation.KDProcessorFactory;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 明细接口基类
 */

public abstract class AbstractDetailImpl extends AbstractBankXmlImpl implements IDetailTransfer, IBankService<BankDetailRequest, EBBankDetailResponse, BankDetailRequest> {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractDetailImpl.class);

    /**
     * 若当天明细接口调用时存在顺序颠倒，需要将接口返回的明细进行倒序排序时，请重写此方法并返回 true。
     *
     * @return 是否当天明细倒序 默认false
     */
    public boolean isTodayDetailReverse() {
        return false;
    }

    /**
     * 若历史明细接口调用时存在顺序颠倒，需要将接口返回的明细进行倒序排序时，请重写此方法并返回 true。
     *
     * @return 是否历史明细倒序 默认false
     */
    public boolean isHistoryDetailReverse() {
        return false;
    }

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        EBBankDetailResponse response;
        if (this.isSupportPage()) {
            response = this.doBizWithPage(request);
        } else {
            response = this.process(request);
        }
        if (!CollectionUtils.isEmpty(response.getDetails())) {
            // The today rule applies only when start and end both equal the current date; every
            // other range, including a single past day, uses the history flag.
            if (request.getEndDate().isEqual(request.getStartDate())
                    && request.getEndDate().isEqual(LocalDate.now())) {
                if (isTodayDetailReverse()) {
                    Collections.reverse(response.getDetails());
                    logger.info("此当日明细接口返回顺序为倒序，系统统一颠倒排序，保持正序");

                }
            } else {
                if (isHistoryDetailReverse()) {
                    Collections.reverse(response.getDetails());
                    logger.info("此历史明细接口返回顺序为倒序，系统统一颠倒排序，保持正序");
                }
            }
        }


        return response;
    }

    public EBBankDetailResponse process(BankDetailRequest request) {
        try {
            EBContext.getContext().setProcessFlag(PROCESS_PACK);
            // Packing happens before setDetailImpl and before the connection is opened, so a pack
            // failure never opens a connection.
            String requestStr = pack(request);
            setDetailImpl();
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
            ConnectionFactory factory = this.getConnectionFactory();
            IConnection connection = this.getConnection(factory);
            openConnection(connection);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
            // The nested resources close the input stream first and then the output stream, after
            // the response has been parsed.
            try (OutputStream outputStream = this.getOutputStream(connection)) {
                send(outputStream, requestStr);
                try (InputStream inputStream = this.getInputStream(connection)) {
                    String responseStr = recv(inputStream);
                    EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                    EBBankDetailResponse response = parse(request, responseStr);
                    // Reconciliation of the raw response and the parsed details runs only outside
                    // unit tests.
                    if (!EBContext.getContext().isUnitTest()) {
                        KDProcessorFactory.getInstance().processDetailInfo(responseStr, response.getDetails());
                    }
                    return response;
                }
            }
        } catch (Exception e) {
            EBContext.getContext().setExceptionMsg(e);
            logger.error("明细查询出现异常:" + e.getMessage());
            String errorMsg = ResManager.loadKDString("明细查询出现异常。",
                    "AbstractDetailImpl_0", "ebg-aqap-business", new Object[0]);
            // The message includes the exception text only when that text is non-empty; otherwise
            // the generic message is used.
            if (!StringUtils.isEmpty(e.getMessage())) {
                errorMsg = String.format(
                        ResManager.loadKDString("明细查询出现异常:%s。",
                                "AbstractDetailImpl_1", "ebg-aqap-business", new Object[0]), e.getMessage());
            }
            throw EBExceiptionUtil.serviceException(errorMsg, e);
        }
    }

    /**
     * <pre>
     *     在 RunningParams 中 保存实现类的 名称
     * </pre>
     */
    protected void setDetailImpl() {
        Map<String, String > runningParams = EBContext.getContext().getRunningParams();
        // An empty map is replaced by a new map that is set on the context, so the recorded class
        // name is not lost.
        if (CollectionUtils.isEmpty(runningParams)) {
            runningParams = new HashMap<>(1);
            EBContext.getContext().setRunningParams(runningParams);
        }
        runningParams.put("detail_impl", getClass().getName());
    }

    public EBBankDetailResponse doBizWithPage(BankDetailRequest request) {
        List<DetailInfo> detailList = new ArrayList<>(16);
        // Resets the page state before the first request, so state left by an earlier query cannot
        // end or skip this loop.
        setCurrentPage("0");
        setLastPage(false);
        try {
            do {
                // Each pass reuses the same request object; only the page state changes between
                // calls.
                EBBankDetailResponse response = this.process(request);
                List<DetailInfo> subDetailList = response.getDetails();
                if (CollectionUtil.isNotEmpty(subDetailList)) {
                    detailList.addAll(subDetailList);
                }
            }
            while (!this.isLastPage());
            return new EBBankDetailResponse(detailList);

        } catch (Exception e) {
            // Exceptions from process are already service exceptions and are wrapped once more
            // here.
            throw EBExceiptionUtil.serviceException(e);
        }

    }

    @Override
    public boolean match(BankDetailRequest request) {
        return true;
    }

    /**
     * 获取当前bankversionId 的时间间隔，特殊银行可重写
     *
     * @return 毫秒值
     */
    public long getBankInterval() {
        // The default interval is zero milliseconds.
        return 0L;
    }

    /**
     * @return 是否支持分页
     */
    public boolean isSupportPage() {
        // The default is false, so doBiz makes a single call unless a subclass overrides this.
        return false;
    }

}
