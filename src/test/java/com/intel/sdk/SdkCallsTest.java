/*
 * Runs each SDK call against the loopback server and checks three things per call: the request
 * path, the JSON body it posted, and the string handed back. The server keeps the last request and
 * reply in static fields, so each check reads them straight after its own call returns. The parsed
 * body must hold exactly the expected keys, so a check also fails on any extra key. Two tests
 * redirect standard output or attach a log handler to confirm the token and secret replies appear
 * in neither.
 */
package com.intel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.intel.LoopbackServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job's calls, made as a user makes them, reach their own endpoint on the loopback server
 * with their arguments under the keys the code writes, and hand back the server's reply unchanged.
 */
public class SdkCallsTest {
    /**
     * Lets a check take a lambda that throws checked exceptions; the SDK methods declare them and
     * Supplier would not allow that.
     */
    interface Call {
        String run() throws Exception;
    }

    /**
     * JUnit 4 makes a new test instance per test method, so each test gets fresh SDK objects.
     */
    private final User user = new User();
    private final Project project = new Project();
    private final MetaData meta = new MetaData();
    private final DataQuery query = new DataQuery();
    /**
     * Passed to AddDev and UpdateDev, where it reaches the body as the JSON array under groupids;
     * AddDataPoint and UpdateDataPoint send it under groupid.
     */
    private static final String[] GROUPS = {"g1", "g2"};

    /**
     * start returns at once if the server is already running, so this class and
     * SoapClientUtilsTest share one server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LoopbackServer.start();
    }

    /**
     * The path argument is relative to the baseUrl, whose path is /ecloud.
     */
    private static void check(String path, String expected, Call call) throws Exception {
        String result = call.run();
        assertEquals("/ecloud" + path, LoopbackServer.path);
        // Reading the static body after the call has returned means it holds this call's request,
        // since calls run one after another.
        JSONObject sent = new JSONObject(LoopbackServer.body);
        // The expected text is lenient org.json syntax with unquoted keys and values. similar
        // ignores key order but needs the same key set and values, so a missing key, an extra key
        // or a renamed key fails.
        assertTrue(path + " sent " + sent, new JSONObject(expected).similar(sent));
        // The server numbers each reply, so a result left over from an earlier call, or any
        // rewriting of the body, would not match.
        assertEquals(LoopbackServer.lastReply, result);
    }

    @Test
    public void userAccounts() throws Exception {
        check("/v1/admin/user/adduser", "{auth_token:tok,username:alice,role:admin}",
                () -> user.AddUser("tok", "alice", "admin"));
        // active:'true' has no matching argument, so the method adds it itself. It is quoted so
        // that org.json reads it as a string rather than a Boolean.
        check("/v1/admin/user/updateuser", "{auth_token:tok,username:alice,role:admin,active:'true'}",
                () -> user.UpdateUser("tok", "alice", "admin"));
        check("/v1/admin/user/getusrinfo", "{auth_token:tok,username:alice}",
                () -> user.GetUsrInfo("tok", "alice"));
        // The algorithm SHA256 is fixed by the method; only the hash comes from the caller.
        check("/v1/admin/user/setpass", "{auth_token:tok,username:alice,algorithm:SHA256,passhash:h1}",
                () -> user.SetPass("tok", "alice", "h1"));
    }

    @Test
    public void tokensAndApiKey() throws Exception {
        check("/v1/admin/user/userlogout", "{auth_token:tok}", () -> user.UserLogout("tok"));
        check("/v1/admin/user/listtokens", "{auth_token:tok}", () -> user.ListTokens("tok"));
        check("/v1/admin/user/deltoken", "{auth_token:tok,delete_token:old}",
                () -> user.DelToken("tok", "old"));
        // Here the method fixes the algorithm as RSA.
        check("/v1/admin/user/setapikey", "{auth_token:tok,algorithm:RSA,username:alice,userkey:key}",
                () -> user.SetApiKey("tok", "alice", "key"));
    }

