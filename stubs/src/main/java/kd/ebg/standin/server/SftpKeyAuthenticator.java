// Stand-in for the bank's SFTP key login: accepts a user's public key listed in the ledger table "sftp_keys" (user, public_key).
package kd.ebg.standin.server;

import java.security.PublicKey;

import com.alibaba.fastjson.JSONObject;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.auth.pubkey.PublickeyAuthenticator;
import org.apache.sshd.server.session.ServerSession;

public class SftpKeyAuthenticator implements PublickeyAuthenticator {
    @Override
    public boolean authenticate(String username, PublicKey key, ServerSession session) {
        String entry = PublicKeyEntry.toString(key) + " ";
        Ledger ledger = Ledger.get();
        synchronized (ledger) {
            return ledger.table("sftp_keys").stream().map(JSONObject.class::cast)
                    .anyMatch(row -> username.equals(row.getString("user")) && (row.getString("public_key") + " ").startsWith(entry));
        }
    }
}
