// The start (stubs/host): runs the app in Robolectric, its host here, with the stand-in backend, and reads typed commands.
package dw.com.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;

import dw.com.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class HostSession {

    @Test
    public void run() throws Exception {
        PrintStream out = new PrintStream(new java.io.FileOutputStream(java.io.FileDescriptor.out), true, "UTF-8");
        StubServer server = StubServer.startForApp();
        out.println("stand-in backend at " + server.getBaseUrl() + " (proxy 127.0.0.1:" + server.getPort() + ")");
        out.println("accounts (phone / password): 13800000001 / 123456 member, 13800000002 / 123456 merchant, "
                + "13800000003 / 123456 agent; safe password 666666");
        Driver d = new Driver().launch();
        out.print(d.takeLog());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        out.print("> ");
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            String[] a = line.split("\\s+", 3);
            try {
                switch (a[0]) {
                    case "":
                        break;
                    case "quit":
                        server.stop();
                        return;
                    case "tap":
                        d.tap(a[1]);
                        break;
                    case "longtap":
                        d.longtap(a[1]);
                        break;
                    case "type":
                        d.type(a[1], a.length > 2 ? a[2] : "");
                        break;
                    case "item":
                        d.item(a[1], Integer.parseInt(a[2]));
                        break;
                    case "swipe":
                        d.swipe(a[1], Integer.parseInt(a[2]));
                        break;
                    case "back":
                        d.back();
                        break;
                    case "wait":
                        d.waitMs(Long.parseLong(a[1]));
                        break;
                    case "screen":
                        out.print(d.screen());
                        break;
                    case "shot":
                        d.shot(new File(a[1]));
                        out.println("saved " + a[1]);
                        break;
                    case "pick":
                        d.pick(new File(a[1]));
                        break;
                    case "camera":
                        d.camera(line.substring(line.indexOf(' ') + 1));
                        break;
                    default:
                        out.println("commands: tap|longtap <id>, type <id> <text>, item|swipe <id> <pos>, back, wait <ms>, "
                                + "screen, shot <file.png>, pick <file>, camera <text>, quit");
                }
            } catch (Exception e) {
                out.println("error: " + e);
            }
            out.print(d.takeLog());
            out.print("> ");
        }
        server.stop();
    }
}
