package hp.ov.jalarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Regression tests for the faults F1 to F6 of the fault list, on the shipped configuration; F2, F5
 * and F6 run against the alarm server stand-in (TestServer).
 */
public class FaultsTest {

    private Locale locale;
    private EventBrowser eb;

    /**
     * Lays out the event table and the filter widgets as init() does. The locale is pinned to
     * en_US, where F1 showed, before the date spinners are built.
     */
    @Before
    public void setUp() throws IOException {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        new ArgumentStore("localhost", "0:0", "tester", "bitmaps/", false, 100);
        ReadConfig rc = new ReadConfig(new BufferedReader(new FileReader("conf/browser.spec")));
        eb = new EventBrowser("localhost", 0, rc, false, "th_id", "Alarm", null);
        eb.setFrame(new Frame());
        eb.layoutEventTable(new Panel());
        eb.layoutFilterGroups(new Panel());
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** F1: a date filter carries the chosen time, not 0. */
    @Test
    public void dateFilterSendsTheChosenTime() {
        eb.parseFilterCommand("1 200 1 flt_time>1000000000\u0007", new Vector());
        eb.buildFilterCommand();
        assertTrue(eb.filterString, eb.filterString.contains("\u0007flt_time>1000000000\u0007"));
    }

    /** F3: a new alarm inserted above the selection leaves the same alarms selected. */
    @Test
    public void newAlarmAboveTheSelectionKeepsTheSelectedAlarms() {
        eb.processCommand("2 3 1 1 fld_ack\u00075\u0007fld_sev\u000710\u0007fld_date\u000720"
                + "\u0007fld_src\u000715\u0007fld_desc\u000740\u0007fld_num\u00070");
        for (int i = 1; i <= 3; i++)
            eb.processCommand("3 " + i + " fld_ack\u0007No\u0007fld_sev\u0007Major\u0007fld_date\u0007Mon"
                    + "\u0007fld_src\u0007node" + i + "\u0007fld_desc\u0007alarm " + i
                    + "\u0007fld_num\u0007uuid-" + i);
        eb.eventGrid.selectRow(1, false);
        eb.eventGrid.selectRow(2, false);
        eb.processCommand("31 0 fld_ack\u0007No\u0007fld_sev\u0007Critical\u0007fld_date\u0007Tue"
                + "\u0007fld_src\u0007nodeY\u0007fld_desc\u0007inserted\u0007fld_num\u0007uuid-y");
        assertArrayEquals(new String[] { "uuid-2", "uuid-3" }, eb.getSelectionList());
    }

    /**
     * F4: Cancel puts back only the entry list's own values, without a leading space, and an
     * empty list clears what was typed since.
     */
    @Test
    public void cancelRestoresTheEntryListOfTheLastFilter() {
        eb.parseFilterCommand("1 200 1 flt_nodes=2\u0007", new Vector(Arrays.asList(
                "39 flt_nodes node a", "39 flt_other node x", "39 flt_nodes node b")));
        eb.buildFilterCommand();
        assertEquals(Arrays.asList("39 flt_nodes node a", "39 flt_nodes node b"), eb.filterList);
        eb.parseFilterCommand("1 200 1 flt_nodes=0\u0007", new Vector());
        eb.buildFilterCommand();
        assertEquals(0, eb.filterList.size());
    }

    /**
     * F2: the first column sorts descending on its first heading click and ascending on the
     * second (rows ordered by Ack: Yes after No, ties in time order).
     */
    @Test
    public void firstColumnSortsDescendingThenAscending() throws Exception {
        TestServer.get();
        Set<Window> before = ServerJobsTest.windows();
        try {
            EventBrowser b = ServerJobsTest.openBrowser();
            ServerJobsTest.await(6, () -> b.getEventCount());
            MouseEvent heading = new MouseEvent(b.eventGrid, MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), 0, 8, 5, 1, false);          // column 0 (Ack)
            b.eventGrid.dispatchEvent(heading);
            ServerJobsTest.await(Arrays.asList("uuid-0004", "uuid-0006", "uuid-0001", "uuid-0002",
                    "uuid-0003", "uuid-0005"), () -> ServerJobsTest.column(b, "fld_num"));
            b.eventGrid.dispatchEvent(heading);
            ServerJobsTest.await(Arrays.asList("uuid-0001", "uuid-0002", "uuid-0003", "uuid-0005",
                    "uuid-0004", "uuid-0006"), () -> ServerJobsTest.column(b, "fld_num"));
            assertEquals(Arrays.asList("No", "No", "No", "No", "Yes", "Yes"), ServerJobsTest.column(b, "fld_ack"));
        } finally {
            ServerJobsTest.closeNewWindows(before);
        }
    }

    /**
     * F5: the server's "open Error Alarms" push (60 0 Error Alarms) opens a browser for that
     * category, named without a leading blank, with the category's rows.
     */
    @Test
    public void openPushOpensTheCategoryBrowser() throws Exception {
        AlarmServer server = TestServer.get();
        Set<Window> before = ServerJobsTest.windows();
        AlarmCategoryDialog acd = ServerJobsTest.openCategories();
        try {
            server.admin("open Error Alarms");
            ServerJobsTest.await(1, () -> acd.ac.eblist.size());
            EventBrowserFrame frame = (EventBrowserFrame) acd.ac.eblist.elementAt(0);
            ServerJobsTest.await(Arrays.asList("uuid-0007", "uuid-0008", "uuid-0009"),
                    () -> ServerJobsTest.column(frame.applet, "fld_num"));
            assertEquals("Error Alarms", frame.applet.getCategoryString());
            assertEquals(" Error Alarms Browser", frame.getTitle());
        } finally {
            acd.ac.stopThread();
            acd.ac.join(ServerJobsTest.TIMEOUT);
            ServerJobsTest.closeNewWindows(before);
        }
    }

    /**
     * F6: a standalone EventBrowser.main (a fresh JVM: no ArgumentStore yet) stores its host,
     * so Print All opens its dialog and prints the browser's alarms.
     */
    @Test
    public void standaloneBrowserCanPrint() throws Exception {
        AlarmServer server = TestServer.get();
        Set<Window> before = ServerJobsTest.windows();
        ArgumentStore.hostname = ArgumentStore.bitmappath = ArgumentStore.username = ArgumentStore.session_id = null;
        try {
            EventBrowser.main(new String[] { "localhost", "2347" });
            EventBrowserFrame frame = null;
            for (Window w : Window.getWindows())
                if (!before.contains(w) && w instanceof EventBrowserFrame)
                    frame = (EventBrowserFrame) w;
            EventBrowser b = frame.applet;
            ServerJobsTest.await(6, () -> b.getEventCount());
            b.processAction("act_print_all");
            assertEquals("localhost", ArgumentStore.getHostName());
            DialogFrame df = (DialogFrame) ServerJobsTest.shown(before, " Print All in Alarm").get(0);
            for (Component c : ((Container) df.getDialogObj()).getComponents())
                if (c instanceof TextField)
                    ((TextField) c).setText("lp1");
            ServerJobsTest.press(df.getOKButton());
            ServerJobsTest.await(true, () -> server.actionLog.toString().contains("print 6 alarms to "));
        } finally {
            ServerJobsTest.closeNewWindows(before);
            new ArgumentStore("localhost", "0:0", "tester", "bitmaps/", false, 100);
        }
    }
}
