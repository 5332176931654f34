/*
 * Reads applet parameters by name and turns them into colors, booleans, ints and fonts. When a
 * parameter is missing or cannot be parsed, each getter returns a fallback (null, false, -1 or the
 * caller's defaults) instead of throwing.
 */
package hp.ov.util;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;

/*
 * AppletParams - get the many applet parameters
 */
public class AppletParams {
    protected Applet applet;

    public AppletParams (Applet applet) {
	this.applet = applet;
    }

    protected Color getColorParameter(String name) {
	String s = applet.getParameter(name);
	try {
	    // The value is read as hex, so "ff0000" gives red; a null or non-hex value throws
	    // NumberFormatException, which yields null.
	    return new Color(Integer.parseInt(s, 16));
	} catch (Exception e) {
	    return null;
	}
    }

    /**
     * Only presence is tested, so even a value of "false" counts as set.
     */
    protected boolean isBooleanParameterSet(String name) {
	if (applet.getParameter(name) == null)
	    return false;
	else
	    return true;
    }

    protected boolean getBooleanParameter(String name) {
	String parm = applet.getParameter(name);
	if (parm == null)
	    return false;
	// Only "true", in any case, gives true; "yes" or "1" give false.
	if (parm.equalsIgnoreCase("true"))
	    return true;
	else
	    return false;
    }

    protected int getIntParameter(String name) {
	String str = applet.getParameter(name);
	try {
	    return Integer.parseInt(str);
	} catch (Exception e) {
	    // -1 stands for both missing and non-numeric, so a real value of -1 looks the same as an
	    // absent one.
	    return -1;
	}
    }

    /**
     * The parameter names are fixed: "fontName", "fontStyle" and "fontSize". Each one falls back
     * to its default on its own.
     */
    protected Font getFontParameter(String defName, int defStyle, int defSize) {
	String fontName = applet.getParameter("fontName");
	if (fontName == null) fontName = defName;
	String tmp = applet.getParameter("fontStyle");
	int fontStyle;
	// An unknown style word falls back to defStyle; "bolditalic" gives BOLD + ITALIC, which is 3.
	if (tmp == null)
	    fontStyle = defStyle;
	else if (tmp.equalsIgnoreCase("bold"))
	    fontStyle = Font.BOLD;
	else if (tmp.equalsIgnoreCase("italic"))
	    fontStyle = Font.ITALIC;
	else if (tmp.equalsIgnoreCase("plain"))
	    fontStyle = Font.PLAIN;
	else if (tmp.equalsIgnoreCase("bolditalic"))
	    fontStyle = Font.BOLD + Font.ITALIC;
	else
	    fontStyle = defStyle;
	int fontSize;
	tmp = applet.getParameter("fontSize");
	if (tmp == null)
	    fontSize = defSize;
	else {
	    // A non-numeric size such as "big" falls back to defSize.
	    try {
		fontSize = Integer.parseInt(tmp);
	    } catch (Exception e) {
		fontSize = defSize;
	    }
	}
	return new Font(fontName, fontStyle, fontSize);
    }
}
