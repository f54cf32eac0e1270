// Stand-in bank plug-in (STANDIN_DC): asks the stand-in bank, two files a request, which requested files it holds before the SFTP download.
package kd.ebg.standin.bank.dc.file;

import java.util.List;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.aqap.business.file.atomic.AbstractDownloadImpl;
import kd.ebg.aqap.common.entity.biz.file.DownLoadFileRequest;
import kd.ebg.aqap.common.entity.biz.file.DownloadFileDetail;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class StandinDownloadImpl extends AbstractDownloadImpl {

    @Override
    public int getBatchSize() {
        return 2;
    }

    @Override
    public boolean match(DownLoadFileRequest request) {
        return true;
    }

    @Override
    public String pack(List<DownloadFileDetail> details) {
        JSONObject request = new JSONObject();
        request.put("op", "fileQuery");
        request.put("fileNames", details.stream().map(DownloadFileDetail::getFileName).collect(Collectors.toList()));
        return request.toJSONString();
    }

    @Override
    public List<DownloadFileDetail> parse(List<DownloadFileDetail> details, String resStr) {
        JSONObject answer = JSON.parseObject(resStr);
        if (!"0000".equals(answer.getString("code"))) {
            throw EBExceiptionUtil.serviceException(answer.getString("code") + " " + answer.getString("msg"));
        }
        for (DownloadFileDetail detail : details) {
            answer.getJSONArray("files").stream().map(JSONObject.class::cast)
                    .filter(file -> detail.getFileName().equals(file.getString("fileName")))
                    .findFirst().ifPresent(file -> {
                        detail.setBankMsg(file.getString("msg"));
                        if (file.getBooleanValue("held")) {
                            detail.setFileSize(file.getString("size"));
                        }
                    });
        }
        return details;
    }
}
