/*
 * These tests drive EventBrowser.processAction with action names and wait for the results on the
 * server, in the grid, in the files it writes, or in the ovweb log. Each test starts with a fresh
 * browser from setUp and a known selection set by select. Results arrive asynchronously, so every
 * check polls through waitFor, up to ServerJobsTest.TIMEOUT. The ovweb log and the server's action
 * log grow across tests, so a test records their size as a mark before acting and reads only the
 * lines after it. tearDown stops the category window's thread and closes every window opened since
 * setUp.
 */
package hp.ov.jalarm;

import static hp.ov.jalarm.ServerJobsTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import mlsoft.mct.MlTabPanel;
import mlsoft.mct.MlTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs each action of conf/browser.spec through EventBrowser.processAction on a browser of
 * "Status Alarms" opened as the program opens it, against the alarm server stand-in, and checks
 * the server's store, its action log, the print and save files, or the ovweb log. The browser
 * lists uuid-0001 .. uuid-0006 in time order: row 0 uuid-0001 (node1, Critical), rows 1 and 2
 * uuid-0002/3 (node1, Major), row 3 uuid-0004 (node2, Normal, acknowledged), row 4 uuid-0005
 * (node3, Warning), row 5 uuid-0006 (node4, Normal, acknowledged).
 */
public class ActionsTest {

    /**
     * The path comes from the OVWEB_LOG environment variable, or /tmp/ovweb.log when it is unset.
     */
    static final File OVWEB_LOG = new File(System.getenv().getOrDefault("OVWEB_LOG", "/tmp/ovweb.log"));

    /**
     * A polled condition that may throw, so waitFor can take lambdas that read files.
     */
    interface Cond {
        boolean ok() throws Exception;
    }

    private AlarmServer server;
    /**
     * Windows already open before each test; shown and closeNewWindows leave them out.
     */
    private Set<Window> before;
    private AlarmCategoryDialog acd;
    private EventBrowserFrame frame;
    private EventBrowser eb;

