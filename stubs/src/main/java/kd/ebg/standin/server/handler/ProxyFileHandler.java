// Stand-in for a bank's front proxy: answers an XML file request (in field "xml") with the Base64 content of the named file of
// the folder standin.files, or a failure code.
package kd.ebg.standin.server.handler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

import com.alibaba.fastjson.JSONObject;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;
import org.jdom2.Element;

public class ProxyFileHandler implements BankHandler {
    @Override
    public String op() {
        return "proxyFile";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        Element root = JDomUtils.string2Root(req.getString("xml"), "UTF-8");
        Element reqPara = root.getChild("body") == null ? null : root.getChild("body").getChild("reqPara");
        String fileName = reqPara == null ? null : reqPara.getChildTextTrim("fileName");
        Element answer = JDomUtils.createRoot("simulator");
        Element head = JDomUtils.addChild(answer, "head");
        JDomUtils.addChild(head, "sequence", root.getChild("head") == null ? "" : root.getChild("head").getChildText("sequence"));
        if (fileName == null || fileName.isEmpty()) {
            JDomUtils.addChild(head, "rspcode", "BIZ_FAIL");
            JDomUtils.addChild(head, "rspMsg", "fileName is required");
        } else {
            JDomUtils.addChild(head, "rspcode", "BIZ_SUCCESS");
            JDomUtils.addChild(head, "rspMsg", "ok");
            Element rspPara = JDomUtils.addChild(JDomUtils.addChild(answer, "body"), "rspPara");
            Element status = JDomUtils.addChild(rspPara, "status");
            File file = bankFile(fileName);
            if (file == null) {
                JDomUtils.addChild(status, "code", "FILE_NOT_FOUND");
                JDomUtils.addChild(status, "msg", "no such file: " + fileName);
            } else {
                try {
                    JDomUtils.addChild(rspPara, "fileContent", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                JDomUtils.addChild(status, "code", "SUCCESS");
                JDomUtils.addChild(status, "msg", "ok");
            }
        }
        JSONObject result = StandinBankServer.ok();
        result.put("xml", JDomUtils.root2String(answer, "UTF-8"));
        return result;
    }

    /** The bank's file of that name in the folder standin.files, or null. */
    static File bankFile(String name) {
        Path root = Paths.get(System.getProperty("standin.files", "stubs/data/bank/files")).toAbsolutePath().normalize();
        Path path = root.resolve(name).normalize();
        return path.startsWith(root) && Files.isRegularFile(path) ? path.toFile() : null;
    }
}
