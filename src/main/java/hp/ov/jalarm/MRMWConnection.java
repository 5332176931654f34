/*
 * Keeps one socket to a message server and exchanges UTF-8 text lines with it, each ended by a
 * newline. The constructor opens the socket and wraps both directions, sendMessage writes a line
 * and getMessage reads one line per call. closeConnection releases the reader, writer and socket
 * in that order.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * This class creates a connection to the Mini-RMW server.
 *
 *
 */

public class MRMWConnection {
        
    Socket s;
    PrintWriter sout;
    InputStreamReader isr;

    /**
     * An empty host name means the local host; on any I/O failure the streams stay null and the
     * connection acts as one the server has closed: nothing is sent and getMessage returns null.
     */
    MRMWConnection(String hostName, int port) {
    	
    	try {
    		String host = null;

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
      	   	// Auto-flush is on, so each println in sendMessage goes out at once instead of waiting
      	   	// in the buffer.
      	   	sout = new PrintWriter( new OutputStreamWriter(s.getOutputStream(),"UTF8"),true);
            isr= new InputStreamReader(s.getInputStream(),"UTF8");
    	} catch(IOException e) {
            Debug.println(0,"MRMW constructor: " + e.toString());
        }
    }
    
    /**
     * Synchronized, so concurrent callers log and send their lines one at a time.
     */
    public synchronized void sendMessage(String msg) {
        Debug.printMessageString(2,"*-> sending: " + msg);
        if (sout != null)
            sout.println(msg);
    }
 
    // Debugging helper: prints the message with BEL separators shown as '~'
    void printMessageString(String msg) {
        int i;
        char c;
        for( i = 0; i < msg.length(); i++) {
            c=msg.charAt(i);
            if(c == 7) System.out.print("~");
               else System.out.print(msg.charAt(i));
        }
        System.out.println();
    }


    /**
     * Collects characters until a CR or LF and returns them without the terminator, so a CRLF pair
     * gives the line and then an empty string on the next call. End of stream, a missing reader or
     * an I/O error returns null and discards any partial line.
     */
    public String getMessage() {
        String msg=null;
        char[] chr = new char[5120];
        boolean eom=false;
        int i = 0;
        int d;
        try {
            while (eom == false) {
                d = (isr == null) ? -1 : isr.read();
                if (d < 0) {
                    eom = true;
                    msg = null;
                } else if ((d == 10) || (d == 13)) {
                    msg = new String(chr, 0, i);
                    eom = true;
                } else {
                    // The buffer doubles when full, so a 6000-character line grows it from 5120 to
                    // 10240 slots.
                    if (i == chr.length) {
                        char[] larger = new char[chr.length * 2];
                        System.arraycopy(chr, 0, larger, 0, i);
                        chr = larger;
                    }
                    chr[i++] = (char)d;
                }
            }
        } 
        catch (IOException e) {
            Debug.println(0,"MRMW getMessage caught: " + e);
            Debug.printMessageString(0,"MRMW current string: " + new String(chr, 0, i));
        }
        return msg;
    }
 
    /**
     * Each part is closed only if the constructor got far enough to create it.
     */
    public void closeConnection() {
        try {
            if (isr != null)
                isr.close();
            if (sout != null)
                sout.close();
            if (s != null)
                s.close();
        } catch(IOException e) {
            Debug.println(0,"MRMW CloseConnection: " + e.toString());
        }
    }
}
