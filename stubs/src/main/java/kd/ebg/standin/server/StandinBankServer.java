// Stand-in for a bank and its front end: HTTP on 127.0.0.1 for the plug-ins' JSON requests (dispatched on "op") and SFTP serving the bank's files.
package kd.ebg.standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;

public class StandinBankServer {
    private static final Logger logger = LoggerFactory.getLogger(StandinBankServer.class);
    private static StandinBankServer running;
    private final Map<String, BankHandler> handlers = new HashMap<>();
    private HttpServer http;
    private SshServer sftp;

    public static void main(String[] args) {
        start();
    }

    public static synchronized StandinBankServer start() {
        if (running == null) {
            StandinBankServer server = new StandinBankServer();
            try {
                server.startHttp();
                server.startSftp();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in bank cannot start", e);
            }
            running = server;
        }
        return running;
    }

    private void startHttp() throws IOException {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AssignableTypeFilter(BankHandler.class));
        for (BeanDefinition definition : scanner.findCandidateComponents("kd.ebg.standin.server.handler")) {
            try {
                BankHandler handler = (BankHandler) Class.forName(definition.getBeanClassName()).getDeclaredConstructor().newInstance();
                handlers.put(handler.op(), handler);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        int port = Integer.getInteger("standin.port", 18090);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        logger.info("stand-in bank on http://127.0.0.1:{}/ with ops {}", port, handlers.keySet());
    }

    private void startSftp() throws IOException {
        Path root = Paths.get(System.getProperty("standin.files", "stubs/data/bank/files")).toAbsolutePath();
        Files.createDirectories(root);
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("127.0.0.1");
        sftp.setPort(Integer.getInteger("standin.sftp.port", 18022));
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Paths.get("target", "standin-hostkey.ser")));
        sftp.setPasswordAuthenticator((user, password, session) ->
                System.getProperty("standin.sftp.user", "standin").equals(user)
                        && System.getProperty("standin.sftp.password", "standin").equals(password));
        sftp.setPublickeyAuthenticator(new SftpKeyAuthenticator());
        sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(root));
        sftp.start();
        logger.info("stand-in bank SFTP on 127.0.0.1:{} serving {}", sftp.getPort(), root);
    }

    private void serve(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject req = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            BankHandler handler = req == null ? null : handlers.get(req.getString("op"));
            answer = handler == null ? fail("9998", "unknown op: " + (req == null ? null : req.getString("op")))
                    : handler.handle(req, Ledger.get());
        } catch (RuntimeException e) {
            logger.error("stand-in bank request failed", e);
            answer = fail("9999", String.valueOf(e.getMessage()));
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static JSONObject ok() {
        JSONObject answer = new JSONObject();
        answer.put("code", "0000");
        answer.put("msg", "ok");
        return answer;
    }

    public static JSONObject fail(String code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }
}
