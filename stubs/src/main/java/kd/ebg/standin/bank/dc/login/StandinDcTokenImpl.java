// Stand-in bank plug-in (STANDIN_DC): logs in to the stand-in bank and keeps its session token per customer and login until it expires.
package kd.ebg.standin.bank.dc.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.biz.IToken;
import kd.ebg.standin.bank.dc.AbstractStandinJsonImpl;
import kd.ebg.standin.bank.dc.StandinDcMeta;

public class StandinDcTokenImpl extends AbstractStandinJsonImpl implements IToken {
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
        JSONObject answer = JSON.parseObject(exchange(request.toJSONString()));
        if (!"0000".equals(answer.getString("code"))) {
            throw EBExceiptionUtil.serviceException("login refused: " + answer.getString("msg"));
        }
        return new Token(answer.getString("token"), System.currentTimeMillis() + answer.getLongValue("expiresIn") * 1000);
    }
}
