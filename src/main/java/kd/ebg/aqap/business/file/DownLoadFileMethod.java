/*
 * Handles a client file-download request by checking query permission, resetting the thread's
 * logging context and bank parameters, and then calling the bank-specific IDownload implementation
 * picked for the current bank version. The bank call runs while an FEP access lock for the bank
 * version and login is held. The client request is mapped into a bank request that carries the
 * context account and the header fields. Only the batch id and the file list are copied back into
 * the client response. Any failure while locking or downloading is logged and rethrown as a
 * service exception, and the lock release runs in finally either way.
 */
package kd.ebg.aqap.business.file;

import java.net.MalformedURLException;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.file.atomic.IDownload;
import kd.ebg.aqap.business.file.bank.BankDownLoadFileRequest;
import kd.ebg.aqap.business.file.bank.BankDownLoadFileResponse;
import kd.ebg.aqap.business.payment.utils.AccessUtils;
import kd.ebg.aqap.common.entity.biz.file.DownLoadFileRequest;
import kd.ebg.aqap.common.entity.biz.file.DownLoadFileRequestBody;
import kd.ebg.aqap.common.entity.biz.file.DownLoadFileResponse;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.biz.EBServiceMethod;
import kd.ebg.egf.common.framework.lock.FEPAccess;
import kd.ebg.egf.common.framework.lock.FEPAccessUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.log.MDCUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.slf4j.MDC;

public class DownLoadFileMethod implements EBServiceMethod<DownLoadFileRequest, DownLoadFileResponse> {

    private final static EBGLogger log = EBGLogger.getInstance().getLogger(DownLoadFileMethod.class);

    @Override
    public DownLoadFileResponse executeClientRequest(DownLoadFileRequest request, EBContext context) throws MalformedURLException {

        // The permission check runs before any MDC or context setup, so a rejected caller leaves
        // the thread's logging state untouched.
        AccessUtils.checkQueryAllowed(context);

        MDCUtil.clearBussinessMDC();/* 清理上次其它线程没使用完毕未清理的日志信息*/
        MDCUtil.initMDC();/* 初始化线程日志上下文*/
        // The "bussiness_process" tag marks platform-side log lines. It is switched to
        // "bussiness_bank" only around the lock and bank call below.
        MDC.put("bussiness_type", "bussiness_process");
        EBContext.initParameter();/* 初始化银行参数 */

        String bankVersionId = EBContext.getContext().getBankVersionID();
        FEPAccess access = null;
        // The implementation is chosen by the bank version read from the context, so initParameter
        // must run before this lookup.
        IDownload download = BankBundleManager.getInstance().getImpl(bankVersionId, IDownload.class, request);

        if (download == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("未找到IDownload实现类，请检查代码实现" , "DownLoadFileMethod_0", "ebg-aqap-business", new Object[0]));
        }

        BankDownLoadFileResponse response = null;

        try {
            MDC.put("bussiness_type", "bussiness_bank");
            //获取锁access
            access = FEPAccessUtil.access(context.getBankVersionID(), context.getBankLoginID());
            response = download.detail(buildRequest(context.getAcnt(), request));
        } catch (Throwable e) {
            MDC.put("bussiness_type", "bussiness_process");
            log.error("文件下载异常", e);
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("文件下载异常" , "DownLoadFileMethod_1", "ebg-aqap-business", new Object[0]), e);
        } finally {
            MDC.put("bussiness_type", "bussiness_process");
            // If locking failed, access is still null when release is called here.
            FEPAccessUtil.release(access);
        }
        return buildResponse(response);
    }

    public boolean needCheckAccNo() {
        return false;
    }

    public String bizName() {
        return ResManager.loadKDString("文件下载服务", "DownLoadFileMethod_2", "ebg-aqap-business", new Object[0]);
    }

    /**
     * The account comes from the context, not from the client request. Its bank version and login
     * IDs fill the header, the logged business sequence id becomes BizSeqID, and customId becomes
     * CustomerID.
     */
    private BankDownLoadFileRequest buildRequest(BankAcnt acnt, DownLoadFileRequest downLoadFileRequest) {
        BankDownLoadFileRequest request = new BankDownLoadFileRequest();
        BankHeader header = new BankHeader();
        request.setHeader(header);
        header.setAcnt(acnt);
        header.setBizType(downLoadFileRequest.getHeader().getBizType());
        header.setSubBizType(downLoadFileRequest.getHeader().getSubBizType());
        header.setClientName(downLoadFileRequest.getHeader().getClientName());
        header.setClientVersion(downLoadFileRequest.getHeader().getClientVersion());
        header.setExtData(downLoadFileRequest.getHeader().getExtData());
        header.setBankVersionID(acnt.getBankVersionId());
        header.setBankLoginID(acnt.getBankLoginId());
        header.setBizSeqID(downLoadFileRequest.getHeader().getLogBizSeqID());
        header.setCustomerID(downLoadFileRequest.getHeader().getCustomId());

        request.setBatchSeqId(downLoadFileRequest.getBody().getBatchSeqId());
        request.setFileList(downLoadFileRequest.getBody().getFileList());
        return request;
    }

    /**
     * The response body reuses the request-body type, and only the batch id and file list from the
     * bank response are carried over.
     */
    private DownLoadFileResponse buildResponse(BankDownLoadFileResponse bankResponse) {
        DownLoadFileResponse response = new DownLoadFileResponse();
        DownLoadFileRequestBody body = new DownLoadFileRequestBody();
        response.setBody(body);
        body.setBatchSeqId(bankResponse.getBatchSeqId());
        body.setFileList(bankResponse.getFileList());
        return response;
    }

}
