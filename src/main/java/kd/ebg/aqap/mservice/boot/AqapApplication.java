/*
 * main calls boot, then schedule, then starts a JDK HttpServer whose handler serve reads the path
 * as a service name and the body as JSON and hands both to handle. handle calls boot again, so it
 * also works when called without main. It looks up the EBServiceMethod by bizName, parses the
 * typed request, has bind build the EBContext and find the account, and turns any failure into an
 * answer built by error. The methods map doubles as the booted flag: it stays null until boot
 * finishes.
 */
package kd.ebg.aqap.mservice.boot;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;
import org.springframework.core.ResolvableType;
import org.springframework.core.type.filter.AssignableTypeFilter;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.aqap.business.lang.MultiLang;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.mservice.boot.configuration.FrameworkInfoConfiguration;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.entity.base.EBHeader;
import kd.ebg.egf.common.entity.base.EBRequest;
import kd.ebg.egf.common.entity.base.EBResponse;
import kd.ebg.egf.common.exception.EBException;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBPreCheckException;
import kd.ebg.egf.common.framework.biz.EBServiceMethod;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.framework.service.tenant.TenantService;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;

/**
 * The start of the gateway module: seeds the platform store, builds the Spring context from a scan
 * of kd.ebg (every EBServiceMethod is a bean), loads the bank bundles, runs the payment query
 * schedule and serves POST /{bizName} on 127.0.0.1.
 */
public class AqapApplication {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(AqapApplication.class);
    /**
     * Loaded by name at startup; if the class is absent or cannot be built, the server runs
     * without the schedule.
     */
    private static final String SCHEDULE_JOB = "kd.ebg.aqap.business.payment.schedule.QueryPayScheduleJob";
    /**
     * Volatile and assigned once, as boot's last step, so a thread that sees it non-null sees the
     * finished map.
     */
    private static volatile Map<String, EBServiceMethod<?, ?>> methods;

    public static void main(String[] args) throws IOException {
        boot();
        schedule();
        int port = Integer.getInteger("aqap.port", 18080);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", AqapApplication::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        logger.monitorInfo("aqap started on http://127.0.0.1:{}/ with services {}", port, methods.keySet());
    }

    /** Seeds the store, builds the context and loads the bank bundles, once. */
    @SuppressWarnings("rawtypes")
    public static synchronized void boot() {
        // Later calls return at once; synchronized keeps two first calls from building two
        // contexts.
        if (methods != null) {
            return;
        }
        DataStore.get();
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Published before refresh, so code run while beans are created can already reach the
        // context through SpringContextUtil.
        SpringContextUtil.setApplicationContext(context);
        ClassPathBeanDefinitionScanner scanner = new ClassPathBeanDefinitionScanner(context);
        // Fully qualified bean names keep two classes with the same simple name in different
        // packages from colliding.
        scanner.setBeanNameGenerator(FullyQualifiedAnnotationBeanNameGenerator.INSTANCE);
        // Adds every EBServiceMethod implementation under kd.ebg as a bean, even one with no
        // annotation, alongside the scanner's default filters.
        scanner.addIncludeFilter(new AssignableTypeFilter(EBServiceMethod.class));
        scanner.scan("kd.ebg");
        context.refresh();
        BankBundleManager.getInstance().load();
        FrameworkInfoConfiguration.setFinished(true);
        Map<String, EBServiceMethod<?, ?>> found = new HashMap<>();
        // Keyed by bizName; if two beans report the same name, the one met later replaces the
        // earlier.
        for (EBServiceMethod method : context.getBeansOfType(EBServiceMethod.class).values()) {
            found.put(method.bizName(), method);
        }
        methods = found;
    }

    /** Runs the payment query job for every enabled tenant every aqap.schedule.interval seconds. */
    private static void schedule() {
        AbstractTask job;
        try {
            // The job class needs an accessible no-argument constructor and must extend
            // AbstractTask.
            job = (AbstractTask) Class.forName(SCHEDULE_JOB).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            logger.monitorInfo("no payment query schedule: {}", e.toString());
            return;
        }
        long interval = Long.getLong("aqap.schedule.interval", 60L);
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        // With fixed delay each run starts interval seconds after the previous one ends, so runs
        // never overlap; the first run also waits one interval, 60 seconds by default.
        scheduler.scheduleWithFixedDelay(() -> {
            // Tenants are queried afresh on each run, so enabling or disabling one takes effect at
            // the next run.
            for (DynamicObject tenant : QueryServiceHelper.query(TenantService.ENTITY, "custom_id", QFilter.of("enable='1'").toArray())) {
                RequestContext requestContext = RequestContext.create();
                requestContext.setTenantId(tenant.getString("custom_id"));
                requestContext.setAccountId(tenant.getString("custom_id"));
                // Catching per tenant lets the remaining tenants run; an exception escaping the
                // task would make the executor skip all later runs.
                try {
                    job.execute(requestContext, new HashMap<>());
                } catch (RuntimeException e) {
                    logger.error("payment query schedule failed", e);
                }
            }
        }, interval, interval, TimeUnit.SECONDS);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String answer;
        try (InputStream in = exchange.getRequestBody()) {
            // The path without its leading slash, percent-decoded as UTF-8, is the service name:
            // /pay%20query gives pay query, /a/b gives a/b.
            String bizName = URLDecoder.decode(exchange.getRequestURI().getPath().substring(1), StandardCharsets.UTF_8);
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            answer = "POST".equals(exchange.getRequestMethod()) ? handle(bizName, json)
                    : error(EBExceiptionUtil.preCheckException("POST /{bizName} only"));
        }
        // Length comes from the encoded bytes, not the string, since one UTF-8 character can take
        // several bytes.
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        // Status is always 200; failure shows only as success=false inside the JSON.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers one client request: the JSON of the service's response, or a JSON error answer. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static String handle(String bizName, String json) {
        boot();
        try {
            EBServiceMethod method = methods.get(bizName);
            if (method == null) {
                throw EBExceiptionUtil.preCheckException("unknown service: " + bizName);
            }
            // Finds the request class from the generic type: a class implementing
            // EBServiceMethod<PayRequest, PayResponse> gives PayRequest.
            Class<?> requestType = ResolvableType.forClass(method.getClass()).as(EBServiceMethod.class).getGeneric(0).resolve();
            // The body is parsed twice, into the request type and as a raw JSONObject, so bind can
            // read body accNo or accNos whatever fields the request type has.
            EBRequest request = (EBRequest) JSON.parseObject(json, requestType);
            EBContext context = bind(method, request, JSON.parseObject(json));
            // Currency mapping runs after bind, on the request before execution and on the
            // response before serialising.
            request = method.mappingCurrency(request);
            EBResponse response = method.executeClientRequest(request, context);
            return JSON.toJSONString(method.mappingCurrency(response));
        } catch (EBPreCheckException | IllegalArgumentException e) {
            logger.info("service {} refused: {}", bizName, e.getMessage());
            return error(e);
        } catch (Throwable e) {
            logger.error("service {} failed", bizName, e);
            return error(e);
        } finally {
            // Runs on every path, so the context bound in bind is cleared when this request ends.
            EBContext.remove();
        }
    }

