/*
 * Parses the shipped conf/browser.spec through ReadConfig and checks a sample of the result: two
 * colour lookups, the first enum's value count, and the first event type's fields, actions and
 * last button.
 */
package hp.ov.jalarm;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.junit.Test;

public class ReadConfigTest {

    @Test
    public void readsTheShippedConfigurationWithRgbAndNamedColors() throws IOException {
        ReadConfig rc = new ReadConfig(new BufferedReader(new FileReader("conf/browser.spec")));
        assertEquals(new Color(255, 165, 0), rc.lookupColor("c_orange"));
        assertEquals(Color.yellow, rc.lookupColor("c_yellow"));
        assertEquals(5, ((EnumType) rc.getEnumList().elementAt(0)).getEnumList().size());
        EventType et = (EventType) rc.getEventList().elementAt(0);
        // These counts pin the shipped spec: adding or removing a field, action or trailing button
        // there breaks this test.
        assertEquals(6, et.getFieldList().size());
        assertEquals(20, et.getActionList().size());
        assertEquals("btn_exit", ((ButtonItem) et.getButtonList().lastElement()).getButtonID());
    }
}
