/*
 * Lets the user give the selected alarms a new severity through a radio-button dialog backed by a
 * remote service on SERVICE_PORT. init stores the host and thread id, then
 * getFormattedDialogString opens one connection, requests the severity list and builds the choice
 * string that the radio dialog is made from. Pressing OK makes the inner listener open a fresh
 * connection, send one severity change request and one line per selected alarm, and close the
 * dialog. Cancel just closes it, and Help opens a help page without closing it.
 */
package hp.ov.jalarm;

import java.awt.Checkbox;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;

public class ChangeSeverityAction implements AlarmAction {
    /*
      Change Severity Dialog.
    */

    DialogFrame df;
    /**
     * Created in init from the severity choices; the OK handler takes the chosen radio button from
     * it, so it has to exist before the frame becomes visible.
     */
    CreateRadioDialog crd;
    /**
     * From args[0]; the list fetch and the change request each open a separate connection to this
     * host.
     */
    String hostname;
    /**
     * From args[1], echoed as the second field of the severity change request.
     */
    String th_id;
    AlarmCallback acb;

    static final int SERVICE_PORT = 2346;

    /**
     * Compares each event source by reference with the buttons given to its constructor; sources
     * matching none of them are ignored.
     */
    class OCHDListener implements ActionListener {
        Object ok;
        Object cancel;
        Object help;

        public OCHDListener(Object ok, Object cancel, Object help) {
            this.ok = ok;
            this.cancel = cancel;
            this.help = help;
        }

        public void actionPerformed(ActionEvent ae) {
            Object o = ae.getSource();
            Checkbox cb;
            PSIConnection tc;
            PrintWriter pw;
            String [] selected_alarms;
            String remote_msg;

            if (o == ok) {
                Debug.println(2, "CSA Ok selected.");
                cb = crd.getSelectedCheckbox();
                // If no severity is chosen, no connection is made, yet the dialog is still closed
                // after this block.
                if (cb != null) {
                    Debug.println(2, "CSA Opening connection to ["+hostname+
                              ":<"+SERVICE_PORT+">]");
                    try {
                        // open connection
                        tc = new PSIConnection(hostname, SERVICE_PORT);
                        pw = tc.getOutputStream();
                        tc.getInputStream();
                        // Its length in the header must equal the number of 53 lines sent after it.
                        selected_alarms = acb.getSelectionList();

                        // send request for severity change.
                        // 47
                        // ipc_REQUEST_SEV_CHANGE                 47
                        // ------------------------
                        // <thread_id>
                        // <number of alarms>
                        // <new severity>
                        remote_msg = "47 "+ th_id
                            +" "+selected_alarms.length+" "+cb.getLabel();
                            // With thread id 12, three selected alarms and the label Major, this
                            // sends 47 12 3 Major, then three 53 lines each carrying one full
                            // alarm log.
                            Debug.println(2,"CSA REQUEST_SEV_CHANGE Sending: "+remote_msg);
                            pw.println(remote_msg);

                        // send each selected alarm, in the order of the selection list.

                        // 53
                        // IPC_RETURN_UI_ONE_SELECT               53
                        // ------------------------
                        // <full alarm log>
                        for (int i = 0; i < selected_alarms.length; i++) {
                            remote_msg = "53 "+
                                selected_alarms[i];
                            Debug.println(2,"CSA RETURN_UI_ONE_SELECT Sending: "+remote_msg);
                            pw.println(remote_msg);
                        }
                        // close connection
                        Debug.println(2, "CSA Closing connection to ["+hostname+":<"+
                              SERVICE_PORT+">]");
                        tc.closeConnection();
                    } catch (IOException e) {
                        Debug.println(0,"CSA actionPerformed Exception Message caught: "+e);
                    }
                } else {
                    Debug.println(2, "CSA No Severity selected.");
                }
                Debug.println(2, "CSA closing dialog.");
                // Runs after a successful send, a caught IOException, or an empty selection alike;
                // disposing after hiding frees the frame's window resources.
                df.setVisible(false);
                df.dispose();
            } else if (o == cancel) {
                Debug.println(2, "CSA cancel selected closing dialog.");
                df.setVisible(false);
                df.dispose();
            } else if (o == help) {
                // The dialog stays up after help is opened, so a severity can still be chosen.
                acb.openURL("/OvCgi/OvWebHelp.exe?Content=cntref"+
                            "&Context=cxtref"+
                            "&Scope=scpref"+
                            "&Topic=Change_Severity","OvHelp");
                Debug.println(2, "CSA help selected.");
            }
        }
    }