    /**
     * Binds the context of a request: customer and sequence IDs from the header, the bank version
     * from the header; with accounts (header accNo, else body accNo or body accNos) the first
     * enabled account of the customer and its bank version and login. The account is required when
     * the service needs it.
     */
    private static EBContext bind(EBServiceMethod<?, ?> method, EBRequest request, JSONObject raw) {
        EBHeader header = request.getHeader();
        // Without a header there are no customer or sequence IDs, so the request is refused before
        // any context exists.
        if (header == null) {
            throw EBExceiptionUtil.preCheckException(MultiLang.getRequestHeaderEmptyTip());
        }
        // The header's bank version is only a starting value; once an account is found it is
        // replaced by the account's.
        EBContext context = EBContext.builder().createTime(System.currentTimeMillis()).customID(header.getCustomId())
                .bizName(method.bizName()).subBizName(header.getSubBizType()).requestSeqID(header.getRequestSeqID())
                .logRequestSeqID(header.getLogRequestSeqID()).logBizSeqID(header.getLogBizSeqID())
                .bizSeqID(header.getBizSeqID()).bankVersionID(header.getBankVersion()).build();
        EBContext.setContext(context);
        RequestContext requestContext = RequestContext.create();
        requestContext.setTenantId(header.getCustomId());
        requestContext.setAccountId(header.getCustomId());
        List<String> accNos = accNos(header, raw.getJSONObject("body"));
        // No account number at all: refused only when the service needs one, otherwise the context
        // keeps just the header values.
        if (accNos.isEmpty()) {
            if (method.needCheckAccNo()) {
                throw EBExceiptionUtil.preCheckException(MultiLang.getAccountEmptyTip());
            }
            return context;
        }
        BankAcnt acnt = null;
        // Tries the numbers in order and stops at the first enabled account of this customer: with
        // A and B where only B is enabled, B's account is bound.
        for (int i = 0; i < accNos.size() && acnt == null; i++) {
            acnt = BankAcntService.getInstance().selectEnableByCustomIDAndAccNo(accNos.get(i), header.getCustomId());
        }
        if (acnt == null) {
            if (method.needCheckAccNo()) {
                throw EBExceiptionUtil.preCheckException(MultiLang.getAccountIsEmptyTip());
            }
            return context;
        }
        context.setBankAcnt(acnt);
        context.setBankVersionID(acnt.getBankVersionId());
        context.setBankLoginID(acnt.getBankLoginId());
        return context;
    }

    private static List<String> accNos(EBHeader header, JSONObject body) {
        List<String> accNos = new ArrayList<>();
        // Only one source is used, by precedence: a non-empty header accNo, else any non-null body
        // accNo, even an empty one, else the body accNos array; header X with body Y yields just
        // X.
        if (header.getAccNo() != null && !header.getAccNo().isEmpty()) {
            accNos.add(header.getAccNo());
        } else if (body != null && body.getString("accNo") != null) {
            accNos.add(body.getString("accNo"));
        } else if (body != null && body.getJSONArray("accNos") != null) {
            accNos.addAll(body.getJSONArray("accNos").toJavaList(String.class));
        }
        return accNos;
    }

    private static String error(Throwable e) {
        // true keeps insertion order, so the keys serialise as success, errorType, errorCode,
        // errorMsg.
        JSONObject answer = new JSONObject(true);
        answer.put("success", false);
        answer.put("errorType", e.getClass().getSimpleName());
        // Only EBException carries a code; for other errors the value is null, which fastjson
        // leaves out of the output by default.
        answer.put("errorCode", e instanceof EBException ? ((EBException) e).getCode() : null);
        // Falls back to toString for a null message: a bare NullPointerException gives
        // java.lang.NullPointerException.
        answer.put("errorMsg", e.getMessage() == null ? e.toString() : e.getMessage());
        return answer.toJSONString();
    }
}
