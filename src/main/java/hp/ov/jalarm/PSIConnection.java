/*
 * Opens a socket to a server and exposes it as UTF-8 text streams read line by line. Unlike
 * MRMWConnection, the constructor throws when the connection fails, so a constructed object always
 * has its socket and streams. Callers either read lines through getMessage or use the writer and
 * readers directly, and finish with closeConnection.
 */
package hp.ov.jalarm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * This class creates a connection to the PSIServer.
 *
 *
 */

public class PSIConnection {
        
    Socket s;
    PrintWriter sout;
    BufferedReader sin;
    InputStreamReader isr;

    PSIConnection(String hostName, int port) throws IOException {
    	

		String host = null;

		// An empty host name is replaced by the local host's name.
		if(hostName.equals("")) {
			try {		
				host = InetAddress.getLocalHost().getHostName();
			} 
			catch(UnknownHostException e) {
				System.out.println(e.toString());
			}
		}
		else host = hostName;
		
		s = new Socket(host,port);
        sout = new PrintWriter( new OutputStreamWriter(s.getOutputStream(),"UTF8"),true);
        isr = new InputStreamReader(s.getInputStream(),"UTF8");
        sin = new BufferedReader(isr);
            
    }

    
    /**
     * Reads isr directly rather than through sin, so any characters sin has already buffered are
     * not seen here. Returns the text up to a CR or LF, or null at end of stream or on an I/O
     * error.
     */
    public String getMessage() {
        String msg=null;
        char[] chr = new char[5120];
        boolean eom=false;
        int i = 0;
        int d;
        try {
            while (eom == false) {
             	d = isr.read();
             	if (d < 0) {
             		eom = true;
             		msg = null;
             	} else if ((d == 10) || (d == 13)) {
             		msg = new String(chr, 0, i);
             		eom = true;
             	} else {
             		if (i == chr.length) {
             			char[] larger = new char[chr.length * 2];
             			System.arraycopy(chr, 0, larger, 0, i);
             			chr = larger;
             		}
             		chr[i++] = (char)d;
             	}
           	}
        } catch (IOException e) {
			Debug.println(0,"PSIC getMessage caught: " + e);
			Debug.printMessageString(0,"PSIC current string: " + new String(chr, 0, i));
    	}
        return msg;
    }
    
    public PrintWriter getOutputStream() {
    	return sout;
    }    
    
	public BufferedReader getInputStream() {
		return sin;
	}
    
    public InputStreamReader getInputStreamReader() {
    	return isr;
    }
 
    /**
     * Closing sin also closes isr, so the later isr.close is a second close of the same reader.
     */
    public void closeConnection() {
        try {
            sin.close();
            sout.close();
            isr.close();
            s.close();
        } catch(IOException e) {
            System.out.println(e.toString());
        }
    }
}
