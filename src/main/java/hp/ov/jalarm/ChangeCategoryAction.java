/*
 * Lets the user move the selected alarms to another category through a radio-button dialog backed
 * by a remote service on SERVICE_PORT. init stores the host and thread id from its arguments, then
 * getFormattedDialogString opens one connection, asks for the category list and builds the choice
 * string from which the dialog is made. When OK is pressed, the inner listener opens a second
 * connection, sends one change request line followed by one line per selected alarm, and closes
 * the dialog. Cancel closes the dialog without contacting the host, and Help opens a help page
 * while leaving the dialog up.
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

public class ChangeCategoryAction implements AlarmAction {
    /*
      Change Category Dialog.
    */

    DialogFrame df;
    /**
     * Built in init from the fetched category list; the listener reads the chosen radio button
     * from it, so it must exist before the dialog is shown.
     */
    CreateRadioDialog crd;
    /**
     * Set from args[0]; both the list request and the change request connect to this host, each on
     * its own connection.
     */
    String hostname;
    /**
     * Set from args[1] and sent back unchanged as the second field of the change request.
     */
    String th_id;
    AlarmCallback acb;

    static final int SERVICE_PORT = 2346;

    /**
     * Tells the three dialog buttons apart by reference identity against the objects given to the
     * constructor; an event from any other source does nothing.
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
                Debug.println(2, "CCA Ok selected.");
                cb = crd.getSelectedCheckbox();
                // With no radio button chosen nothing is sent, but the dialog still closes below.
                if (cb != null) {
                    try {
                        // open connection
                        tc = new PSIConnection(hostname, SERVICE_PORT);
                        Debug.println(2, "CCA Opened connection to ["+hostname+":<"+
                                      SERVICE_PORT+">]");
                        pw = tc.getOutputStream();
                        tc.getInputStream();
                        selected_alarms = acb.getSelectionList();

                        // send request for category change.
                        // 46
                        // ipc_REQUEST_CAT_CHANGE                 46
                        // ------------------------
                        // <thread_id>
                        // <number of alarms>
                        // <new category>
                        remote_msg = "46 "
                            + th_id + " " + selected_alarms.length +" "
                            + cb.getLabel();
                        Debug.println(2, "CCA REQUEST_CAT_CHANGE Sending: "+remote_msg);
                        pw.println(remote_msg);

                        // send each selected alarm, in the order of the selection list.

                        // 53
                        // IPC_RETURN_UI_ONE_SELECT               53
                        // ------------------------
                        // <full alarm log>

                        for (int i = 0; i < selected_alarms.length; i++) {
                            remote_msg = "53 "
                                + selected_alarms[i];
                            Debug.println(2, "CCA RETURN_UI_ONE_SELECT Sending: "+remote_msg);
                            pw.println(remote_msg);
                        }

                        // close connection
                        Debug.println(2, "CCA Closing connection to ["+hostname+":<"+
                                      SERVICE_PORT+">]");
                        tc.closeConnection();
                    } catch (IOException e) {
                        Debug.println(0, "CCA 'ok' Exception Message caught: "+e);
                    }
                } else {
                    Debug.println(2, "CCA No category selected.");
                }
                Debug.println(2, "CCA closing dialog.");
                // Reached whether the send worked, failed with an IOException, or was skipped;
                // hiding and then disposing releases the frame's window resources.
                df.setVisible(false);
                df.dispose();
            } else if (o == cancel) {
                Debug.println(2, "CCA cancel selected closing dialog.");
                df.setVisible(false);
                df.dispose();
            } else if (o == help) {
                // Help leaves the dialog open, so a category can still be chosen afterwards.
                acb.openURL("/OvCgi/OvWebHelp.exe?Content=cntref"+
                            "&Context=cxtref"+
                            "&Scope=scpref"+
                            "&Topic=Change_Category","OvHelp");
                Debug.println(2, "CCA help selected.");
            }
        }
    }

    /**
       open the connection to the host and retrieve all the category names and
       format them as fds followed by a selection value.
       @return formatted dialog string
    */
    private String getFormattedDialogString() {
        int category_count;
        PrintWriter pw;
        BufferedReader br;
        String category_value="", formatted_dialog_string = "";
        PSIConnection tc = null;
        String message_string;
        StringTokenizer st;

        try {
            // open connection
            tc = new PSIConnection(hostname, SERVICE_PORT);
            Debug.println(2,"CCA Opened connection to ["+hostname+":<"+
                          SERVICE_PORT+">]");
            pw = tc.getOutputStream();
            br = tc.getInputStream();

            // request list of categories.
            // 51
            // ipc_REQUEST_CATEGORY_LIST              51
            // ------------------------
            message_string = "51";
            Debug.println(2, "CCA REQUEST_CATEGORY_LIST Sending: "+message_string);
            pw.println(message_string);

            // 52
            // ipc_RETURN_CATEGORY_LIST               52
            // ------------------------
            // <nr of categories>
            message_string = br.readLine();
            Debug.printMessageString(2,"CCA Received: "+message_string);
            st = new StringTokenizer(message_string);
            // An empty or blank reply line makes nextToken throw NoSuchElementException, and an
            // end of stream makes readLine return null; both are caught below like an
            // IOException.
            if (st.nextToken().equals("52")) {
                // A non-numeric count throws NumberFormatException, which the general handler
                // below catches; a count of 0 leaves the result empty and gives a dialog with no
                // choices.
                category_count = Integer.parseInt(st.nextToken());
                Debug.println(2, "CCA RETURN_CATEGORY_LIST count = "+category_count);
                for (int i=0; i<category_count; i++) {

                    // 59
                    // IPC_RETURN_ONE_CATEGORY                59
                    // ------------------------
                    // <category type>
                    message_string = br.readLine();
                    Debug.printMessageString(2,"CCA Received ["+i+"] : "+message_string);
                    st = new StringTokenizer(message_string);
                    if (st.nextToken().equals("59")) {
                        // Every token after the 59 code is joined with single spaces, so a name
                        // keeps its inner words but loses extra whitespace: 59 Error   Alarms
                        // gives Error Alarms.
                        category_value = st.nextToken();
                        while (st.hasMoreTokens()) {
                            category_value += " "+st.nextToken();
                        }
                        Debug.println(2, "CCA RETURN_ONE_CATEGORY = "+category_value);
                        // Each category adds its name, the \007 separator, the value 0 and another
                        // separator; two categories A and B give A\0070\007B\0070\007, the string
                        // CreateRadioDialog is built from.
                        formatted_dialog_string += category_value + "\007" + "0"+"\007";
                    } else {
                        // A line with another code is skipped but still counted in the loop, so
                        // the dialog shows one fewer choice.
                        Debug.println(0,"Error: CCA expecting RETURN_ONE_CATEGORY.");
                    }
                }
            } else {
                Debug.println(0, "Error: CCA expecting RETURN_CATEGORY_LIST.");
            }

            // close connection
            Debug.println(2, "CCA Closing connection to ["+hostname+":<"+
                          SERVICE_PORT+">]");
            tc.closeConnection();
            Debug.printMessageString(2, "CCA fds="+formatted_dialog_string);
        } catch (Exception e) {
            Debug.println(0, "CCA getFormattedDialogString() Exception Message caught: "+e);
            if (tc != null)
                tc.closeConnection();
        }
        // On an error this holds whatever was built so far, or nothing, and the dialog opens with
        // those choices.
        return formatted_dialog_string;
    }

    /**
       Initializes ChangeCategoryAction and shows the dialog.
       @param args -- needs (in order)
       host_to_call
       thread_id_to_return_values_to
    */
    public void init(String[] args, AlarmCallback acb) {
        Debug.println(2, "ChangeCategoryAction() starting...");
        Debug.println(2, "CCA argc = "+args.length);
        for (int i=0; i<args.length; i++) {
            Debug.println(2, "CCA argv["+i+"] = "+args[i]);
        }
        // args must hold at least two elements, or this throws ArrayIndexOutOfBoundsException
        // before any dialog exists; hostname has to be set here because the fetch below connects
        // to it.
        hostname = args[0];
        th_id = args[1];
        this.acb = acb;


        Debug.println(2, "CCA host = "+args[0]);
        Debug.println(2, "CCA thread_id = "+args[1]);

        // The current category is used only in the dialog title.
        String category_value = acb.getCategoryString();
        Debug.println(2, "CCA category_value = "+category_value);

        // now call constructor with appropriate Action
        crd = new CreateRadioDialog(getFormattedDialogString());
        df = new DialogFrame(crd.getRadioDialogPanel(), true, false, true,
                             false, true, false);

        df.addActionListeners(new OCHDListener(df.getOKButton(), df.getCancelButton(),
                                               df.getHelpButton()));
        df.setSize(350,250);

        // Message key 7 supplies a localized pattern with the English text as fallback;
        // MessageFormat puts the current category in place of {0}, e.g. Change Category from Error
        // Alarms.
        String dialog_title= MsgHandler.getString("7", "Change Category from {0}");
        Object[] title_arguments =  { new String(category_value) };
        MessageFormat formatter = new MessageFormat(dialog_title);
        dialog_title= formatter.format(title_arguments);
        df.setTitle(dialog_title);
        Debug.println(2, "CCA Setting title to:"+dialog_title);

        df.setVisible(true);
    }
}
