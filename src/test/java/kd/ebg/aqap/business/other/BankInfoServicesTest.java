/*
 * Tests the bank info services: listBank, listLogin and bankLoginConfig through
 * AqapApplication.handle for customer t1, and InfoService taken from the Spring context. Each test
 * resets the data store and boots the application. logins returns the sorted loginIDs of a
 * listLogin answer, or null when the answer has no details array, which is how an unmatched filter
 * shows.
 */
package kd.ebg.aqap.business.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.Before;
import org.junit.Test;

import kd.bos.orm.DataStore;
import kd.ebg.aqap.business.other.info.PropertyConfigItemInfo;
import kd.ebg.aqap.business.other.service.InfoService;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.mservice.boot.AqapApplication;

public class BankInfoServicesTest {

    @Before
    public void setUp() {
        DataStore.reset();
        AqapApplication.boot();
    }

    private static JSONObject call(String bizName, String header, String body) {
        return JSON.parseObject(AqapApplication.handle(bizName, "{\"header\":" + header + ",\"body\":" + body + "}"));
    }

    private static List<String> logins(String body) {
        JSONArray details = call("listLogin", "{\"customId\":\"t1\"}", body).getJSONObject("body").getJSONArray("details");
        // Sorting makes the comparison independent of answer order; a missing details array is
        // passed on as null rather than an empty list.
        return details == null ? null : details.stream().map(d -> ((JSONObject) d).getString("loginID")).sorted().collect(Collectors.toList());
    }

    @Test
    public void listBankAnswersTheLoadedVersions() {
        JSONArray details = call("listBank", "{\"customId\":\"t1\"}", "{}").getJSONObject("body").getJSONArray("details");
        // Picks the STANDIN_DC entry among all loaded versions; get() throws if it is absent.
        JSONObject dc = details.stream().map(d -> (JSONObject) d).filter(d -> "STANDIN_DC".equals(d.getString("bankVersionID"))).findFirst().get();
        assertEquals("STANDIN", dc.getString("bankShortName"));
        assertEquals("STANDIN", dc.getString("alias"));
        assertEquals("Stand-in Bank Direct", dc.getString("bankVersionName"));
    }

    @Test
    public void listLoginFiltersEnabledLogins() {
        // With no filter both enabled logins come back. bankShortName _CL narrows them to CL01, a
        // bank keyword to DC01, and an unmatched keyword yields no details array.
        assertEquals(List.of("CL01", "DC01"), logins("{}"));
        assertEquals(List.of("CL01"), logins("{\"bankShortName\":\"_CL\"}"));
        assertEquals(List.of("DC01"), logins("{\"bankKeyWords\":\"替身银行深圳分行\"}"));
        assertNull(logins("{\"bankKeyWords\":\"Unknown Bank\"}"));
        // The filter DC returns DC01 first; its account type list has three entries, the first
        // named 基本户.
        JSONObject dc01 = call("listLogin", "{\"customId\":\"t1\"}", "{\"bankShortName\":\"DC\"}").getJSONObject("body").getJSONArray("details").getJSONObject(0);
        assertEquals("STANDIN", dc01.getString("bankShortName"));
        assertEquals("基本户", dc01.getJSONArray("bankAccTypes").getJSONObject(0).getString("typeName"));
        assertEquals(3, dc01.getJSONArray("bankAccTypes").size());
    }

    @Test
    public void bankLoginConfigListsFieldsWithoutValue() {
        JSONObject body = call("bankLoginConfig", "{\"customId\":\"t1\"}", "{\"bankVersionID\":\"STANDIN_DC\"}").getJSONObject("body");
        List<String> ids = body.getJSONArray("configs").stream().map(c -> ((JSONObject) c).getString("bankConfigID")).collect(Collectors.toList());
        // bank_addr and download_sftp_path are listed while exchangeProtocol is not, and the first
        // config is marked mustInput.
        assertTrue(ids.contains("bank_addr") && ids.contains("download_sftp_path") && !ids.contains("exchangeProtocol"));
        assertTrue(body.getJSONArray("configs").getJSONObject(0).getBooleanValue("mustInput"));
        assertEquals("Stand-in Bank Direct", body.getString("bankVersionName"));
        JSONObject refused = call("bankLoginConfig", "{\"customId\":\"t1\"}", "{}");
        // Without bankVersionID the call answers an errorMsg.
        assertEquals("银行版本号不能为空，请选择对应的银行版本。", refused.getString("errorMsg"));
    }

    @Test
    public void infoServiceSplitsConfigItemsByAccount() {
        InfoService service = SpringContextUtil.getBean(InfoService.class);
        // The lowercase id standin_dc still finds four config items. The business config keeps
        // three, none marked as account number, and the account config starts with bank_accType.
        assertEquals(4, service.getBankConfig("standin_dc").getConfigItems().size());
        List<PropertyConfigItemInfo> business = service.getBankBusinessConfig("STANDIN_DC").getConfigItems();
        assertTrue(business.size() == 3 && business.stream().noneMatch(PropertyConfigItemInfo::isAccNo));
        assertEquals("bank_accType", service.getBankAcntConfig("STANDIN_DC").getConfigItems().get(0).getKey());
        // Nine login infos are expected for the version, and an unknown version gives null rather
        // than an exception.
        assertEquals(9, service.getBankLoginInfoList("STANDIN_DC").size());
        assertNull(service.getBankConfig("NO_SUCH_BANK"));
    }
}
