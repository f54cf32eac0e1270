// Stand-in bank plug-in (STANDIN_DC): fetches a file's content through the stand-in bank's front proxy; the XML travels in the
// "xml" field of the stand-in bank's JSON request and answer.
package kd.ebg.standin.bank.dc.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.aqap.business.proxy.AbstractProxyDownloadImpl;

public class StandinProxyDownloadImpl extends AbstractProxyDownloadImpl {

    public static final String OP = "proxyFile";

    @Override
    public String getDownloadFile() {
        return OP;
    }

    @Override
    public String getCharSetName() {
        return "UTF-8";
    }

    @Override
    public void send(OutputStream os, String msg) throws IOException {
        JSONObject request = new JSONObject();
        request.put("op", OP);
        request.put("xml", msg);
        super.send(os, request.toJSONString());
    }

    @Override
    public String recv(InputStream is) throws IOException {
        JSONObject answer = JSON.parseObject(super.recv(is));
        if (!"0000".equals(answer.getString("code"))) {
            throw new IOException(answer.getString("code") + " " + answer.getString("msg"));
        }
        return answer.getString("xml");
    }
}
