package dw.com.test;

import android.content.Context;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dw.com.host.Driver;
import dw.com.stub.StubServer;

/** Shared base: the stand-in backend, started once per JVM and reseeded before each test, and the host's driver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public abstract class AppTest {
    protected static StubServer server;
    protected Driver d;

    @Before
    public void startServer() {
        // Started once per JVM. reset() restores the seed data so tests do not see each other's
        // writes.
        if (server == null) {
            server = StubServer.startForApp();
        }
        server.reset();
        d = new Driver();
    }

    /** Saves the uid as LoginActivity does, so that the splash opens the main screen. */
    protected static void loggedIn(String uid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("DW_USER", Context.MODE_PRIVATE)
                .edit().putString("uid", uid).commit();
    }
}
