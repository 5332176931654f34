package hp.ov.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.Test;

public class SessionTest {

    @Test
    public void noSessionStillSetsTheUsLocale() {
        try {
            new Session(null);
            fail("a session without an applet");
        } catch (NoSessionException e) {
            assertEquals(Locale.US, Session.getLocale());
        }
    }
}
