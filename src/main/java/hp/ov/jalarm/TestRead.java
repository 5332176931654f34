package hp.ov.jalarm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;

//------------------------------------------------------------------------------
//! Reads and prints the configuration, from the socket or from the cgi
//------------------------------------------------------------------------------
class TestRead
{
	/**
	 * This port must be the same one the action classes use to reach the service.
	 */
	static final int SERVICE_PORT=2346 ;

	//--------------------------------------------------------------------------
	//! Returns the local host name, or null if it cannot be found
	//--------------------------------------------------------------------------
	public static String getHost()
	{
		String host_name = null ;

		try
		{
			host_name=InetAddress.getLocalHost().getHostName() ;
		}
		catch (UnknownHostException e)
		{
			System.out.println("Error: TestRead could not get localhost - "+e) ;
		}
		return(host_name) ;
	}

	//--------------------------------------------------------------------------
	//! usageExit exits the program with usage message
	//--------------------------------------------------------------------------
	public static void usageExit()
	{
		System.out.println("Usage: java -classpath jalarm.jar "+
				"hp.ov.jalarm.TestRead [cgi]\n") ;
		// This exits with status 0 even when the usage was wrong.
		System.exit(0) ;
	}

	//--------------------------------------------------------------------------
	public static void main(String argv[])
	{
		ReadConfig rc ;
		String host ;

		// More than one argument is refused; no argument reads from the socket, and one argument
		// must be "cgi".
		if (argv.length!=0&&argv.length!=1)
			usageExit() ;
		if (argv.length==0) //port test
		{
			// getHost may return null, and that null is passed on to the connection.
			host=getHost() ;
			try
			{
				//This can only connect to localhost, now
				PSIConnection psic=
						new PSIConnection(host,SERVICE_PORT) ;
				System.out.println(
					"opened connection to host: "+
						host+" port: "+SERVICE_PORT) ;
				PrintWriter out=psic.getOutputStream() ;
				BufferedReader in=psic.getInputStream() ;
				//send service number
				//the command number is 41 for sending the configuration
				out.println("41") ;
				//configure
				rc=new ReadConfig(in) ;
				// The connection closes only after ReadConfig has read from it, so the whole reply
				// is in before the close.
				psic.closeConnection() ;
				System.out.println(
						"Configuration read from socket...") ;
				rc.printConfig() ;
				System.out.println(
						"Configuration printed from socket...") ;
			}
			catch (IOException e)
			{
				System.out.println("TestRead Exception Message caught: "+e) ;
			}
		}
		else //non-port read test
		{
			if (argv[0].equals("cgi"))
			{
				host=getHost() ;
				System.out.println("connecting to cgi on: "+host) ;
				rc=new ReadConfig() ;
				System.out.println(
						"Configuration read from cgi...") ;
				rc.printConfig() ;
				System.out.println(
						"Configuration printed from cgi...") ;
			}
			else
				usageExit();
		}
	}
}
