/*
 * Runs a bank file-download request by splitting its file details into batches. For each batch it
 * packs a request string, exchanges it with the bank over a fresh connection, and parses the reply
 * back onto those same detail objects. Subclasses supply pack and parse, and can override
 * doBussiness to change how the string is sent and received. After every batch is done, the whole
 * list goes to the download utility and is returned with the request's batch sequence ID.
 */
package kd.ebg.aqap.business.file.atomic;

import com.google.common.collect.Lists;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.file.DownLoadFileUtil;
import kd.ebg.aqap.business.file.bank.BankDownLoadFileRequest;
import kd.ebg.aqap.business.file.bank.BankDownLoadFileResponse;
import kd.ebg.aqap.common.entity.biz.file.DownloadFileDetail;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * 支持原子服务的银行实现抽象类
 * 继承本类的子类只需要实现IDownloadFileTransfer接口的2个方法即可
 * 如果需要自定义通讯，可以复写doBussiness方法
 */
public abstract class AbstractDownloadImpl extends AbstractBankXmlImpl implements IDownloadFileTransfer, IDownload {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractDownloadImpl.class);

    @Override
    public BankDownLoadFileResponse doBiz(BankDownLoadFileRequest bankDownLoadFileRequest) {
        int size = getBatchSize();
        List<DownloadFileDetail> details = bankDownLoadFileRequest.getFileList();


        // Lists.partition splits by getBatchSize, which is 1 unless overridden. For example, 5
        // details with size 2 give batches of 2, 2 and 1. A size below 1 makes Guava throw
        // IllegalArgumentException.
        List<List<DownloadFileDetail>> partition = Lists.partition(details, size);
        List<DownloadFileDetail> result = new ArrayList<>(1);
        for (List<DownloadFileDetail> downloadFileDetails : partition) {
            doBankBussiness(downloadFileDetails);
            result.addAll(downloadFileDetails);
        }
        // Runs on the full request list, and only after every batch has been parsed.
        DownLoadFileUtil.getInstance().doDownloadFileList(details);
        BankDownLoadFileResponse bankResponse = new BankDownLoadFileResponse();
        bankResponse.setFileList(result);
        bankResponse.setBatchSeqId(bankDownLoadFileRequest.getBatchSeqId());
        return bankResponse;
    }

    public void doBankBussiness(List<DownloadFileDetail> downloadFileDetails) {
        String reqStr = pack(downloadFileDetails);

        String resStr = doBussiness(reqStr);
        parse(downloadFileDetails, resStr);
    }

    public String doBussiness(String requestStr) {
        try {
            ConnectionFactory connectionFactory = this.getConnectionFactory();
            IConnection connection = this.getConnection(connectionFactory);
            this.openConnection(connection);
            // The input stream is opened inside the output block, so the output stream stays open
            // until the reply has been read. Any failure along the way is logged and rethrown as a
            // service exception.
            try (OutputStream outputStream = this.getOutputStream(connection)) {
                this.send(outputStream, requestStr);
                try (InputStream inputStream = this.getInputStream(connection)) {
                    return this.recv(inputStream);
                }
            }
        } catch (Exception e) {
            logger.error("与银行交互异常", e);
            throw EBExceiptionUtil.serviceException(e);
        }
    }


}
