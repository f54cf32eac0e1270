/*
 * Reads a whole classpath resource into a string through the context class loader, defaulting to
 * UTF-8.
 */
package kd.ebg.aqap.common.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ClassPathFileUtil {
    public static String readFile(String fileName) throws IOException {
        return readFile(fileName, StandardCharsets.UTF_8.name());
    }

    public static String readFile(String fileName, String charset) throws IOException {
        // Class loader paths take no leading slash, so /conf/a.json is looked up as conf/a.json.
        String path = fileName.startsWith("/") ? fileName.substring(1) : fileName;
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            // A missing resource yields a null stream, reported as FileNotFoundException with the
            // name as passed.
            if (in == null) {
                throw new FileNotFoundException(fileName);
            }
            return new String(in.readAllBytes(), charset);
        }
    }
}
