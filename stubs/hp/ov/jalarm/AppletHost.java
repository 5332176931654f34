/*
 * Stand-in for the web browser that hosts AlarmBrowser as an applet; it is not a browser.
 */
package hp.ov.jalarm;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The applet host stand-in. It does the host's part and no more: a Frame holding the applet,
 * the applet's parameters from name=value arguments, the code base
 * http://<OVHost>:<alarm.http>/, showDocument handed to the "ovweb" URL opener, images loaded
 * from their URL, then init() and start(). Closing the frame calls stop() and destroy().
 *
 * Usage: AppletHost OVHost=localhost OVTZoffset=0100 [OVOvwSID=0:0] [OVDebugLevel=2]
 */
public class AppletHost extends Frame implements AppletStub, AppletContext
{
    Applet applet;
    Hashtable params = new Hashtable();
    URL codeBase;

    public AppletHost(Applet applet, String[] args) throws MalformedURLException
    {
        super("Applet host");
        this.applet = applet;
        for (int i = 0; i < args.length; i++)
        {
            int eq = args[i].indexOf('=');
            if (eq > 0)
                params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        String host = params.containsKey("OVHost") ? (String)params.get("OVHost") : "localhost";
        codeBase = new URL("http://" + host + ":" + System.getProperty("alarm.http", "80") + "/");
        applet.setStub(this);
        add("Center", applet);
        setSize(250, 200);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                AppletHost.this.applet.stop();
                AppletHost.this.applet.destroy();
                dispose();
            }
        });
        applet.init();
        applet.start();
        setVisible(true);
    }

    public static void main(String[] args) throws MalformedURLException
    {
        new AppletHost(new AlarmBrowser(), args);
    }

    public boolean isActive()
    {
        return isVisible();
    }

    public URL getDocumentBase()
    {
        return codeBase;
    }

    public URL getCodeBase()
    {
        return codeBase;
    }

    public String getParameter(String name)
    {
        return (String)params.get(name);
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    public void appletResize(int width, int height)
    {
    }

    /**
     * Always null here, where a browser returns a playable clip for the URL.
     */
    public AudioClip getAudioClip(URL url)
    {
        return null;
    }

    public Image getImage(URL url)
    {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name)
    {
        return null;
    }

    public Enumeration getApplets()
    {
        Vector v = new Vector();
        v.addElement(applet);
        return v.elements();
    }

    public void showDocument(URL url)
    {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target)
    {
        Debug.println(2, "showDocument " + url + " " + target);
        try {
            Runtime.getRuntime().exec(new String[] { "ovweb", url.toString() });
        } catch (IOException e) {
            Debug.println(0, "showDocument: " + e);
        }
    }

    /**
     * Ignored here; a browser shows the text in its status line.
     */
    public void showStatus(String status)
    {
    }

    public void setStream(String key, InputStream stream)
    {
    }

    public InputStream getStream(String key)
    {
        return null;
    }

    public Iterator getStreamKeys()
    {
        return new Vector().iterator();
    }
}