    /**
     * Opens the browser as the user does: a click on Status Alarms in the program's category
     * window; waits until its six rows have arrived.
     */
    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        before = ServerJobsTest.windows();
        acd = ServerJobsTest.openCategories();
        ServerJobsTest.click(ServerJobsTest.category(acd, "Status Alarms"));
        // The click does not hand back the browser, so the test polls until the category window's
        // list holds exactly one.
        waitFor("the browser", () -> acd.ac.eblist.size() == 1);
        frame = (EventBrowserFrame)acd.ac.eblist.elementAt(0);
        eb = frame.applet;
        // Checking the last row's uuid as well as the count makes sure all six rows are filled in,
        // not just counted.
        waitFor("the browser's rows", () -> eb.getEventCount() == 6 && "uuid-0006".equals(eb.getFieldVal(5, "fld_num")));
    }

    @After
    public void tearDown() throws Exception {
        // The thread is stopped and joined before any windows are closed, so it cannot act on
        // windows that are being closed.
        acd.ac.stopThread();
        acd.ac.join(ServerJobsTest.TIMEOUT);
        ServerJobsTest.closeNewWindows(before);
    }

    // ------------------------------------------------------------------ helpers

    static void waitFor(String what, Cond c) throws Exception {
        // The condition is tested before the deadline, so a condition that is already true passes
        // at once; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + ServerJobsTest.TIMEOUT;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** The visible windows opened since setUp that match. */
    static List<Window> shown(Set<Window> before, Predicate<Window> p) {
        // Window.getWindows also returns hidden and disposed windows, hence the isVisible filter.
        List<Window> r = new ArrayList<>();
        for (Window w : Window.getWindows())
            if (!before.contains(w) && w.isVisible() && p.test(w))
                r.add(w);
        return r;
    }

    private List<Window> waitShown(int n, Predicate<Window> p) throws Exception {
        // The list is built again after the wait, so the caller gets the windows that matched at
        // that moment.
        waitFor(n + " windows", () -> shown(before, p).size() == n);
        return shown(before, p);
    }

    static Predicate<Window> titled(String title) {
        // Titles are trimmed; a window that is neither Frame nor Dialog gives null, which never
        // equals a title.
        return w -> title.equals((w instanceof Frame) ? ((Frame)w).getTitle().trim()
                                 : (w instanceof Dialog) ? ((Dialog)w).getTitle().trim() : null);
    }

    /**
     * Depth first; a match that is also a Container is both added and searched.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> r = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                r.add(type.cast(k));
            if (k instanceof Container)
                r.addAll(find((Container)k, type));
        }
        return r;
    }

    static List<String> labels(Container c) {
        List<String> r = new ArrayList<>();
        for (Label l : find(c, Label.class))
            r.add(l.getText().trim());
        return r;
    }

    static List<String> ovweb() throws Exception {
        // A missing log reads as empty, so a mark taken before ovweb first writes is 0.
        return OVWEB_LOG.exists() ? Files.readAllLines(OVWEB_LOG.toPath()) : new ArrayList<String>();
    }

    /** The n URLs ovweb logs after the first mark lines, sorted (the openers run in parallel). */
    static List<String> ovwebAfter(int mark, int n) throws Exception {
        waitFor("ovweb to log " + n + " URLs", () -> ovweb().size() >= mark + n);
        List<String> r = new ArrayList<>(ovweb().subList(mark, mark + n));
        Collections.sort(r);
        return r;
    }

    private List<String> logSince(int mark) {
        // Copies the log before taking the sublist, so the result does not change as the server
        // adds more entries.
        List<String> log = new ArrayList<>(server.actionLog);
        return log.subList(mark, log.size());
    }

    private void select(int... rows) {
        // Clears the old selection first, so only the given rows end up selected.
        eb.eventGrid.deselectAllRows(false);
        for (int r : rows)
            eb.eventGrid.selectRow(r, false);
    }

    private boolean acked(String uuid) {
        return server.findAlarm(uuid).acknowledged;
    }

    /** Types the text into the dialog's field and presses its OK button. */
    private static void enterAndOk(Window w, String text) {
        // The first TextField in the window gets the text.
        find(w, TextField.class).get(0).setText(text);
        press(((DialogFrame)w).getOKButton());
    }

    private static Checkbox checkbox(Window w, String label) {
        for (Checkbox c : find(w, Checkbox.class))
            if (c.getLabel().equals(label))
                return c;
        // Fails the test with the label's name instead of returning null.
        throw new AssertionError("no checkbox " + label);
    }

    private static List<String> choices(Window w) {
        List<String> r = new ArrayList<>();
        for (Checkbox c : find(w, Checkbox.class))
            r.add(c.getLabel());
        return r;
    }

    private static List<String> lines(File f) throws Exception {
        return f.exists() ? Files.readAllLines(f.toPath()) : new ArrayList<String>();
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void acknowledgeSelectedThenAll() throws Exception {
        // Rows 1 and 4 are uuid-0002 and uuid-0005.
        select(1, 4);
        eb.processAction("act_ack_sel");
        waitFor("uuid-0002 and uuid-0005 acknowledged", () -> acked("uuid-0002") && acked("uuid-0005"));
        waitFor("the rows to show Yes", () -> "Yes".equals(eb.getFieldVal(1, "fld_ack")) && "Yes".equals(eb.getFieldVal(4, "fld_ack")));
        // After the acknowledge, the selection is expected to still hold the same two alarms.
        ServerJobsTest.await(Arrays.asList("uuid-0002", "uuid-0005"), () -> Arrays.asList(eb.getSelectionList()));
        // Unselected alarms must stay unacknowledged.
        assertFalse(acked("uuid-0001"));
        assertFalse(acked("uuid-0003"));

        eb.processAction("act_ack_all");
        waitFor("every Status alarm acknowledged", () -> acked("uuid-0001") && acked("uuid-0003"));
        assertFalse("other categories untouched", acked("uuid-0007"));
    }

    @Test
    public void unacknowledgeSelectedThenAll() throws Exception {
        // Holds the server's lock while it sets all six alarms, the same lock exitClosesTheBrowser
        // holds while it reads server.brokers.
        synchronized (server) {
            for (int i = 1; i <= 6; i++)
                server.findAlarm("uuid-000" + i).acknowledged = true;
        }
        select(1, 4);
        eb.processAction("act_unack_sel");
        waitFor("uuid-0002 and uuid-0005 unacknowledged", () -> !acked("uuid-0002") && !acked("uuid-0005"));
        waitFor("the rows to show No", () -> "No".equals(eb.getFieldVal(1, "fld_ack")) && "No".equals(eb.getFieldVal(4, "fld_ack")));
        // Rows 0 and 3 were not selected, so they stay acknowledged.
        assertTrue(acked("uuid-0001"));
        assertTrue(acked("uuid-0004"));

        eb.processAction("act_unack_all");
        waitFor("every Status alarm unacknowledged", () -> !acked("uuid-0001") && !acked("uuid-0004") && !acked("uuid-0006"));
        // uuid-0008 is in another category, so unacknowledge all leaves it as it is.
        assertTrue("other categories untouched", acked("uuid-0008"));
    }

    /**
     * The confirmation's OK deletes the selected alarms; with "show this dialog again" unchecked
     * there, the next delete runs at once.
     */
    @Test
    public void deleteSelectedConfirmsUntilShowAgainIsUnchecked() throws Exception {
        try {
            select(0, 4);
            eb.processAction("act_del_sel");
            Window w = waitShown(1, titled("Delete Alarms?")).get(0);
            Checkbox again = find(w, Checkbox.class).get(0);
            again.setState(false);
            // setState fires no ItemEvent, so the event is sent by hand for the dialog's listener
            // to see the uncheck.
            again.dispatchEvent(new ItemEvent(again, ItemEvent.ITEM_STATE_CHANGED, again, ItemEvent.DESELECTED));
            press(((DialogFrame)w).getOKButton());
            waitFor("uuid-0001 and uuid-0005 deleted", () -> server.findAlarm("uuid-0001") == null && server.findAlarm("uuid-0005") == null);
            waitFor("their rows to go", () -> eb.getEventCount() == 4);
            // The OK press also hides the confirmation.
            assertFalse(w.isVisible());

            // rows now: uuid-0002, uuid-0003, uuid-0004, uuid-0006
            select(0, 3);
            eb.processAction("act_del_sel");
            waitFor("uuid-0002 and uuid-0006 deleted", () -> server.findAlarm("uuid-0002") == null && server.findAlarm("uuid-0006") == null);
            // Once the box has been unchecked, the second delete runs with no dialog shown.
            assertEquals("no dialog", 0, shown(before, titled("Delete Alarms?")).size());
            assertTrue(server.findAlarm("uuid-0003") != null && server.findAlarm("uuid-0004") != null);
        } finally {
            // The flag is static, so it is reset in finally, and later tests see the confirmation
            // even when this test fails.
            DeleteSelectedAction.showDialog = true;
        }
    }

    @Test
    public void deleteAllConfirmed() throws Exception {
        // Only rows 1 and 4 are selected, yet delete all must remove all six.
        select(1, 4);
        eb.processAction("act_del_all");
        press(((DialogFrame)waitShown(1, titled("Delete Alarms?")).get(0)).getOKButton());
        waitFor("every Status alarm deleted", () -> {
            for (int i = 1; i <= 6; i++)
                if (server.findAlarm("uuid-000" + i) != null)
                    return false;
            return true;
        });
        waitFor("the grid to empty", () -> eb.getEventCount() == 0);
        assertTrue("other categories untouched", server.findAlarm("uuid-0007") != null);
    }

    @Test
    public void printSelectedAndAllSpoolToThePrinterFile() throws Exception {
        // Old files are deleted first, so output left from an earlier run cannot satisfy the wait.
        File sel = new File(TestServer.dir, "lpsel.txt"), all = new File(TestServer.dir, "lpall.txt");
        sel.delete();
        all.delete();
        select(1, 4);
        eb.processAction("act_print_sel");
        enterAndOk(waitShown(1, titled("Print Selected in Status Alarms")).get(0), "lpsel");
        eb.processAction("act_print_all");
        enterAndOk(waitShown(1, titled("Print All in Status Alarms")).get(0), "lpall");
        // One line per alarm: 2 selected, 6 in all, each ending with a tab and the uuid.
        waitFor("both printouts", () -> lines(sel).size() == 2 && lines(all).size() == 6);
        assertTrue(lines(sel).get(0).endsWith("\tuuid-0002"));
        assertTrue(lines(sel).get(1).endsWith("\tuuid-0005"));
        assertTrue(lines(all).get(5).endsWith("\tuuid-0006"));
    }

    @Test
    public void saveSelectedAndAllWriteTheFileInTheServersSaveDir() throws Exception {
        File sel = new File(TestServer.dir, "sel.txt"), all = new File(TestServer.dir, "all.txt");
        sel.delete();
        all.delete();
        // Row 3 is uuid-0004 (acknowledged, Normal, node2) and row 4 is uuid-0005.
        select(3, 4);
        eb.processAction("act_save_sel");
        enterAndOk(waitShown(1, titled("Save Selected in Status Alarms")).get(0), "sel.txt");
        eb.processAction("act_save_all");
        enterAndOk(waitShown(1, titled("Save All in Status Alarms")).get(0), "all.txt");
        waitFor("both files", () -> lines(sel).size() == 2 && lines(all).size() == 6);
        assertTrue(lines(sel).get(0).startsWith("Yes\tNormal\t"));
        assertTrue(lines(sel).get(0).endsWith("\tnode2\tInterface eth0 on node2 is up\tuuid-0004"));
        assertTrue(lines(sel).get(1).endsWith("\tuuid-0005"));
        assertTrue(lines(all).get(0).endsWith("\tuuid-0001"));
    }

    @Test
    public void changeSeverityOfTheSelectedAlarms() throws Exception {
        // Rows 3 and 5 are uuid-0004 and uuid-0006; uuid-0005 at row 4 is not selected and must
        // stay Warning.
        select(3, 5);
        eb.processAction("act_chsev");
        Window w = waitShown(1, titled("Change Severity in Category Status Alarms")).get(0);
        assertEquals(Arrays.asList("Critical", "Major", "Minor", "Warning", "Normal"), choices(w));
        checkbox(w, "Critical").setState(true);
        press(((DialogFrame)w).getOKButton());
        waitFor("the severities changed", () -> server.findAlarm("uuid-0004").severity.equals("Critical")
                && server.findAlarm("uuid-0006").severity.equals("Critical"));
        waitFor("the rows to show it", () -> "Critical".equals(eb.getFieldVal(3, "fld_sev")) && "Critical".equals(eb.getFieldVal(5, "fld_sev")));
        assertEquals("Warning", server.findAlarm("uuid-0005").severity);
        // isDisplayable false shows the dialog was disposed as well as hidden.
        assertFalse(w.isDisplayable());
    }

    @Test
    public void changeCategoryMovesTheSelectedAlarmsOut() throws Exception {
        // Moving uuid-0002 and uuid-0003 out leaves rows uuid-0001, uuid-0004, uuid-0005,
        // uuid-0006, so row 1 becomes uuid-0004.
        select(1, 2);
        eb.processAction("act_chcat");
        Window w = waitShown(1, titled("Change Category from Status Alarms")).get(0);
        assertEquals(Arrays.asList("Status Alarms", "Error Alarms", "Threshold Alarms", "Configuration Alarms"), choices(w));
        checkbox(w, "Error Alarms").setState(true);
        press(((DialogFrame)w).getOKButton());
        waitFor("the categories changed", () -> server.findAlarm("uuid-0002").category.equals("Error Alarms")
                && server.findAlarm("uuid-0003").category.equals("Error Alarms"));
        waitFor("their rows to leave the browser", () -> eb.getEventCount() == 4);
        assertEquals("uuid-0004", eb.getFieldVal(1, "fld_num"));
    }

    /**
     * When the server closes the service connection without the category list, the dialog opens
     * without choices and the client closes its end.
     */
    @Test
    public void changeCategoryWithoutAReplyOpensAnEmptyDialog() throws Exception {
        // Handed to TestServer.takeServicePort, it is expected to reach 1 once the client closes
        // its end.
        AtomicInteger closed = new AtomicInteger();
        try {
            TestServer.takeServicePort(closed);
            select(1);
            eb.processAction("act_chcat");
            Window w = waitShown(1, titled("Change Category from Status Alarms")).get(0);
            assertEquals(0, choices(w).size());
            waitFor("the client to close", () -> closed.get() == 1);
        } finally {
            // Runs even when an assertion fails, so the service port handling set up above ends
            // with this test.
            TestServer.stop();
        }
    }

    @Test
    public void additionalActionRunsOncePerSelectedAlarm() throws Exception {
        int mark = server.actionLog.size();
        select(3, 4);
        eb.processAction("act_additional");
        Window w = waitShown(1, titled("Additional Actions on Status Alarms")).get(0);
        java.awt.List actions = find(w, java.awt.List.class).get(0);
        // Each item carries a leading space.
        assertEquals(Arrays.asList(" Page operator", " Log alarm", " Reset counters"), Arrays.asList(actions.getItems()));
        assertTrue(checkbox(w, "Selected Alarms").getState());
        // Marks the ovweb log before Help, so only the help URL is read.
        int web = ovweb().size();
        press(((DialogFrame)w).getHelpButton());
        assertEquals(Arrays.asList("/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=Additional_Actions"),
                ovwebAfter(web, 1));
        // Picks the second action, Log alarm; it must run once for each of the two selected
        // alarms.
        actions.select(1);
        press(((DialogFrame)w).getOKButton());
        waitFor("two runs", () -> logSince(mark).stream().filter(s -> s.startsWith("output alarm ")).count() == 2);
        // The run line lists the alarm's fields: acknowledged, severity, then node, message and
        // uuid.
        assertTrue(logSince(mark).stream().anyMatch(s -> s.startsWith("run echo alarm Yes Normal ")
                && s.endsWith(" node2 Interface eth0 on node2 is up uuid-0004")));
        assertTrue(logSince(mark).stream().anyMatch(s -> s.startsWith("run echo alarm No Warning ") && s.endsWith(" uuid-0005")));
    }

    @Test
    public void hiliteSendsEachSelectedSource() throws Exception {
        int mark = server.actionLog.size();
        select(3, 4);
        eb.processAction("act_hilite");
        // The hilites may be logged in either order, so the log is sorted before the comparison.
        waitFor("two hilites", () -> logSince(mark).size() == 2);
        List<String> log = new ArrayList<>(logSince(mark));
        Collections.sort(log);
        assertEquals(Arrays.asList("hilite node2", "hilite node3"), log);
    }

    /** One details window per selected alarm, each with the Details and Correlations tabs. */
    @Test
    public void alarmDetailsOpensOneWindowPerSelectedAlarm() throws Exception {
        select(1, 4);
        eb.processAction("act_info");
        Map<String, String> names = new HashMap<>();
        names.put("uuid-0002", "Interface Down");
        names.put("uuid-0005", "Node Unreachable");
        // The windows arrive in no fixed order, so each one's uuid is read from its labels;
        // names.remove makes sure each alarm has exactly one window.
        for (Window w : waitShown(2, titled("Alarm Information"))) {
            MlTabPanel tabs = find(w, MlTabPanel.class).get(0);
            assertEquals(2, tabs.getComponentCount());
            List<String> details = labels((Container)tabs.getComponent(0));
            String uuid = details.contains("uuid-0002") ? "uuid-0002" : "uuid-0005";
            assertTrue(details.containsAll(Arrays.asList(uuid, names.remove(uuid))));
            MlTree tree = (MlTree)tabs.getComponent(1);
            assertEquals(1, tree.getIntValue("rows"));
            // Column 7 of the correlation tree holds the uuid.
            assertEquals(uuid, tree.getCellValue(0, 7, "cellString"));
            press(((DialogFrame)w).getOKButton());
            assertFalse(w.isDisplayable());
        }
        assertTrue("one window per alarm", names.isEmpty());
    }

    /** With the service port closed the details window still opens, with empty details. */
    @Test
    public void alarmDetailsWithoutTheServicePortStillOpens() throws Exception {
        try {
            TestServer.takeServicePort(null);
            select(1);
            eb.processAction("act_info");
            waitShown(1, titled("Alarm Information"));
        } finally {
            TestServer.stop();
        }
    }

    /**
     * The standalone start reads the spec itself; uuid-0001 has two correlated children, and an
     * unknown uuid none.
     */
    @Test
    public void viewAlarmInfoMainShowsDetailsAndCorrelations() throws Exception {
        // Arguments are the uuid, the host and the port.
        ViewAlarmInfo.main(new String[] { "uuid-0001", "localhost", "2346" });
        Window w = waitShown(1, titled("Alarm Information")).get(0);
        MlTabPanel tabs = find(w, MlTabPanel.class).get(0);
        List<String> details = labels((Container)tabs.getComponent(0));
        assertTrue(details.containsAll(Arrays.asList("Node Down", "Critical", "node1", "uuid-0001", "Status Alarms")));
        // Presses at one and a half fifths of the tab panel's width, 5 pixels down; with a width
        // of 500 that is x 150, where the test expects the Correlations tab header.
        int tw = tabs.getSize().width / 5;
        tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, tw + tw / 2, 5, 1, false));
        MlTree tree = (MlTree)tabs.getComponent(1);
        assertTrue(tree.isVisible());
        assertFalse(tabs.getComponent(0).isVisible());
        // Three rows: uuid-0001 and its two children.
        assertEquals(3, tree.getIntValue("rows"));
        assertEquals("uuid-0001", tree.getCellValue(0, 7, "cellString"));
        assertEquals("uuid-0002", tree.getCellValue(1, 7, "cellString"));
        assertEquals("uuid-0003", tree.getCellValue(2, 7, "cellString"));
        press(((DialogFrame)w).getOKButton());
        assertFalse(w.isDisplayable());

        ViewAlarmInfo.main(new String[] { "uuid-9999", "localhost", "2346" });
        w = waitShown(1, titled("Alarm Information")).get(0);
        assertEquals(0, ((MlTree)find(w, MlTabPanel.class).get(0).getComponent(1)).getIntValue("rows"));
    }

    @Test
    public void showOnMapOpensTheMapUrlOfTheFirstSelectedSource() throws Exception {
        int mark = ovweb().size();
        select(3, 4);
        eb.processAction("act_explorer");
        // The map dialog is told apart by its text field, which starts with the map name
        // "default".
        Window w = waitShown(1, x -> x instanceof DialogFrame && !find(x, TextField.class).isEmpty()).get(0);
        assertEquals("default", find(w, TextField.class).get(0).getText());
        enterAndOk(w, "Campus");
        // Only the first selected source, node2, goes into the URL; node3 is ignored.
        assertEquals(Arrays.asList("/OvCgi/jovw.exe?MapName=Campus&ObjectName=node2"), ovwebAfter(mark, 1));
    }

    /** act_web: one URL per selected row, host from its source; act_help: its URL without the target. */
    @Test
    public void urlActionsOpenTheirUrlsWithOvweb() throws Exception {
        int mark = ovweb().size();
        select(3, 4);
        eb.processAction("act_web");
        // One URL per selected row, sorted because they are opened in parallel.
        assertEquals(Arrays.asList("http://node2/?", "http://node3/?"), ovwebAfter(mark, 2));
        eb.processAction("act_help");
        // Skips the two web URLs logged just before.
        assertEquals(Arrays.asList("/help/alarms.html"), ovwebAfter(mark + 2, 1));
    }

    /** With no row selected: acknowledge selected sends nothing, a URL action opens its raw string. */
    @Test
    public void withoutSelectionAcknowledgeDoesNothingAndUrlOpensTheRawString() throws Exception {
        int mark = ovweb().size();
        assertEquals(0, eb.getSelectionList().length);
        eb.processAction("act_ack_sel");
        eb.processAction("act_web");
        // With nothing selected, the URL action logs its raw string unchanged.
        assertEquals(Arrays.asList("http"), ovwebAfter(mark, 1));
        // Only uuid-0004 and uuid-0006 are acknowledged, as at the start.
        for (int i = 1; i <= 6; i++)
            assertEquals(i == 4 || i == 6, acked("uuid-000" + i));
    }

    @Test
    public void echoCommandRunsOnTheServerWithTheSelectedSources() throws Exception {
        int mark = server.actionLog.size();
        select(3, 4);
        eb.processAction("act_echo");
        waitFor("the command to finish", () -> logSince(mark).contains("exit 0"));
        // The exact order matters: run, then output, then exit.
        assertEquals(Arrays.asList("run echo node2 node3", "output node2 node3", "exit 0"), logSince(mark));
    }

    /** One test frame per selected row; its close box disposes it. */
    @Test
    public void testActionOpensAFramePerSelectedRow() throws Exception {
        select(3, 4);
        eb.processAction("act_test");
        // The test frames are recognized by their Hello World label.
        for (Window w : waitShown(2, x -> labels(x).contains("Hello World"))) {
            // A WINDOW_CLOSING event stands for a click on the close box.
            w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            assertFalse(w.isDisplayable());
        }
    }

    @Test
    public void exitClosesTheBrowser() throws Exception {
        select(3, 4);
        eb.processAction("EXIT");
        waitFor("the window to close", () -> !frame.isDisplayable());
        // The browser counts as dropped once no broker left on the server has the browser's thID.
        waitFor("the server to drop the browser", () -> {
            synchronized (server) {
                for (Object b : server.brokers)
                    if (((AlarmServerBroker)b).thID.equals(eb.thID))
                        return false;
                return true;
            }
        });
    }
}
