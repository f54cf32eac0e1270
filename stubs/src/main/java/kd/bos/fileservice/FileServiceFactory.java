// Stand-in for the platform's attachment file service: stores files under the folder of setting aqap.file.dir.
package kd.bos.fileservice;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class FileServiceFactory {
    public static FileService getAttachmentFileService() {
        return item -> {
            Path dir = new File(System.getProperty("aqap.file.dir", "target/filestore")).toPath();
            // Unlike the platform, this ignores the item's path and stores every file in one
            // folder, returning its name.
            String name = new File(item.getFileName()).getName();
            try (InputStream in = item.getInputStream()) {
                Files.createDirectories(dir);
                Path target = dir.resolve(name);
                for (int i = 1; item.isCreateNewFileWhenExists() && Files.exists(target); i++) {
                    target = dir.resolve(i + "_" + name);
                }
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                return target.getFileName().toString();
            } catch (IOException e) {
                throw new IllegalStateException("upload failed: " + name, e);
            }
        };
    }
}
