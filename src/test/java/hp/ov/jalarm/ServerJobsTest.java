package hp.ov.jalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import hp.ov.util.MultiLineLabel;
import mlsoft.mct.MlResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The user's jobs against the alarm server stand-in started in this JVM (TestServer): the
 * category window, a browser with its rows, paging, filters, the server's admin pushes and
 * TestRead. Status Alarms (the fixed broker port 2347) holds uuid-0001..0006 in time order.
 * Grid columns: 0 Ack, 1 severity icon, 2 Severity, 3 Date/Time, 4 Source, 5 Message, 6 UUID.
 */
public class ServerJobsTest {

    /**
     * Milliseconds. This bounds every await and every thread join.
     */
    static final long TIMEOUT = 10000;
    /**
     * The rows a fresh Status Alarms browser shows, in time order.
     */
    static final String[] STATUS_UUIDS = { "uuid-0001", "uuid-0002", "uuid-0003", "uuid-0004",
            "uuid-0005", "uuid-0006" };

    private AlarmServer server;
    private Set<Window> before;
    private AlarmCategoryDialog acd;

    @Before
    public void setUp() throws IOException {
        server = TestServer.get();
        before = windows();
        // Resets the static values ArgumentStore holds, because other tests clear or replace them.
        new ArgumentStore("localhost", "0:0", "tester", "bitmaps/", false, 100);
    }

    @After
    public void tearDown() throws Exception {
        // Only stops the category thread if this test opened one that is still running. The join
        // is bounded, so a stuck thread cannot hang the suite.
        if (acd != null && acd.ac.isAlive()) {
            acd.ac.stopThread();
            acd.ac.join(TIMEOUT);
        }
        closeNewWindows(before);
    }

    // ------------------------------------------------------------------ helpers

