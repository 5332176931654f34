package hp.ov.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UtilTest {

    @Test
    public void translateReplacesEveryTokenLiterally() {
        String[] tokens = { "$OVwWebServer" };
        assertEquals("http://a$OVwWebServer/a?b=a$OVwWebServer",
                Util.translate("http://$OVwWebServer/a?b=$OVwWebServer", tokens, new String[] { "a$OVwWebServer" }));
        assertEquals("http:///a", Util.translate("http://$OVwWebServer/a", tokens, new String[] { null }));
        assertNull(Util.translate(null, tokens, new String[] { "x" }));
    }
}
