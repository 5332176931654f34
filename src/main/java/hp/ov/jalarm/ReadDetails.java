/*
 * Fetches one event's details from the server and loads them into a DetailsDialog. The constructor
 * sends the request and reads exactly fourteen reply lines. It passes each field number and value
 * to setField, which calls the dialog setter for that number. getPanel returns the dialog's panel
 * afterwards.
 */
package hp.ov.jalarm;

import java.awt.Panel;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

class ReadDetails {
    /**
     * Field numbers as sent in each reply line; 0 to 13 match the fourteen lines the constructor
     * reads.
     */
    static final int EVENT_NAME = 0;
    static final int SEVERITY = 1;
    static final int SOURCES = 2;
    static final int EVENT_ID = 3;
    static final int EVENT_IDN = 4;
    static final int GENERIC_TNN = 5;
    static final int SPECIFIC_TN = 6;
    static final int SPECIFIC_TH = 7;
    static final int ENTERPRISE_ID = 8;
    static final int ENTERPRISE_IDN = 9;
    static final int OVW_OBJ_ID  = 10;
    static final int EVENT_DESC = 11;

    static final int EVENT_UUID = 12;
    static final int EVENT_CATEGORY = 13;    


    DetailsDialog dd;

    public ReadDetails(String event_uuid, String hostname, int port)
    {

	// Errors are only logged, so dd may stay partly filled or empty after an error.
	PSIConnection psi_connection = null;
	dd = new DetailsDialog();
	try {
	    int field_id;
	    psi_connection = new PSIConnection(hostname, port);
	    Debug.println(2, "ReadDetails Opened connection to ["+hostname+":<"+port+">]");
	    PrintWriter server_out = psi_connection.getOutputStream();
	    BufferedReader server_in = psi_connection.getInputStream();
	    String field_value;
	    String cmd;

	    //SEND REQUEST_DETAILS
	    cmd = "33 0 "+event_uuid;
	    Debug.println(2, 
		"ReadDetails sending REQUEST_DETAILS :"+cmd);
	    server_out.println(cmd);

	    String response_str = null;
	    StringTokenizer st;
	    String response;

	    //PSI SENDS FOURTEEN LINES, ONE PER FIELD
	    for (int i = 0; i < 14; i++)
	    {
		//RECEIVE RESPONSE
		response_str = server_in.readLine();
		Debug.printMessageString(2, 
		    "ReadDetails received: "+ response_str);

		// Each line is "34 <field id> <value>". A null line from a closed stream, or a line
		// missing tokens, throws; the catch below then ends the reading and leaves the remaining
		// fields unset.
		st = new StringTokenizer(response_str);
		if ((response = st.nextToken()) .equals("34"))
		{
		    field_id = Integer.parseInt(st.nextToken()); //Field ID
		    // Switching the delimiter to newline returns the rest of the line, including the space
		    // after the id, so a value can contain spaces.
		    field_value = st.nextToken("\n");
		    setField(field_id, field_value);
		}
		else
		    Debug.println(0, "Error: unknown code - "+response);
	    }

	    Debug.println(2, "ReadDetails Closing connection to ["+hostname+":<"+port+">]");
	    psi_connection.closeConnection();
	}
	catch (Exception e)
	{
	    Debug.println(0, "ReadDetails Exception Message caught: "+e);
	    if (psi_connection != null)
		psi_connection.closeConnection();
	}
    }

    public Panel getPanel()
    {
	return dd.getPanel();
    }

    public void setActionListener(ActionListener al)
    {
    }

    /**
     * Unknown ids are logged at level 0 and dropped; only EVENT_DESC is changed before it reaches
     * the dialog.
     */
    public void setField(int field_id, String value)
    {
	Debug.println(2, "setField field_id="+field_id);
	switch(field_id)
	{
	case EVENT_NAME:
	    Debug.println(2, "EVENT_NAME="+value);
	    dd.setEventName(value);
	    break;
	case SEVERITY:
	    Debug.println(2, "SEVERITY="+value);
	    dd.setSeverity(value);
	    break;
	case SOURCES:
	    Debug.println(2, "SOURCES="+value);
	    dd.setSources(value);
	    break;
	case EVENT_ID:
	    Debug.println(2, "EVENT_ID="+value);
	    dd.setEventID(value);
	    break;
	case EVENT_IDN:
	    Debug.println(2, "EVENT_IDN="+value);
	    dd.setEventIDNumeric(value);
	    break;
	case GENERIC_TNN:
	    Debug.println(2, "GENERIC_TNN="+value);
	    dd.setGenericTrapNameNumber(value);
	    break;
	case SPECIFIC_TN:
	    Debug.println(2, "SPECIFIC_TN="+value);
	    dd.setSpecificTrapNumber(value);
	    break;
	case SPECIFIC_TH:
	    Debug.println(2, "SPECIFIC_TH="+value);
	    dd.setSpecificTrapHex(value);
	    break;
	case ENTERPRISE_ID:
	    Debug.println(2, "ENTERPRISE_ID="+value);
	    dd.setEnterpriseID(value);
	    break;
	case ENTERPRISE_IDN:
	    Debug.println(2, "ENTERPRISE_IDN="+value);
	    dd.setEnterpriseIDNumeric(value);
	    break;
	case OVW_OBJ_ID:
	    Debug.println(2, "OVW_OBJ_ID="+value);
	    dd.setOvwObjID(value);
	    break;
	case EVENT_DESC:
	    {
		Debug.println(2, "EVENT_DESC="+value);
		// Trimming removes the leading space left by the reader. Each BEL (char 7) then becomes a
		// line break, so "a<BEL>b" shows as two lines.
		StringBuffer sb = new StringBuffer((value.trim()));
		for (int i=0; i < sb.length(); i++)
		{
		    if (sb.charAt(i) == (char) 7)
			sb.setCharAt(i, '\n');
		}
		dd.setEventDescription(new String(sb));
		break;
	    }
	case EVENT_UUID:
	    Debug.println(2, "EVENT_UUID="+value);
	    dd.setEventUUID(value);
	    break;
	case EVENT_CATEGORY:

	    Debug.println(2, "EVENT_CATEGORY="+value);
	    dd.setEventCategory(value);
	    break;
	default:
	    Debug.println(0, "ReadDetails.setField() - "+
		"Unknown field_id: "+field_id+" ignoring field: "+value);
	}
    }

}
