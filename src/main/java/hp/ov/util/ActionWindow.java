package hp.ov.util;

import java.applet.Applet;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Contains methods to open a new browser window.
 */

public class ActionWindow {

    /** The different types of browser windows possible. */
    private static final int FULL = 1;
    private static final int INTERMEDIATE = 2;
    private static final int LIMITED = 3;

    /** A pointer to the applet. */
    private Applet applet;
    /** The name of the window. */
    private String name;
    /** The type of widow (one of FULL, INTERMEDIATE or LIMITED). */
    private int type = FULL;
    private boolean toolbar = true;
    private boolean location = true;
    private boolean status = true;
    private boolean scrollbars = true;
    private boolean resizable = true;
    private int width;
    private int height;

    /* Constructor.  Create the action window for the given applet. */
    public ActionWindow(Applet applet) {
	this.applet = applet;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public int getType() {
	return type;
    }

    /**
     * Null or unrecognised names map to FULL; matching is case sensitive.
     */
    public void setType(String s) {
	/* Set the type name into the correct int representation. */
	int tmpType;
	if (s == null)
	    tmpType = FULL;
	else if (s.equals("full"))
	    tmpType = FULL;
	else if (s.equals("intermediate"))
	    tmpType = INTERMEDIATE;
	else if (s.equals("limited"))
	    tmpType = LIMITED;
	else
	    tmpType = FULL;
	setType(tmpType);
    }

    /**
     * FULL leaves the flags untouched, so values set while a non-FULL type was active remain.
     */
    public void setType(int type) {
	/* Set the type and, for INTERMEDIATE and LIMITED, the associated attributes.
	 * Unknown types fall back to FULL. */
	this.type = type;
	switch (type) {
	    case FULL : break;
	    case INTERMEDIATE : toolbar = true; location = true; status = true;
				scrollbars = true; resizable = true; break;
	    case LIMITED : toolbar = false; location = false; status = false;
			   scrollbars = false; resizable = true; break;
	    default : this.type = FULL;
	}
    }

    public boolean getToolbar() {
	return toolbar;
    }

    public void setToolbar(String s) {
	/* Only when we are not FULL can we alter this property. */
	if (type == FULL) return;
	/* Make sure we have a non-null non-blank string, only then set it. */
	if (s != null && !s.equals(""))
	    this.setToolbar(stringToBoolean(s));
    }

    public void setToolbar(boolean b) {
	/* Only when we are not FULL can we alter this property. */
	if (type != FULL)
	    toolbar = b;
    }

    public boolean getLocation() {
	return location;
    }

    public void setLocation(String s) {
	/* Only when we are not FULL can we alter this property. */
	if (type == FULL) return;
	/* Make sure we have a non-null non-blank string, only then set it. */
	if (s != null && !s.equals(""))
	    this.setLocation(stringToBoolean(s));
    }

    public void setLocation(boolean b) {
	/* Only when we are not FULL can we alter this property. */
	if (type != FULL)
	    location = b;
    }

    public boolean getStatus() {
	return status;
    }

    public void setStatus(String s) {
	/* Only when we are not FULL can we alter this property. */
	if (type == FULL) return;
	/* Make sure we have a non-null non-blank string, only then set it. */
	if (s != null && !s.equals(""))
	    this.setStatus(stringToBoolean(s));
    }

    public void setStatus(boolean b) {
	/* Only when we are not FULL can we alter this property. */
	if (type != FULL)
	    status = b;
    }

    public boolean getScrollbars() {
	return scrollbars;
    }

    public void setScrollbars(String s) {
	/* Only when we are not FULL can we alter this property. */
	if (type == FULL) return;
	/* Make sure we have a non-null non-blank string, only then set it. */
	if (s != null && !s.equals(""))
	    this.setScrollbars(stringToBoolean(s));
    }

    public void setScrollbars(boolean b) {
	/* Only when we are not FULL can we alter this property. */
	if (type != FULL)
	    scrollbars = b;
    }

    public boolean getResizable() {
	return resizable;
    }

    public void setResizable(String s) {
	/* Only when we are not FULL can we alter this property. */
	if (type == FULL) return;
	/* Make sure we have a non-null non-blank string, only then set it. */
	if (s != null && !s.equals(""))
	    this.setResizable(stringToBoolean(s));
    }

    public void setResizable(boolean b) {
	/* Only when we are not FULL can we alter this property. */
	if (type != FULL)
	    resizable = b;
    }

    public int getWidth() {
	return width;
    }

    public void setWidth(int w) {
	width = w;
    }

    public int getHeight() {
	return height;
    }

    public void setHeight(int h) {
	height = h;
    }

    /* Now that all of the parameters are available, we can actually start the display. */
    public void start(String url) {
	String targetWindow;
	// Built relative to the applet codebase, so the launcher must be on the server that supplied
	// the applet.
	String baseCgi = "/OvCgi/ovlaunch.exe?";
	/* Get the host for URL replacement and make it translatable. */
	String encodedUrl = prepareURL(url);
	/* Build up the basic URL string. */
	StringBuffer sb = new StringBuffer(baseCgi);
	// The target URL is already encoded by prepareURL, so its own '&' and '=' do not split these
	// parameters.
	sb.append("URL=").append(encodedUrl); // internal URL name
	/* Now add the window specific info. */
	boolean directories = false; // currently not used
	boolean menubar = false;
	if (type == FULL) menubar = true;
	sb.append("&Mode=Window");
	sb.append("&Window=").append(name);
	// A FULL window without a complete size sends no feature flags, leaving the window layout to
	// the launcher.
	if (type == FULL && (width <= 0 || height <= 0)) {
	    // default the popup to full size window
	} else {
	    sb.append("&Toolbar=").append(booleanToString(toolbar));
	    sb.append("&Location=").append(booleanToString(location));
	    sb.append("&Directories=").append(booleanToString(directories));
	    sb.append("&Status=").append(booleanToString(status));
	    sb.append("&Menubar=").append(booleanToString(menubar));
	    sb.append("&Scrollbars=").append(booleanToString(scrollbars));
	    sb.append("&Resizable=").append(booleanToString(resizable));
	}
	// The size is sent only when both sides are positive; a single positive value is ignored.
	if (width > 0 && height > 0)
	    sb.append("&Width=").append(width).append("&Height=").append(height);
	targetWindow = "OvWwwLauncher";
	try {
	    URL urlToLaunch = new URL(applet.getCodeBase(), sb.toString());
	    System.out.println("invoking URL: "+urlToLaunch);
	    applet.getAppletContext().showDocument (urlToLaunch,targetWindow);
	}
	catch (Exception ex) {
	    // Failures are only printed; the caller gets no signal that nothing was opened.
	    System.out.println("invoking URL:"+ex.toString());
	}
    }

    /* Only the string "on" maps to true. */
    private boolean stringToBoolean(String s) {
	if (s == null)
	    return false;
	if (s.equals("on"))
	    return true;
	else
	    return false;
    }

    private String booleanToString(boolean b) {
	if (b)
	    return "yes";
	else
	    return "no";
    }

    private String prepareURL(String url) {
	/* Strings to substitute. */
	String[] tokens = new String[1];
	tokens[0] = "$OVwWebServer";
	/* Generate the strings to substitute. */
	String[] values = new String[1];
	values[0] = "";
	/* Fill in the codebase host. */
	String s = applet.getCodeBase().getHost();
	// The host is encoded before substitution and the whole URL is encoded again afterwards, so
	// the host ends up encoded twice.
	if (s != null)
	    values[0] = URLEncoder.encode(s);
	else
	    values[0] = "";
	/* Make the url subsitutions of the applet host. */
	String tmp = Util.translate(url, tokens, values);
	if (tmp != null)
	    s = URLEncoder.encode(tmp);
	else
	    s = "";
	return s;
    }
}
