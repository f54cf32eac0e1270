/*
 * Plain holder of one certificate record, with a getter and a setter per field and no checks.
 */
package kd.ebg.aqap.common.model;

public class CertInfo {

    /**
     * certID, customID, bankLoginID and bankConfigID are separate strings; nothing here ties them
     * together or requires them.
     */
    private String certID;
    private String customID;
    private String bankLoginID;
    private String bankConfigID;
    /**
     * fileContent keeps the whole file as one String, with no size limit or encoding check here.
     */
    private String fileContent;

    public String getCertID() {
        return certID;
    }

    public void setCertID(String certID) {
        this.certID = certID;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public void setBankLoginID(String bankLoginID) {
        this.bankLoginID = bankLoginID;
    }

    public String getBankConfigID() {
        return bankConfigID;
    }

    public void setBankConfigID(String bankConfigID) {
        this.bankConfigID = bankConfigID;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }
}
