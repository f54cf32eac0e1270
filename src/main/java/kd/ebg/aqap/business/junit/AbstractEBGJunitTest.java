/*
 * Lets JUnit 4 tests run a bank interface class's pack and parse steps without a live bank. Before
 * each test, init replaces sequence generators, resource text, the match rule and currency
 * conversion with Mockito static mocks that return fixed values. It also installs an EBContext
 * built from the subclass's bank version and login, and close releases those mocks after each
 * test. beginTest loads a class by name, calls its methods by reflection with generated arguments,
 * gives pack a request chosen by parameter type, gives parse a response read from the classpath,
 * and then checks the parsed result. beginTestRoute checks payment routing rows from a JSON file
 * against appendData and against a metadata class's list of implementation classes, while
 * testEmpty runs only zero-argument methods.
 */
package kd.ebg.aqap.business.junit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.util.ReflectionUtils;
import kd.bos.unittest.AbstractJunitNoDependenciesTest;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.currentandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.CurAndFixedState;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.properties.GlobalPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.aqap.common.model.CurAndFixedInfo;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ClassPathFileUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.bank.info.EBBankResponse;
import kd.ebg.egf.common.framework.conf.ParameterImpl;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.apache.commons.lang.ObjectUtils;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.mockito.ArgumentCaptor;
import org.mockito.ArgumentMatchers;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractEBGJunitTest extends AbstractJunitNoDependenciesTest {

    private Logger logger = LoggerFactory.getLogger(AbstractEBGJunitTest.class);

    /**
     * Each static mock is opened in init and must be closed in close. Mockito allows only one open
     * static mock per class per thread, so a mock left open makes the next test's mockStatic for
     * that class fail.
     */
    private MockedStatic<Sequence> sequenceMockedStatic;
    private MockedStatic<ResManager> resManagerMockedStatic;
    private MockedStatic<kd.ebg.egf.common.framework.frame.Sequence> frameSequenceMockedStatic;
    private MockedStatic<kd.ebg.egf.common.utils.Sequence> utilsSequenceMockedStatic;
    private MockedStatic<MatchRule> matchRuleMockedStatic;
    /**
     * This field is package-private, unlike the others, so test classes in this package can reach
     * it to add stubs; close still closes it.
     */
    MockedStatic<CurrencyUtils> currencyUtilsMockedStatic;


    /**
     * Used both for the context built in init and for the headers of the balance and detail
     * requests.
     */
    public abstract String getBankVersion();

    public abstract String getBankLogin();

    @Before
    public void init() {
        // 与银行交互时 依赖以下信息时需要定制
        sequenceMockedStatic = Mockito.mockStatic(Sequence.class);
        // Fixed outputs make the sequence numbers in packed messages repeatable from run to run.
        sequenceMockedStatic.when(Sequence::gen18Sequence).thenReturn("121342131213421363");
        sequenceMockedStatic.when(Sequence::gen8Sequence).thenReturn("33134213");
        sequenceMockedStatic.when(Sequence::genSequence).thenReturn("3313421311");
        sequenceMockedStatic.when(Sequence::gen14Sequence).thenReturn("3313421311333");
        sequenceMockedStatic.when(Sequence::gen16Sequence).thenReturn("3313421311333222");

        // 为部分平台api 做mock
        frameSequenceMockedStatic = Mockito.mockStatic(kd.ebg.egf.common.framework.frame.Sequence.class);
        frameSequenceMockedStatic.when(kd.ebg.egf.common.framework.frame.Sequence::gen18Sequence).thenReturn("121342131213421363");
        frameSequenceMockedStatic.when(kd.ebg.egf.common.framework.frame.Sequence::gen8Sequence).thenReturn("33134213");
        frameSequenceMockedStatic.when(kd.ebg.egf.common.framework.frame.Sequence::genSequence).thenReturn("3313421311");
        frameSequenceMockedStatic.when(kd.ebg.egf.common.framework.frame.Sequence::gen14Sequence).thenReturn("3313421311333");
        frameSequenceMockedStatic.when(kd.ebg.egf.common.framework.frame.Sequence::gen16Sequence).thenReturn("3313421311333222");
        frameSequenceMockedStatic.when(kd.ebg.egf.common.framework.frame.Sequence::genSequence).thenReturn("3313421311333222");


        utilsSequenceMockedStatic = Mockito.mockStatic(kd.ebg.egf.common.utils.Sequence.class);
        utilsSequenceMockedStatic.when(kd.ebg.egf.common.utils.Sequence::gen18Sequence).thenReturn("121342131213421363");
        utilsSequenceMockedStatic.when(kd.ebg.egf.common.utils.Sequence::gen8Sequence).thenReturn("33134213");
        utilsSequenceMockedStatic.when(kd.ebg.egf.common.utils.Sequence::genSequence).thenReturn("3313421311");
        utilsSequenceMockedStatic.when(kd.ebg.egf.common.utils.Sequence::gen14Sequence).thenReturn("3313421311333");
        utilsSequenceMockedStatic.when(kd.ebg.egf.common.utils.Sequence::gen16Sequence).thenReturn("3313421311333222");
        utilsSequenceMockedStatic.when(kd.ebg.egf.common.utils.Sequence::genSequence).thenReturn("3313421311333222");

        resManagerMockedStatic = Mockito.mockStatic(ResManager.class);
        // The captors act only as match-anything matchers. The answer returns argument 0, the
        // default text, so every localized message in these tests is the literal text passed in.
        ArgumentCaptor<String> textCaptor = ArgumentCaptor.forClass(String.class);
        ArgumentCaptor<String> keyCaptor = ArgumentCaptor.forClass(String.class);
        ArgumentCaptor<String> projectCaptor = ArgumentCaptor.forClass(String.class);
        resManagerMockedStatic.when(() -> ResManager.loadKDString(textCaptor.capture(), keyCaptor.capture(), projectCaptor.capture()))
                .thenAnswer(invocationOnMock -> invocationOnMock.getArgument(0, String.class));

        // MatchRule.getInstance is stubbed while the static mock is open, so every call returns
        // this one mock.
        matchRuleMockedStatic = Mockito.mockStatic(MatchRule.class);
        MatchRule matchRule = Mockito.mock(MatchRule.class);
        Mockito.when(MatchRule.getInstance()).thenReturn(matchRule);
        // Any three non-null strings give receipt number "123". Mockito's anyString does not match
        // null, so a call with a null argument gets the mock's default of null.
        Mockito.when(matchRule.getReceiptNo(Mockito.anyString(), Mockito.anyString(), Mockito.anyString())).thenReturn("123");

        // The real method body runs against the mock instance, whose other methods keep their
        // stubs or defaults.
        Mockito.when(matchRule.getDetailJsonWithStructuredData(Mockito.any())).thenCallRealMethod();

        currencyUtilsMockedStatic = Mockito.mockStatic(CurrencyUtils.class);
        // Every currency counts as ISO, and both conversions return "CNY" for any non-null code,
        // so currency mapping in the tested class cannot change the output.
        currencyUtilsMockedStatic.when(() -> CurrencyUtils.isISOCurrency(ArgumentMatchers.any())).thenReturn(true);
        currencyUtilsMockedStatic.when(() -> CurrencyUtils.convert2Iso(Mockito.anyString())).thenReturn("CNY");
        currencyUtilsMockedStatic.when(() -> CurrencyUtils.convert2Bank(Mockito.anyString(), Mockito.anyString(), Mockito.anyString())).thenReturn("CNY");

        // Built after the Sequence mock is open, so bizSeqID and requestSeqID take the fixed
        // values above. Building the context before mockStatic would put real generated numbers
        // into it.
        EBContext context = EBContext.builder().createTime(System.currentTimeMillis())
                .customID("tenant_devfi_dev")
                .logRequestSeqID("123")
                .bizName("bizName")
                .subBizName("subBizName")
                .logBizSeqID("234")
                .bizSeqID(Sequence.gen18Sequence())
                .requestSeqID(Sequence.genSequence())
                .bankVersionID(getBankVersion())
                .bankLoginID(getBankLogin())
                .build();
        context.setUnitTest(true);
        //放入自定义环境变量
        ParameterImpl parameter = new ParameterImpl();
        parameter.setBankParameter("exchangeProtocol", "HTTP"); // 传输协议
        parameter.setBankParameter("signProtocol", "HTTP"); // 签名协议
        parameter.setBankParameter("front_proxy_port", "8888");
        parameter.setBankParameter("frontProxyProtocol", "HTTP");
        parameter.setBankParameter("frontProxy_Port", "8888");
        parameter.setBankParameter("charset", "UTF-8");
        context.setParameter(parameter);
        context.setCharsetName("UTF-8");
        // Installed last, after the parameters and charset are set, so any code that reads the
        // context during the test sees the full setup.
        EBContext.setContext(context);


    }

    @After
    public void close() {
        // The null checks let close run even when init failed before opening every mock; JUnit 4
        // still runs @After methods after a failing @Before.
        if (sequenceMockedStatic != null) {
            sequenceMockedStatic.close();
        }

        if (resManagerMockedStatic != null) {
            resManagerMockedStatic.close();
        }

        if (frameSequenceMockedStatic != null) {
            frameSequenceMockedStatic.close();
        }
        if (matchRuleMockedStatic != null) {
            matchRuleMockedStatic.close();
        }

        if (currencyUtilsMockedStatic != null) {
            currencyUtilsMockedStatic.close();
        }

        if (utilsSequenceMockedStatic != null) {
            utilsSequenceMockedStatic.close();
        }
    }

    /**
     * 将进行pack,parse的测试
     *
     * @param className
     */
    public void beginTest(String className) {
        // With an empty response file name, parse is skipped: only zero-argument methods, helpers
        // and pack run.
        beginTest(className, "", "", "");
    }

    /**
     * 将进行pack,parse的测试
     *
     * @param className
     * @param rspFileName
     * @param srcContent,要替换的内容
     * @param rspReplace,      实际返回的内容
     */
    public void beginTest(String className, String rspFileName, String srcContent, String rspReplace) {
        // Methods are keyed by name, so overloaded methods share one entry and only the last one
        // returned by getDeclaredMethods is kept. Because these are HashMaps, the call order
        // within each group is not fixed.
        Map<String, Method> emptyParamMethod = new HashMap<>(5);
        Map<String, Method> packParseMethod = new HashMap<>(2);
        Map<String, Method> otherMethod = new HashMap<>(5);
        try {
            // newInstance needs a no-argument constructor reachable from here. Otherwise
            // InstantiationException or IllegalAccessException ends the test as an
            // IllegalStateException.
            Class<?> aClass = Class.forName(className);
            Object o = aClass.newInstance();
            Method[] declaredMethods = aClass.getDeclaredMethods();
            for (Method method : declaredMethods) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // This check comes before the pack/parse name test, so a zero-argument pack or
                // parse lands here and never reaches the request-building path.
                if (parameterTypes.length == 0) {
                    emptyParamMethod.put(method.getName(), method);
                    continue;
                }
                // The name match ignores case, so "Pack" or "PARSE" also count. The map keeps the
                // real name, which the later branch again compares without regard to case.
                if (method.getName().equalsIgnoreCase("pack")
                        || method.getName().equalsIgnoreCase("parse")) {
                    packParseMethod.put(method.getName(), method);
                    continue;
                }
                otherMethod.put(method.getName(), method);
            }
            // Zero-argument methods run first, including a pack or parse that takes no parameters.
            // An exception from any of them ends the whole run through the
            // InvocationTargetException handler below, which fails the test.
            if (!emptyParamMethod.isEmpty()) { //无参数的方法直接实例化调用
                for (Map.Entry<String, Method> entry : emptyParamMethod.entrySet()) {
                    Method method = entry.getValue();
                    ReflectionUtils.makeAccessible(method);
                    method.invoke(o);
                }
            }
            // Helper methods get generated arguments. Unlike zero-argument methods, an exception
            // thrown inside them is only logged, and the run continues.
            if (!otherMethod.isEmpty()) { //存在非抽象类参数则调用
                for (Map.Entry<String, Method> entry : otherMethod.entrySet()) {
                    Method method = entry.getValue();
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    Object[] params = new Object[parameterTypes.length];
                    boolean skip = false;
                    // The loop does not stop at the first excluded parameter: later parameters are
                    // still built by initBean, and an exception from initBean aborts the whole
                    // run.
                    for (int i = 0; i < parameterTypes.length; i++) {
                        Class<?> parameterType = parameterTypes[i];
                        //排除存在接口或抽象类参数的方法
                        if (Modifier.isAbstract(parameterType.getModifiers())
                                || Modifier.isInterface(parameterType.getModifiers())) {
                            skip = true;
                            continue;
                        }
                        //排除存在Object参数的方法
                        if (parameterType.getName().equalsIgnoreCase("java.lang.Object")) {
                            skip = true;
                            continue;
                        }
                        //排除存在PaymentInfo或Element参数的方法
                        if (parameterType.getName().equalsIgnoreCase("kd.ebg.aqap.common.model.PaymentInfo")
                                || "org.jdom2.Element".equalsIgnoreCase(parameterType.getName())) {
                            skip = true;
                            continue;
                        }
                        // For example, a method taking (String, Integer, BigDecimal) is called
                        // with ("1", 1, 10). Any other concrete type is created with its
                        // no-argument constructor.
                        params[i] = initBean(parameterType);
                    }
                    if (!skip) {
                        ReflectionUtils.makeAccessible(method);
                        try {
                            method.invoke(o, params);
                        } catch (Throwable t) {
                            logger.error("", t.getCause());
                        }
                    }
                }
            }
            // pack and parse run last, after every zero-argument and helper method, so they see
            // any state those calls left on the shared instance o.
            if (!packParseMethod.isEmpty()) { //pack parse进行反射调用
                for (Map.Entry<String, Method> entry : packParseMethod.entrySet()) {
                    Method method = entry.getValue();
                    ReflectionUtils.makeAccessible(method);
                    if ("pack".equalsIgnoreCase(entry.getKey())) {
                        // pack has at least one parameter here, because zero-argument methods were
                        // filtered out earlier. Only the first parameter's type selects which
                        // request is passed.
                        Class<?> parameterType = method.getParameterTypes()[0];
                        // The cast requires pack to return a String. The check passes for any
                        // non-null result and does not look at its content.
                        String packed = (String) method.invoke(o, getRequest(parameterType));
                        Assert.assertNotNull(packed);
                    } else if ("parse".equalsIgnoreCase(entry.getKey()) && StringUtils.isNotEmpty(rspFileName)) {
                        Class<?> parameterType = method.getParameterTypes()[0];
                        // init sets UTF-8, so the charset branch is normally taken. A subclass
                        // that clears the context charset gets readFile's default reading instead.
                        String charsetName = EBContext.getContext().getCharsetName();
                        String content;
                        if (StringUtils.isEmpty(charsetName)) {
                            content = ClassPathFileUtil.readFile(rspFileName);
                        } else {
                            content = ClassPathFileUtil.readFile(rspFileName, charsetName);
                        }
                        // replaceAll treats srcContent as a regular expression, so characters such
                        // as "." or "|" act as regex syntax. An empty srcContent with rspReplace
                        // "x" turns "ab" into "xaxbx".
                        if (StringUtils.isNotEmpty(rspReplace) && StringUtils.isNotEmpty(content)) {
                            content = content.replaceAll(srcContent, rspReplace);
                        }
                        // parse receives a freshly built request and the file text, and it must
                        // return an EBBankResponse. The runtime type of that result decides which
                        // checks verifyResponse applies.
                        EBBankResponse ebBankResponse = (EBBankResponse) method.invoke(o, getRequest(parameterType), content);
                        verifyResponse(ebBankResponse);
                    }
                }
            }
        } catch (IOException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        } catch (InstantiationException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        } catch (ClassNotFoundException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        }
    }

    /**
     * Works like the four-argument form with no text replacement, so the response file is parsed
     * exactly as read.
     */
    public void beginTest(String className, String rspFileName) {
        beginTest(className, rspFileName, "", "");
    }

    /**
     * className must declare appendData(PaymentInfo), and metaClassName must declare
     * getBizImplClasses returning the implementation classes. routeFileName names a classpath JSON
     * array with one routing row per element.
     */
    public void beginTestRoute(String className, String metaClassName, String routeFileName) {
        try {
            String routeContent = ClassPathFileUtil.readFile(routeFileName);
            JSONArray objects = JSON.parseArray(routeContent);
            Class<?> metaClass = Class.forName(metaClassName);
            Method getBizImplClassesMethod = metaClass.getDeclaredMethod("getBizImplClasses");
            Object instance = metaClass.newInstance();
            // Class names are compared as strings below, so a row's impl value must be the fully
            // qualified name that getName returns.
            List<Class<? extends IBankService>> bizImplClasses = (List<Class<? extends IBankService>>) getBizImplClassesMethod.invoke(instance);
            List<String> classList = new ArrayList<>(bizImplClasses.size());
            bizImplClasses.forEach(bizClass -> {
                classList.add(bizClass.getName());
            });
            // Failures are collected instead of thrown, so every row is checked and logged before
            // a single RuntimeException reports the run. For example, with three rows where row
            // two maps to the wrong class, rows one and three still run.
            boolean pass = true;
            for (int i = 0; i < objects.size(); i++) {
                JSONObject jsonObject = objects.getJSONObject(i);
                String bank_version = jsonObject.getString("bank_version");
                String sub_biz_type = jsonObject.getString("sub_biz_type");
                String individual = jsonObject.getString("individual");
                String use_cn = jsonObject.getString("use_cn");
                String same_bank = jsonObject.getString("same_bank");
                jsonObject.getString("single");
                String merge = jsonObject.getString("merge");
                String urgent = jsonObject.getString("urgent");
                String busconf = jsonObject.getString("busconf");
                String impl = jsonObject.getString("impl");
                String amount = jsonObject.getString("amount");


                PaymentInfo paymentInfo = new PaymentInfo();
                paymentInfo.setSubBizType(sub_biz_type);
                paymentInfo.setBankVersionID(bank_version);
                // The use code "-1" is the same for every row, as in buildPayRequest.
                paymentInfo.setUseCode("-1");
                // Boolean.parseBoolean gives true only for "true" in any case; a missing field or
                // a value such as "yes" gives false.
                paymentInfo.setIndividual(Boolean.parseBoolean(individual));
                paymentInfo.setSameBank(Boolean.parseBoolean(same_bank));
                paymentInfo.setMerge(Boolean.parseBoolean(merge));
                paymentInfo.setUrgent(Boolean.parseBoolean(urgent));
                // An empty amount leaves the amount unset. A non-numeric amount makes BigDecimal
                // throw NumberFormatException, which is not caught here and fails the test at
                // once.
                if (StringUtils.isNotEmpty(amount)) {
                    paymentInfo.setAmount(new BigDecimal(amount));
                }

                // Only the text before the first "/" is kept, so "a/b" becomes "a"; a value
                // without "/" stays as it is.
                if (StringUtils.isNotEmpty(use_cn)) {
                    use_cn = use_cn.split("/")[0];
                }

                paymentInfo.setUseCN(use_cn);

                // Runs after the row's fields are set and before appendData routes the payment.
                InitPaymentUnitTest.getInstance().updatePaymentInfoSysFiled(paymentInfo);

                // The row's busconf object supplies configuration values to the routing code
                // through the GlobalPropertyConfig mock below.
                JSONObject object = JSON.parseObject(busconf);
                // Registered for each row and closed after appendData, even when it fails, because a
                // second mockStatic on the same class would fail while one is open.
                MockedStatic<GlobalPropertyConfig> globalPropertyConfigMockedStatic = Mockito.mockStatic(GlobalPropertyConfig.class);
                GlobalPropertyConfig mock = Mockito.mock(GlobalPropertyConfig.class);
                Mockito.when(GlobalPropertyConfig.getInstance()).thenReturn(mock);
                ArgumentCaptor<PropertyConfigItem> itemCaptor = ArgumentCaptor.forClass(PropertyConfigItem.class);

                // Keys match regardless of case, and the first matching key in the object wins.
                // For example, busconf {"k":"true"} answers "true" for an item with key "K". Any
                // key not present, or any call when the object is null, answers "false".
                Mockito.when(mock.getConfigValue(itemCaptor.capture())).then(invocationOnMock -> {
                    PropertyConfigItem propertyConfigItem = invocationOnMock.getArgument(0);
                    String key = propertyConfigItem.getKey();
                    if (object != null) {
                        for (String busconfKey : object.keySet()) {
                            if (StringUtils.equalsIgnoreCase(busconfKey, key)) {
                                return object.getString(busconfKey);
                            }
                        }
                    }
                    return "false";
                });
                try {
                    // A new instance is created for each row, so instance state left by one
                    // appendData call does not carry into the next row.
                    Class<?> aClass = Class.forName(className);
                    Object o = aClass.newInstance();
                    // The parameter type must be exactly PaymentInfo. An overload taking a
                    // supertype is not found, and the resulting NoSuchMethodException ends the
                    // run.
                    Method method = aClass.getDeclaredMethod("appendData", PaymentInfo.class);
                    // The checks below read the implementation class name that appendData leaves
                    // on paymentInfo. An exception from appendData arrives as
                    // InvocationTargetException and stops the whole run rather than failing one
                    // row.
                    method.invoke(o, paymentInfo);
                } finally {
                    globalPropertyConfigMockedStatic.close();
                }
                try {
                    // With ResManager mocked, the message is the literal text with the whole row
                    // JSON in place of %1$s, so a failure log shows which row did not match.
                    AbstractJunitNoDependenciesTest.assertEquals(String.format(ResManager.loadKDString("付款路由图与代码路由不匹配,对应路由图:%1$s", "AbstractEBGJunitTest_0", "ebg-aqap-business")
                            , jsonObject), impl, paymentInfo.getImplClassName());
                } catch (Throwable e) {
                    logger.error("", e);
                    pass = false;
                }
                try {
                    // The chosen class must also appear in the metadata list. A route to a class
                    // the metadata does not register therefore fails even when it matches the row.
                    AbstractJunitNoDependenciesTest.assertTrue(String.format(ResManager.loadKDString("付款实现类%1$s在元数据中未加载", "AbstractEBGJunitTest_1", "ebg-aqap-business"), paymentInfo.getImplClassName())
                            , classList.contains(paymentInfo.getImplClassName()));
                } catch (Throwable e) {
                    logger.error("", e);
                    pass = false;
                }
            }
            if (!pass) {
                throw new RuntimeException(ResManager.loadKDString("付款路由测试未通过", "AbstractEBGJunitTest_2", "ebg-aqap-business"));
            }
        } catch (IOException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        } catch (InstantiationException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        } catch (ClassNotFoundException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        } catch (NoSuchMethodException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        }
    }


    /**
     * Builds a sample argument by exact class name: Integer and Long give 1, Boolean gives TRUE,
     * BigDecimal gives 10, String gives "1", and LocalDate and LocalDateTime give the current
     * time. Primitive types such as int match none of these names, so they fall to newInstance,
     * which throws InstantiationException for them.
     */
    public static <T> T initBean(Class<T> requiredType) throws IllegalAccessException, InstantiationException {
        if ("java.lang.Integer".equalsIgnoreCase(requiredType.getName())) {
            return (T) Integer.valueOf("1");
        } else if ("java.lang.Long".equalsIgnoreCase(requiredType.getName())) {
            return (T) Long.valueOf("1");
        } else if ("java.lang.Boolean".equalsIgnoreCase(requiredType.getName())) {
            return (T) Boolean.TRUE;
        } else if ("java.time.LocalDateTime".equalsIgnoreCase(requiredType.getName())) {
            return (T) LocalDateTime.now();
        } else if ("java.time.LocalDate".equalsIgnoreCase(requiredType.getName())) {
            return (T) LocalDate.now();
        } else if ("java.math.BigDecimal".equalsIgnoreCase(requiredType.getName())) {
            return (T) new java.math.BigDecimal("10");
        } else if ("java.lang.String".equalsIgnoreCase(requiredType.getName())) {
            return (T) "1";
        }
        // Any other type needs an accessible no-argument constructor, and its fields keep their
        // default values.
        return requiredType.newInstance();
    }

    /**
     * Only these three response types are checked. A null response, or any other EBBankResponse
     * type, matches none of the branches and passes with no assertion.
     */
    private void verifyResponse(EBBankResponse ebBankResponse) {
        if (ebBankResponse instanceof EBBankBalanceResponse) {
            verifyBalance((EBBankBalanceResponse) ebBankResponse);
        } else if (ebBankResponse instanceof EBBankDetailResponse) {
            verifyDetail((EBBankDetailResponse) ebBankResponse);
        } else if (ebBankResponse instanceof EBBankPayResponse) {
            verifyPay((EBBankPayResponse) ebBankResponse);
        }
    }

    private void verifyPay(EBBankPayResponse ebBankResponse) {
        Assert.assertNotNull(ebBankResponse);
    }

    /**
     * Every detail line needs an account number, a transaction date and a transaction time. An
     * empty list passes.
     */
    private void verifyDetail(EBBankDetailResponse ebBankDetailResponse) {
        Assert.assertNotNull(ebBankDetailResponse);
        List<DetailInfo> details = ebBankDetailResponse.getDetails();
        details.forEach(detailInfo -> {
            Assert.assertNotNull(detailInfo.getAccNo());
            Assert.assertNotNull(detailInfo.getTransDate());
            Assert.assertNotNull(detailInfo.getTransTime());
        });
    }


    /**
     * Each entry needs only a current balance. An empty list passes.
     */
    private void verifyBalance(EBBankBalanceResponse balanceResponse) {
        Assert.assertNotNull(balanceResponse);
        List<BalanceInfo> balances = balanceResponse.getBalances();
        balances.forEach(balanceInfo -> {
            Assert.assertNotNull(balanceInfo.getCurrentBalance());
        });
    }

    /**
     * Matching uses substrings of the fully qualified name, so a subclass whose name contains one
     * of these words gets the same built request. The checks run in order, and the first match
     * wins. For any other type, ObjectUtils.NULL is returned.
     */
    private <T> T getRequest(Class<T> parameterType) {
        if (parameterType.getName().contains("BankBalanceRequest")) {
            return (T) buildBalanceRequest();
        } else if (parameterType.getName().contains("BankDetailRequest")) {
            return (T) buildDetailRequest();
        } else if (parameterType.getName().contains("BankPayRequest")) {
            return (T) buildPayRequest();
        } else if (parameterType.getName().contains("BankBalanceReconciliationRequest")) {
            return (T) buildBankBalanceReconciliationRequest();
        } else if (parameterType.getName().contains("BankBalanceStatementRequest")) {
            return (T) buildBankBalanceStatementRequest();
        } else if (parameterType.getName().contains("BankCurAndFixedRequest")) {
            return (T) buildBankCurAndFixedRequest();
        }
        return (T) ObjectUtils.NULL;
    }

    /**
     * Builds one fixed-deposit item with fixed sample values. The request's batch ID equals the
     * item's batch ID, and the header account is separate from the accounts set on the item.
     */
    private BankCurAndFixedRequest buildBankCurAndFixedRequest() {
        BankCurAndFixedRequest request = new BankCurAndFixedRequest();
        CurAndFixedInfo curAndFixedInfo = new CurAndFixedInfo();
        curAndFixedInfo.setPriceNo("");
        curAndFixedInfo.setNotifyId("");
        curAndFixedInfo.setBackStatus(0);
        curAndFixedInfo.setBackStatusMsg("");
        curAndFixedInfo.setErrorMsg("");
        curAndFixedInfo.setBackErrorMsg("");
        curAndFixedInfo.setBankMsg("");
        curAndFixedInfo.setVersion(0);
        curAndFixedInfo.setUpdateTime(LocalDateTime.now());
        curAndFixedInfo.setId("");
        curAndFixedInfo.setCustomId("");
        curAndFixedInfo.setBatchSeqId("aslkhdakjdi");
        curAndFixedInfo.setDetailSeqId("aslkhdakjdi");
        curAndFixedInfo.setDetailBizNo("aslkhdakjdi");
        curAndFixedInfo.setBackBankStatus("");
        curAndFixedInfo.setBankVersion("");
        curAndFixedInfo.setBankLoginId("");
        curAndFixedInfo.setSubBizType("");
        curAndFixedInfo.setImplClassName("");
        curAndFixedInfo.setFixedAccNo("");
        curAndFixedInfo.setInftyp("01");
        curAndFixedInfo.setAccBal("");
        curAndFixedInfo.setAmount("500000.00");
        curAndFixedInfo.setCurrency("");
        curAndFixedInfo.setExplanation("");
        curAndFixedInfo.setDrawType("");
        curAndFixedInfo.setDepositTermValue("3");
        curAndFixedInfo.setNextDepositType("");
        curAndFixedInfo.setNextDepositTermValue("");
        curAndFixedInfo.setTranDate(LocalDateTime.now());
        curAndFixedInfo.setTranTime(LocalDateTime.now());
        curAndFixedInfo.setOpenDate("");
        curAndFixedInfo.setCloseDate("");
        curAndFixedInfo.setRateDate("");
        curAndFixedInfo.setEndIntDate("");
        curAndFixedInfo.setEndDate("");
        curAndFixedInfo.setExpireOp("");
        curAndFixedInfo.setRate("");
        curAndFixedInfo.setFixInt("");
        curAndFixedInfo.setFixTaxInt("");
        curAndFixedInfo.setFixActInt("");
        curAndFixedInfo.setCloseInt("");
        curAndFixedInfo.setStatus(CurAndFixedState.SUCCESS.getId());
        curAndFixedInfo.setStatusMsg("");
        curAndFixedInfo.setStatusName("");
        curAndFixedInfo.setBankStatus("");
        curAndFixedInfo.setBankStatusMsg("");
        curAndFixedInfo.setInsertTime(LocalDateTime.now());
        curAndFixedInfo.setSubmitSuccessTime(LocalDateTime.now());
        curAndFixedInfo.setReserved1("");
        curAndFixedInfo.setReserved3("");
        curAndFixedInfo.setReserved4("");
        curAndFixedInfo.setReserved5("");
        curAndFixedInfo.setReqNbr("RYU|KEN");
        //定期账号
        curAndFixedInfo.setFixedAcntBankNo("75");
        // This second call replaces the empty fixed account number set above.
        curAndFixedInfo.setFixedAccNo("13456");
        curAndFixedInfo.setFixedAccName("66");
        curAndFixedInfo.setFixedAcntBank("CMBC");
        //账号
        curAndFixedInfo.setAccName("cc");
        curAndFixedInfo.setAcntBank("CMBC");
        curAndFixedInfo.setAccNo("1234");
        curAndFixedInfo.setAcntBankNo("666");
        curAndFixedInfo.setSyncCount("0");
        // Also stored under the key "bsnJrnlNo" with the same value as reqNbr, so a lookup by
        // either one gives the same value.
        curAndFixedInfo.put("bsnJrnlNo", "RYU|KEN");

        List<CurAndFixedInfo> curAndFixedInfos = Lists.newArrayList(curAndFixedInfo);
        BankHeader header = new BankHeader();

        BankAcnt bankAcnt = new BankAcnt();
        bankAcnt.setAreaCode("75");
        bankAcnt.setAccNo("57712345");
        header.setAcnt(bankAcnt);

        request.setHeader(header);
        request.setBatchSeqId("aslkhdakjdi");
        request.setCafInfos(curAndFixedInfos);
        return request;
    }

    /**
     * The header carries only an account number, without the bank version or login that the
     * balance and detail requests set.
     */
    public BankBalanceStatementRequest buildBankBalanceStatementRequest() {
        BankBalanceStatementRequest bankBalanceStatementRequest = new BankBalanceStatementRequest();
        bankBalanceStatementRequest.setAccNo("2222222");
        bankBalanceStatementRequest.setCurrency("CNY");
        bankBalanceStatementRequest.setStartMonth("202403");
        bankBalanceStatementRequest.setEndMonth("202404");
        BankHeader bankHeader = new BankHeader();
        BankAcnt bankAcnt = new BankAcnt();
        bankAcnt.setAccNo("121212");
        bankHeader.setAcnt(bankAcnt);
        bankBalanceStatementRequest.setHeader(bankHeader);
        return bankBalanceStatementRequest;
    }

    /**
     * Holds one reconciliation detail, with the balance as a string and check status "Y". The
     * header carries only an account number.
     */
    public BankBalanceReconciliationRequest buildBankBalanceReconciliationRequest() {
        BankBalanceReconciliationRequest bankBalanceReconciliationRequest = new BankBalanceReconciliationRequest();
        BalanceReconciliationDetail detail = new BalanceReconciliationDetail();
        detail.setCurrency("CNY");
        detail.setBalance("20000.000");
        detail.setCheckStatus("Y");
        detail.setAccNo("22222223");
        bankBalanceReconciliationRequest.setDetail(detail);
        BankHeader bankHeader = new BankHeader();
        BankAcnt bankAcnt = new BankAcnt();
        bankAcnt.setAccNo("121212");
        bankHeader.setAcnt(bankAcnt);
        bankBalanceReconciliationRequest.setHeader(bankHeader);
        return bankBalanceReconciliationRequest;
    }


    /**
     * Non-empty running parameters bankDetailSeqID, bankBatchSeqID and bankRefID from the request
     * context override the generated IDs. Otherwise the mocked gen18Sequence makes the batch,
     * detail and bank IDs all the same fixed value.
     */
    public BankPayRequest buildPayRequest() {
        BankPayRequest bankPayRequest = new BankPayRequest();
        PaymentInfo paymentInfo = new PaymentInfo();
        // Amount, total and actual amount are all 1500.00, which matches the request total for a
        // batch of one payment.
        paymentInfo.setAmount(new BigDecimal("1500.00"));
        paymentInfo.setTotalAmount(new BigDecimal("1500.00"));
        paymentInfo.setBatchSeqID(Sequence.gen18Sequence());
        paymentInfo.setDetailSeqID(Sequence.gen18Sequence());
        String bankDetailSeqID = RequestContextUtils.getRunningParam("bankDetailSeqID");
        String bankBatchSeqID = RequestContextUtils.getRunningParam("bankBatchSeqID");
        String bankRefID = RequestContextUtils.getRunningParam("bankRefID");
        paymentInfo.setBankRefID(bankRefID);
        paymentInfo.setBankDetailSeqID(StringUtils.isNotEmpty(bankDetailSeqID) ? bankDetailSeqID
                : Sequence.gen18Sequence());
        paymentInfo.setBankBatchSeqID(StringUtils.isNotEmpty(bankBatchSeqID) ? bankBatchSeqID
                : Sequence.gen18Sequence());
        paymentInfo.setIncomeAccName("test");
        paymentInfo.setIncomeAccNo("1234123");
        paymentInfo.setIncomeAddress("shenzhen");
        paymentInfo.setIncomeBankName("boc");
        paymentInfo.setSameBank(true);
        paymentInfo.setUrgent(true);
        paymentInfo.setForce(true);
        paymentInfo.setMerge(false);
        paymentInfo.setIndividual(true);
        paymentInfo.setSameCity(true);
        paymentInfo.setIncomeCity("shenzhen");
        paymentInfo.setIncomeProvince("guangdong");
        paymentInfo.setExplanation("explanation");
        paymentInfo.setAccNo("2517026009022100782");
        paymentInfo.setUseCode("-1");
        // With ResManager mocked, this is the literal text passed in.
        paymentInfo.setUseCN(ResManager.loadKDString("业务支付","AbstractEBGJunitTest_3","ebg-aqap-business"));
        paymentInfo.setImplClassName("000");
        paymentInfo.setAccCountry("CHN");
        paymentInfo.setIncomeCountry("CHN");
        paymentInfo.setRequestTime(LocalDateTime.now());
        paymentInfo.setSubmitSuccessTime(LocalDateTime.now());
        paymentInfo.setActualAmount(new BigDecimal("1500.00"));
        InitPaymentUnitTest.getInstance().updatePaymentInfoSysFiled(paymentInfo);
        List<PaymentInfo> paymentInfos = Lists.newArrayList(paymentInfo);
        bankPayRequest.setPaymentInfos(paymentInfos);
        bankPayRequest.setTotalAmount(new BigDecimal("1500.00"));
        bankPayRequest.setBankBatchSeqID(Sequence.gen18Sequence());
        return bankPayRequest;
    }

    /**
     * Start and end are both today, so the query covers one day. The account in the list is the
     * same object as the header account, and the currency comes from BaseBizParam.
     */
    public BankBalanceRequest buildBalanceRequest() {
        BankBalanceRequest bankBalanceRequest = new BankBalanceRequest();
        BankHeader bankHeader = new BankHeader();
        BankAcnt bankAcnt = new BankAcnt();
        bankAcnt.setAccNo("121212");
        bankHeader.setAcnt(bankAcnt);
        bankHeader.setBankVersionID(getBankVersion());
        bankHeader.setBankLoginID(getBankLogin());
        bankBalanceRequest.setStartDate(LocalDate.now());
        bankBalanceRequest.setEndDate(LocalDate.now());
        bankBalanceRequest.setHeader(bankHeader);
        bankBalanceRequest.setCurrency(BaseBizParam.getInstance().getBankCurrency());
        bankBalanceRequest.setBankAcntList(Lists.newArrayList(bankAcnt));
        return bankBalanceRequest;
    }

    /**
     * Covers a one-day range for today. The code "01" goes into the bank currency field unchanged,
     * and the account carries a name as well as a number.
     */
    public BankDetailRequest buildDetailRequest() {
        BankDetailRequest request = new BankDetailRequest();
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo("91098765437");
        acnt.setAccName("AccName");
        BankHeader header = new BankHeader();
        header.setBankVersionID(getBankVersion());
        header.setBankLoginID(getBankLogin());
        header.setAcnt(acnt);
        request.setHeader(header);
        request.setBankCurrency("01");
        request.setStartDate(LocalDate.now());
        request.setEndDate(LocalDate.now());
        return request;
    }

    /**
     * Calls only the zero-argument methods of className. The first exception is logged, stops the
     * remaining calls and fails the test.
     */
    public void testEmpty(String className) {
        Map<String, Method> emptyParamMethod = new HashMap<>(5);
        try {
            // No file is read here, so only reflection failures are caught and rethrown as
            // IllegalStateException.
            Class<?> aClass = Class.forName(className);
            Object o = aClass.newInstance();
            Method[] declaredMethods = aClass.getDeclaredMethods();
            for (Method method : declaredMethods) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length == 0) {
                    emptyParamMethod.put(method.getName(), method);
                    continue;
                }
            }
            if (!emptyParamMethod.isEmpty()) { //无参数的方法直接实例化调用
                for (Map.Entry<String, Method> entry : emptyParamMethod.entrySet()) {
                    Method method = entry.getValue();
                    ReflectionUtils.makeAccessible(method);
                    method.invoke(o);
                }
            }
        } catch (IllegalAccessException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        } catch (InstantiationException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        } catch (ClassNotFoundException e) {
            logger.error("", e.getCause());
            throw new IllegalStateException(e);
        }
    }
}
