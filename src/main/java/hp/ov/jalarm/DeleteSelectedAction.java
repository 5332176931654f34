/*
 * Asks the user to confirm deleting the alarms currently selected in the client, then sends one
 * delete request per selected alarm to a service on port 2346 of the given host. init reads the
 * selection list, shows its size in the confirmation text, then either shows the dialog and leaves
 * the sends to the OK branch of DSAListener, or sends at once. The static showDialog flag, shared
 * by all instances, is set from the dialog's checkbox on OK or Cancel and decides whether later
 * calls show the dialog.
 */
package hp.ov.jalarm;

import hp.ov.util.MultiLineLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;

class DeleteSelectedAction implements AlarmAction {

	static final int SERVICE_PORT = 2346;
	String hostname;
	/**
	 * Set in init from the client and read again by DSAListener when OK is pressed.
	 */
	String[] select_list;
	String th_id;
	static boolean showDialog = true;
	DialogFrame df;

	class DSAListener implements ActionListener {
		Object ok;
		Object cancel;

		public DSAListener(Object o, Object c) {
			ok = o;
			cancel = c;
		}

		public void actionPerformed(ActionEvent evt) {
			Object src = evt.getSource();

			if (src == ok) {
				PrintWriter out;
		    	PSIConnection connection;

				Debug.println(2,"*** DSA Ok pressed.");
				try {
					// Each alarm gets its own connection and one line "35 <th_id> <alarm>"; an
					// IOException ends the loop, so alarms after the failing one are not sent, and
					// an empty list sends nothing.
					for (int i=0;i<select_list.length;i++) {
				    	connection = new PSIConnection(hostname, SERVICE_PORT);
				    	Debug.println(2,"*** DSA connected to <" + hostname + ":" + SERVICE_PORT + ">");
				    	out = connection.getOutputStream();
                        String request = "35 "+th_id+" "+select_list[i];
				    	Debug.println(2,"*** DSA Sending +-> "+request);
				    	out.println(request);
				    	Debug.println(2,"*** DSA Closing connection to <" + hostname + ":" + SERVICE_PORT + ">");
				    	connection.closeConnection();
				    }
		    	} catch (IOException e) {
    				Debug.println(Debug.ERROR,"*** DSA Exception Message caught: " +e);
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
		Debug.println(Debug.INFORMATION,"*** DeleteSelectedAction() starting...");
		hostname = argv[0];
        th_id = argv[1];
		Debug.println(Debug.INFORMATION,"*** DSA argc = " +argv.length);
        for (int i=0;i<argv.length;i++) {
            Debug.println(Debug.INFORMATION,"*** DSA argv["+i+"] = " +argv[i]);
        }
        // The list length fills the {0} count in the message; for example, three selected alarms
        // give "delete 3 alarms" and, once confirmed, three requests.
        select_list = clientInfo.getSelectionList();

		String title = MsgHandler.getString("72", " Delete Alarms?");
		String template = MsgHandler.getString("73", " You have selected Delete->Selected Alarms.\n  This action will delete {0} alarms from the Alarm Browser.\n These alarms can only be recovered via the 'ovalarmadm [-saveState | -restoreState]' command.\n If you have not saved a statefile then you will be unable to recover these alarms. \n\n Do you really want to delete these alarms?");
		Object displayObj[] = { new Integer(select_list.length) };
		MessageFormat format = new MessageFormat(template);
		String message = format.format(displayObj);

		df = new DialogFrame(new MultiLineLabel(message), true, false, true, false, false, true);
		df.addActionListeners(new DSAListener(df.getOKButton(), df.getCancelButton()));
    	df.setTitle(title);
    	// When the flag is off, the same loop as in the OK handler runs at once, with no dialog
    	// shown.
    	if (showDialog) {
	    	df.setSize(800, 200);
    		df.setVisible(true);
		} else {
			PrintWriter out;
		    PSIConnection connection;

		    try {
		    	for (int i=0;i<select_list.length;i++) {
			    	connection = new PSIConnection(hostname, SERVICE_PORT);
			    	Debug.println(2,"*** DSA connected to <" + hostname + ":" + SERVICE_PORT + ">");
			    	out = connection.getOutputStream();
                    String request = "35 "+th_id+" "+select_list[i];
			    	Debug.println(2,"*** DSA Sending +-> "+request);
			    	out.println(request);
			    	Debug.println(2,"*** DSA Closing connection to <" + hostname + ":" + SERVICE_PORT + ">");
			    	connection.closeConnection();
			    }
	    	} catch (IOException e) {
    			Debug.println(Debug.ERROR,"*** DSA Exception Message caught: " +e);
    		}
	    }
    }
}
