/*
 * Sends highlight requests over one short-lived connection. init expects argv[0] as the host
 * (empty for the local host), argv[1] as a value repeated in every request, and argv[2] onward as
 * the objects. It writes one request line per object and then closes the connection.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintWriter;

/**
 *  HiliteAction
 */

class HiliteAction implements AlarmAction {

  /* The port to connect to the NNM Service */
  static final int SERVICE_PORT = 2346;

  public void init(String[] _argv, AlarmCallback _cb) {

    Debug.println(2,"HiliteAction() starting...");
    Debug.println(2,"HA argc = " + _argv.length);
    for (int i = 0; i < _argv.length; i++) {
      Debug.println(2,"HA argv[" + i + "] = " + _argv[i]);
    }

    try {
      PSIConnection aConn = new PSIConnection(_argv[0], SERVICE_PORT);
      Debug.println(2,"HA Opened connection to [" + _argv[0] + ":<" + SERVICE_PORT + ">]");
      PrintWriter aOut = aConn.getOutputStream();
      String request="";
      // send one hilite request per object
      for (int ii = 2; ii < _argv.length; ii++) {
         request = "39 " + _argv[1] + " " + _argv[ii];
         Debug.println(2,"HA Sending REQUEST_OVW_HILITE: " + request);
         aOut.println(request);
      }

      Debug.println(2,"HA Closing connection to [" + _argv[0] + ":<" + SERVICE_PORT + ">]");
      aConn.closeConnection();
    }
    catch (IOException e) {
      Debug.println(0,"HiliteAction Exception Message caught: " + e);
    }
 
    Debug.println(2,"HiliteAction() stopping.");
 }

}
