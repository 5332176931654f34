/*
 * Shows the alarm categories either inside an applet or in its own frame, and runs an
 * AlarmCategoryList thread that fills that panel. In frame mode the window is pinned to the
 * top-right of the screen and sized from a category count fetched over a separate short
 * connection. Closing the frame calls stopACD(), which hides it, stops and joins the list thread,
 * stores exit value 0 to wake callers blocked in exitValue(), and exits the JVM outside applet
 * mode.
 */
package hp.ov.jalarm;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

class AlarmCategoryDialog 
{
    static class ACAdapter extends WindowAdapter
    {
        private AlarmCategoryDialog acd;

        /**
         * Closing the window is the only route from the frame into shutdown.
         */
        public void windowClosing(WindowEvent event) 
        {
            acd.stopACD();
        }

        ACAdapter(AlarmCategoryDialog a)
        {
            super();
            acd = a;
        }
    }

    public void stopACD()
    {
        if (win != null)
            win.setVisible(false);
        // The list thread must end before the exit value is published, so its connection closes
        // first.
        ac.stopThread();
        try {
            ac.join();
        } catch (InterruptedException e) {
            System.out.println("Interrupt occured: "+e);
        }
        // Wakes any thread blocked in exitValue() and hands it 0.
        exitValue(0);
        if (!ArgumentStore.isApplet())
        {
            Debug.println(2,"ACD System.exit() being called.");
            System.exit(0);
        }
    }

    /**
     * Blocks until the next exitValue(int) call notifies, then returns the stored value; if
     * interrupted, it returns whatever value is currently stored.
     */
    synchronized public int exitValue()
    {
        try {
            wait();
        } catch (InterruptedException e) {
            System.out.println("Error: AlarmCategoryDialog wait() interrupted.");
        }
        return exit_value;
    }

    synchronized public void exitValue(int v)
    {
        exit_value = v;
        notifyAll();
    }
    

    public AlarmCategoryDialog(String host, int port, boolean browserFrame,
                               Applet a, ReadConfig conf, String sessionid,
                               String th_id)
    {
        this.th_id = th_id;

        // In applet mode the applet itself is the panel and no frame is made, so win stays null
        // and stopACD() skips hiding.
        if (browserFrame)
        {
            a.setLayout(new BorderLayout());
            p = a;
        }
        else
        {
              win = new Frame(MsgHandler.getString("6",
                                                   "Alarm Categories"));
            win.setLayout(new BorderLayout());
            p = new Panel();

            win.add("Center", p);
            win.addWindowListener(new ACAdapter(this));

            Image icon = 
                Toolkit.getDefaultToolkit().getImage(ArgumentStore.getBitmapPath()+
                                                     "minor.gif");
            if (icon!=null)
                win.setIconImage(icon);
        }

        // The list thread starts before the frame is sized, so it may begin drawing into a panel
        // that is not yet visible.
        ac = new AlarmCategoryList(p, host, port, browserFrame, a, conf,
                                   sessionid);
        ac.start();
        if ((!browserFrame) && (win!=null))
        {
            int sysWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
            int height = 180;
            int width = 250;
            // With a 1280-pixel-wide screen the 250-pixel frame starts at x = 1030.
            int startx = sysWidth - width;
            int starty = 0;
            PSIConnection psi = null;

            try {
                // The count comes from the fixed SERVICE_PORT, not from the port argument, which
                // only the list thread uses.
                psi = new PSIConnection(host, SERVICE_PORT);
                Debug.println(2, "ACD connect: <" + host + ":" + port + ">");
                PrintWriter out = psi.getOutputStream();
                BufferedReader in = psi.getInputStream();
                String m = "51";
                out.println(m);
                Debug.println(2, "*-> sending: "+m);
                Debug.println(2,
                              "  +-- REQUEST_CATEGORY_LIST");
                // Reads a single reply line; if the type is not 52, or there is no reply, the
                // default height of 180 stays.
                StringTokenizer st = new StringTokenizer(in.readLine());
                String messageType = st.nextToken();
                
                if (messageType.equals("52"))
                {
                    int cnt = Integer.parseInt(st.nextToken());
                    // One row per category plus one extra: 4 categories give (4+1)*31 = 155
                    // pixels; a count of zero keeps 180.
                    if (cnt > 0)
                        height = (cnt+1)*CHAR_HEIGHT;
                }
                
                Debug.println(2, "ACD closing: <"+host+":"+port+">");
                psi.closeConnection();
            } catch (Exception e) {
                // On a connection failure or a bad reply the frame is still shown with the default
                // size.
                Debug.println(0, "ACD Exception caught: " + e);
                if (psi != null)
                    psi.closeConnection();
            }

            win.setBounds(startx, starty, width, height);
            win.setVisible(true);
        }
    }

    // Constants.
    static final int CHAR_HEIGHT = 31; // height of one category row

    /**
     * Owned here and stopped through stopThread() and join() in stopACD().
     */
    AlarmCategoryList ac;
    Frame win; 						   // Only used for non-browser/applet mode.
    Panel p;
    String th_id;
    int exit_value;

    static final int SERVICE_PORT = 2346;

}
