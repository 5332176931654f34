/*
 * Hosts an EventBrowser in a standalone AWT window. The constructor builds the browser from the
 * connection and configuration arguments and gives it a back reference to this frame and to the
 * launching applet. It then picks a window icon and runs init followed by start. Closing the
 * window goes through EBFAdapter to terminate, which calls stop and then destroy on the same
 * browser, in the order an applet host would use.
 */
package hp.ov.jalarm;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

class EventBrowserFrame
    extends Frame
{
    EventBrowser applet;

    /**
     * Declared static, so it has no implicit outer instance; the frame to terminate is passed in
     * explicitly and kept in the field.
     */
    static class EBFAdapter extends WindowAdapter {
	private EventBrowserFrame frame;
        public void windowClosing(WindowEvent e) {
	    frame.terminate();
        }
	EBFAdapter(EventBrowserFrame f)
	{
	    frame = f;
	}
    }

    public EventBrowserFrame(String title, String hostName, int portNumber, ReadConfig readconfig, boolean inApplet, Applet initApplet, String thID, String filter)
    {
	// The browser is created before anything else because the icon code below and the rest of the
	// constructor all act on it.
	applet = new EventBrowser(hostName, portNumber, readconfig, inApplet, thID, title, filter);
	applet.setFrame(this);
	Image image;
	// The icon comes from the code base when running as an applet, from the bitmap path otherwise
	if(inApplet) {
	    String iconPath = "/OvDocs/C/images/nnm/jalarm/minor.gif";
	    try {
		URL url = new URL(initApplet.getCodeBase(), iconPath);
		image = initApplet.getImage(url);
	    }
	    catch(MalformedURLException e) {
		System.out.println("Error: Malformed URL - " + e);
		// A malformed URL leaves the image null, and the check below then skips setting the icon
		// rather than failing construction.
		image = null;
	    }
	} else {
	    String iconFile = ArgumentStore.getBitmapPath() + "minor" + ".gif";
	    Toolkit toolkit = Toolkit.getDefaultToolkit();
	    image = toolkit.getImage(iconFile);
	}
	if(image != null)
	    setIconImage(image);
	applet.setInitApplet(initApplet);
	applet.init();
	applet.start();
	// The listener is added only after start has run, so a close request can only reach terminate
	// for a browser that has been initialised and started.
	addWindowListener(new EBFAdapter(this));
	
    }

    public void terminate()
    {
	applet.stop();
	applet.destroy();
    }

}
