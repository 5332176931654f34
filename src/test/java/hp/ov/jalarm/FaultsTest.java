package hp.ov.jalarm;

import static hp.ov.jalarm.ServerJobsTest.await;
import static hp.ov.jalarm.ServerJobsTest.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import mlsoft.mct.MlTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Regression tests, most on browsers the program opens against the alarm server stand-in
 * (TestServer).
 */
public class FaultsTest {

    private Locale locale;
    private AlarmServer server;
    private Set<Window> before;

    /** The locale is pinned to en_US before any date spinner is built. */
    @Before
    public void setUp() throws Exception {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        server = TestServer.get();
        before = ServerJobsTest.windows();
    }

    @After
    public void tearDown() throws Exception {
        ServerJobsTest.closeNewWindows(before);
        Locale.setDefault(locale);
        new ArgumentStore("localhost", "0:0", "tester", "bitmaps/", false, 100);
    }

    /** A date filter carries the chosen time, not 0. */
    @Test
    public void dateFilterSendsTheChosenTime() throws Exception {
        EventBrowser eb = ServerJobsTest.openBrowser();
        eb.parseFilterCommand("1 200 1 flt_time>1000000000\u0007", new Vector());
        eb.buildFilterCommand();
        assertTrue(eb.filterString, eb.filterString.contains("\u0007flt_time>1000000000\u0007"));
    }

    /**
     * Cancel puts back only the entry list's own values, without a leading space, and an
     * empty list clears what was typed since.
     */
    @Test
    public void cancelRestoresTheEntryListOfTheLastFilter() throws Exception {
        EventBrowser eb = ServerJobsTest.openBrowser();
        eb.parseFilterCommand("1 200 1 flt_nodes=2\u0007", new Vector(Arrays.asList(
                "39 flt_nodes node a", "39 flt_other node x", "39 flt_nodes node b")));
        eb.buildFilterCommand();
        assertEquals(Arrays.asList("39 flt_nodes node a", "39 flt_nodes node b"), eb.filterList);
        eb.parseFilterCommand("1 200 1 flt_nodes=0\u0007", new Vector());
        eb.buildFilterCommand();
        assertEquals(0, eb.filterList.size());
    }

    /**
     * The first column sorts descending on its first heading click and ascending on the
     * second (rows ordered by Ack: Yes after No, ties in time order). A new alarm inserted
     * above the selection then leaves the same alarms selected.
     */
    @Test
    public void firstColumnSortsDescendingThenAscendingAndNewAlarmsKeepTheSelection() throws Exception {
        EventBrowser b = ServerJobsTest.openBrowser();
        await(6, () -> b.getEventCount());
        MouseEvent heading = new MouseEvent(b.eventGrid, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, 8, 5, 1, false);          // column 0 (Ack)
        b.eventGrid.dispatchEvent(heading);
        await(Arrays.asList("uuid-0004", "uuid-0006", "uuid-0001", "uuid-0002", "uuid-0003",
                "uuid-0005"), () -> column(b, "fld_num"));
        b.eventGrid.dispatchEvent(heading);
        await(Arrays.asList("uuid-0001", "uuid-0002", "uuid-0003", "uuid-0005", "uuid-0004",
                "uuid-0006"), () -> column(b, "fld_num"));
        assertEquals(Arrays.asList("No", "No", "No", "No", "Yes", "Yes"), column(b, "fld_ack"));

        b.eventGrid.selectRow(4, false);
        b.eventGrid.selectRow(5, false);
        String uuid = server.admin("add Status Alarms Minor node7 new alarm");
        await(uuid, () -> b.getFieldVal(4, "fld_num"));                 // 31 4, above the selection
        await(Arrays.asList("uuid-0004", "uuid-0006"), () -> Arrays.asList(b.getSelectionList()));
    }

