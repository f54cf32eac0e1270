/*
 * Request envelope for fetching files, adding a DownLoadFileRequestBody with a batch identifier
 * and file list to EBRequest.
 */
package kd.ebg.aqap.common.entity.biz.file;

import kd.ebg.egf.common.entity.base.EBRequest;

public class DownLoadFileRequest extends EBRequest {

    private DownLoadFileRequestBody body;

    public DownLoadFileRequestBody getBody() {
        return body;
    }

    public void setBody(DownLoadFileRequestBody body) {
        this.body = body;
    }
}
