package hp.ov.jalarm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The alarm server stand-in, started once for all tests of this JVM on loopback with the
 * shipped configuration and data; save and print files go to a fresh directory.
 */
class TestServer {

    static AlarmServer server;
    static File dir;

    /**
     * Returns the running server with its alarms read again from the data file.
     */
    static synchronized AlarmServer get() throws IOException {
        if (server == null) {
            dir = Files.createTempDirectory("alarms").toFile();
            Properties p = new Properties();
            p.setProperty("alarm.savedir", dir.getPath());
            p.setProperty("alarm.spooldir", dir.getPath());
            server = new AlarmServer(p);
            server.start();
        }
        server.admin("reload");
        return server;
    }
}
