// Stand-in for the framework's request context: thread-bound, built per request or task.
package kd.ebg.egf.common.context;

import java.util.Map;

import kd.ebg.egf.common.framework.conf.IParameter;
import kd.ebg.egf.common.framework.conf.ParameterImpl;
import kd.ebg.egf.common.framework.service.bank.BankLoginService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.codeless.CodeLess;

public class EBContext {
    private static final ThreadLocal<EBContext> CURRENT = new ThreadLocal<>();

    private long createTime;
    private String customID;
    private String requestSeqID;
    private String bizName;
    private String subBizName;
    private String bankVersionID;
    private String bizSeqID;
    private String bankLoginID;
    private String logRequestSeqID;
    private String logBizSeqID;
    private String loggerBatchNo;
    private String loggerDetailNo;
    private String loggerBankNo;
    private boolean schedule;
    private BankAcnt acnt;
    private IParameter parameter;
    private Map<String, String> runningParams;
    private String processFlag;
    private String exceptionMsg;
    private CodeLess codeLess;
    private boolean unitTest;
    private String unitTestData;
    private String charsetName;
    private Object result;

    public static EBContext getContext() { return CURRENT.get(); }
    public static void setContext(EBContext context) { CURRENT.set(context); }
    public static void remove() { CURRENT.remove(); }
    public static Builder builder() { return new Builder(); }

    /** Loads the stored config values of the bound context's bank login into its parameters. */
    public static void initParameter() {
        EBContext c = getContext();
        c.setParameter(new ParameterImpl(BankLoginService.getInstance().getConfigValues(c.customID, c.bankLoginID)));
    }

    public static void initParameter(String bankVersionID, String bankLoginID) {
        EBContext c = getContext();
        c.bankVersionID = bankVersionID;
        c.bankLoginID = bankLoginID;
        initParameter();
    }

    public long getCreateTime() { return createTime; }
    public String getCustomID() { return customID; }
    public String getRequestSeqID() { return requestSeqID; }
    public String getBizName() { return bizName; }
    public String getSubBizName() { return subBizName; }
    public String getBankVersionID() { return bankVersionID; }
    public void setBankVersionID(String bankVersionID) { this.bankVersionID = bankVersionID; }
    public String getBizSeqID() { return bizSeqID; }
    public void setBizSeqID(String bizSeqID) { this.bizSeqID = bizSeqID; }
    public String getBankLoginID() { return bankLoginID; }
    public void setBankLoginID(String bankLoginID) { this.bankLoginID = bankLoginID; }
    public String getLogRequestSeqID() { return logRequestSeqID; }
    public String getLogBizSeqID() { return logBizSeqID; }
    public String getLoggerBatchNo() { return loggerBatchNo; }
    public String getLoggerDetailNo() { return loggerDetailNo; }
    public String getLoggerBankNo() { return loggerBankNo; }
    public boolean isSchedule() { return schedule; }
    public BankAcnt getAcnt() { return acnt; }
    public void setBankAcnt(BankAcnt acnt) { this.acnt = acnt; }
    public IParameter getParameter() { return parameter; }
    public void setParameter(IParameter parameter) { this.parameter = parameter; }
    public Map<String, String> getRunningParams() { return runningParams; }
    public void setRunningParams(Map<String, String> runningParams) { this.runningParams = runningParams; }
    public String getProcessFlag() { return processFlag; }
    public void setProcessFlag(String processFlag) { this.processFlag = processFlag; }
    public String getExceptionMsg() { return exceptionMsg; }
    public void setExceptionMsg(Exception e) { this.exceptionMsg = e == null ? null : String.valueOf(e.getMessage()); }
    public CodeLess getCodeLess() { return codeLess; }
    public void setCodeLess(CodeLess codeLess) { this.codeLess = codeLess; }
    public boolean isUnitTest() { return unitTest; }
    public void setUnitTest(boolean unitTest) { this.unitTest = unitTest; }
    public String getUnitTestData() { return unitTestData; }
    public void setUnitTestData(String unitTestData) { this.unitTestData = unitTestData; }
    public String getCharsetName() { return charsetName; }
    public void setCharsetName(String charsetName) { this.charsetName = charsetName; }
    public Object getResult() { return result; }
    public void setResult(Object result) { this.result = result; }

    public static class Builder {
        private final EBContext c = new EBContext();

        public Builder createTime(long v) { c.createTime = v; return this; }
        public Builder customID(String v) { c.customID = v; return this; }
        public Builder requestSeqID(String v) { c.requestSeqID = v; return this; }
        public Builder bizName(String v) { c.bizName = v; return this; }
        public Builder subBizName(String v) { c.subBizName = v; return this; }
        public Builder bankVersionID(String v) { c.bankVersionID = v; return this; }
        public Builder bizSeqID(String v) { c.bizSeqID = v; return this; }
        public Builder bankLoginID(String v) { c.bankLoginID = v; return this; }
        public Builder logRequestSeqID(String v) { c.logRequestSeqID = v; return this; }
        public Builder logBizSeqID(String v) { c.logBizSeqID = v; return this; }
        public Builder loggerBatchNo(String v) { c.loggerBatchNo = v; return this; }
        public Builder loggerDetailNo(String v) { c.loggerDetailNo = v; return this; }
        public Builder loggerBankNo(String v) { c.loggerBankNo = v; return this; }
        public Builder schedule(boolean v) { c.schedule = v; return this; }
        public EBContext build() { return c; }
    }
}
