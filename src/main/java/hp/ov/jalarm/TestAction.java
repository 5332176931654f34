/*
 * A test AlarmAction: init prints its arguments and opens a 300 by 300 frame with a label, whose
 * window events go to a DetailsDialogFAL built with the frame and three nulls. The other methods
 * are not called from init. getHost looks up the local host name, and makeConnection opens a
 * PSIConnection, writes one line and prints one reply. run polls the thread held in th.
 */
package hp.ov.jalarm;

import java.awt.Frame;
import java.awt.Label;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;

//! test act class 
class TestAction implements AlarmAction, Runnable
{
	/**
	 * run reads this on every pass, so it must be set before run starts.
	 */
	Thread th ;

	//--------------------------------------------------------------------------
	//! Prints the arguments and shows a test frame
	//--------------------------------------------------------------------------
	public void init(String[] argv, AlarmCallback acb)
	{
		// argv must not be null, because printArgs reads its length; an empty array prints
		// nothing.
		printArgs(argv) ;
		Frame f=new Frame() ;
		f.setSize(300,300) ;
		f.add(new Label("Hello World")) ;
		f.addWindowListener(new DetailsDialogFAL(f, null, null, null)) ;

		f.show() ;
	}

	//--------------------------------------------------------------------------
	//! Returns the local host name, or null if it cannot be found
	//--------------------------------------------------------------------------
	public String getHost()
	{
		String host_name = null ;

		try
		{
			// If getLocalHost throws UnknownHostException, host_name stays null and null is
			// returned.
			host_name=InetAddress.getLocalHost().getHostName() ;
			System.out.println("host = "+host_name) ;
		}
		catch (UnknownHostException e)
		{
			System.out.println("Error: Could not get localhost - "+e) ;
		}
		return(host_name) ;
	}

	//--------------------------------------------------------------------------
	//! Sends a test line and prints the response
	//--------------------------------------------------------------------------
	public void makeConnection()
	{
		PSIConnection psic=null ;
		// If the PSIConnection constructor itself throws, psic is still null and the catch closes
		// nothing; a later IOException closes the open connection.
		try
		{
			psic =
					new PSIConnection("hostname",19) ;
			PrintWriter out=psic.getOutputStream() ;
			BufferedReader in=psic.getInputStream() ;
			out.println("Hello there!") ;
			// readLine blocks until a line arrives, and returns null if the stream ends first,
			// which prints as "Response: null".
			String response=in.readLine() ;
			System.out.println("Response: "+response) ;
			psic.closeConnection() ;
		}
		catch (IOException e)
		{
			System.out.println("Error in makeConnection: "+e) ;
			if (psic!=null)
				psic.closeConnection() ;
		}
	}

	//--------------------------------------------------------------------------
	//! Prints each argument with its index
	//--------------------------------------------------------------------------
	public void printArgs(String argv[])
	{
		int i ;

		// For example, {"a","b"} prints arg[0] = 'a' and then arg[1] = 'b'.
		for (i = 0; i < argv.length; i++)
		{
			System.out.println("arg["+i+"] = '"+argv[i]+"'") ;
		}
	}

	//--------------------------------------------------------------------------
	//! Sleeps in a loop while th is alive
	//--------------------------------------------------------------------------
	public void run()
	{
		// Each pass yields and then sleeps 200 ms; an interrupt is printed and the loop goes on
		// until th is no longer alive.
		while (th.isAlive())
		{
			try
			{
				Thread.yield() ;
				Thread.sleep(200) ;
			}
			catch (InterruptedException e)
			{
				System.out.println("Error: in run() - "+e) ;
			}
		}
	}
}
