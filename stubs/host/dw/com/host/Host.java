// The start (stubs/host): runs HostSession under Robolectric's runner and exits with its outcome.
package dw.com.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

public class Host {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.method(HostSession.class, "run"));
        if (!r.wasSuccessful()) {
            r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
