/*
 * Looks up localized strings and falls back to the caller's default text. The first call picks the
 * locale: the session's locale when that class loads and returns one, otherwise the JVM default.
 * It loads the resource bundle only when that locale's language name, in its own language, is not
 * "English". Later calls reuse that choice, and a missing key returns the default.
 */
package hp.ov.jalarm;

import hp.ov.session.Session;

import java.util.Locale;
import java.util.ResourceBundle;

public class MsgHandler {

  private static ResourceBundle rb;	
	
  private static boolean initialized = false;
	
  public static String getString (String key, String defString) {
    Locale locale = null;
    if (!initialized) {
      try {
        Class.forName("hp.ov.session.Session");
        locale = Session.getLocale();
        if (locale == null) {
          locale = Locale.getDefault();            
        }
      } catch (Exception e) {
        if (locale == null) {
          locale = Locale.getDefault();
        }
      }
      
      String dis_lang = locale.getDisplayLanguage(locale);
      if (!dis_lang.equals("English")) {
        try {
          rb = ResourceBundle.getBundle("hp.ov.jalarm.jalarmRes", locale);
        } catch (Exception e) {
          rb = null;
        }
      } else {
        rb = null;
      }
      
      initialized = true;
    }
    
    if (rb == null) {
      return defString;
    } else {
      String ret_value = null;
      try {
        ret_value = rb.getString(key);
      } catch (Exception e) {
        ret_value = defString;
      }
      return ret_value; 
    }
  }
}
