/*
 * Acknowledges chosen items by connecting to host args[0] on the service port. It writes one
 * request line for each of args[2] onward, all sharing args[1], then closes the connection.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintWriter;

class AcknowledgeSelectedAction implements AlarmAction {

final static int SERVICE_PORT = 2346;

/**
 * This action acknowledges a selected set of items in the alarm browser.
 */
public void init (String args[], AlarmCallback acb)
{
    PSIConnection   con = null;
    PrintWriter     pw = null;
    String          request = null;
    int             i;

    Debug.println(2, "AcknowledgeSelectedAction() starting...");
    // Every argument is logged at level 2 before anything is sent.
    Debug.println(2, "ASA argc = " + args.length);

    for (i=0; i < args.length; i++) {
        Debug.println(2, "ASA argv[" + i + "] = " + args[i]);
    }


    try {
        con = new PSIConnection(args[0], SERVICE_PORT);

        Debug.println(2, "ASA Opened connection to [" + args[0] + ": <" + SERVICE_PORT + ">]");

        pw = con.getOutputStream();

        // Items start at index 2. For example, {"h", "7", "a", "b"} sends "36 7 a" then "36 7 b";
        // with only two arguments the connection opens and closes with nothing sent.
        for (i=2; i<args.length; i++) {
            request = "36 " + args[1] + " " + args[i];

            Debug.println(2, "ASA Sending: " + request);

            pw.println(request);
        }

        Debug.println(2, "ASA Closing connection to [" + args[0] + ": <" + SERVICE_PORT + ">]");

        con.closeConnection();

    } catch (IOException e) {
        // Failures are only logged, so lines already written stay sent.
        Debug.println(0, "ASA Exception Message caught: " + e);
    }

    Debug.println(2, "AcknowledgeSelectedAction() stopping.");
}


} // AcknowledgeSelectedAction class
