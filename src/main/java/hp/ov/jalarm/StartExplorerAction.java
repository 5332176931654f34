package hp.ov.jalarm;

import hp.ov.util.InfoDialog;

import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLEncoder;

/**
 * Opens the map view for the first selected line's source host, prompting for the map name unless
 * the prompt has been turned off.
 */
class StartExplorerAction implements AlarmAction {

    /**
     * Static so that the map name entered once is reused by later instances when the dialog is
     * skipped.
     */
    static String field_val = null;

    /** 
     * DialogFrame for text input 
     */
    DialogFrame df;

    /**
     * Text input to get the map name from user.
     */
    LabeledTextField ltf;

    /**
     * source hosts of the selected lines
     */
    String[] hostList;

    /**
     * hold a copy of the AlarmCallback class
     */
    AlarmCallback acb;

    /**
     * remember whether to display the dialog.
     */
    static boolean showDialog = true;

    /**
     * ActionListener for the Text Field 
     */
    class SEAListener implements ActionListener {

        Object ok;
        TextField tf;

        public SEAListener (TextField tf, Object ok) {
            this.tf = tf;
            this.tf.addActionListener(this);
            this.ok = ok;
        }

        public void actionPerformed( ActionEvent event ) {

            Object object = event.getSource();
            if (object == tf) {
                Debug.println(2, "*** SEA Text FIELD hit return:");
                field_val = tf.getText();
                // Only the first selected host is used; the map name and host are URL-encoded.
                String url = "/OvCgi/jovw.exe?MapName=" + URLEncoder.encode(field_val)
                    + "&ObjectName=" + URLEncoder.encode(hostList[0]);
                Debug.println(2, "*** SEA openURL: " + url);
                acb.openURL (url, "OvWwwNetworkPresenter");
                Debug.println(2, "*** SEA <return> closing dialog.");
                showDialog = df.getCheckBoxState();
                df.setVisible(false);
            }
            if (object == ok) {
                Debug.println(2, "*** SEA Ok pressed:");
                field_val = tf.getText();
                String url = "/OvCgi/jovw.exe?MapName=" + URLEncoder.encode(field_val)
                    + "&ObjectName=" + URLEncoder.encode(hostList[0]);
                Debug.println(2, "*** SEA openURL: " + url);
                acb.openURL (url, "OvWwwNetworkPresenter");
                Debug.println(2, "*** SEA Ok closing dialog.");
                showDialog = df.getCheckBoxState();
                df.setVisible(false); 
	    }
        }
    }

    /**
     * Show the selected node on a map, asking for the map name first
     * unless the dialog has been turned off.
     */
    public void init( String args[], AlarmCallback acb) {

        Debug.println(2, "*** StartExplorerAction() starting.");
	this.acb = acb;

        /*
         * Get the source hosts of the selected table lines.
         */
        hostList = acb.getSelectionListFields ("fld_src");

        // With no selection, shows an info box and returns before any dialog is created.
        if (hostList.length < 1) {
            String message = MsgHandler.getString("52", "No message has been selected, no nodes will be highlighted.");
	    InfoDialog id = new InfoDialog (new Frame(), MsgHandler.getString("24", "Informational"), message);
	    id.show();
            return;
        }

        /*
         * Create the text label
         */
        String text_label = MsgHandler.getString("77", " Enter the map on which to show the selected node:");

        /*
         * Create the LabeledTextField
         */
        ltf = new LabeledTextField(text_label, "default");

        /*
         * create the DialogFrame
         */
        df = new DialogFrame(ltf.getPanel(), true, false, false, false, false, true);
        // Only return and Ok are handled; no cancel path updates showDialog.
        df.addActionListeners (new SEAListener (ltf.getTextField(), df.getOKButton()));
        if (showDialog) {
            df.setSize(450,150);
	    df.setVisible(true);
        } else {
            // field_val is whatever was last entered; it can only be null here if showDialog was
            // false before any entry.
            String url = "/OvCgi/jovw.exe?MapName=" + URLEncoder.encode(field_val)
                + "&ObjectName=" + URLEncoder.encode(hostList[0]);
            Debug.println(2, "*** SEA openURL: " + url);
            Debug.println(2, "*** SEA using map: " + field_val);
            acb.openURL (url, "OvWwwNetworkPresenter");
            Debug.println(2, "*** SEA stopping.");
        }

    } // init()

}
