package kd.ebg.aqap.business.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import kd.bos.orm.DataStore;
import kd.ebg.aqap.common.framework.frame.BankBundleManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.standin.server.StandinBankServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AbstractProxyDownloadImplTest {
    private AbstractProxyDownloadImpl proxy;

    @Before
    public void bind() {
        StandinBankServer.start();
        DataStore.reset();
        EBContext.setContext(EBContext.builder().customID("t1").bankVersionID("STANDIN_DC").bankLoginID("DC01").build());
        EBContext.initParameter();
        proxy = BankBundleManager.getInstance().getImpl("STANDIN_DC", AbstractProxyDownloadImpl.class, null);
    }

    @After
    public void unbind() {
        // Removes the bound context so later tests on this thread start without it.
        EBContext.remove();
    }

    @Test
    public void returnsTheFileContentFromTheBank() throws Exception {
        String content = proxy.doBiz("receipt_20240105.txt");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/bank/files/receipt_20240105.txt")), Base64.getDecoder().decode(content));
    }

    @Test
    public void refusesTheBankFailureCode() {
        try {
            proxy.doBiz("missing_202402.csv");
            fail();
        } catch (EBServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("FILE_NOT_FOUND no such file: missing_202402.csv"));
        }
    }
}
