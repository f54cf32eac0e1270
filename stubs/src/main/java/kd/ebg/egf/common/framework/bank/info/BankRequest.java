// Stand-in for the framework's base of requests to bank plug-ins.
package kd.ebg.egf.common.framework.bank.info;

public class BankRequest {
    private BankHeader header;

    public BankHeader getHeader() { return header; }
    public void setHeader(BankHeader header) { this.header = header; }
}
