package hp.ov.jalarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Regression tests for the faults F1, F3 and F4 of the fault list, on the shipped configuration.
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
}