    /** Polls until actual gives expected (at most TIMEOUT), then asserts it. */
    static void await(Object expected, Callable<Object> actual) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        Object now;
        // Polls every 50 ms. Equality uses expected.equals, so expected must be non-null and have
        // the same boxed type as actual's result. A Long 6 never equals an Integer 6.
        while (!expected.equals(now = actual.call()) && System.currentTimeMillis() < end)
            Thread.sleep(50);
        // This asserts on the last value polled, so a timeout reports what was last seen.
        assertEquals(expected, now);
    }

    /** The values of one field in every grid row, as the user sees them. */
    static List<String> column(EventBrowser eb, String fid) {
        List<String> v = new ArrayList<String>();
        // Goes by the grid's row count, not the event count. Rows that are not loaded read as "".
        for (int i = 0; i < eb.eventGrid.getIntValue("rows"); i++)
            v.add(eb.getFieldVal(i, fid));
        return v;
    }

    /** The five status counts (Critical, Major, Minor, Warning, Normal) of the status bar. */
    static List<String> status(EventBrowser eb) {
        List<String> v = new ArrayList<String>();
        for (int i = 0; i < 5; i++)
            v.add(((String) eb.statusGrid.getCellValue(0, 2 * i + 1, "cellString")).trim());
        return v;
    }

    /** The browser that EventBrowser.main opens on the server's fixed broker port (Status Alarms). */
    static EventBrowser openBrowser() throws Exception {
        // The frame is looked for right after main returns. Only the first new EventBrowserFrame
        // is taken.
        Set<Window> before = windows();
        EventBrowser.main(new String[] { "localhost", "2347" });
        for (Window w : Window.getWindows())
            if (!before.contains(w) && w instanceof EventBrowserFrame) {
                EventBrowser eb = ((EventBrowserFrame) w).applet;
                // Waits for at least one row, so the browser's reader has sent its filter before
                // the test acts.
                await(true, () -> eb.getEventCount() > 0);      // its reader has sent the filter
                return eb;
            }
        throw new AssertionError("no browser window");
    }

    /** The program's category window (AlarmBrowser.main), once it shows the four categories. */
    static AlarmCategoryDialog openCategories() throws Exception {
        // Cleared first so a category window left from an earlier test cannot be returned.
        AlarmBrowser.acd = null;
        AlarmBrowser.main(new String[] { "localhost", "0:0", "tester", "bitmaps/", "0", "NULL", "0100" });
        AlarmCategoryDialog acd = AlarmBrowser.acd;
        assertNotNull("category window", acd);
        await(4, () -> acd.p.getComponentCount());
        return acd;
    }

    /** The category window's entry of the category, once it is laid out. */
    static ColorLabelCanvas category(AlarmCategoryDialog acd, String label) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        ColorLabelCanvas[] c = new ColorLabelCanvas[1];
        await(true, () -> {
            for (Component k : acd.p.getComponents())
                if (((ColorLabelCanvas) k).getLabel().equals(label) && k.getWidth() > 0)
                    c[0] = (ColorLabelCanvas) k;
            return c[0] != null;
        });
        return c[0];
    }

    /** True if painting the component draws at least one pixel of the colour. */
    static boolean paints(Component c, Color colour) {
        // BufferedImage throws if the width or height is 0, so the component must already be laid
        // out.
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        c.paint(g);
        g.dispose();
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (img.getRGB(x, y) == colour.getRGB())
                    return true;
        return false;
    }

    static void click(Component c) {
        long now = System.currentTimeMillis();
        // Sends press, release and click with one timestamp at (5, 5), so listeners for any of the
        // three react.
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
            c.dispatchEvent(new MouseEvent(c, id, now, 0, 5, 5, 1, false));
    }

    static void press(Button b) {
        // Delivers the button's action command directly, without going through mouse handling.
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
    }

    static Set<Window> windows() {
        return new HashSet<Window>(Arrays.asList(Window.getWindows()));
    }

    /** The shown windows opened since before whose title is title. */
    static List<Window> shown(Set<Window> before, String title) {
        List<Window> v = new ArrayList<Window>();
        for (Window w : Window.getWindows()) {
            // Only frames and dialogs have titles. Any other window gets null and never matches.
            // Hidden windows are left out as well.
            String t = (w instanceof Frame) ? ((Frame) w).getTitle()
                    : (w instanceof Dialog) ? ((Dialog) w).getTitle() : null;
            if (!before.contains(w) && w.isShowing() && title.equals(t))
                v.add(w);
        }
        return v;
    }

    /**
     * Ends every browser opened since before (terminate sends 6; the browser disposes its own
     * frame when the server answers, so the test must not dispose it as well: two threads
     * disposing one window can hang in EventQueue.invokeAndWait), disposes every other new
     * window and waits until the server has no browser or category connection left.
     */
    static void closeNewWindows(Set<Window> before) throws Exception {
        // Only frames whose applet.psic is set are terminated. The rest are left to close on their
        // own or stay open, and the wait below counts them all.
        for (Window w : Window.getWindows())
            if (!before.contains(w) && w instanceof EventBrowserFrame && w.isDisplayable()
                    && ((EventBrowserFrame) w).applet.psic != null)
                ((EventBrowserFrame) w).terminate();
        await(0, () -> {
            int open = 0;
            for (Window w : Window.getWindows())
                if (!before.contains(w) && w instanceof EventBrowserFrame && w.isDisplayable())
                    open++;
            return open;
        });
        // Non-browser windows are disposed only after the browsers are gone.
        for (Window w : Window.getWindows())
            if (!before.contains(w) && !(w instanceof EventBrowserFrame))
                w.dispose();
        // Skipped when TestServer.server is null.
        AlarmServer s = TestServer.server;
        if (s != null)
            await(0, () -> {
                // Both sizes are read under the server's monitor, so they are summed at one moment
                // relative to code that locks the server.
                synchronized (s) {
                    return s.brokers.size() + s.catLinks.size();
                }
            });
    }

    static String output(Callable<Object> job) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Auto-flush on. System.out is swapped for the whole JVM, so output from other threads
        // during job also lands in buf. It is restored in finally even if job throws.
        System.setOut(new PrintStream(buf, true));
        try {
            job.call();
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    static Checkbox checkbox(EventBrowser eb, String filterID) {
        // Only the first event type's filter groups are searched.
        EventType et = (EventType) eb.getReadConfig().getEventList().elementAt(0);
        for (Object g : et.getFilterGroupList())
            for (Object i : ((FilterGroup) g).getFilterItemList())
                if (((FilterItem) i).getFilterID().equals(filterID))
                    return (Checkbox) ((FilterItem) i).getFilterObj();
        throw new AssertionError("no filter " + filterID);
    }

    // ------------------------------------------------------------------ jobs

    /**
     * The category window lists the categories in the server's order, each drawn in the colour
     * of its highest unacknowledged severity; stopping the list thread ends it (the server
     * answers 6 and drops the connection).
     */
    @Test
    public void categoryWindowListsTheCategoriesInTheirColours() throws Exception {
        acd = openCategories();
        assertEquals("Alarm Categories", acd.win.getTitle());
        String[] labels = { "Status Alarms", "Error Alarms", "Threshold Alarms", "Configuration Alarms" };
        Color[] colours = { Color.red, Color.yellow, Color.yellow, Color.green };
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((ColorLabelCanvas) acd.p.getComponent(i)).getLabel());
            assertTrue(labels[i], paints(category(acd, labels[i]), colours[i]));
        }
        // Checks that Status Alarms is red, not green as well.
        assertFalse(paints(category(acd, "Status Alarms"), Color.green));

        acd.ac.stopThread();
        acd.ac.join(TIMEOUT);
        assertFalse(acd.ac.isAlive());
        // Stopping the thread must also drop the server's category connection.
        await(0, () -> server.catLinks.size());
    }

    /** Without a reply on the service port the category window still shows, at its default height. */
    @Test
    public void categoryWindowShowsWithoutAServiceReply() throws Exception {
        try {
            // Holds the service port so no configuration reply comes. The server is stopped in
            // finally so the next test starts a fresh one.
            TestServer.takeServicePort(new AtomicInteger());
            acd = openCategories();
            assertTrue(acd.win.isShowing());
            assertEquals(180, acd.win.getHeight());
        } finally {
            TestServer.stop();
        }
    }

    /**
     * Clicking a category opens its browser: the category's rows in time order with severity
     * icons, the status counts, the toolbar (its filter button opens the filter dialog) and the
     * menus (Help > About... opens the About box).
     */
    @Test
    public void clickingACategoryOpensItsBrowser() throws Exception {
        acd = openCategories();
        click(category(acd, "Status Alarms"));
        await(1, () -> acd.ac.eblist.size());
        EventBrowserFrame frame = (EventBrowserFrame) acd.ac.eblist.elementAt(0);
        EventBrowser eb = frame.applet;
        await(Arrays.asList(STATUS_UUIDS), () -> column(eb, "fld_num"));

        assertEquals(" Status Alarms Browser", frame.getTitle());
        assertTrue(frame.isShowing());
        assertEquals(Arrays.asList("Critical", "Major", "Major", "Normal", "Warning", "Normal"),
                column(eb, "fld_sev"));
        assertEquals("Node node1 is down", eb.getFieldVal(0, "fld_desc"));
        assertEquals(server.findAlarm("uuid-0001").formatTime(), eb.getFieldVal(0, "fld_date"));
        assertSame(eb.rc.lookupEnumImage(frame, null, "Critical"), eb.eventGrid.getCellValue(0, 1, "cellImage"));
        assertSame(eb.rc.lookupEnumImage(frame, null, "Major"), eb.eventGrid.getCellValue(1, 1, "cellImage"));
        await(Arrays.asList("1", "2", "0", "1", "2"), () -> status(eb));

        ToolBarPanel toolbar = (ToolBarPanel) frame.getComponent(0);
        assertEquals(4, toolbar.getComponentCount());
        // Toolbar component 0 is btn_filters.
        click(toolbar.getComponent(0));                 // btn_filters
        assertTrue(eb.fw.isShowing());

        MenuBar mb = frame.getMenuBar();
        assertEquals(3, mb.getMenuCount());
        assertEquals("File", mb.getMenu(0).getLabel());
        assertEquals("Filters...", mb.getMenu(0).getItem(0).getLabel());
        assertEquals("Print", mb.getMenu(0).getItem(3).getLabel());
        assertEquals(2, ((Menu) mb.getMenu(0).getItem(3)).getItemCount());
        assertEquals("Actions", mb.getMenu(1).getLabel());
        Menu help = mb.getMenu(2);
        help.getItem(1).dispatchEvent(new ActionEvent(help.getItem(1), ActionEvent.ACTION_PERFORMED, "About..."));
        assertEquals(1, shown(before, "About Alarm Browser").size());
    }

    /**
     * With more alarms than a page (maxload 200) the browser loads the last page first; scrolling
     * to the top loads the first page.
     */
    @Test
    public void scrollingLoadsTheEarlierPage() throws Exception {
        for (int i = 0; i < 250; i++)
            server.admin("add Status Alarms Minor nodeX load " + i);
        EventBrowser eb = openBrowser();
        await(256, () -> eb.getEventCount());
        await("load 249", () -> eb.getFieldVal(255, "fld_desc"));
        assertEquals("load 194", eb.getFieldVal(200, "fld_desc"));
        assertEquals(199, column(eb, "fld_num").lastIndexOf(""));          // rows 0-199 not loaded
        assertEquals("", eb.getFieldVal(0, "fld_num"));

        MlResources r = new MlResources();
        // Scrolling to row 0 loads rows 0-199. Row 199 then holds "load 193", and the row count
        // stays 256.
        r.add("scrollRow", 0);
        eb.eventGrid.setValues(r);
        // -1 means no row reads "" any more, so every row is loaded.
        await(-1, () -> column(eb, "fld_num").indexOf(""));
        assertEquals(Arrays.asList(STATUS_UUIDS), column(eb, "fld_num").subList(0, 6));
        assertEquals("load 193", eb.getFieldVal(199, "fld_desc"));
        assertEquals(256, eb.getEventCount());
    }

    /** A browser whose broker port refuses the connection ends its reader and closes its window. */
    @Test
    public void browserOnAPortWithoutServerClosesItsWindow() throws Exception {
        // Nothing listens on port 1, so the connection is refused. The frame exists right after
        // main and closes itself afterwards.
        EventBrowser.main(new String[] { "localhost", "1" });
        List<Window> frames = new ArrayList<Window>();
        for (Window w : Window.getWindows())
            if (!before.contains(w) && w instanceof EventBrowserFrame)
                frames.add(w);
        assertEquals(1, frames.size());
        await(false, () -> frames.get(0).isDisplayable());
    }

    /**
     * The filter dialog: unchecking Major then OK drops the Major rows and counts; unchecking
     * Normal then Apply drops the Normal rows and leaves the dialog open; Cancel puts back the
     * last sent filter without changing the rows; Clear Filters brings every row back.
     */
    @Test
    public void filterDialogChangesTheRows() throws Exception {
        EventBrowser eb = openBrowser();
        await(Arrays.asList(STATUS_UUIDS), () -> column(eb, "fld_num"));

        eb.processAction("FILTERS");
        assertTrue(eb.fw.isShowing());
        checkbox(eb, "flt_major").setState(false);
        press(eb.fw.getOKButton());
        assertFalse(eb.fw.isVisible());
        await(Arrays.asList("uuid-0001", "uuid-0004", "uuid-0005", "uuid-0006"), () -> column(eb, "fld_num"));
        await(Arrays.asList("1", "0", "0", "1", "2"), () -> status(eb));

        eb.processAction("FILTERS");
        checkbox(eb, "flt_norm").setState(false);
        press(eb.fw.getApplyButton());
        assertTrue(eb.fw.isShowing());
        await(Arrays.asList("uuid-0001", "uuid-0005"), () -> column(eb, "fld_num"));

        checkbox(eb, "flt_crit").setState(false);
        press(eb.fw.getCancelButton());
        assertFalse(eb.fw.isVisible());
        assertTrue(checkbox(eb, "flt_crit").getState());
        assertFalse(checkbox(eb, "flt_norm").getState());
        // Nothing can be awaited when rows must stay unchanged, so the test waits a fixed time
        // before checking.
        Thread.sleep(300);
        assertEquals(Arrays.asList("uuid-0001", "uuid-0005"), column(eb, "fld_num"));

        eb.processAction("CLEARFILTERS");
        await(Arrays.asList(STATUS_UUIDS), () -> column(eb, "fld_num"));
        assertTrue(checkbox(eb, "flt_major").getState());
    }

    /**
     * Admin "add": the new alarm appears as a row of the open browser, with its icon and in the
     * status counts, and its category turns to the new severity's colour.
     */
    @Test
    public void addedAlarmShowsInTheBrowserAndTheCategoryColour() throws Exception {
        acd = openCategories();
        assertTrue(paints(category(acd, "Configuration Alarms"), Color.green));
        click(category(acd, "Configuration Alarms"));
        await(1, () -> acd.ac.eblist.size());
        EventBrowser eb = ((EventBrowserFrame) acd.ac.eblist.elementAt(0)).applet;
        await(Arrays.asList("uuid-0013", "uuid-0014"), () -> column(eb, "fld_num"));

        String uuid = server.admin("add Configuration Alarms Critical switch2 Fan failure");
        await(Arrays.asList("uuid-0013", "uuid-0014", uuid), () -> column(eb, "fld_num"));
        assertEquals("switch2", eb.getFieldVal(2, "fld_src"));
        assertEquals("Fan failure", eb.getFieldVal(2, "fld_desc"));
        assertEquals("Critical", eb.getFieldVal(2, "fld_sev"));
        await(eb.rc.lookupEnumImage(eb.ebwin, null, "Critical"), () -> eb.eventGrid.getCellValue(2, 1, "cellImage"));
        await(Arrays.asList("1", "0", "0", "1", "1"), () -> status(eb));
        await(true, () -> paints(category(acd, "Configuration Alarms"), Color.red));
    }

    /**
     * Admin "popup" shows the text in a Popup Message window of the open browser; admin "beep"
     * makes it beep (the beep is also written to standard output, which is what is checked).
     */
    @Test
    public void popupAndBeepReachTheOpenBrowser() throws Exception {
        EventBrowser eb = openBrowser();
        await(6, () -> eb.getEventCount());

        server.admin("popup Disk full|call the operator");
        await(1, () -> shown(before, "Popup Message").size());
        Dialog d = (Dialog) shown(before, "Popup Message").get(0);
        // Reads the private field "lines" by reflection, so renaming that field breaks this test.
        Field f = MultiLineLabel.class.getDeclaredField("lines");   // the label keeps its text lines
        f.setAccessible(true);
        Vector lines = (Vector) f.get(d.getComponent(0));
        assertEquals("Disk full", ((String) lines.elementAt(0)).trim());
        assertEquals("call the operator", lines.lastElement());

        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The beep is seen only on standard output, so output is captured until it appears and
        // restored in finally.
        System.setOut(new PrintStream(out, true));
        try {
            server.admin("beep");
            await(true, () -> out.toString().contains("Beep beep"));
        } finally {
            System.setOut(old);
        }
    }

    /**
     * Admin "reload": the browser shows the server's "still loading" notice (42) and, on 43,
     * asks for its rows again and gets the reread data (the alarm added before is gone).
     */
    @Test
    public void reloadRereadsTheRowsOfTheOpenBrowser() throws Exception {
        EventBrowser eb = openBrowser();
        await(Arrays.asList(STATUS_UUIDS), () -> column(eb, "fld_num"));
        String uuid = server.admin("add Status Alarms Major node9 temporary");
        List<String> added = new ArrayList<String>(Arrays.asList(STATUS_UUIDS));
        added.add(uuid);
        await(added, () -> column(eb, "fld_num"));

        server.admin("reload");
        await(1, () -> shown(before, "Informational").size());
        await(Arrays.asList(STATUS_UUIDS), () -> column(eb, "fld_num"));
        // Reload must also drop the added alarm on the server itself.
        assertEquals(null, server.findAlarm(uuid));
    }

    /**
     * Admin "quit": the category window and the browser get 7 and each show the "Exiting"
     * notice (not pressed: the browser's would exit the JVM); the category thread ends, the
     * browser window closes and the server no longer accepts connections.
     */
    @Test
    public void quitTellsTheClientsThatTheServerIsGone() throws Exception {
        try {
            acd = openCategories();
            EventBrowser eb = openBrowser();
            await(6, () -> eb.getEventCount());

            assertEquals("quit", server.admin("quit"));
            // One Exiting notice from the category window and one from the browser. Neither is
            // pressed.
            await(2, () -> shown(before, "Exiting").size());
            acd.ac.join(TIMEOUT);
            assertFalse(acd.ac.isAlive());
            await(false, () -> eb.ebwin.isDisplayable());
            try {
                // Only ConnectException counts as stopped. Any other IOException fails the test.
                new Socket("localhost", AlarmCategoryList.CONNECTION_SERVER).close();
                fail("the server still accepts connections");
            } catch (ConnectException e) {
                // stopped
            }
        } finally {
            TestServer.stop();                  // the next test starts a new server
        }
    }

    /**
     * TestRead prints the configuration read from the service port, and with "cgi" the same
     * configuration read over HTTP.
     */
    @Test
    public void testReadPrintsTheConfigurationFromSocketAndCgi() throws Exception {
        String socket = output(() -> {
            TestRead.main(new String[0]);
            return null;
        });
        String cgi = output(() -> {
            TestRead.main(new String[] { "cgi" });
            return null;
        });
        assertTrue(socket, socket.contains("port: 2346"));
        assertTrue(socket, socket.contains("Configuration printed from socket..."));
        assertTrue(cgi, cgi.contains("Configuration printed from cgi..."));
        // Compares the section from "**** Color list" up to "Configuration printed" in both
        // outputs. If the first marker is missing, indexOf gives -1 and substring throws.
        String config = socket.substring(socket.indexOf("**** Color list"), socket.indexOf("Configuration printed"));
        assertEquals(config, cgi.substring(cgi.indexOf("**** Color list"), cgi.indexOf("Configuration printed")));
        for (String s : new String[] { "c_orange", "critical.gif", "fld_desc", "flt_nodes", "act_print_all", "btn_exit" })
            assertTrue(s, config.contains(s));
    }
}
