/*
 * Bank-specific pair used per batch: pack builds the request string from the file details, and
 * parse applies the bank reply to them.
 */
package kd.ebg.aqap.business.file.atomic;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.file.DownloadFileDetail;

public interface IDownloadFileTransfer {

    String pack(List<DownloadFileDetail> downloadFileDetailList);

    List<DownloadFileDetail> parse(List<DownloadFileDetail> downloadFileDetailList, String resStr);
}
