/*
 * Base class for bank transaction-detail queries in which packing and parsing are driven by
 * codeless configuration by default. doBiz chooses either a single exchange (process) or a paged
 * loop (doBizWithPage), then may reverse the returned list for same-day or historical queries.
 * process packs through packerUtil, records the implementing class in the context, sends through
 * doBusiness, parses through parserUtil, and passes the raw response and details to
 * KDProcessorFactory outside unit tests. The paging helpers share the CodeLess configuration
 * cached on EBContext, and the first helper to run loads it.
 */
package kd.ebg.aqap.business.detail.atomic;

import com.google.common.base.Preconditions;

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
import kd.ebg.aqap.business.codeless.packer.PackerUtil;
import kd.ebg.aqap.business.codeless.parser.ParseAqapUtil;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.lang.MultiLang;
import kd.ebg.aqap.common.framework.reconciliation.KDProcessorFactory;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.codeless.PageUtil.PageLogicUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.service.codeless.CodeLessService;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.codeless.CodeLess;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 无码明细接口基类
 */

public abstract class AbstractCodelessDetailImpl extends AbstractBankXmlImpl implements IDetailTransfer, IBankService<BankDetailRequest, EBBankDetailResponse, BankDetailRequest> {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractCodelessDetailImpl.class);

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
        // isSupportPage returns false by default, so a subclass uses the single-exchange path
        // unless it overrides it.
        if (this.isSupportPage()) {
            response = this.doBizWithPage(request);
        } else {
            response = this.process(request);
        }
        if (!CollectionUtils.isEmpty(response.getDetails())) {
            // The today flag applies only when the start and end dates both equal the current
            // date. For example, start=end=today uses isTodayDetailReverse, while start=yesterday
            // and end=today, or any single past day, uses isHistoryDetailReverse.
            if (request.getEndDate().isEqual(request.getStartDate())
                    && request.getEndDate().isEqual(LocalDate.now())) {
                if (isTodayDetailReverse()) {
                    // Reverses the list returned by getDetails in place; no new list is built.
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
//打包无码请求报文
            String requestStr = packerUtil(request, null);
            // Runs after packing and before sending, so the class name is in the running params
            // while the exchange and the parse run.
            setDetailImpl();
            String responseStr = doBusiness(requestStr);
            // Marks the parse stage before the response is decoded, so a failure in parserUtil is
            // recorded against parsing.
            EBContext.getContext().setProcessFlag(PROCESS_PARSE);
            EBBankDetailResponse response = parserUtil(request, responseStr);
            // Reconciliation processing of the raw response and parsed details is skipped when the
            // context is a unit test.
            if (!EBContext.getContext().isUnitTest()) {
                KDProcessorFactory.getInstance().processDetailInfo(responseStr, response.getDetails());
            }
            return response;
        } catch (Exception e) {
            EBContext.getContext().setExceptionMsg(e);
            logger.error("明细查询出现异常:" + e.getMessage());
            // Uses the generic localized message by default and swaps in the variant that carries
            // the exception text only when that text is non-empty.
            String errorMsg = ResManager.loadKDString("明细查询出现异常。",
                    "AbstractDetailImpl_0", "ebg-aqap-business", new Object[0]);
            if (!StringUtils.isEmpty(e.getMessage())) {
                errorMsg = String.format(
                        ResManager.loadKDString("明细查询出现异常:%s。",
                                "AbstractDetailImpl_1", "ebg-aqap-business", new Object[0]), e.getMessage());
            }
            // Every failure, including the service exception from parserUtil, is wrapped again
            // here with the original as its cause.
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
        // When the context's map is empty, a new map is created and set on the context, so the put
        // below lands in the map the context holds.
        if (CollectionUtils.isEmpty(runningParams)) {
            runningParams = new HashMap<>(1);
            EBContext.getContext().setRunningParams(runningParams);
        }
        runningParams.put("detail_impl", getClass().getName());
    }

    public EBBankDetailResponse doBizWithPage(BankDetailRequest request) {

        List<DetailInfo> detailList = new ArrayList<>(16);
        String responseStr = null;
            //是否允许调用当前银行
        if (canDoIt()) {
            // The starting tag is the configured first page, or "0" when the codeless
            // configuration is not paged.
            String pageTag = getFirstPageTag();

            try {
                do {
//打包无码请求报文
                    String requestStr = packerUtil(request, pageTag);

                    responseStr = doBusiness(requestStr);

                    EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                    // Pages are parsed by parse directly, so getReceiveMsg and parserAuto are not
                    // applied on this path.
                    EBBankDetailResponse response = parse(request, responseStr);
                    // The next tag is computed before the loop test, so isLastPage receives the
                    // advanced tag together with the latest response.
                    pageTag = getNextPageTag(responseStr, pageTag);
                    if (CollectionUtil.isNotEmpty(response.getDetails())) {
                        detailList.addAll(response.getDetails());
                    }
                }
                while (!isLastPage(responseStr, pageTag));

                return new EBBankDetailResponse(detailList);

            } catch (Exception e) {
                throw EBExceiptionUtil.serviceException(e);
            }
        }
        throw EBExceiptionUtil.serviceException(MultiLang.getLimitRateTip(getBankInterval()));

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
        return 0L;

    }

    /**
     * 若接口返回报文中不包含分页标识（即不存在下一页游标）等分页信息，可以直接配置支持分页，代码将默认认为第一页接口返回就已经是最后一页了。
     *
     * @return 是否支持分页
     */
    public boolean isSupportPage() {
        return false;
    }

    /**
     * Performs one raw exchange: it opens a connection from the factory, writes the request, and
     * reads the whole reply as a string.
     */
    public String doBusiness(String requestStr) {

        String responseStr = null;
        try {
            // The pack flag is overwritten straight away by the connection flag on the next line.
            EBContext.getContext().setProcessFlag(PROCESS_PACK);

            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
            // A null request fails here with the localized empty-data tip, and the catch below
            // turns it into a service exception.
            Preconditions.checkNotNull(requestStr, MultiLang.getBankRequestDataEmptyTip());
            ConnectionFactory factory = this.getConnectionFactory();
            IConnection connection = this.getConnection(factory);
            openConnection(connection);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
            // The streams are nested, so the input stream is closed after reading and before the
            // output stream closes.
            try (OutputStream outputStream = this.getOutputStream(connection)) {
                send(outputStream, requestStr);
                try (InputStream inputStream = this.getInputStream(connection)) {
                    responseStr = recv(inputStream);
                    EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                }
            }
        } catch (Exception e) {
            EBContext.getContext().setExceptionMsg(e);
            String errorMsg = ResManager.loadKDString("查询余额出现异常。", "AbstractBalanceImpl_0", "ebg-aqap-business", new Object[0]);
            throw EBExceiptionUtil.serviceException(errorMsg, e);
        }
        return responseStr;

    }

    public String getNextPageTag(String rspStr, String pageTag) {
        EBContext context = EBContext.getContext();
        // Lazy load keyed by bank version ID, interface code "notePayable" and getBizCode. The
        // result is cached on the context, so the later paging calls in the same context reuse it.
        if (context.getCodeLess() == null) {
            String bankVersion = context.getBankVersionID();
            CodeLess codeLess = CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode(bankVersion, "notePayable", getBizCode());
            context.setCodeLess(codeLess);
        }
        CodeLess codeless = context.getCodeLess();
        Boolean isPage = codeless.getNeedPage();
        // Boolean.TRUE.equals treats a null getNeedPage as not paged.
        if(Boolean.TRUE.equals(isPage)) {
            return PageLogicUtil.getNextPage(codeless, rspStr, pageTag);
        }
        // The tag is empty when the configuration is not paged.
        return "";
    }

    public boolean isLastPage(String rspStr, String pageTag) {
        //解析无码请求报文,是否分页:
        EBContext context = EBContext.getContext();
        if (context.getCodeLess() == null) {
            String bankVersion = context.getBankVersionID();
            CodeLess codeLess = CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode(bankVersion, "notePayable", getBizCode());
            context.setCodeLess(codeLess);
        }
        CodeLess codeless = context.getCodeLess();
        Boolean isPage = codeless.getNeedPage();
        if (Boolean.TRUE.equals(isPage)) {
            return PageLogicUtil.isLastPage(codeless, rspStr, pageTag);
        }
        return true;
    }

    public String getFirstPageTag() {
        EBContext context = EBContext.getContext();
        if (context.getCodeLess() == null) {
            String bankVersion = context.getBankVersionID();
            CodeLess codeLess = CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode(bankVersion, "notePayable", getBizCode());
            context.setCodeLess(codeLess);
        }
        CodeLess codeless = context.getCodeLess();
        Boolean isPage = codeless.getNeedPage();
        if (Boolean.TRUE.equals(isPage)) {
            // The first page value comes straight from the codeless configuration.
            return codeless.getFirstPage();
        }
        return "0";
    }

    /**
     * 打包请求报文：自动打包时按结构打包并进行加密转换，否则调用 pack
     */
    public String packerUtil(BankDetailRequest request, String pageTag) {
        //打包无码请求报文
        if (isPackerAuto()) {
            String structId = this.getStructIdPacker();//构造打包参数
            String requestStr = packerAuto(request, pageTag, structId);
            //进行加解密转换
            return getSendMsg(requestStr);
        }
        return pack(request);
    }

    public String packerAuto(BankDetailRequest request, String pageTag, String structId) {
        //打包无码请求报文
        //构造打包参数
        Map<String, String> map = this.getStructMapPacker();
        //额外添加分页标记
        map.put("pageTag", pageTag);
        String dateStr = getDateStr();
        // PackerUtil receives the request, the struct map, the struct ID and the date string from
        // getDateStr.
        return PackerUtil.packerDetail(request, map, structId, dateStr);

    }

    public EBBankDetailResponse parserUtil(BankDetailRequest request, String responStr) {
        //进行报文解密转换
        responStr = getReceiveMsg(responStr);
        //解析银行返回报文
        try {
            if (isParserAuto()) {
                //无码解析
                String structId = this.getStructIdPacker();//构造打包参数
                return new EBBankDetailResponse(parserAuto(request, structId, responStr));
            } else {
                //非无码解析
                return parse(request, responStr);
            }

        } catch (
                Exception e) {
            logger.error("codeless parser  error :", e);
            // Parse errors are logged with the stack trace and rethrown; process then wraps them
            // once more.
            throw EBExceiptionUtil.serviceException("codeless parser  error :", e);
        }
    }

    public List<DetailInfo> parserAuto(BankDetailRequest request, String structId, String responStr) throws Exception {
        //解析无码请求报文
        EBContext context = EBContext.getContext();
        if (context.getCodeLess() == null) {
            String bankVersion = context.getBankVersionID();
            // This lookup uses structId instead of getBizCode, and it runs only when no
            // configuration is cached yet.
            CodeLess codeLess = CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode(bankVersion, "notePayable", structId);
            context.setCodeLess(codeLess);
        }
        String dateStr = this.getDateStr();
        // The converted response, the date string and the isNeedRequestAccn flag are passed to
        // ParseAqapUtil.parseBalance, which builds the detail list.
        return ParseAqapUtil.parseBalance(request, responStr, dateStr, isNeedRequestAccn());
    }

    /**
     * 传给解析工具的附加标记，默认false
     */
    public boolean isNeedRequestAccn() {
        return false;
    }

    /**
     * 自动化打包接口，默认开启
     */
    @Override
    public boolean isPackerAuto() {
        return true;
    }

    /**
     * 自动化解析接口，默认开启
     */
    @Override
    public boolean isParserAuto() {
        return true;
    }

}
