package hp.ov.jalarm;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
 * Alarm action that asks the server for its save directory, prompts for a filename, and then sends
 * the selected lines to be saved under that name.
 */
class SaveSelectedAction implements AlarmAction {

    /**
     * Port used both to fetch the save directory and to send the save request; each request opens
     * and closes its own connection.
     */
    static final int SERVICE_PORT = 2346;

    /** 
     * DialogFrame for text input 
     */
    DialogFrame df;

    /**
     * Text input to get filename from user.
     */
    LabeledTextField ltf;

    /**
     * current hostname
     */
    String hostname;

    /**
     * current thread id
     */
    String th_id;

    /**
     * filename entered 
     */
    String field_val;

    /**
     * hold a copy of the AlarmCallback class
     */
    AlarmCallback acb;

    /**
     * ActionListener for the Text Field 
     */
    class OCHTFDListener implements ActionListener {

        Object ok;
        Object cancel;
        Object help;
        TextField tf;

        /**
         * Registers itself on the text field so that pressing return acts like Ok; the buttons are
         * hooked up separately through the dialog.
         */
        public OCHTFDListener(TextField tf, Object ok, Object cancel, Object help) {
            this.tf = tf;
            this.tf.addActionListener(this);
            this.ok = ok;
            this.cancel = cancel;
            this.help = help;
        }

        /**
         * On return or Ok, send the save request with the entered filename and
         * close the dialog. Cancel just closes the dialog, Help opens the help page.
         */
        public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();
            if (object == tf) {
                Debug.println(2, "SSA Text FIELD hit return:");
                // The filename is read before sending because sendCommandMessage takes it from the
                // field rather than from a parameter.
                field_val = tf.getText();
		sendCommandMessage();
                Debug.println(2, "SSA <return> closing dialog.");
                df.setVisible(false);
            }
            if (object == ok) {
                Debug.println(2, "SSA Ok pressed:");
                field_val = tf.getText();
		sendCommandMessage();
                Debug.println(2, "SSA Ok closing dialog.");
                df.setVisible(false); 
	    }
            if (object == cancel) {
                Debug.println(2, "SSA Cancel pressed:");
                Debug.println(2, "SSA Cancel closing dialog.");
                df.setVisible(false); 
	    }
            if (object == help) {
		acb.openURL ("/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=AB_File_Menu", "OvHelp");
                Debug.println(2, "HELP pressed:");
	    }
        }
    }

    /**
     * Create the dialog box for defining the filename to save to
     */
    public void init( String args[], AlarmCallback acb) {

        Debug.println(2, "SaveSelectedAction() starting...");

        printArgs(args);

        /*
         * get hostname and thread id from the arguments
         */
        hostname = args[0];
        // Requires at least two arguments; fewer throws ArrayIndexOutOfBoundsException before any
        // dialog is shown.
        th_id = args[1];

        /*
         * copy of the callback class
         */
        this.acb = acb;

        Debug.println(2, "SSA hostname = " + hostname);
        Debug.println(2, "SSA thread_id = " + th_id);

        /*
         * category string, used in Dialog title
         */
        String category_val = acb.getCategoryString();
        Debug.println(2, "SSA category_val = " + category_val);

        /*
         * ask the server for the directory the file will be saved in.
         */

	String dir = "/tmp"; 
        PSIConnection conn = null;
        try {

            conn = new PSIConnection(hostname, SERVICE_PORT);
            Debug.println(2, "SSA Opened connection to [" + hostname + ":<" + SERVICE_PORT + ">]");

            PrintWriter out = conn.getOutputStream();
            BufferedReader input = conn.getInputStream();

            /*
             * Request the save directory. 
             */
            String message = "63";
            Debug.printMessageString(2, "SSA REQUEST_SAVE_DIR" + " sending: " + message);
            out.println(message);
            // If the server closes without replying, readLine returns null and the StringTokenizer
            // constructor throws NullPointerException, which the catch below handles.
            StringTokenizer line = new StringTokenizer(input.readLine());
            String token = line.nextToken();
            // A reply must start with "64" followed by the directory; a "64" with no second token
            // makes nextToken throw NoSuchElementException.
            if (token.equals("64")) {
	        dir = line.nextToken();
	    } else {
                Debug.println(0, "SSA received improper response: '" + token + "'");
	    }

            Debug.println(2, "SSA Closing connection to [" + hostname + ":<" + SERVICE_PORT + ">]");
            conn.closeConnection();

        } catch (Exception e) {
            Debug.println(0, "SSA Exception Message caught: " + e);
            if (conn != null)
                conn.closeConnection();
        }

        /*
         * Create the text label
         */
        String label = MsgHandler.getString("74", "Enter the filename to be saved\non the Network Management Server ( {0} )\nin the directory ( {1} )");
        // The label names the host from ArgumentStore, not the hostname argument the request was
        // sent to.
        Object[] label_args = {new String(ArgumentStore.getHostName()),dir};
        String text_label = new MessageFormat(label).format(label_args);
        Debug.println(2, "SSA Text Label: " + text_label);

        /*
         * Create the LabeledTextField
         */
        ltf = new LabeledTextField(text_label);

        /*
         * create the DialogFrame
         */
        df = new DialogFrame(ltf.getPanel(), true, false, true, false, true, false);
        // Wires Ok, Cancel, Help and return in the field to a single listener that tells them
        // apart by event source.
        df.addActionListeners(new OCHTFDListener(ltf.getTextField(), df.getOKButton(), df.getCancelButton(), df.getHelpButton()));
        df.setSize(500, 170);
        String title_format = MsgHandler.getString("51", " Save Selected in {0}");
        Object[] title_args = {new String (category_val)};
        String title = new MessageFormat(title_format).format(title_args);
        df.setTitle(title);
        Debug.println(2, "SSA dialog title: " + title);
        df.setVisible(true);

    } // init()

    /**
     * Sends one header line and then one line per selected entry over a fresh connection, without
     * reading any reply.
     */
    public void sendCommandMessage() {

        try {

            /* 
             * Open connection to the server currently being viewed.
             */
            PSIConnection conn = new PSIConnection(hostname, SERVICE_PORT);
            Debug.println(2, "SSA Opened connection to [" + hostname + ":<" + SERVICE_PORT + ">]");

            PrintWriter out = conn.getOutputStream();
            conn.getInputStream();

            /*
             * Get the list of selected tuples
             */
            String[] selection_list = acb.getSelectionList();

	    // Header fields are the thread id, the constant 1, the number of entries that follow and
	    // the filename; a filename containing spaces becomes several tokens.
	    String message = "45 " + th_id + " 1 " + selection_list.length + " " + field_val;

            Debug.printMessageString(2, "SSA REQUEST_SAVE" + " sending: " + message);
	    out.println(message);

            // Exactly selection_list.length lines must follow, to match the count sent in the
            // header.
            for (int i = 0; i < selection_list.length; i++) { 

	        message = "53 " + selection_list[i];
                Debug.printMessageString(2, "SSA RETURN_UI_ONE_SELECT" + " sending: " + message);

	        out.println(message);
            } // for

            Debug.println(2, "SSA Closing connection to [" + hostname + ":<" + SERVICE_PORT + ">]");
            conn.closeConnection();

        } catch (IOException e) {
            Debug.println(0, "SSA Exception Message caught: " + e);
        }

    }

    public void printArgs(String args[]) {

        int i;

        /*
         * Print out all of the arguments that were passed in
         */
        Debug.println(2, "SSA argc = " + args.length);
        for (i = 0; i < args.length; i++) {
            Debug.println(2, "SSA argv[" + i + "] = '" + args[i] + "'");
        }
    }

}
