// Stand-in for the platform's URL service: builds attachment URLs from the base of setting aqap.file.url.
package kd.bos.url;

public class UrlService {
    public static String getAttachmentFullUrl(String path) {
        return System.getProperty("aqap.file.url", "http://127.0.0.1:18080/file/") + path;
    }
}
