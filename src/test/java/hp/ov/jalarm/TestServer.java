package hp.ov.jalarm;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The alarm server stand-in, started on loopback by the first get() (and again after stop()) with
 * the shipped configuration and data; save and print files go to a fresh directory.
 */
class TestServer {

    static AlarmServer server;
    static File dir;
    static ServerSocket silent;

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
        // Each get() reads the data file again, so that alarms changed by an earlier test are back
        // as the data file has them.
        server.admin("reload");
        return server;
    }

    /**
     * Takes the service port (2346) from the server: then nothing listens there, or with closed
     * a stand-in that reads each request line and closes the connection without a reply, and
     * counts the connections that the client then closes too. stop() ends both.
     */
    static void takeServicePort(AtomicInteger closed) throws Exception {
        // Iterates over a copy because each closed listener's accept loop removes itself from
        // server.listeners.
        for (Object l : AlarmServer.copy(server.listeners))
            if (((ServerSocket) l).getLocalPort() == AlarmCategoryList.SERVICE_PORT) {
                ((ServerSocket) l).close();
                // The port is only known to be closed once its accept loop has dropped the
                // listener.
                ServerJobsTest.await(false, () -> server.listeners.contains(l));   // port free
            }
        if (closed == null)
            return;
        ServerSocket ss = silent = new ServerSocket(AlarmCategoryList.SERVICE_PORT, 50, server.address);
        Thread t = new Thread(() -> {
            while (!ss.isClosed())
                try (Socket s = ss.accept()) {
                    s.setSoTimeout((int) ServerJobsTest.TIMEOUT);
                    new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    s.shutdownOutput();
                    if (s.getInputStream().read() < 0)
                        closed.incrementAndGet();
                } catch (IOException e) {
                    // the stand-in was closed, or the client kept its connection
                }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Stops the server and the service port stand-in; the next get() starts a new server. */
    static synchronized void stop() throws IOException {
        if (silent != null)
            silent.close();
        silent = null;
        server.stop();
        server = null;
    }
}
