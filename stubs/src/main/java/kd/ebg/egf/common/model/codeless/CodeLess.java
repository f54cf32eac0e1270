// Stand-in for the framework's codeless configuration of one bank-version interface (minimal until the codeless issue).
package kd.ebg.egf.common.model.codeless;

public class CodeLess {
    private Boolean needPage;
    private String firstPage;

    public Boolean getNeedPage() { return needPage; }
    public void setNeedPage(Boolean needPage) { this.needPage = needPage; }
    public String getFirstPage() { return firstPage; }
    public void setFirstPage(String firstPage) { this.firstPage = firstPage; }
}
