// Stand-in bank plug-in (STANDIN_DC): logs in to the stand-in bank and keeps its session token per customer and login until it expires.
package kd.ebg.standin.bank.dc.login;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.biz.IToken;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.standin.bank.dc.StandinDcMeta;

public class StandinDcTokenImpl extends AbstractBankXmlImpl implements IToken {
    private static final Map<String, Token> TOKENS = new ConcurrentHashMap<>();

    private record Token(String value, long expiresAt) {
    }

    @Override
    public String getBankVersion() {
        return StandinDcMeta.BANK_VERSION_ID;
    }

    @Override
    public String getToken() {
        Token token = TOKENS.get(key());
        if (token == null || token.expiresAt() <= System.currentTimeMillis()) {
            token = login();
            TOKENS.put(key(), token);
        }
        return token.value();
    }

    @Override
    public void clearToken() {
        TOKENS.remove(key());
    }

    private static String key() {
        EBContext context = EBContext.getContext();
        return context.getCustomID() + '_' + context.getBankLoginID();
    }

    private Token login() {
        EBContext context = EBContext.getContext();
        if (context.getParameter() == null) {
            EBContext.initParameter();
        }
        JSONObject request = new JSONObject();
        request.put("op", "login");
        request.put("customId", context.getCustomID());
        request.put("loginId", context.getBankLoginID());
        String answerText;
        try {
            IConnection connection = getConnection(getConnectionFactory());
            openConnection(connection);
            OutputStream out = getOutputStream(connection);
            send(out, request.toJSONString());
            closeOutputStreamQuietly(out);
            answerText = recv(getInputStream(connection));
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
        JSONObject answer = JSON.parseObject(answerText);
        if (!"0000".equals(answer.getString("code"))) {
            throw EBExceiptionUtil.serviceException("login refused: " + answer.getString("msg"));
        }
        return new Token(answer.getString("token"), System.currentTimeMillis() + answer.getLongValue("expiresIn") * 1000);
    }
}