    @Test
    public void projects() throws Exception {
        check("/v1/admin/project/addproject", "{auth_token:tok,username:alice,vendor:acme,info:inf,tag:tg}",
                () -> project.AddProject("tok", "alice", "acme", "inf", "tg"));
        check("/v1/admin/project/updateproject", "{auth_token:tok,project_id:p1,name:nm,info:inf,tag:tg}",
                () -> project.UpdateProject("tok", "p1", "nm", "inf", "tg"));
        check("/v1/admin/project/getprojectinfo", "{auth_token:tok,project_id:p1}",
                () -> project.GetProjectInfo("tok", "p1"));
        check("/v1/admin/project/deleteproject", "{auth_token:tok,project_id:p1}",
                () -> project.DeleteProject("tok", "p1"));
        check("/v1/admin/project/listprojects", "{auth_token:tok}", () -> project.ListProjects("tok"));
        // The method name says Projects but the endpoint is listdevinproject, and the third
        // argument goes out as filter.
        check("/v1/admin/project/listdevinproject", "{auth_token:tok,project_id:p1,filter:flt}",
                () -> project.ListDevinProjects("tok", "p1", "flt"));
        check("/v1/admin/project/getprojectstats", "{auth_token:tok,project_id:p1}",
                () -> project.GetProjectStats("tok", "p1"));
        check("/v1/admin/project/listprojectusers", "{auth_token:tok,project_id:p1}",
                () -> project.ListProjectUsers("tok", "p1"));
    }

    @Test
    public void devices() throws Exception {
        // The argument order differs from the key order: hw goes to device_hw_id and tg to tag,
        // ahead of the name nm.
        check("/v1/admin/dev/adddev", "{auth_token:tok,project_id:p1,device_hw_id:hw,tag:tg,name:nm,"
                + "vendor:acme,systeminfo:sys,groupids:[g1,g2],location:loc}",
                () -> meta.AddDev("tok", "p1", "hw", "tg", "nm", "acme", "sys", GROUPS, "loc"));
        check("/v1/admin/dev/updatedev", "{auth_token:tok,project_id:p1,gateway_id:gw,device_hw_id:hw,tag:tg,"
                + "name:nm,vendor:acme,systeminfo:sys,groupids:[g1,g2],location:loc}",
                () -> meta.UpdateDev("tok", "p1", "gw", "hw", "tg", "nm", "acme", "sys", GROUPS, "loc"));
        check("/v1/admin/dev/getdevinfo", "{auth_token:tok,project_id:p1,gateway_id:gw}",
                () -> meta.GetDevInfo("tok", "p1", "gw"));
        check("/v1/admin/dev/deletedev", "{auth_token:tok,project_id:p1,gateway_id:gw}",
                () -> meta.DeleteDev("tok", "p1", "gw"));
        check("/v1/admin/dev/getdevkey", "{auth_token:tok,project_id:p1,gateway_id:gw}",
                () -> meta.GetDevKey("tok", "p1", "gw"));
    }

    @Test
    public void dataPoints() throws Exception {
        check("/v1/admin/dev/adddatapoint", "{auth_token:tok,project_id:p1,gateway_id:gw,name:nm,datatype:int,"
                + "dataunit:C,description:desc,groupid:[g1,g2],tag:tg,userdata:ud}",
                () -> meta.AddDataPoint("tok", "p1", "gw", "nm", "int", "C", "desc", GROUPS, "tg", "ud"));
        check("/v1/admin/dev/updatedatapoint", "{auth_token:tok,project_id:p1,gateway_id:gw,datapoint_id:dp,"
                + "name:nm,datatype:int,dataunit:C,description:desc,groupid:[g1,g2],tag:tg,userdata:ud}",
                () -> meta.UpdateDataPoint("tok", "p1", "gw", "dp", "nm", "int", "C", "desc", GROUPS, "tg", "ud"));
        check("/v1/admin/dev/deletedatapoint", "{auth_token:tok,project_id:p1,gateway_id:gw,datapoint_id:dp}",
                () -> meta.DeleteDataPoint("tok", "p1", "gw", "dp"));
        check("/v1/admin/dev/getdatapointinfo", "{auth_token:tok,project_id:p1,gateway_id:gw,datapoint_id:dp}",
                () -> meta.GetDataPointInfo("tok", "p1", "gw", "dp"));
        check("/v1/admin/dev/listdatapoints", "{auth_token:tok,project_id:p1,gateway_id:gw}",
                () -> meta.ListDataPoints("tok", "p1", "gw"));
    }

