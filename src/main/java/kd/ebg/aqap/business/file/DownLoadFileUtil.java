/*
 * Downloads named files from a configured SFTP directory into a local attachment folder for each
 * customer and bank version, then pushes each downloaded file to the attachment file service.
 * doDownloadFileList runs the two phases in order. They share state only through flags on each
 * DownloadFileDetail: the first phase sets isDownLoad and the file size, and the second reads
 * isDownLoad and sets isUpload, the URL and the path. Connection settings come from bank
 * parameters in the current EBContext. When a key file name is configured, a key stored for the
 * bank login is decrypted, written under the working directory's cert folder if absent, and added
 * as an identity. Per-file errors are caught and recorded as false flags instead of being thrown.
 */
package kd.ebg.aqap.business.file;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.fileservice.FileItem;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.url.UrlService;
import kd.ebg.aqap.common.entity.biz.file.DownloadFileDetail;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.conf.IParameter;
import kd.ebg.egf.common.framework.security.manage.AESCipherSecurity;
import kd.ebg.egf.common.framework.security.manage.CipherInfo;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.DesUtil;
import kd.ebg.egf.common.utils.file.CleanPathUtil;
import kd.ebg.egf.common.utils.file.FileCommonUtils;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.apache.commons.io.FileUtils;

public class DownLoadFileUtil extends AbstractBankXmlImpl {
    EBGLogger logger = EBGLogger.getInstance().getLogger(DownLoadFileUtil.class);

    /**
     * Returns a fresh instance on every call, so nothing is shared between callers.
     */
    public static DownLoadFileUtil getInstance(){
        return new DownLoadFileUtil();
    }

    /** 从sftp下载文件后上传到文件服务器 */
    public void  doDownloadFileList(List<DownloadFileDetail> downloadFileDetails){
        // Upload must follow download because uploadToServer only acts on details whose isDownLoad
        // flag the download set to true.
        downloadBySftp(downloadFileDetails);
        uploadToServer(downloadFileDetails);
    }


    protected ChannelSftp getChannelSftp(){
        ChannelSftp channelSftp = null;
        EBContext context = EBContext.getContext();
        IParameter parameter = context.getParameter();
        String ftpIP =  parameter.getBankParameter("upload_sftp_ip");/**银企平台ip*/
        String ftpPortStr = parameter.getBankParameter("upload_sftp_port");/**银企平台端口*/
        String ftpCertPath = parameter.getBankParameter("upload_sftp_cert_path");/** 密钥名 */
        String ftpUserName = parameter.getBankParameter("upload_sftp_user");/**用户名*/
        String ftpPassword = parameter.getBankParameter("upload_sftp_cipher");/**密码*/
        // A missing or non-numeric port throws NumberFormatException here, which the catch below
        // does not cover.
        int ftpPort = Integer.parseInt(ftpPortStr);
        try {
            // JSch and IO failures are only logged, so callers receive null. An empty passphrase
            // is passed, which selects the passphrase-less addIdentity branch.
            channelSftp = startConnect(ftpIP, ftpPort, ftpUserName, ftpPassword, ftpCertPath, "");
        } catch (JSchException | IOException e) {
            logger.error("sftp连接异常",e);
        }
        return channelSftp;
    }

    /**
     * Key authentication is added only when a key file name is given and a stored key is found,
     * and a password is set only when it is non-empty, so both methods can be offered together.
     */
    public ChannelSftp startConnect(String host,
                                    int port,
                                    String username,
                                    String ftpPassword,
                                    String ftpCertFileName,
                                    String ftpCertPassword) throws JSchException, IOException
    {
        JSch jsch = new JSch();
        logger.info("准备建立SFTP连接。");
        if (!StringUtils.isEmpty(ftpCertFileName)) {
            String ftpCert = this.getFtpCert();
            if (StringUtils.isNotEmpty(ftpCert)) {
                File cert = FileCommonUtils.getFileByPath(this.getFtpCertPath(), ftpCertFileName);
                String ftpCertPath = this.getFtpCertPath() + File.separator + ftpCertFileName;
                File certFile = new File(CleanPathUtil.cleanString(ftpCertPath));
                // An existing key file is never overwritten; the decrypted key is written only
                // when no file is present.
                if (!cert.exists()) {
                    logger.info("证书不存在，开始保存到对应目录:" + ftpCertPath);
                    FileUtils.write(certFile, ftpCert, StandardCharsets.UTF_8);
                    File fileByPath = FileCommonUtils.getFileByPath(ftpCertPath);
                    if (fileByPath.exists()) {
                        logger.info("证书保存成功");
                    }
                }

                if (StringUtils.isEmpty(ftpCertPassword)) {
                    jsch.addIdentity(ftpCertPath);
                } else {
                    jsch.addIdentity(ftpCertPath, ftpCertPassword);
                }
            }

        }

        Session session = jsch.getSession(username, host, port);
        // The socket timeout is 600000 ms (10 minutes), while the connect attempt below is limited
        // to 30000 ms (30 seconds).
        session.setConfig("StrictHostKeyChecking", "no");
        session.setTimeout(600000);
        if (!StringUtils.isEmpty(ftpPassword)) {
            session.setPassword(ftpPassword);
        }

        session.connect(30000);
        Channel channel = session.openChannel("sftp");
        channel.connect();
        ChannelSftp sftp = (ChannelSftp)channel;
        logger.info("Connected to " + host + ".");
        return sftp;
    }



