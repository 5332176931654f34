package hp.ov.jalarm;

import static hp.ov.jalarm.ActionsTest.find;
import static hp.ov.jalarm.ActionsTest.ovweb;
import static hp.ov.jalarm.ActionsTest.ovwebAfter;
import static hp.ov.jalarm.ActionsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import hp.ov.session.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The program as an applet: AlarmBrowser.init in the applet host stand-in, with the category
 * panel in the host's frame and the user from the server's session text (operator1), or
 * "nobody" when no session text is served.
 */
public class AppletTest {

    private AlarmServer server;
    private Set<Window> before;
    private AppletHost host;
    private int stops;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Snapshot of the windows that already exist, so tearDown only waits for or disposes
        // windows this test opened.
        before = new HashSet<>(Arrays.asList(Window.getWindows()));
    }

    private void open() throws Exception {
        // The subclass counts stop() calls, so the first test can check that closing the host
        // calls stop() exactly once.
        host = new AppletHost(new AlarmBrowser() {
            public void stop() {
                stops++;
                super.stop();
            }
        }, new String[] { "OVHost=localhost", "OVTZoffset=0100" });
        // open() returns only after all four category canvases are in the host's frame. A server
        // with a different category count makes every test time out here.
        waitFor("the category panel", () -> categories().size() == 4);
    }

    /**
     * Closes the host if the test did not; its stop() ends the category thread, which terminates
     * the browsers the applet opened (each disposes its own frame).
     */
    @After
    public void tearDown() throws Exception {
        // Only closes the host if it is still displayable; the first test has already closed it.
        if (host != null && host.isDisplayable())
            host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_CLOSING));
        // The applet's browser frames are left to dispose themselves. tearDown only waits for them
        // and never disposes them.
        waitFor("the applet's browsers to close", () -> {
            for (Window w : Window.getWindows())
                if (!before.contains(w) && w instanceof EventBrowserFrame && w.isDisplayable())
                    return false;
            return true;
        });
        for (Window w : Window.getWindows())
            if (!before.contains(w) && !(w instanceof EventBrowserFrame))
                w.dispose();
    }

    private List<ColorLabelCanvas> categories() {
        return find(host, ColorLabelCanvas.class);
    }

    @Test
    public void appletShowsTheCategoriesForTheSessionUserAndStopsWithoutExit() throws Exception {
        open();
        List<String> names = new ArrayList<>();
        for (ColorLabelCanvas c : categories())
            names.add(c.getLabel());
        assertEquals(Arrays.asList("Status Alarms", "Error Alarms", "Threshold Alarms", "Configuration Alarms"), names);
        assertEquals("operator1", ArgumentStore.getUserName());
        assertTrue(ArgumentStore.isApplet());

        host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_CLOSING));
        // The count is checked right after dispatchEvent, so stop() has run on this thread, not
        // later on the event queue.
        assertEquals(1, stops);
        assertFalse(host.isDisplayable());
        waitFor("the category connection to end", () -> server.catLinks.isEmpty());
    }

    /** A click on a category opens its browser; its help URL goes to the host's showDocument. */
    @Test
    public void urlActionOfAnAppletBrowserGoesThroughShowDocument() throws Exception {
        open();
        ColorLabelCanvas status = categories().get(0);
        status.dispatchEvent(new MouseEvent(status, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
        List<Window> frames = ActionsTest.shown(before, w -> w instanceof EventBrowserFrame);
        assertEquals(1, frames.size());
        EventBrowser eb = ((EventBrowserFrame)frames.get(0)).applet;
        waitFor("the browser's rows", () -> eb.getEventCount() == 6 && "uuid-0006".equals(eb.getFieldVal(5, "fld_num")));
        eb.eventGrid.selectRow(3, false);
        eb.eventGrid.selectRow(4, false);
        // Only the URLs recorded after this mark are compared, so earlier tests' URLs do not
        // count.
        int mark = ovweb().size();
        eb.processAction("act_help");
        assertEquals(Arrays.asList("http://localhost:80/help/alarms.html"), ovwebAfter(mark, 1));
    }

    /** A session locale without a country (JavaLocale en) gives the language's locale. */
    @Test
    public void sessionLocaleWithoutCountryGivesTheLanguageLocale() throws Exception {
        server.props.setProperty("alarm.locale", "en");
        try {
            open();
        } finally {
            // The property is removed in finally, even if open() fails, so later tests on the
            // shared server get no locale. It only matters while open() reads the session.
            server.props.remove("alarm.locale");
        }
        assertEquals(new Locale("en"), Session.getLocale());
    }

    /** With no session text at the code base (nothing answers there) the applet starts as nobody. */
    @Test
    public void withoutASessionTheAppletStartsAsNobody() throws Exception {
        System.setProperty("alarm.http", "1");
        try {
            open();
        } finally {
            // The property is cleared as soon as open() returns, so later tests start with the
            // default setting.
            System.clearProperty("alarm.http");
        }
        assertEquals("nobody", ArgumentStore.getUserName());
    }
}