    @Test
    public void groups() throws Exception {
        check("/v1/admin/group/addgroup", "{auth_token:tok,project_id:p1,name:nm,type:tp,parentgroupid:g0,"
                + "descriptions:desc,userdata:ud,tags:tg}",
                () -> meta.AddGroup("tok", "p1", "nm", "tp", "g0", "desc", "ud", "tg"));
        check("/v1/admin/group/updategroup", "{auth_token:tok,project_id:p1,group_id:g1,name:nm,type:tp,"
                + "parentgroupid:g0,descriptions:desc,userdata:ud,tags:tg}",
                () -> meta.UpdateGroup("tok", "p1", "g1", "nm", "tp", "g0", "desc", "ud", "tg"));
        check("/v1/admin/group/getgroupinfo", "{auth_token:tok,project_id:p1,group_id:g1}",
                () -> meta.GetGroupInfo("tok", "p1", "g1"));
        check("/v1/admin/group/deletegroup", "{auth_token:tok,project_id:p1,group_id:g1}",
                () -> meta.DeleteGroup("tok", "p1", "g1"));
        check("/v1/admin/group/listgroups", "{auth_token:tok,project_id:p1,group_id:g1,type:tp}",
                () -> meta.ListGroups("tok", "p1", "g1", "tp"));
        // This group query posts under the project path, and the next one under the dev path, not
        // under group.
        check("/v1/admin/project/listdevbygroup", "{auth_token:tok,project_id:p1,group_id:g1}",
                () -> meta.ListDevByGroup("tok", "p1", "g1"));
        check("/v1/admin/dev/listdatapointbygroup", "{auth_token:tok,project_id:p1,group_id:g1}",
                () -> meta.ListDataPointByGroup("tok", "p1", "g1"));
        check("/v1/admin/group/listgrouppath", "{auth_token:tok,project_id:p1,group_id:g1}",
                () -> meta.ListGroupPath("tok", "p1", "g1"));
    }

    @Test
    public void dataQueriesAndExports() throws Exception {
        // Shared by every query and export below, for the fields that follow auth_token and its
        // maxdatapoints or output value.
        String range = "time_from:t0,time_to:t1,project_id:p1";
        // maxdatapoints is quoted so that org.json reads it as the string '10' and not as an
        // integer.
        check("/v1/data/rawdataquery", "{auth_token:tok,maxdatapoints:'10'," + range + ",gateway_id:gw,datapoint_id:dp}",
                () -> query.RawDataQuery("tok", "10", "t0", "t1", "p1", "gw", "dp"));
        check("/v1/data/rawdataexport", "{auth_token:tok,output:csv," + range + ",gateway_id:gw,datapoint_id:dp}",
                () -> query.RawDataExport("tok", "csv", "t0", "t1", "p1", "gw", "dp"));
        check("/v1/data/getexportstatus", "{auth_token:tok,api_qid:q1}", () -> query.GetExportStatus("tok", "q1"));
        // skip '100' and order asc have no matching arguments, so the method supplies them itself.
        check("/v1/data/statsdataquery", "{auth_token:tok,maxdatapoints:'10'," + range
                + ",stats_id:s1,skip:'100',order:asc}", () -> query.StatsDataQuery("tok", "10", "t0", "t1", "p1", "s1"));
        check("/v1/data/statsdataexport", "{auth_token:tok,output:csv," + range + ",stats_id:s1}",
                () -> query.StatsDataExport("tok", "csv", "t0", "t1", "p1", "s1"));
        // The alarm query also adds skip '100' but no order.
        check("/v1/data/alarmdataquery", "{auth_token:tok,maxdatapoints:'10'," + range + ",tag:tg,skip:'100'}",
                () -> query.AlarmDataQuery("tok", "10", "t0", "t1", "p1", "tg"));
        check("/v1/data/alarmdataexport", "{auth_token:tok,output:csv," + range + ",tag:tg}",
                () -> query.AlarmDataExport("tok", "csv", "t0", "t1", "p1", "tg"));
    }

