/*
 * Describes one file in a download batch: its name, size, URL, local path, a bank message and two
 * flags.
 */
package kd.ebg.aqap.common.entity.biz.file;

public class DownloadFileDetail {

    private String fileName;
    /**
     * Size is kept as a String, so no unit or numeric parsing happens here.
     */
    private String fileSize;
    private String fileUrl;
    private String filePath;
    private String bankMsg;
    /**
     * Both flags start false on a new object and stay false until set.
     */
    private boolean isDownLoad;
    private boolean isUpload;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBankMsg() {
        return bankMsg;
    }

    public void setBankMsg(String bankMsg) {
        this.bankMsg = bankMsg;
    }

    /**
     * Under JavaBeans naming, getIsDownLoad and getIsUpload expose properties named isDownLoad and
     * isUpload, not downLoad and upload.
     */
    public boolean getIsDownLoad() {
        return isDownLoad;
    }

    public void setIsDownLoad(boolean isDownLoad) {
        this.isDownLoad = isDownLoad;
    }

    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }
}
