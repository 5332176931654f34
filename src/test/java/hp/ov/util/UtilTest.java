/*
 * Checks two utility behaviours through AWT components. The first test hosts the example applet,
 * finds its Launch button, fires an action and polls a log file for the line it gains. The second
 * paints an etched border into an image whose Graphics the border's getGraphics hands back, then
 * checks that later drawing no longer reaches the image.
 */
package hp.ov.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import hp.ov.jalarm.AppletHost;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class UtilTest {

    /**
     * The OVWEB_LOG environment variable, when set, replaces the default path.
     */
    static final File OVWEB_LOG = new File(System.getenv().getOrDefault("OVWEB_LOG", "/tmp/ovweb.log"));

    static List<String> ovweb() throws Exception {
        // A missing log reads as empty, so a mark taken before the file exists is 0 and the first
        // line written lands at index 0.
        return OVWEB_LOG.exists() ? Files.readAllLines(OVWEB_LOG.toPath()) : new ArrayList<String>();
    }

    /**
     * Depth-first search: each component is tested before its children, and the first match wins;
     * null if none.
     */
    static Button button(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof Button && ((Button) k).getLabel().equals(label))
                return (Button) k;
            Button b = (k instanceof Container) ? button((Container) k, label) : null;
            if (b != null)
                return b;
        }
        return null;
    }

    /** The example applet's Launch: ActionWindow sends ovweb the launcher URL, $OVwWebServer made the code base's host. */
    @Test
    public void actionWindowLaunchesTheUrlOnTheCodeBaseHost() throws Exception {
        AppletHost host = new AppletHost(new UtilExample(),
                new String[] { "OVHost=localhost", "url=http://$OVwWebServer/index.html" });
        try {
            int mark = ovweb().size();
            Button launch = button(host, "Launch");
            launch.dispatchEvent(new ActionEvent(launch, ActionEvent.ACTION_PERFORMED, "Launch"));
            // Polls every 20 ms for up to 10 s; if no line arrives, get(mark) below throws
            // IndexOutOfBoundsException instead of failing the assertion.
            long end = System.currentTimeMillis() + 10000;
            while (ovweb().size() <= mark && System.currentTimeMillis() < end)
                Thread.sleep(20);
            assertEquals("http://localhost:80/OvCgi/ovlaunch.exe?URL=http%3A%2F%2Flocalhost%2Findex.html"
                    + "&Mode=Window&Window=Example", ovweb().get(mark));
        } finally {
            host.dispose();
        }
    }

    /** Painting an etched border disposes the Graphics that it takes from its component. */
    @Test
    public void etchedBorderDisposesTheGraphicsItTakes() {
        BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        EtchedBorder b = new EtchedBorder(new Label(), 2, 0, 0) {
            // Hands paint the image's own Graphics, so a dispose inside paint acts on g.
            public Graphics getGraphics() {
                return g;
            }
        };
        b.setLineColor(Color.gray);
        b.setSize(20, 20);
        b.paint(g);
        // Once g is disposed this fill must not reach the image, so the centre pixel stays
        // non-red.
        g.setColor(Color.red);
        g.fillRect(0, 0, 20, 20);
        assertNotEquals(Color.red.getRGB(), img.getRGB(10, 10));
    }
}
