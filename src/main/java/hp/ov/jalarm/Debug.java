/*
 * Static, process-wide logger: init sets a verbosity threshold and optionally sends output to a
 * file, and println, printMessageString and assert_ emit only when that threshold allows. Before
 * init runs, _debug is 0, so only level-0 (ERROR) messages appear, on standard output. Both print
 * methods are synchronized on the class, so lines from different threads do not interleave.
 */
package hp.ov.jalarm;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class Debug {
	public final static int ERROR = 0;
	public final static int WARNING = 1;
	public final static int INFORMATION = 2; 
	private static int _debug;
	private static boolean _toFile;
	private static PrintWriter _outFile;
	
	public static void init(int debug_level, String logFile) {
		_debug = debug_level;
		// A null logFile leaves _toFile as it was, and a file that cannot be opened leaves output
		// on standard output.
		if (logFile != null) {
			try {
				FileOutputStream fp = new FileOutputStream(logFile, false);
				_outFile = new PrintWriter(fp);
				_toFile = true;
			} catch (IOException e) {
				System.out.println("Could not open log file");
				_toFile = false;
			}
		}
	}

	public final static void assert_(boolean cond) {
		if (_debug != 0) {
			if (!cond) {
				new Throwable("Assertion failed").printStackTrace();
			}
		}
	}
	
	public final static synchronized void println(int level, String message) {
		// Higher levels are more verbose: with _debug set to 1, levels 0 and 1 print and level 2
		// does not.
		if (_debug >= level)
			if (_toFile) {
				_outFile.println(message);
				_outFile.flush();
			} else {
				System.out.println(message);
			}
	}
	
	public final static synchronized void printMessageString(int level, String message) {
		if (_debug >= level) {
			if (_toFile) {
				for (int i = 0; i < message.length(); i++) {
					if (message.charAt(i) == (char)0x07)
						_outFile.print("~");
					else
						_outFile.print(message.charAt(i));
				}
				_outFile.println("");
				_outFile.flush();
			} else {
				for (int i = 0; i < message.length(); i++) {
					if (message.charAt(i) == (char)0x07)
						System.out.print("~");
					else
						System.out.print(message.charAt(i));
				}
				System.out.println();
			}
		}
	}
}
