package hp.ov.jalarm;

import hp.ov.util.InfoDialog;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

import mlsoft.mct.MlTabPanel;

/**
 * The class that launchs it's alarm info dialog in its own window.
 *
 * This should be called with the arguments, alarm uuid, host, port. These allow information to be
 * loaded into the appropriate display from the alarm server.
 */

class ViewAlarmInfo
implements AlarmAction {

    /**
     * Port used by init() for every alarm host; main() instead takes its port from the command
     * line.
     */
    static final int SERVICE_PORT = 2346;

    /** An application entry point. */
    public static void main(String args[]) {
	String uuid = null;
	String host = null;
	int port = 0;
	PSIConnection psi;

	Debug.init(0, null);
	/* Get the alarm uuid host and port from the arguments. */
	if (args.length == 3) {
	    uuid = new String(args[0]);
	    Debug.println(2, "uuid = " + args[0]);
	    host = new String(args[1]);
	    Debug.println(2, "host = " + args[1]);
	    port = Integer.parseInt(args[2]);
	    Debug.println(2, "port = " + args[2]);
	} else {
	    System.out.println("Usage: ViewAlarmInfo <uuid> <host> <port>");
	    System.exit(0);
	}
	Debug.println(2, "building details panel...");
	ReadDetails detailsReader = new ReadDetails(uuid, host, port);
	ReadConfig readConfig = null;
	/* Now create a new stream to/from the given host and get the ReadConfig info. */
	try {
	    // The connection is used once, for a single request and reply, and is closed straight
	    // after the config has been read.
	    psi = new PSIConnection(host, port);
	    Debug.println(2, "ViewAlarmInfo Opened connection to [" + host + ":<" + port + ">]");
	    PrintWriter outputStream = psi.getOutputStream();
	    BufferedReader inputStream = psi.getInputStream();
	    // The request code is sent as one text line; the reply is parsed by ReadConfig from the
	    // same stream.
	    String request = "41";
	    Debug.println(2, "Sending REQUEST_SPECDATA: " + request);
	    outputStream.println(request);
	    /* Read the config information from the stream before we can continue. */
	    readConfig = new ReadConfig(inputStream);
	    psi.closeConnection();
	    Debug.println(2, "ViewAlarmInfo Closing connection to [" + host + ":<" + port + ">]");
	} catch (IOException e) {
	    System.out.println("Error: could not establish a connection with '" + host
	    	+ "', make sure that 'ovalarmsrv' is running on that system.");
	    Debug.println(0, "ViewAlarmInfo exception caught: " + e);
	    // Exit status 0 is used here and for the usage message, so callers cannot tell failure
	    // from success by exit code.
	    System.exit(0);
	}
	Debug.println(2, "ViewAlarmInfo building contrib panel...");
	ReadContrib readContrib = new ReadContrib(readConfig, uuid, host, port);
	/* Now lets add these panels to the tabpanel. */
	MlTabPanel tabPanel = new MlTabPanel();
	tabPanel.setValue("font", new Font("SansSerif", Font.PLAIN, 12));
	tabPanel.setValue("tabsPerRow", 5);
	tabPanel.add(MsgHandler.getString("63", "Details"), detailsReader.getPanel());
	tabPanel.add(MsgHandler.getString("64", "Correlations"), readContrib.getPanel());
	/* Create a dialog so that we can raise the panel. */
	DialogFrame df = new DialogFrame(tabPanel, true, false, false, false, true, false);
	/* Set up the button labels etc... */
	Button closeButton = new Button(MsgHandler.getString("65", "Close"));
	closeButton.setActionCommand("Ok");
	df.setOKButton(closeButton);
	df.setSize(780, 830);
	// A null callback is passed because a standalone window has no owning alarm view to notify.
	df.addActionListeners(new DetailsDialogFAL(df, df.getOKButton(), df.getHelpButton(), null));
	df.setTitle(MsgHandler.getString("66", "Alarm Information"));
	df.setBackground(Color.lightGray);
	Debug.println(2, "ViewAlarmInfo dialog being raised.");
	df.setVisible(true);
    }

    /* This is implemented so that we can raise the alarm details and correlation dialog in it's
     * own window. */
    public void init(String args[], AlarmCallback cb) {
	Debug.println(2, "ViewAlarmInfoAction starting...");
	Debug.println(2, "VAIA argc = " + args.length);
	// With two or fewer arguments there are no uuids, so the loop below opens nothing and only
	// this notice is shown.
	if (args.length <= 2) {
	    // Construct a new informational dialog with an appropriate message.
	    String s = MsgHandler.getString("67",
		"No message has been selected therefore no details will be displayed.");
	    InfoDialog id = new InfoDialog(new Frame(),
		MsgHandler.getString("24", "Informational"), s);
	    id.show();
	}
	for (int i=0; i<args.length; i++)
	    Debug.println(2, "VAIA argv[" + i + "] = '" + args[i] + "'");
	// args[0] is the host and every argument from index 2 on is an alarm uuid; each uuid gets its
	// own dialog, so five uuids raise five windows.
	for (int i=2; i<args.length; i++) {
	    Debug.println(2, "VAIA building details panel...");
	    ReadDetails detailsReader = new ReadDetails(args[i], args[0], SERVICE_PORT);
	    Debug.println(2, "VAIA building contrib panel...");
	    // The shared config comes from the callback here rather than from a fresh server request
	    // as in main().
	    ReadContrib readContrib = new ReadContrib(cb.getReadConfig(), args[i], args[0],
		SERVICE_PORT);
	    /* Now lets add these panels to the tabpanel. */
	    MlTabPanel tabPanel = new MlTabPanel();
	    tabPanel.setValue("font", new Font("SansSerif", Font.PLAIN, 12));
	    tabPanel.setValue("tabsPerRow", 5);
	    tabPanel.add(MsgHandler.getString("63", "Details"), detailsReader.getPanel());
	    tabPanel.add(MsgHandler.getString("64", "Correlations"), readContrib.getPanel());
	    /* Create a dialog so that we can raise the panel. */
	    DialogFrame df = new DialogFrame(tabPanel, true, false, false, false, true, false);
	    /* Set up the button labels etc... */
	    Button closeButton = new Button(MsgHandler.getString("65", "Close"));
	    closeButton.setActionCommand("Ok");
	    df.setOKButton(closeButton);
	    df.setSize(700, 830);
	    df.validate();
	    df.addActionListeners(new DetailsDialogFAL(df, df.getOKButton(), df.getHelpButton(), cb));
	    df.setTitle(MsgHandler.getString("66", "Alarm Information"));
	    df.setBackground(Color.lightGray);
	    Debug.println(2, "ViewAlarmInfoAction dialog being raised.");
	    df.setVisible(true);
	}
    }
}
