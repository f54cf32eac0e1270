// Stand-in for the framework's cipher service: splits a stored text "<version>:<base64 data>" into a CipherInfo.
package kd.ebg.egf.common.framework.security.manage;

import kd.ebg.egf.common.annotation.Service;

@Service
public class AESCipherSecurity {

    public CipherInfo getCipherInfo(String data) {
        CipherInfo info = new CipherInfo();
        int sep = data.indexOf(':');
        if (sep > 0 && data.substring(0, sep).chars().allMatch(Character::isDigit)) {
            info.setCipherVersion(Integer.parseInt(data.substring(0, sep)));
            info.setCipherData(data.substring(sep + 1));
        } else {
            info.setCipherData(data);
        }
        return info;
    }
}
