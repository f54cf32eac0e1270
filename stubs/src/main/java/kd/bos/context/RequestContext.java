// Stand-in for the platform's request context: tenant, account and trace id bound to the thread.
package kd.bos.context;

import java.util.UUID;

public class RequestContext implements Cloneable {
    private static final ThreadLocal<RequestContext> CURRENT = new InheritableThreadLocal<>();
    private String tenantId;
    private String accountId;
    private String traceId = UUID.randomUUID().toString();

    public static RequestContext get() {
        RequestContext context = CURRENT.get();
        if (context == null) {
            context = create();
        }
        return context;
    }

    public static RequestContext create() {
        RequestContext context = new RequestContext();
        CURRENT.set(context);
        return context;
    }

    public static void set(RequestContext context) {
        CURRENT.set(context);
    }

    public RequestContext copy() {
        try {
            return (RequestContext) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
