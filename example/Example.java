// Calls one method of each SDK class and prints each raw response.
// Run with -DbaseUrl=http://127.0.0.1:7080/ecloud against the stand-in in stubs/ (see README.md).
import com.intel.sdk.DataQuery;
import com.intel.sdk.MetaData;
import com.intel.sdk.Project;
import com.intel.sdk.User;

public class Example {
    public static void main(String[] args) throws Exception {
        System.out.println(new User().AddUser("t1", "alice", "admin"));
        System.out.println(new Project().AddProject("t1", "alice", "acme", "demo project", "demo"));
        System.out.println(new MetaData().AddDev("t1", "p1", "hw-001", "demo", "gateway 1", "acme",
                "linux", new String[] {"g1", "g2"}, "lab"));
        System.out.println(new DataQuery().RawDataQuery("t1", "10", "2026-12-01 00:00:00",
                "2026-12-02 00:00:00", "p1", "gw1", "/sensor/temp"));
    }
}
