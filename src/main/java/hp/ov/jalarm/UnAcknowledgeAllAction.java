package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintWriter;

class UnAcknowledgeAllAction implements AlarmAction
{
	static final int SERVICE_PORT=2346 ;

	//--------------------------------------------------------------------------
	//! Unack All action takes two strings: 0=host, 1=thread id
	//--------------------------------------------------------------------------
	public void init(String[] argv, AlarmCallback acb)
	{
		// argv needs at least 2 items; an index error is not caught here, only IOException is.
		Debug.println(2,"UnAcknowledgeAllAction() starting...") ;
		try
		{
			PSIConnection connection ;
			connection=
					new PSIConnection(argv[0],SERVICE_PORT) ;
			Debug.println(2,"UaAA Opened connection to ["+
					argv[0]+":<"+SERVICE_PORT+">]") ;
			PrintWriter out=connection.getOutputStream() ;
			//send service number
			//the command number is 44 for unacknowledging alarms,
			//followed by the thread id and 0 for all alarms
			String tosend="44 "+argv[1]+" 0" ;
			Debug.println(2,"UaAA Sending: "+tosend) ;
			out.println(tosend) ;
			Debug.println(2,"UaAA Closing connection to ["+
					argv[0]+":<"+SERVICE_PORT+">]") ;
			// The line is sent and the connection is closed without waiting for any reply.
			connection.closeConnection() ;
		}
		catch (IOException e)
		{
			Debug.println(0,"UaAA Exception message caught: "+e) ;
		}
		Debug.println(2,"UnAcknowledgeAllAction() stopping.") ;
	}
}
