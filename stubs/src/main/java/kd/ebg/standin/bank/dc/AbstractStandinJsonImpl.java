// Stand-in bank plug-in base (STANDIN_DC): posts a JSON request to the stand-in bank and reads its JSON answer.
package kd.ebg.standin.bank.dc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.communication.IConnection;

public abstract class AbstractStandinJsonImpl extends AbstractBankXmlImpl {

    /** The bank's answer text to the request text. */
    protected String exchange(String request) {
        try {
            IConnection connection = getConnection(getConnectionFactory());
            openConnection(connection);
            try (OutputStream out = getOutputStream(connection)) {
                send(out, request);
            }
            try (InputStream in = getInputStream(connection)) {
                return recv(in);
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /** The bank's answer; one whose code is not "0000" is thrown as a service exception. */
    protected JSONObject call(JSONObject request) {
        JSONObject answer = JSON.parseObject(exchange(request.toJSONString()));
        if (!"0000".equals(answer.getString("code"))) {
            throw EBExceiptionUtil.serviceException(answer.getString("code") + ":" + answer.getString("msg"));
        }
        return answer;
    }
}
