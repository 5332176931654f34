/*
 * Asks the user to confirm deleting every alarm and, once confirmed or when confirmation is turned
 * off, sends one delete request to a service on port 2346 of the given host. init builds the
 * confirmation text from the client's event count, then either shows the dialog and leaves the
 * send to the OK branch of DAAListener, or sends at once. The static showDialog flag is shared by
 * every instance and is set from the dialog's checkbox on OK or Cancel, so it decides whether
 * later calls show the dialog.
 */
package hp.ov.jalarm;

import hp.ov.util.MultiLineLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;

class DeleteAllAction implements AlarmAction {

	static final int SERVICE_PORT = 2346;
	String hostname;
	String th_id;
	static boolean showDialog = true;
	DialogFrame df;

	/**
	 * Tells OK from Cancel by comparing the event source with the two button objects captured when
	 * the listener was built.
	 */
	class DAAListener implements ActionListener {
		Object ok;
		Object cancel;

		public DAAListener(Object o, Object c) {
			ok = o;
			cancel = c;
		}

		public void actionPerformed(ActionEvent evt) {
			Object src = evt.getSource();

			if (src == ok) {
				PrintWriter out;
		    	PSIConnection connection;

				Debug.println(2,"*** DAA Ok pressed.");
				try {
			    	connection = new PSIConnection(hostname, SERVICE_PORT);
			    	Debug.println(2,"*** DAA connected to <" + hostname + ":" + SERVICE_PORT + ">]");
			    	out = connection.getOutputStream();
				    // The request line is code 35, the th_id from argv[1], and 0 in the slot that
				    // DeleteSelectedAction fills with a selected alarm; one line is sent per
				    // connection.
				    String request = "35 " +th_id+" " +"0";
			    	Debug.println(2,"*** DAA Sending +-> "+request);
			    	out.println(request);
			    	Debug.println(2,"*** DAA Closing connection to <" + hostname + ":" + SERVICE_PORT + ">");
			    	connection.closeConnection();
		    	} catch (IOException e) {
			    	// On failure the error is only logged; the flag is still updated and the
			    	// dialog still hidden below.
			    	Debug.println(Debug.ERROR,"*** DAA Exception Message Caught: " +e);
		    	}
		    	showDialog = df.getCheckBoxState();
				df.setVisible(false);
			}
			if (src == cancel) {
				Debug.println(2,"*** DAA Cancel pressed.");
		    	showDialog = df.getCheckBoxState();
				df.setVisible(false);
			}
		}
	}

	public void init(String argv[], AlarmCallback clientInfo) {
		Debug.println(Debug.INFORMATION,"*** DeleteAllAction() starting...");
		// argv must hold at least the host name and th_id, or these indexes throw.
		hostname = argv[0];
		th_id = argv[1];
        String title = MsgHandler.getString("72", " Delete Alarms?");
        String template = MsgHandler.getString("79", " You have selected Delete->All Alarms.\n  This action will delete {0} alarms from the Alarm Browser.\n These alarms can only be recovered via the 'ovalarmadm [-saveState | -restoreState]' command.\n If you have not saved a statefile then you will be unable to recover these alarms. \n\n Do you really want to delete these alarms?");
        Object displayObj[] = { new Integer(clientInfo.getEventCount()) };
		MessageFormat format = new MessageFormat(template);
        String message = format.format(displayObj);

        df = new DialogFrame(new MultiLineLabel(message), true, false, true, false, false, true);
        df.addActionListeners(new DAAListener(df.getOKButton(), df.getCancelButton()));
    	df.setTitle(title);
		if (showDialog) {
			df.setSize(800, 200);
    		df.setVisible(true);
		} else {
			PrintWriter out;
		    PSIConnection connection;

		    try {
			    connection = new PSIConnection(hostname, SERVICE_PORT);
		    	Debug.println(2,"*** DAA connected to <" + hostname + ":" + SERVICE_PORT + ">]");
			    out = connection.getOutputStream();
                String request = "35 " +th_id+" " +"0";
			    Debug.println(2,"*** DAA Sending +-> "+request);
			    out.println(request);
			    Debug.println(2,"*** DAA Closing connection to <" + hostname + ":" + SERVICE_PORT + ">");
			    connection.closeConnection();
		    } catch (IOException e) {
			    Debug.println(Debug.ERROR,"*** DAA Exception Message Caught: " +e);
		    }
        }
    }
}
