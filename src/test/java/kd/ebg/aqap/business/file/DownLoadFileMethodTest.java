/*
 * Tests the file download business end to end through AqapApplication.handle. The bank server and
 * the application start once per class. Before each test the data store and ledger are reset, the
 * download directory is pointed at a fresh temporary folder, and a key file for customer t2 is
 * deleted. download sends a header-and-body JSON request and returns the answered file list.
 * assertStored compares one answered file with the bytes the bank serves from
 * stubs/data/bank/files. The tests cover a password download with one missing file, a download
 * with a stored encrypted key, and registration of DOWNLOAD_FILE.
 */
package kd.ebg.aqap.business.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.bos.orm.DataStore;
import kd.ebg.aqap.business.file.atomic.IDownload;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.aqap.mservice.boot.AqapApplication;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownLoadFileMethodTest {
    /**
     * Directory the bank serves files from; assertStored reads the expected bytes and size from
     * here.
     */
    private static final Path BANK_FILES = Paths.get("stubs/data/bank/files");

    /**
     * A new folder per test receives the downloads through the aqap.file.dir property.
     */
    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    @BeforeClass
    public static void startBank() {
        StandinBankServer.start();
        AqapApplication.boot();
    }

    @Before
    public void reset() throws Exception {
        DataStore.reset();
        Ledger.reset();
        // The property is set before every test because the temporary folder is different each
        // time.
        System.setProperty("aqap.file.dir", store.getRoot().getPath());
        // Removes cert/t2/standin_sftp_key under the working directory, so no key file from an
        // earlier run is present when a test starts.
        Files.deleteIfExists(Paths.get(System.getProperty("user.dir"), "cert", "t2", "standin_sftp_key"));
    }

    private JSONArray download(String customId, String accNo, String... fileNames) {
        JSONArray files = new JSONArray();
        for (String name : fileNames) {
            files.add(new JSONObject().fluentPut("fileName", name));
        }
        JSONObject request = new JSONObject()
                .fluentPut("header", new JSONObject().fluentPut("customId", customId).fluentPut("accNo", accNo))
                .fluentPut("body", new JSONObject().fluentPut("batchSeqId", "B1").fluentPut("fileList", files));
        // The batch id B1 must come back in the body. The whole answer is used as the assertion
        // message, so a failure shows what was returned.
        JSONObject answer = JSON.parseObject(AqapApplication.handle(new DownLoadFileMethod().bizName(), request.toJSONString()));
        assertEquals(answer.toJSONString(), "B1", answer.getJSONObject("body").getString("batchSeqId"));
        return answer.getJSONObject("body").getJSONArray("fileList");
    }

    private void assertStored(JSONObject file) throws Exception {
        String name = file.getString("fileName");
        byte[] served = Files.readAllBytes(BANK_FILES.resolve(name));
        assertTrue(file.getBooleanValue("isDownLoad"));
        assertTrue(file.getBooleanValue("isUpload"));
        // fileSize is compared as text with the served byte count; for example, a 120-byte file
        // must report "120".
        assertEquals(String.valueOf(served.length), file.getString("fileSize"));
        assertEquals("http://127.0.0.1:18080/file/" + name, file.getString("fileUrl"));
        assertArrayEquals(served, Files.readAllBytes(new File(store.getRoot(), name).toPath()));
    }

    @Test
    public void downloadsHeldFilesByPasswordInBatches() throws Exception {
        JSONArray files = download("t1", "6222000000000001", "receipt_20240105.txt", "statement_202401.csv", "missing_202402.csv");
        assertStored(files.getJSONObject(0));
        assertStored(files.getJSONObject(1));
        JSONObject missing = files.getJSONObject(2);
        assertEquals("no such file", missing.getString("bankMsg"));
        assertFalse(missing.getBooleanValue("isDownLoad"));
        assertFalse(missing.getBooleanValue("isUpload"));
        assertFalse(new File(store.getRoot(), "missing_202402.csv").exists());
        // Waits at most 20 times 100 ms, about two seconds, for threads named "Connect thread" to
        // end, then expects none, so a batch download must not leave a session running.
        for (int i = 0; i < 20 && openSftpSessions() > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, openSftpSessions());
    }

    private static long openSftpSessions() {
        // Counts live threads whose name starts with "Connect thread" and uses that as the number
        // of open SFTP sessions.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Connect thread")).count();
    }

    @Test
    public void downloadsWithTheStoredEncryptedKey() throws Exception {
        JSONArray files = download("t2", "6222000000000011", "statement_202401.csv");
        assertStored(files.getJSONObject(0));
    }

    @Test
    public void registersTheDownloadBusiness() {
        // DOWNLOAD_FILE must appear both as an atomic business for IDownload and in the STANDIN_DC
        // version's function list.
        assertTrue(BankBundleManager.getInstance().getAtomicBizMetas().stream()
                .anyMatch(m -> m.getBizInterface() == IDownload.class && "DOWNLOAD_FILE".equals(m.getBizName())));
        assertTrue(BankBundleManager.getInstance().getBankVersion("STANDIN_DC").getBankPropertyFunItems().stream()
                .anyMatch(f -> "DOWNLOAD_FILE".equals(f.getBizName())));
    }
}
