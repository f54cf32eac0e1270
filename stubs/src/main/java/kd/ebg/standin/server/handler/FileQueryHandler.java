// Stand-in for a bank's file service: tells which of the requested files stand ready in its SFTP folder (setting standin.files), and their sizes.
package kd.ebg.standin.server.handler;

import java.io.File;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class FileQueryHandler implements BankHandler {
    @Override
    public String op() {
        return "fileQuery";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        JSONArray names = req.getJSONArray("fileNames");
        if (names == null || names.isEmpty()) {
            return StandinBankServer.fail("1001", "fileNames are required");
        }
        JSONArray files = new JSONArray();
        for (Object name : names) {
            File file = ProxyFileHandler.bankFile(String.valueOf(name));
            JSONObject row = new JSONObject();
            row.put("fileName", name);
            row.put("held", file != null);
            row.put("size", file == null ? null : String.valueOf(file.length()));
            row.put("msg", file == null ? "no such file" : "ready");
            files.add(row);
        }
        JSONObject answer = StandinBankServer.ok();
        answer.put("files", files);
        return answer;
    }
}
