// Stand-in for the platform's file service: stores files and answers their path.
package kd.bos.fileservice;

public interface FileService {
    String upload(FileItem item);
}
