package hp.ov.util;

import hp.ov.session.Session;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Localized strings of the hp.ov.util classes, from their own bundle hp.ov.util.utilRes. An
 * English display language, a missing bundle or a missing key gives the default string.
 */
public class MsgHandler
{
    private static ResourceBundle rb;

    private static boolean initialized = false;

    public static String getString(String key, String defString)
    {
	// The bundle is chosen once, on the first call, with the locale of that moment. Later locale
	// changes are not seen.
	if (!initialized)
	{
	    Locale locale = Session.getLocale();
	    if (locale == null)
		locale = Locale.getDefault();
	    // With an English locale no bundle is loaded, rb stays null and every call returns the
	    // default.
	    if (!locale.getDisplayLanguage(locale).equals("English"))
	    {
		try
		{
		    rb = ResourceBundle.getBundle("hp.ov.util.utilRes", locale);
		}
		catch (Exception e)
		{
		    rb = null;
		}
	    }
	    initialized = true;
	}
	if (rb == null)
	    return defString;
	try
	{
	    // An unknown key throws MissingResourceException, and it is caught below.
	    return rb.getString(key);
	}
	catch (Exception e)
	{
	    return defString;
	}
    }
}
