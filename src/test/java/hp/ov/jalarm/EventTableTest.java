package hp.ov.jalarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Frame;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

/**
 * Drives the browser's event and status tables with server lines, as its reader thread does,
 * on the shipped configuration. Grid columns: 0 Ack, 1 severity icon, 2 Severity, 3 Date/Time,
 * 4 Source, 5 Message, 6 UUID (hidden).
 */
public class EventTableTest {

    private EventBrowser eb;

    /**
     * Lays out the tables as init() does and loads one page of three alarms, uuid-1 to uuid-3.
     */
    @Before
    public void setUp() throws IOException {
        new ArgumentStore("localhost", "0:0", "tester", "bitmaps/", false, 100);
        ReadConfig rc = new ReadConfig(new BufferedReader(new FileReader("conf/browser.spec")));
        eb = new EventBrowser("localhost", 0, rc, false, "th_id", "Alarm", null);
        eb.setFrame(new Frame());
        eb.layoutEventTable(new Panel());
        eb.layoutStatusGroups(new Panel());
        eb.processCommand("2 3 1 1 fld_ack\u00075\u0007fld_sev\u000710\u0007fld_date\u000720"
                + "\u0007fld_src\u000715\u0007fld_desc\u000740\u0007fld_num\u00070");
        String[] sev = { "Critical", "Major", "Minor" };
        for (int i = 1; i <= 3; i++)
            eb.processCommand("3 " + i + " fld_ack\u0007No\u0007fld_sev\u0007" + sev[i - 1]
                    + "\u0007fld_date\u0007Mon Jan 0" + i + " 10:00:00 2001\u0007fld_src\u0007node" + i
                    + "\u0007fld_desc\u0007disk " + i + " full\u0007fld_num\u0007uuid-" + i);
    }

    @Test
    public void pageOfEventLinesFillsTheGridRows() {
        assertEquals(3, eb.eventGrid.getIntValue("rows"));
        assertEquals(3, eb.getEventCount());
        assertEquals("No", eb.eventGrid.getCellValue(0, 0, "cellString"));
        assertEquals("", eb.eventGrid.getCellValue(0, 1, "cellString"));
        assertNotNull(eb.eventGrid.getCellValue(0, 1, "cellImage"));
        assertEquals("Critical", eb.eventGrid.getCellValue(0, 2, "cellString"));
        assertEquals("Mon Jan 02 10:00:00 2001", eb.eventGrid.getCellValue(1, 3, "cellString"));
        assertEquals("disk 3 full", eb.eventGrid.getCellValue(2, 5, "cellString"));
        assertEquals("uuid-3", eb.eventGrid.getCellValue(2, 6, "cellString"));
        assertEquals("node2", eb.getFieldVal(1, "fld_src"));
        assertEquals("Minor", eb.getFieldVal(2, "fld_sev"));
        assertEquals("uuid-1", eb.getFieldVal(0, "fld_num"));
    }

    @Test
    public void selectionListGivesTheUuidsOfTheSelectedRows() {
        assertEquals(0, eb.getSelectionList().length);
        eb.eventGrid.selectRow(0, false);
        eb.eventGrid.selectRow(2, false);
        assertArrayEquals(new String[] { "uuid-1", "uuid-3" }, eb.getSelectionList());
    }

    @Test
    public void newEventIsInsertedAtItsOffset() {
        eb.processCommand("31 1 fld_ack\u0007No\u0007fld_sev\u0007Warning\u0007fld_date\u0007Tue"
                + "\u0007fld_src\u0007nodeY\u0007fld_desc\u0007inserted\u0007fld_num\u0007uuid-y");
        assertEquals(4, eb.getEventCount());
        assertEquals("uuid-1", eb.getFieldVal(0, "fld_num"));
        assertEquals("uuid-y", eb.getFieldVal(1, "fld_num"));
        assertEquals("Warning", eb.getFieldVal(1, "fld_sev"));
        assertNotNull(eb.eventGrid.getCellValue(1, 1, "cellImage"));
        assertEquals("uuid-2", eb.getFieldVal(2, "fld_num"));
        assertEquals("uuid-3", eb.getFieldVal(3, "fld_num"));
    }

    @Test
    public void changedEventOverwritesItsRowAndKeepsTheSelection() {
        eb.eventGrid.selectRow(2, false);
        eb.processCommand("30 1 fld_ack\u0007Yes\u0007fld_sev\u0007Normal\u0007fld_date\u0007Tue"
                + "\u0007fld_src\u0007node2\u0007fld_desc\u0007changed\u0007fld_num\u0007uuid-2");
        assertEquals(3, eb.getEventCount());
        assertEquals("Yes", eb.getFieldVal(1, "fld_ack"));
        assertEquals("Normal", eb.getFieldVal(1, "fld_sev"));
        assertEquals("changed", eb.getFieldVal(1, "fld_desc"));
        assertArrayEquals(new String[] { "uuid-3" }, eb.getSelectionList());
    }

    @Test
    public void deletedEventRemovesItsRow() {
        eb.processCommand("29 1 uuid-2");
        assertEquals(2, eb.getEventCount());
        assertEquals("uuid-1", eb.getFieldVal(0, "fld_num"));
        assertEquals("uuid-3", eb.getFieldVal(1, "fld_num"));
    }

    @Test
    public void statusCountsLandNextToTheirLabels() {
        eb.processCommand("4 1\u00072\u00073\u00074\u00075");
        for (int i = 0; i < 5; i++)
            assertEquals(String.valueOf(i + 1),
                    ((String) eb.statusGrid.getCellValue(0, 2 * i + 1, "cellString")).trim());
    }
}
