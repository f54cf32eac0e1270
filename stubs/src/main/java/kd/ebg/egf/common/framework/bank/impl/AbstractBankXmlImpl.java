// Stand-in for the framework's base of bank plug-ins: page state, rate limit, codeless hooks and the HTTP exchange with the bank.
package kd.ebg.egf.common.framework.bank.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;

public abstract class AbstractBankXmlImpl {
    public static final String PROCESS_PACK = "pack";
    public static final String PROCESS_CONNECTION = "connection";
    public static final String PROCESS_CONNECTED = "connected";
    public static final String PROCESS_PARSE = "parse";
    public static final String PROXY_PROCESS_PACK = "proxy_pack";
    public static final String PROXY_PROCESS_CONNECTION = "proxy_connection";
    public static final String PROXY_PROCESS_CONNECTED = "proxy_connected";
    public static final String PROXY_PROCESS_PARSE = "proxy_parse";
    private static final Map<String, Long> LAST_CALLS = new ConcurrentHashMap<>();

    private String currentPage = "0";
    private boolean lastPage;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    /** Milliseconds that must pass between two calls of this plug-in for one login; 0 = no limit. */
    public long getBankInterval() {
        return 0L;
    }

    public boolean canDoIt() {
        long interval = getBankInterval();
        if (interval <= 0) {
            return true;
        }
        EBContext context = EBContext.getContext();
        String key = getClass().getName() + '_' + context.getCustomID() + '_' + context.getBankLoginID();
        long now = System.currentTimeMillis();
        boolean[] allowed = new boolean[1];
        LAST_CALLS.compute(key, (k, last) -> {
            allowed[0] = last == null || now - last >= interval;
            return allowed[0] ? now : last;
        });
        return allowed[0];
    }

    public boolean isPackerAuto() {
        return false;
    }

    public boolean isParserAuto() {
        return false;
    }

    public String getStructIdPacker() {
        return null;
    }

    public Map<String, String> getStructMapPacker() {
        return new HashMap<>(8);
    }

    /** The codeless interface code: the struct id when set, otherwise the class name. */
    public String getBizCode() {
        String structId = getStructIdPacker();
        return structId == null || structId.isEmpty() ? getClass().getSimpleName() : structId;
    }

    public String getDateStr() {
        return "yyyyMMdd";
    }

    public String getSendMsg(String msg) {
        return msg;
    }

    public String getReceiveMsg(String msg) {
        return msg;
    }

    /** The bank's charset: the context's when set (the proxy base sets it), otherwise UTF-8. */
    public String getCharset() {
        String charset = EBContext.getContext().getCharsetName();
        return charset == null || charset.isEmpty() ? "UTF-8" : charset;
    }

    public ConnectionFactory getConnectionFactory() {
        return new ConnectionFactory(EBContext.getContext().getParameter(), getCharset());
    }

    public IConnection getConnection(ConnectionFactory factory) {
        return factory.getConnection();
    }

    public IConnection getFrontProxyConnection(ConnectionFactory factory) {
        return factory.getFrontProxyConnection();
    }

    public void openConnection(IConnection connection) throws IOException {
        connection.openConnection();
    }

    public OutputStream getOutputStream(IConnection connection) throws IOException {
        return connection.getOutputStream();
    }

    public InputStream getInputStream(IConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public void send(OutputStream os, String msg) throws IOException {
        os.write(msg.getBytes(getCharset()));
        os.flush();
    }

    public String recv(InputStream is) throws IOException {
        return new String(is.readAllBytes(), getCharset());
    }

    public void closeOutputStreamQuietly(OutputStream os) {
        try {
            if (os != null) {
                os.close();
            }
        } catch (IOException ignored) {
        }
    }

    public void closeInputStreamQuietly(InputStream is) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException ignored) {
        }
    }
}