    /**
     * The server's "open Error Alarms" push (60 0 Error Alarms) opens a browser for that
     * category, named without a leading blank, with the category's rows.
     */
    @Test
    public void openPushOpensTheCategoryBrowser() throws Exception {
        AlarmCategoryDialog acd = ServerJobsTest.openCategories();
        try {
            server.admin("open Error Alarms");
            await(1, () -> acd.ac.eblist.size());
            EventBrowserFrame frame = (EventBrowserFrame) acd.ac.eblist.elementAt(0);
            await(Arrays.asList("uuid-0007", "uuid-0008", "uuid-0009"), () -> column(frame.applet, "fld_num"));
            assertEquals("Error Alarms", frame.applet.getCategoryString());
            assertEquals(" Error Alarms Browser", frame.getTitle());
        } finally {
            acd.ac.stopThread();
            acd.ac.join(ServerJobsTest.TIMEOUT);
        }
    }

    /**
     * A standalone EventBrowser.main (a fresh JVM: no ArgumentStore yet) stores its host,
     * so Print All opens its dialog and prints the browser's alarms.
     */
    @Test
    public void standaloneBrowserCanPrint() throws Exception {
        ArgumentStore.hostname = ArgumentStore.bitmappath = ArgumentStore.username = ArgumentStore.session_id = null;
        EventBrowser b = ServerJobsTest.openBrowser();
        await(6, () -> b.getEventCount());
        b.processAction("act_print_all");
        assertEquals("localhost", ArgumentStore.getHostName());
        DialogFrame df = (DialogFrame) ServerJobsTest.shown(before, " Print All in Alarm").get(0);
        for (Component c : ((Container) df.getDialogObj()).getComponents())
            if (c instanceof TextField)
                ((TextField) c).setText("lp1");
        ServerJobsTest.press(df.getOKButton());
        await(true, () -> server.actionLog.toString().contains("print 6 alarms to "));
    }

    /** setWidth(0) gives the default 24-pixel symbol instead of failing on an empty image. */
    @Test
    public void coloredSymbolOfWidthZeroHasTheDefaultSize() {
        Frame f = new Frame();
        f.addNotify();
        try {
            ColoredSymbol cs = new ColoredSymbol(f, ColoredSymbol.BOX);
            cs.setWidth(0);
            assertEquals(24, cs.getImage().getWidth(null));
        } finally {
            f.dispose();
        }
    }

    /** A spinner button sized before it is displayable finds its spin boxes when it is painted. */
    @Test
    public void spinnerButtonSizedBeforeDisplayAnswersOncePainted() {
        SpinnerButton sb = new SpinnerButton();
        sb.setBounds(0, 0, 16, 40);
        Vector<String> got = new Vector<String>();
        sb.addActionListener(e -> got.add(e.getActionCommand()));
        sb.paint(new BufferedImage(16, 40, BufferedImage.TYPE_INT_RGB).getGraphics());
        MouseEvent up = new MouseEvent(sb, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false);
        sb.mousePressed(up);
        sb.mouseReleased(up);
        assertEquals(Arrays.asList("UP"), got);
    }

    /**
     * An enum shown as text whose values have no images gets no icon column, so the correlation
     * rows keep the column before it (Ack) as text.
     */
    @Test
    public void enumWithoutImagesLeavesThePreviousCorrelationColumn() throws Exception {
        String spec = new String(Files.readAllBytes(Paths.get("conf/browser.spec")), "UTF-8");
        ReadConfig rc = new ReadConfig(new BufferedReader(new StringReader(
                spec.replaceAll("GIF \\w+\\.gif", "NONE NULL"))));
        MlTree tree = (MlTree) new ReadContrib(rc, "uuid-0001", "localhost", AlarmCategoryList.SERVICE_PORT).getPanel();
        assertEquals(3, tree.getIntValue("rows"));
        assertEquals("No", tree.getCellValue(0, 1, "cellString"));
        assertFalse(Boolean.TRUE.equals(tree.getCellValue(0, 1, "cellType")));
    }
}