    /**
       Open the connection to the host and retrieve all the severities names and
       format them as fds followed by a selection value.
       @return formatted_dialog_string
    */
    private String getFormattedDialogString() {
        int severity_count;
        PrintWriter pw;
        BufferedReader br;
        String formatted_dialog_string = "";
        String severity_value;
        PSIConnection tc = null;
        String message_string;
        StringTokenizer st;
        try {
            // open connection
            tc = new PSIConnection(hostname, SERVICE_PORT);
            Debug.println(2,"CSA Opened connection to ["+hostname+":<"+
                          SERVICE_PORT+">]");
            pw = tc.getOutputStream();
            br = tc.getInputStream();
            // send request for severities.
            // 55
            // ipc_REQUEST_SEVERITIES                 55
            // ------------------------
            message_string = "55";
            Debug.println(2, "CSA REQUEST_SEVERITIES Sending: "+message_string);
            pw.println(message_string);

            // Wait for response
            // 56
            // IPC_RETURN_SEVERITIES                  56
            // ------------------------
            // <number of severities>
            message_string = br.readLine();
            Debug.printMessageString(2, "CSA Received: "+message_string);
            st = new StringTokenizer(message_string);
            // A blank reply or end of stream throws an unchecked exception, which the handler below
            // catches.
            if (st.nextToken().equals("56")) {
                // A count that is not a number throws NumberFormatException, handled by the catch
                // below; a count of 0 yields an empty string and an empty choice list.
                severity_count = Integer.parseInt(st.nextToken());
                Debug.println(2, "CSA RETURN_SEVERITIES count = "+severity_count);
                for (int i=0; i<severity_count; i++) {
                    // RETURN_ONE_SEVERITY
                    // 58
                    // IPC_RETURN_ONE_SEVERITY                58
                    // ------------------------
                    // <severity>
                    message_string = br.readLine();
                    Debug.printMessageString(2,"CSA Received ["+i+"] :"+message_string);
                    st = new StringTokenizer(message_string);
                    if (st.nextToken().equals("58")) {
                        // Only the first token after 58 is kept, so 58 Major Extra gives Major and
                        // any later words are dropped.
                        severity_value = st.nextToken();
                        Debug.println(2, "CSA RETURN_ONE_SEVERITY returned: "+severity_value);
                        // Added only for a valid 58 line, so a bad line gives one fewer choice.
                        formatted_dialog_string += severity_value + "\007" + "0"+"\007";
                    } else {
                        // The unexpected line still uses up one turn of the loop.
                        Debug.println(0, "Error: CSA expecting RETURN_ONE_SEVERITY.");
                    }
                }
            } else {
                Debug.println(0, "Error: CSA expecting RETURN_SEVERITIES.");
            }

            // close connection
            Debug.println(2, "CSA Closing connection to ["+hostname+":<"+
                          SERVICE_PORT+">]");
            tc.closeConnection();
            Debug.printMessageString(2, "CSA fds="+formatted_dialog_string);
        } catch (Exception e) {
            Debug.println(0, "CSA getFormattedDialogString() exception caught: "+e);
            if (tc != null)
                tc.closeConnection();
        }
        // After an exception this returns the choices gathered before it, possibly none.
        return formatted_dialog_string;
    }

    /**
       Initializes ChangeSeverityAction and shows the dialog.
       @param args -- needs (in order)
       host_to_call
       thread_id_to_return_values_to
    */
    public void init(String[] args, AlarmCallback acb) {
        Debug.println(2, "ChangeSeverityAction() starting...");
        Debug.println(2, "CSA argc = "+args.length);
        for (int i=0; i<args.length; i++) {
            Debug.println(2, "CSA argv["+i+"] = "+args[i]);
        }
        // At least two arguments are required, or this throws ArrayIndexOutOfBoundsException;
        // hostname must be set before the fetch below connects to it.
        hostname = args[0];
        th_id = args[1];

        this.acb = acb;


        Debug.println(2, "CSA host = "+args[0]);
        Debug.println(2, "CSA thread_id = "+args[1]);

        // The category, not the current severity, fills the title.
        String category_value = acb.getCategoryString();
        Debug.println(2, "CSA category_value = "+category_value);

        // now call constructor with appropriate Action
        crd = new CreateRadioDialog(getFormattedDialogString());
        // By this point the severity list has already been fetched on the calling thread, so the
        // frame appears only after the host has replied or the fetch has failed.
        df = new DialogFrame(crd.getRadioDialogPanel(), true, false, true,
                             false, true, false);

        df.addActionListeners(new OCHDListener(df.getOKButton(), df.getCancelButton(),
                                               df.getHelpButton()));
        df.setSize(350,250);

        // Message key 8 supplies a localized pattern, falling back to the English text;
        // MessageFormat puts the category in place of {0}, e.g. Change Severity in Category Error
        // Alarms.
        String dialog_title= MsgHandler.getString("8", "Change Severity in Category {0}");
        Object[] title_arguments =  { new String(category_value) };
        MessageFormat formatter = new MessageFormat(dialog_title);
        dialog_title= formatter.format(title_arguments);
        df.setTitle(dialog_title);
        Debug.println(2, "CSA Setting title to: "+dialog_title);
        df.setVisible(true);
    }
}
