/*
 * Body naming a batch and the files in it, where each DownloadFileDetail carries one file's name,
 * location and flags. The same type also serves as the body of DownLoadFileResponse.
 */
package kd.ebg.aqap.common.entity.biz.file;

import java.util.List;

public class DownLoadFileRequestBody {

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
