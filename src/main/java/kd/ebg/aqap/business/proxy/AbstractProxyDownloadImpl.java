/*
 * Downloads a file's content through a front proxy: doBiz builds a "simulator" XML request that
 * names the file, sends it over a connection, and returns the fileContent text from the reply.
 * Subclasses supply the business type written into the request head and the charset used to encode
 * the request and decode the reply. doBiz swaps the context charset for the length of the call and
 * restores the login charset afterwards. It also moves the context process flag through the pack,
 * connection, connected and parse stages. A reply is accepted only when both the head response
 * code and the body status code report success.
 */
package kd.ebg.aqap.business.proxy;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public abstract class AbstractProxyDownloadImpl extends AbstractBankXmlImpl {

    public abstract String getDownloadFile();

    public abstract String getCharSetName();

    /**
     * Builds a head with a freshly generated sequence number.
     */
    public static Element createHead(String bizType) {
        return createHead(bizType, Sequence.genSequence());
    }

    public static Element createHead(String bizType, String seqno) {
        Element head = new Element("head");
        // reqDate is the eight-digit yyyyMMdd form, while reqTime below separates hours, minutes
        // and seconds with hyphens rather than colons.
        JDomUtils.addChild(head, "reqDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(head, "reqTime", LocalTime.now().format(DateTimeFormatter.ofPattern("HH-mm-ss")));
        JDomUtils.addChild(head, "bizType", bizType);
        JDomUtils.addChild(head, "sequence", seqno);
        return head;
    }

    public static BankResponse parseHeader(Element root) {
        // The head element and its rspcode must be present, or the NotNull helpers fail; a missing
        // rspMsg becomes blank instead.
        Element head = JDomUtils.getChildElementNotNull(root, "head");
        String rspCode = JDomUtils.getChildTextNotNull(head, "rspcode", ResManager.loadKDString("响应码", "AbstractProxyDownloadImpl_0", "ebg-aqap-business", new Object[0]));
        String rspMsg = JDomUtils.getChildTextNullAsBlank(head, "rspMsg");

        BankResponse response = new BankResponse();
        response.setResponseCode(rspCode);
        response.setResponseMessage(rspMsg);
        return response;
    }

    /**
     * 报文请求与解析
     */
    public String doBiz(String fileName) {
        // Unit-test data is read first, and the login charset is saved so the finally block can
        // put it back.
        String rspStr = EBContext.getContext().getUnitTestData();
        String loginCharSetName = RequestContextUtils.getCharset();
        try {
            // The charset must be set before packing, because packDownloadFileXML encodes with the
            // context charset.
            EBContext.getContext().setCharsetName(getCharSetName());
            EBContext.getContext().setProcessFlag(PROXY_PROCESS_PACK);
            String rqstStr = packDownloadFileXML(fileName);
            boolean isTest = EBContext.getContext().isUnitTest();
            // Only a unit test with empty test data returns early, after packing and without
            // sending; otherwise the request is sent and the reply replaces rspStr.
            if (isTest && StringUtils.isEmpty(rspStr)) {
                return rspStr;
            }
            rspStr = sendAndRecvMsg(rqstStr);
            EBContext.getContext().setProcessFlag(PROXY_PROCESS_PARSE);
            return parseDownloadFileXML(rspStr);
        } catch (Exception e) {
            // The exception is recorded on the context before it is rethrown as a service
            // exception.
            EBContext.getContext().setExceptionMsg(e);
            throw EBExceiptionUtil.serviceException(e);
        } finally {
            // The login charset is restored on success and on failure alike.
            EBContext.getContext().setCharsetName(loginCharSetName);
        }
    }

    private String packDownloadFileXML(String fileName) {
        Element simulator = JDomUtils.createRoot("simulator");
        Element head = createHead(getDownloadFile());
        JDomUtils.addChild(simulator, head);
        Element body = JDomUtils.addChild(simulator, "body");
        Element reqPara = JDomUtils.addChild(body, "reqPara");
        JDomUtils.addChild(reqPara, "fileName", fileName);
        return JDomUtils.root2String(simulator, EBContext.getContext().getCharsetName());
    }

    private String parseDownloadFileXML(String rspStr) {
        Element root = JDomUtils.string2Root(rspStr,
                EBContext.getContext().getCharsetName());
        BankResponse rsp = parseHeader(root);
        // The head code must equal BIZ_SUCCESS exactly, case included; the body check below
        // ignores case and also accepts SUCCESS.
        if (!"BIZ_SUCCESS".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("文件下载异常，%1$s %2$s。", "AbstractProxyDownloadImpl_4", "ebg-aqap-business", new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        Element body = JDomUtils.getChildElementNotNull(root, "body");
        Element rspPara = JDomUtils.getChildElementNotNull(body, "rspPara");
        Element status = JDomUtils.getChildElementNotNull(rspPara, "status");
        String returnCode = JDomUtils.getChildTextTrimNotNull(status, "code", ResManager.loadKDString("业务状态码", "AbstractProxyDownloadImpl_2", "ebg-aqap-business", new Object[0]));
        String returnMsg = JDomUtils.getChildTextTrim(status, "msg");

        if (!"BIZ_SUCCESS".equalsIgnoreCase(returnCode) && !"SUCCESS".equalsIgnoreCase(returnCode)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("文件下载失败，%1$s %2$s。", "AbstractProxyDownloadImpl_5", "ebg-aqap-business", new Object[0]), returnCode, returnMsg));
        }
        // Returns the trimmed fileContent text of rspPara.
        return JDomUtils.getChildTextTrim(rspPara, "fileContent");
    }

    //发送并接受返回数据
    private String sendAndRecvMsg(String rqstStr) {
        try {
            // Setting the flag before connecting and again after opening shows whether a failure
            // came before or after the connection was made.
            EBContext.getContext().setProcessFlag(PROXY_PROCESS_CONNECTION);
            ConnectionFactory factory = getConnectionFactory();
            IConnection conn = getFrontProxyConnection(factory);
            openConnection(conn);
            EBContext.getContext().setProcessFlag(PROXY_PROCESS_CONNECTED);
            try (OutputStream os = getOutputStream(conn)) {
                send(os, rqstStr);
                // The output stream is closed before the input stream is opened, so the whole
                // request is written before the reply is read; try-with-resources then closes it
                // again.
                closeOutputStreamQuietly(os);
                try (InputStream is = getInputStream(conn)) {
                    String rspStr = recv(is);
                    closeInputStreamQuietly(is);
                    return rspStr;
                }
            }
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

}
