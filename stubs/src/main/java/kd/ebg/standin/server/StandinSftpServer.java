// Stand-in for the bank's SFTP server: serves the folder of setting standin.files on 127.0.0.1:standin.sftp.port to the
// user standin.sftp.user, by password standin.sftp.password or by a public key of the ledger's table sftp_keys.
package kd.ebg.standin.server;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Collections;

import com.alibaba.fastjson.JSONObject;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class StandinSftpServer {

    private static SshServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        String user = System.getProperty("standin.sftp.user", "standin");
        String password = System.getProperty("standin.sftp.password", "standin");
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(Integer.getInteger("standin.sftp.port", 18022));
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
        sshd.setPublickeyAuthenticator((u, key, session) -> {
            String entry = PublicKeyEntry.toString(key);
            Ledger ledger = Ledger.get();
            synchronized (ledger) {
                return ledger.table("sftp_keys").stream().map(JSONObject.class::cast)
                        .anyMatch(k -> u.equals(k.getString("user")) && k.getString("public_key").startsWith(entry));
            }
        });
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(
                Paths.get(System.getProperty("standin.files", "stubs/data/bank/files")).toAbsolutePath()));
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sshd.start();
        server = sshd;
    }
}