    /**
     * Resolves to <user.dir>/cert/<customID>, creating the directory on every call if it is
     * missing.
     */
    private String getFtpCertPath() {
        EBContext context = EBContext.getContext();
        String customID = context.getCustomID();
        String storageRootPath = System.getProperty("user.dir");
        this.checkAndCreatePath(storageRootPath + File.separator + "cert" + File.separator + customID);
        return storageRootPath + File.separator + "cert" + File.separator + customID;
    }

    /**
     * mkdirs also creates missing parent directories, and an existing path is left as it is.
     */
    private void checkAndCreatePath(String path) {
        File file = FileCommonUtils.getFileByPath(path);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("创建路径: %s发生异常。", "AbstractAttachmentImpl_10", "ebg-aqap-business", new Object[0]), path), e);
            }
        }

    }

    /**
     * Looks up the key under config id "ftp_cert_path" for the request's bank login and customer.
     * A null result makes startConnect skip key authentication.
     */
    private String getFtpCert() {
        UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);
        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID("ftp_cert_path", RequestContextUtils.getRequestContext().getBankLoginID(), RequestContextUtils.getRequestContext().getCustomID());
        if (certInfo == null) {
            return null;
        } else {
            CipherInfo cipherInfo = this.getCipherInfo(certInfo.getFileContent());
            // Decryption uses the record's customer id and cert id together with the cipher
            // version that getCipherInfo read from the stored content.
            byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(), certInfo.getCertID());
            return this.getKey(fileContent);
        }
    }

    /**
     * Version 0 content is decoded with the JDK Base64 decoder; any other version uses the
     * commons-codec decoder.
     */
    private CipherInfo getCipherInfo(String data) {
        AESCipherSecurity security = SpringContextUtil.getBean(AESCipherSecurity.class);
        CipherInfo cipherInfo = security.getCipherInfo(data);
        if (cipherInfo.getCipherVersion() == 0) {
            cipherInfo.setFileBytes(Base64.getDecoder().decode(cipherInfo.getCipherData()));
        } else {
            cipherInfo.setFileBytes(org.apache.commons.codec.binary.Base64.decodeBase64(cipherInfo.getCipherData()));
        }

        return cipherInfo;
    }

    private String getKey(byte[] fileContent) {
        return StringUtils.byteToString(fileContent);
    }



    /** 根据远程路径下载到本地 */
    public void downloadBySftp(List<DownloadFileDetail> details) {
        EBContext context = EBContext.getContext();
        IParameter parameter = context.getParameter();
        String download_sftp_path = parameter.getBankParameter("download_sftp_path");
        logger.info("sftp path :"+download_sftp_path);
        // getChannelSftp may return null; the cd call then throws NullPointerException, which is
        // caught below, and every detail is marked as not downloaded.
        ChannelSftp channelSftp = this.getChannelSftp();
        boolean isDownload = true;
        try {
            channelSftp.cd(download_sftp_path);
        } catch (Throwable t) {
            logger.error("cd path error ",t);
            isDownload = false;
            if (channelSftp != null) {
                channelSftp.disconnect();
                disconnectSession(channelSftp);
            }
        }

        if(isDownload) {
            details.forEach(downloadFileDetail -> {
                try {
                    // Names are checked before use: "a/b.txt" passes, while "../x" or "/etc/x" is
                    // rejected and only that file is marked as failed.
                    if (!isRelativeInsideBase(downloadFileDetail.getFileName())) {
                        throw new IllegalArgumentException("file name not allowed: " + downloadFileDetail.getFileName());
                    }
                    // The remote size is stored as text before the transfer, for example 2048
                    // bytes becomes "2048".
                    SftpATTRS attrs = channelSftp.lstat(downloadFileDetail.getFileName());
                    downloadFileDetail.setFileSize(attrs.getSize()+"");
                    // The destination is the local attachment directory, not a file path.
                    channelSftp.get(downloadFileDetail.getFileName(),getLocalPath());
                    downloadFileDetail.setIsDownLoad(true);
                } catch (Throwable t) {
                    downloadFileDetail.setIsDownLoad(false);
                    logger.error("download error ",t);
                }
            });
            // The channel and session are closed only after all files are processed. On the cd
            // failure path they were already closed in the catch.
            if (channelSftp != null) {
                channelSftp.disconnect();
                disconnectSession(channelSftp);
            }
        }else{
            details.forEach(downloadFileDetail -> {
                downloadFileDetail.setIsDownLoad(false);
            });
        }
    }

    private void disconnectSession(ChannelSftp channelSftp) {
        try {
            channelSftp.getSession().disconnect();
        } catch (JSchException e) {
            logger.error("sftp session disconnect error ", e);
        }
    }

    /** 将已经存储在本地的对象 传到kd路径 存储起来 */
    public void uploadToServer(List<DownloadFileDetail> details){
        // Details not downloaded are marked as not uploaded without touching the file service.
        details.forEach(downloadFileDetail -> {
            try {
                if(downloadFileDetail.getIsDownLoad()) {
                    if (!isRelativeInsideBase(downloadFileDetail.getFileName())) {
                        throw new IllegalArgumentException("file name not allowed: " + downloadFileDetail.getFileName());
                    }
                    FileService fs = FileServiceFactory.getAttachmentFileService();
                    // The local file is located by its relative name under the same attachment
                    // directory used for the download.
                    String filePath = getLocalPath(downloadFileDetail.getFileName());
                    FileItem file = new FileItem(downloadFileDetail.getFileName(), CleanPathUtil.cleanString(filePath), new FileInputStream(CleanPathUtil.cleanString(filePath)));
                    // With this flag, an upload whose target already exists creates a new file
                    // instead of failing.
                    file.setCreateNewFileWhenExists(true);
                    String path = fs.upload(file);
                    // The service returns a storage path, which is turned into a full attachment
                    // URL. filePath records the local attachment directory.
                    downloadFileDetail.setFileUrl(UrlService.getAttachmentFullUrl(path));
                    downloadFileDetail.setIsUpload(true);
                    downloadFileDetail.setFilePath(getServerPath());
                }else{
                    downloadFileDetail.setIsUpload(false);
                }
            }catch(Throwable t){
                downloadFileDetail.setIsUpload(false);
            }

        });
    }

    /**
     * Normalization runs before the checks, so "a/../b" becomes "b" and passes, while "a/../../b"
     * becomes "../b" and "." becomes an empty path, and both fail. startsWith compares whole name
     * elements, so a name like "..foo" is still accepted.
     */
    private boolean isRelativeInsideBase(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return false;
        }
        Path normalized = Paths.get(fileName).normalize();
        return normalized.getRoot() == null
                && !normalized.toString().isEmpty()
                && !normalized.startsWith("..");
    }

    /**
     * Builds <storage root>/<bankVersionID>/attachment, for example
     * /download/<customID>/<bankVersionID>/attachment.
     */
    protected String getLocalPath() {
        EBContext context = EBContext.getContext();
        String bankVersionID = context.getBankVersionID();
        return this.getPath(this.getStorageRootPath(), "attachment", bankVersionID);
    }

    /**
     * The segments are appended as root, bank version, then path, which is not the order of the
     * parameters.
     */
    private String getPath(String rootPath, String path, String bankVersionID) {
        StringBuilder sb = new StringBuilder();
        sb.append(rootPath).append(File.separator).append(bankVersionID).append(File.separator).append(path);
        String fixedPath = sb.toString();
        this.checkAndCreatePath(fixedPath);
        return fixedPath;
    }


     /**
      * The same directory as getLocalPath() with the file name appended, for example
      * .../attachment/a.txt.
      */
     protected String getLocalPath(String fileName) {
        EBContext context = EBContext.getContext();
        String bankVersionID = context.getBankVersionID();
        return this.getPath(this.getStorageRootPath(), "attachment", bankVersionID)+File.separator+fileName;
    }


    /**
     * Returns the same directory as getLocalPath().
     */
    protected String getServerPath() {
        EBContext context = EBContext.getContext();
        String bankVersionID = context.getBankVersionID();
        return this.getPath(this.getStorageRootPath(), "attachment", bankVersionID);
    }

    /**
     * Unlike the cert folder, this root is absolute from the filesystem root, not from the working
     * directory, and it is created on each call if missing.
     */
    private String getStorageRootPath() {
        EBContext context = EBContext.getContext();
        String customID = context.getCustomID();
        this.checkAndCreatePath(File.separator + "download" + File.separator + customID);
        return File.separator + "download" + File.separator + customID;
    }




}