    @Test
    public void nullArgumentsLeaveTheirKeysOut() throws Exception {
        // Only four keys are expected. A null argument written as a key with a null value would be
        // an extra key and fail similar.
        check("/v1/admin/dev/updatedev", "{auth_token:tok,project_id:p1,gateway_id:gw,name:nm}",
                () -> meta.UpdateDev("tok", "p1", "gw", null, null, "nm", null, null, null, null));
    }

    @Test
    public void printedParametersMaskTheTokenButTheRequestCarriesIt() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Printing with UTF-8 lets the Chinese label decode correctly when read back at the end.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            meta.AddDev("secret-tok", "p1", "hw", "tg", "nm", "acme", "sys", GROUPS, "loc");
            // The posted body must still carry the real token, even though the printed copy masks
            // it.
            assertEquals("secret-tok", new JSONObject(LoopbackServer.body).get("auth_token"));
            meta.AddDataPoint("secret-tok", "p1", "gw", "nm", "int", "C", "desc", GROUPS, "tg", "ud");
            assertEquals("secret-tok", new JSONObject(LoopbackServer.body).get("auth_token"));
        } finally {
            // Restoring stdout in finally keeps later tests printing to the console even if an
            // assertion above fails.
            System.setOut(stdout);
        }
        String out = printed.toString(StandardCharsets.UTF_8);
        // Both print labels are expected: params from one call and the Chinese label from the
        // other.
        assertTrue(out, out.contains("params:{") && out.contains("传入的参数：{"));
        assertTrue(out, out.contains("\"auth_token\":\"***\""));
        // The masked form must replace the token everywhere, not just sit beside it.
        assertFalse(out, out.contains("secret-tok"));
    }

    @Test
    public void repliesWithKeysOrTokensStayOutOfTheLog() throws Exception {
        StringBuilder logged = new StringBuilder();
        // Collects only each record's message text, so the checks below search what would be
        // written to the log.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.append(record.getMessage()).append('\n');
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger log = Logger.getLogger("com.intel");
        // Level.ALL on this logger lets records of any level pass it to the added handler.
        log.setLevel(Level.ALL);
        log.addHandler(handler);
        try {
            // The server sends this body once, in place of its numbered reply, so the next call
            // receives a key-bearing reply.
            LoopbackServer.reply = "{\"access_key\":\"key-secret\"}".getBytes(StandardCharsets.UTF_8);
            assertEquals("{\"access_key\":\"key-secret\"}", meta.GetDevKey("tok", "p1", "gw"));
            LoopbackServer.reply = "{\"tokens\":[\"tok-secret\"]}".getBytes(StandardCharsets.UTF_8);
            assertEquals("{\"tokens\":[\"tok-secret\"]}", user.ListTokens("tok"));
        } finally {
            log.removeHandler(handler);
        }
        // The method names must appear, which shows the calls were logged at all; otherwise the
        // absence check below would pass trivially.
        assertTrue(logged.toString(), logged.indexOf("GetDevKey") >= 0 && logged.indexOf("ListTokens") >= 0);
        // Both injected values contain the word secret, so any echo of either reply body fails
        // here.
        assertFalse(logged.toString(), logged.indexOf("secret") >= 0);
    }
}
