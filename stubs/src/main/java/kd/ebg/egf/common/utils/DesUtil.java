// Stand-in for the framework's certificate decryption: AES-128-CBC, the 16-byte IV ahead of the data, the key the first
// 16 bytes of SHA-256("<aqap.cert.secret>:<customID>:<certID>").
package kd.ebg.egf.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class DesUtil {

    public static byte[] decryptProxyCert(byte[] data, String customID, int cipherVersion, String certID) {
        try {
            String secret = System.getProperty("aqap.cert.secret", "aqap-cert-secret");
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((secret + ":" + customID + ":" + certID).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"),
                    new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
