/*
 * Sends a single acknowledge-all request to the alarm service at host args[0]. It opens a fresh
 * connection on the service port, writes one line and closes the connection, all within init.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintWriter;

class AcknowledgeAllAction implements AlarmAction {

final static int SERVICE_PORT = 2346;

/**
 * This action acknowledges ALL of the items in the current alarm browser.
 */
public void init (String args[], AlarmCallback acb)
{
    PSIConnection   con = null;
    PrintWriter     pw = null;
    String          request = null;

    Debug.println(2, "AcknowledgeAllAction() starting...");

    try {
        con = new PSIConnection(args[0], SERVICE_PORT);

        Debug.println(2, "AAA Opened connection to [" + args[0] + ":<" + SERVICE_PORT + ">]");

        pw = con.getOutputStream();

        // The trailing "0" fills the slot where AcknowledgeSelectedAction puts an item id; for
        // example, args {"h", "7"} sends "36 7 0".
        request = "36 " + args[1] + " " + "0";

        Debug.println(2, "AAA Sending : " + request);

        pw.println(request);

        Debug.println(2, "AAA Closing Connection to [" + args[0] + ":<" + SERVICE_PORT + ">]");

        con.closeConnection();

    } catch (IOException e) {
        // Connection or write failures are only logged at level 0, and init returns normally.
        Debug.println(0, "AAA Exception Message caught: " + e);
    }

    Debug.println(2, "AcknowledgeAllAction() stopping.");
}

} // AcknowledgeAllAction class
