/*
 * Bank-side request for a file download, carrying the batch sequence ID and the list of file
 * details. AbstractDownloadImpl splits that list into batches, so the list must not be null there.
 */
package kd.ebg.aqap.business.file.bank;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.file.DownloadFileDetail;
import kd.ebg.egf.common.framework.bank.info.BankRequest;

public class BankDownLoadFileRequest extends BankRequest {

    private String batchSeqId;
    private List<DownloadFileDetail> fileList;

    public String getBatchSeqId() {
        return batchSeqId;
    }

    public void setBatchSeqId(String batchSeqId) {
        this.batchSeqId = batchSeqId;
    }

    public List<DownloadFileDetail> getFileList() {
        return fileList;
    }

    public void setFileList(List<DownloadFileDetail> fileList) {
        this.fileList = fileList;
    }
}
