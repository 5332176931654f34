package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintWriter;

class UnAcknowledgeAllAction implements AlarmAction
{
	static final int SERVICE_PORT=2346 ;

	//--------------------------------------------------------------------------
	//! Unack All action takes two strings: 0=host, 1=category
	//--------------------------------------------------------------------------
	public void init(String[] argv, AlarmCallback argc)
	{
		// argv needs at least 2 items; an index error is not caught here, only IOException is.
		Debug.println(2,"UnAcknowledgeAllAction() starting...") ;
		try
		{
			PSIConnection acknowledgealls ;
			acknowledgealls=
					new PSIConnection(argv[0],SERVICE_PORT) ;
			Debug.println(2,"UaAA Opened connection to ["+
					argv[0]+":<"+SERVICE_PORT+">]") ;
			PrintWriter out=acknowledgealls.getOutputStream() ;
			//send service number
			//the command number is 44 for unacknowledging alarms,
			//followed by the category and 0 for all in it
			String tosend="44 "+argv[1]+" 0" ;
			Debug.println(2,"UaAA Sending: "+tosend) ;
			out.println(tosend) ;
			Debug.println(2,"UaAA Closing connection to ["+
					argv[0]+":<"+SERVICE_PORT+">]") ;
			// The line is sent and the connection is closed without waiting for any reply.
			acknowledgealls.closeConnection() ;
		}
		catch (IOException e)
		{
			Debug.println(0,"UaAA Exception message caught: "+e) ;
		}
		Debug.println(2,"UnAcknowledgeAllAction() stopping.") ;
	}
}
