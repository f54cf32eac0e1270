/*
 * Bank-side response for a file download. It echoes the request's batch sequence ID and carries
 * the file details after the bank replies have been parsed onto them.
 */
package kd.ebg.aqap.business.file.bank;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.file.DownloadFileDetail;
import kd.ebg.egf.common.framework.bank.info.EBBankResponse;

public class BankDownLoadFileResponse extends EBBankResponse {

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
