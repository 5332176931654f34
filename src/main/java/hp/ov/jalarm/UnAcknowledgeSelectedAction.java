package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintWriter;

class UnAcknowledgeSelectedAction implements AlarmAction
{
	static final int SERVICE_PORT=2346 ;

	//--------------------------------------------------------------------------
	//! Unack Selected bubble action takes strings:
	//! 0=host, 1=thread id, 2+=which alarms to unacknowledge
	//--------------------------------------------------------------------------
	public void init(String[] argv, AlarmCallback acb)
	{
		Debug.println(2,"UnAcknowledgeSelectedAction() starting...") ;
		// argv needs at least 2 items (host and thread id); items from index 2 on are the alarms.
		Debug.println(2,"UaSA argc = "+argv.length) ;
		for(int i=0;i<argv.length;i++)
		{
			Debug.println(2,"UaSA argv["+i+"] = "+argv[i]) ;
		}
		try
		{
			PSIConnection connection ;
			connection=
					new PSIConnection(argv[0],SERVICE_PORT) ;
			Debug.println(2,"UaSA Opened connection to ["+
					argv[0]+":<"+SERVICE_PORT+">]") ;
			PrintWriter out=connection.getOutputStream() ;
			//the command number is 44 for unacknowledging an alarm,
			//followed by the thread id and which alarm
			for(int i=2;i<argv.length;i++)
			{
				String tosend="44 "+argv[1]+" "+argv[i] ;
				Debug.println(2,"UaSA Sending: "+tosend) ;
				out.println(tosend) ;
			}
			Debug.println(2,"UaSA Closing connection to ["+
					argv[0]+":<"+SERVICE_PORT+">]") ;
			connection.closeConnection() ;
		}
		catch (IOException e)
		{
			Debug.println(0,"UaSA Exception Message caught: "+e) ;
		}
		Debug.println(2,"UnAcknowledgeSelectedAction() stopping.") ;
	}
}
