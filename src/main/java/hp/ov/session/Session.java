package hp.ov.session;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Session information obtained from the session info CGI program.
 */


public class Session {
  /**
   * Name of the session info CGI program.
   */
  private static final String infoProg = "/OvCgi/ovsessioninfo.exe";
  /**
   * Current session ID (null if no valid session).
   */
  private String sessionID;
  /**
   * Current user (null if login is not enabled).
   */
  private String user;
  /**
   * String with user's roles separated by spaces.
   */
  private String roles;
  /**
   * Vector of the user's roles.
   */
  private Vector roleList;
    
  private String language;
  private String country = "";

  // locale info is the same for all objects of this session
    
  /**
   * The web browser locale.
   */
  private static Locale locale = null;
  private static String WebLocale = null;
  private static String JavaLocale = null;
  private static String encoding = null;
  private static String OSLocale = null;

  /**
   * Construct session object by executing a CGI that returns info about
   * the current session as a stream.  This is then used to initialize the object.
   * @param applet Pointer to the browser applet.
   * @exception NoSessionException if no session exists.
   */
  public Session(Applet applet) throws NoSessionException {
    InputStream is = null;
    // Created before any reading so that userHasRole works, returning false, even when no session
    // is found.
    roleList = new Vector(5);
    try {
      is = getSessionInfo(applet);
      readSessionInfo(is);
    }
    catch (Exception e) {
      if (e instanceof IOException) {
	System.out.println("IO Exception reading session information");
      }
      // The locale is set even on failure; without a valid session and JavaLocale the US default
      // is used.
      setLocale();
      throw new NoSessionException();
    }
    finally {
      try {
	// Close failures are ignored so they cannot hide the NoSessionException or replace a
	// successful result.
	if (is != null) is.close();
      }
      catch (Exception e) {}
    }
    setLocale();
  }
    
  /**
   * Is there a valid session?
   * @return True if a session is present.
   */
  public boolean isSessionValid() {
    if (sessionID == null) {
      return false;
    }
    return true;
  }
  /**
   * Get the current session ID (access token).
   * @return Session ID (null if no session).
   */
  public String getSessionID() {
    return sessionID;
  }
  /**
   * Is login enabled?
   * @return True if login is enabled.
   */
  public boolean isLoginEnabled() {
    if (user == null) {
      return false;
    }
    return true;
  }
  /**
   * Get the user.
   * @return User name (null if no user).
   */
  public String getUser() {
    return user;
  }
  /**
   * Get the user's roles.
   * @return User's roles (null if no roles).
   */
  public String getRoles() {
    return roles;
  }
  /**
   * Does the user have this role?
   * @param role The role in question.
   * @return True if the user has the role.
   */
  public boolean userHasRole(String role) {
    /* Search all roles to see if one is there */
    for (Enumeration e = roleList.elements(); e.hasMoreElements() ;) {
      if(((String)(e.nextElement())).equals(role)){
	return true;
      }
    }
    return false;
  }

  public static Locale getLocale() {
    return locale;
  }

  public static String getWebLocale() {
    return WebLocale;
  }

  public static String getJavaConverter() {
    return encoding;
  }
  
  public static String getOSLocale() {
    return OSLocale;
  }
  /**
   * Construct the locale object.  If the session is invalid,
   * default to US.
   */
  private void setLocale() {
    // An empty or absent JavaLocale falls back to US even when the session is valid.
    if (isSessionValid() && JavaLocale != null && !JavaLocale.equals("")) {
      /* Valid session. */
      initLocaleComponents();
      // language and country are instance fields; if JavaLocale has no underscore, country is not
      // set here and stays empty, which gives a locale of the language alone.
      locale = new Locale(language, country);
    }
    else {
      /* No session.  Default to US. */
      WebLocale = "en-US";
      JavaLocale = "en_US";
      OSLocale = "C";
      initLocaleComponents();
      locale = Locale.US;
    }
  }
    
  private void initLocaleComponents() {

    if (JavaLocale == null)
      return;
        
    // For "en_US.ISO8859_1" language is "en", country "US" and encoding "ISO8859_1".
    int underscore = JavaLocale.indexOf('_');
    int period = JavaLocale.indexOf('.');
    if (underscore > 0) {
      language = JavaLocale.substring(0, underscore);
    }
    else if (period > 0) {
      language = JavaLocale.substring(0, period);
    }
    else {
      language = JavaLocale;
    }

    if (underscore > 0) {
      if (period > 0) {
	country = JavaLocale.substring(underscore+1, period);
      }
      else {
	country = JavaLocale.substring(underscore+1);
      }
    }
    
    // encoding is static and only changes when a period is present, so an earlier session's value
    // can remain.
    if (period > 0) {
      encoding = JavaLocale.substring(period+1);
    }
  }
    
  /**
   * Get the current session information.  To do this, it is necessary
   * to execute a CGI program whose output (text) will be our input stream.
   * @return Stream containing current session information.
   * @exception NoSessionException if no session exists.
   */
  private InputStream getSessionInfo(Applet applet) throws NoSessionException {
    InputStream iStream = null;
    if (applet == null) {
      throw new NoSessionException();
    }
    try {
      URL url = new URL(applet.getCodeBase(), infoProg);
      iStream = url.openStream();
    }
    catch (Exception ex) {
      System.out.println("Cannot get session info " + ex.toString());
      throw new NoSessionException();
    }
    return iStream;
  }
    
  /**
   * Read the session information from an input stream.
   * Example data is:
   * <pre>
   * SessionID 12345678901234567890
   * User opuser
   * Roles Administrators OVAdministrators OVOperators HPOfficeAdministrators User
   * WebLocale en-US
   * JavaLocale en_US
   * OSLocale C
   * </pre>
   * @param is Stream to read from.
   */
  private void readSessionInfo (InputStream is) throws IOException, NoSessionException{
    String line;
    String token, role;
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    while ((line = br.readLine()) != null) {
      StringTokenizer stok = new StringTokenizer(line);
      while (stok.hasMoreTokens()) {
	// Tokens are matched anywhere on the line; a keyword whose value is missing makes nextToken
	// throw, which the constructor turns into NoSessionException.
	if ((token = stok.nextToken()).equals("NoSession")) {
	  throw new NoSessionException();
	}
	else if (token.equals("SessionID")) {
	  sessionID = stok.nextToken();
	}
	else if (token.equals("User")) {
	  user = stok.nextToken();
	}
	else if (token.equals("Roles")) {
	  // Roles takes all remaining tokens on the line, so no other keyword can follow it there.
	  while (stok.hasMoreTokens()) {
	    role = stok.nextToken();
	    roleList.addElement(role);
	    if (roles == null) {
	      roles = role;
	    }
	    else {
	      roles = roles + " " + role;
	    }
	  }
	}
	else if (token.equals("WebLocale")) {
	  // The locale fields are static, so reading one session changes what every Session reports.
	  WebLocale = stok.nextToken();
	}
	else if (token.equals("JavaLocale")) {
	  JavaLocale = stok.nextToken();
	}
	else if (token.equals("OSLocale")) {
	  OSLocale = stok.nextToken();
	}
      }
    }
  }
}
