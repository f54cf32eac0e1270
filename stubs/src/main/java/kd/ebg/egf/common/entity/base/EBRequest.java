// Stand-in for the framework's base of client requests (subclasses add their body).
package kd.ebg.egf.common.entity.base;

public class EBRequest {
    private EBHeader header;
    private String extData;

    public EBHeader getHeader() { return header; }
    public void setHeader(EBHeader header) { this.header = header; }
    public String getExtData() { return extData; }
    public void setExtData(String extData) { this.extData = extData; }
}
