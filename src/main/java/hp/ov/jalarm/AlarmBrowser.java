/*
 * Starts the alarm browser as a standalone program (main), a native executable (auxMain) or an
 * applet (init). Each path sets up debugging and the shared static host, session id, user, path
 * and time zone offset, then builds an ArgumentStore. Each then calls connectToServer, which
 * queries the server on port 2345, reads the configuration into rcm and learns myport and th_id.
 * An AlarmCategoryDialog is built from these statics only when that call succeeds, and stop()
 * stops that dialog if one exists.
 */
package hp.ov.jalarm;

import hp.ov.session.NoSessionException;
import hp.ov.session.Session;
import hp.ov.util.SetupExecNative;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;

public class AlarmBrowser extends Applet {

/**
 * Used only for the initial query; the port handed to the dialog arrives later in myport.
 */
static final int 		CONNECTION_SERVER = 2345;	// port to connect to
/**
 * These statics carry state between the entry points and connectToServer, which fills rcm, myport
 * and th_id before the dialog constructor reads them.
 */
static AlarmCategoryDialog	acd=null;				// category view dialog
static String 			myhost=null;				// connection host
static String			mysid=null;					// ovw_sid
static String			th_id=null;					// thread of alarm browser
static int 				myport;						// port used
static ReadConfig		rcm=null;					// reads config file
static ArgumentStore	as=null;					// stores various info
static String			myuser=null;   				// user name
static String			mypath=null;				// WWW directory
static int				mytzoffset;					// TZ offset


/**
 * main() used for application
 */
public static void main (String argv[])
{
	// Exactly seven arguments are required, in the order the usage text gives; any other count
	// prints the usage and exits with status 0.
	if (argv.length != 7)
		{
		System.out.println("Usage: AlarmBrowser <host> <session_id> <user> <$OV_WWW bitmap path> <debug_level> <debug_file> <timezone offset>");
		System.exit(0);
		}

	// A non-numeric debug level or offset throws NumberFormatException, which is not caught here.
	int log_level = new Integer(argv[4]).intValue();

	// The literal "NULL" selects no debug file.
	if (argv[5].equals("NULL"))
		Debug.init(log_level, null);
	else
		Debug.init(log_level, argv[5]);

	Debug.println(2, "* host = " + argv[0]);
	myhost = argv[0];

	Debug.println(2, "* session_id = " + argv[1]);
	mysid = argv[1];

	Debug.println(2, "* user = " + argv[2]);
	myuser = argv[2];

	Debug.println(2, "* OV_WWW path = " + argv[3]);
	mypath = argv[3];

	Debug.println(2, "* TZ offset = " + argv[6]);
	Debug.println(2, "*************************\n\n");
	mytzoffset = new Integer(argv[6]).intValue();

	as = new ArgumentStore(myhost, mysid, myuser, mypath, false, mytzoffset);

	// On failure no dialog is created; connectToServer has already reported the problem.
	if (connectToServer() == true)
		acd = new AlarmCategoryDialog(myhost, myport, false, null, rcm, mysid, th_id);
}

/*
 * auxMain() is the entry point when run as a native executable;
 * argv[0] is skipped.
 */
public static int auxMain (String argv[])
{
	SetupExecNative.setupExecutable("OvnnmAlarmBrowser", argv);
	
	// Because argv[0] is skipped, eight entries are needed and each index is one higher than in
	// main.
	if (argv.length != 8)
		{
		System.out.println("Usage: AlarmBrowser <host> <ovw_session_id> <user> <$OV_WWW bitmap path> <debug_level> <debug_file> <timezone offset>");
		System.exit(0);
		}

	int log_level = new Integer(argv[5]).intValue();

	if (argv[6].equals("NULL"))
		Debug.init(log_level, null);
	else
		Debug.init(log_level, argv[6]);

	Debug.println(2, "* host = " + argv[1]);
	myhost = argv[1];

	Debug.println(2, "* session_id = " + argv[2]);
	mysid = argv[2];

	Debug.println(2, "* user = " + argv[3]);
	myuser = argv[3];

	Debug.println(2, "* OV_WWW path = " + argv[4]);
	mypath = argv[4];

	Debug.println(2, "* TZ offset = " + argv[7]);
	Debug.println(2, "*************************\n\n");
	mytzoffset = new Integer(argv[7]).intValue();

	as = new ArgumentStore(myhost, mysid, myuser, mypath, false, mytzoffset);

	if (connectToServer() == true)
		{
		acd = new AlarmCategoryDialog(myhost, myport, false, null, rcm, mysid, th_id);
		// The dialog's exit value becomes the program result; a failed connection returns 0
		// instead.
		return acd.exitValue();
		}
	
	return 0;
}

/**
 * start()
 */
public void start()
{
	Debug.println(2, "AlarmBrowser Applet.start()");
}

/**
 * init()
 */
public void init()
{
	Debug.println(2, "AlarmBrowser Applet.init()");
	
	String debug_level_str = null;

	// When the parameter is absent the level is 0, and when it does not parse the level is 2 with
	// the error logged.
	debug_level_str = getParameter("OVDebugLevel");
	
	if (debug_level_str != null)
		{
		try {
			Debug.init(new Integer(debug_level_str).intValue(), null);
		} catch (NumberFormatException e) {
			Debug.init(2, null);
			Debug.println(0, "AlarmBrowser.init() exception : " + e);
			Debug.println(0, "Bad DebugLevel '" + debug_level_str + "' defaulting to level '2'");
		}
		}
	else
		Debug.init(0, null);

	Session session = null;
	try {
		// Without a session the user falls back to "nobody".
		session = new Session(this);
	} catch (NoSessionException e) {
		session = null;
	Debug.println(1, "Warning: No session found using default locale.");
	}

	// The host defaults to the applet's codebase host, and the session id defaults to "0:0".
	if ((myhost = getParameter("OVHost")) == null)
		myhost = this.getCodeBase().getHost();

	Debug.println(2, "* host = " + myhost);

	if ((mysid = getParameter("OVOvwSID")) == null)
		mysid = "0:0";

	Debug.println(2, "* ovw_sid = " + mysid);

	// Unlike the other parameters, OVTZoffset has no fallback and must parse as an integer.
	mytzoffset = new Integer(getParameter("OVTZoffset")).intValue();

	Debug.println(2, "* TZ offset = " + mytzoffset);
	Debug.println(2, "*************************\n\n");

	myuser = "nobody";
	mypath = "null"; 

	// The applet path passes true as the fifth ArgumentStore argument, where main and auxMain pass
	// false.
	if (session != null)
		{
		if (session.getUser() == null)
			as = new ArgumentStore(myhost, mysid, myuser, mypath, true, mytzoffset);
		else
			as = new ArgumentStore(myhost, mysid, session.getUser(), mypath, true, mytzoffset);
		}
	else
		as = new ArgumentStore(myhost, mysid, myuser, mypath, true, mytzoffset);

	if (connectToServer() == true)
		acd = new AlarmCategoryDialog(myhost, myport, true, this, rcm, mysid, th_id);
}


/**
 * destroy()
 */
public void destroy()
{
	Debug.println(2, "AlarmBrowser Applet.destroy()");
}


/**
 * connectToServer()
 */
private static boolean connectToServer()
{
	PSIConnection con = null;
	PrintWriter pw = null;
	BufferedReader br = null;

	try {
		// If this connect fails, an ExitDialog shows the error and false is returned before any
		// query is sent.
		con = new PSIConnection(myhost, CONNECTION_SERVER); 
		Debug.println(2, "* connected to: <" + myhost + ":" + CONNECTION_SERVER + ">");
	} catch (IOException e) {
    	Object errArgs[] = { myhost };
    	String tempString = MsgHandler.getString("42", "Cannot connect to alarm server on {0}. Please check that it is running.");
		tempString = (new MessageFormat(tempString)).format(errArgs);
    	new ExitDialog(tempString, true, -1);
		Debug.println(0, "connectToServer() PSI Exception caught: " + e);
		return false;
	}

	try {
		pw = con.getOutputStream();
		br = con.getInputStream();

		// For example, sid "0:0" and user "nobody" give "0:0:CATEGORIES:nobody".
		String query = mysid + ":CATEGORIES:" + ArgumentStore.getUserName();
		Debug.println(2, "*-> sending: " + query);
		pw.println(query);

		// Spins, yielding the thread, until reply data is available; a server that never answers
		// keeps this loop running.
		while (br.ready() == false)
			Thread.yield();

		// The first line is the reply header, and ReadConfig then reads the following lines from
		// the same reader, so the order of these two steps matters.
		String query_result = br.readLine();
		Debug.println(2, "<-* received: " + query_result);

		Debug.println(2, "** reading specfile");
		rcm = new ReadConfig(br);
		Debug.println(2, "** received specfile");

		String finished_msg = "FINISHED";
		// FINISHED is sent only after the configuration has been fully read.
		pw.println(finished_msg);
		Debug.println(2, "*-> sending: " + finished_msg);

		// The reply is colon-separated. For example, "a:b:2350:d:e:7" gives port 2350 and thread
		// id "7". Fewer than six fields or a non-numeric port throws an unchecked exception, which
		// is handled as an I/O failure.
		StringTokenizer st = new StringTokenizer(query_result, ":");

		// the third field of the reply is the port, the sixth the thread id
		st.nextToken();
		st.nextToken();
		myport = Integer.parseInt(st.nextToken());
		st.nextToken();
		st.nextToken();
		th_id = st.nextToken();

		Debug.println(2, "* closing connection: <" + myhost + ":" + CONNECTION_SERVER + ">");
		con.closeConnection();
	} catch (Exception e) {
		// Any failure here, including a malformed reply, closes the connection and returns false,
		// so no dialog is built.
		Debug.println(0, "connectToServer() exception caught: " + e);
		con.closeConnection();
		return false;
	}

	return true;
}


/**
 * stop()
 */
public void stop()
{
	Debug.println(2, "AlarmBrowser applet.stop()");
	// acd stays null when the connection failed, so there is nothing to stop.
	if (acd != null)
		acd.stopACD();
}

} // AlarmBrowser class
