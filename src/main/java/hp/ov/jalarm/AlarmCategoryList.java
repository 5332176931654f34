package hp.ov.jalarm;

import java.applet.Applet;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

class AlarmCategoryList extends Thread implements ActionListener
{
    public void actionPerformed(ActionEvent evt)
    {
        for (int i=0; i<cvl.size(); i++)
            if (((AlarmCategory)cvl.elementAt(i)).getLabelString().equals(evt.getActionCommand()))
                {
                    Debug.println(2,
                                  "* category selected: "+evt.getActionCommand());
                    launchBrowser(evt.getActionCommand(),null);
                }
    }

    private void launchBrowser(String category, String filter)
    {
        PSIConnection psi = null;
        try {
            // create event broker and get returned broker port
            psi = new PSIConnection(host, CONNECTION_SERVER);
            PrintWriter out = psi.getOutputStream();
            BufferedReader in = psi.getInputStream();
            String msg = ovwsid+ ":" + "EVENTS" + ":" + 
                category + ":" + ArgumentStore.getUserName();

            out.println(msg);
            Debug.printMessageString(2, "*-> sending: "+msg);
            msg = in.readLine();
            Debug.printMessageString(2, "<-* received: "+msg);
            StringTokenizer st = new StringTokenizer(msg, ":");
            st.nextToken();
            st.nextToken();
            int brokerPort = Integer.parseInt(st.nextToken());
            st.nextToken();
            st.nextToken();
            String thID = st.nextToken();
            psi.closeConnection();

            psi = new PSIConnection(host, SERVICE_PORT);
            out = psi.getOutputStream();
            in = psi.getInputStream();
            msg = "41";
            Debug.println(2, "*-> sending: "+msg);
            out.println(msg);
            ReadConfig conf = new ReadConfig(in);
            Debug.println(2, "** received specfile");
            psi.closeConnection();

            EventBrowserFrame frame =
                new EventBrowserFrame(category, host, brokerPort,
                                      conf, browserFrame, sappl, thID, filter);
            eblist.addElement(frame);
        } catch (Exception e) {
            System.out.println(e.toString());
            if (psi != null)
                psi.closeConnection();
        }
	
    }

    public AlarmCategoryList(Panel p, String host, int port, boolean browserFrame, 
                             Applet a, ReadConfig config, String ovwsid)
    {
        this.host = host;
        this.port = port;
        this.p = p;
        cvl = new Vector();
        done = false;
        this.browserFrame = browserFrame;
        sappl = a;
        this.ovwsid = ovwsid;
        cl = config.getColorList();

        eblist = new Vector();
    }

    public void drawCategories(Panel p)
    {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints cnst = new GridBagConstraints();
        p.setLayout(gbl);

        for (int i=0; i<cvl.size(); i++)
        {
            cnst.gridx = 1;
            cnst.gridy = i;
            cnst.anchor = GridBagConstraints.WEST;
            AlarmCategory ac = ((AlarmCategory)cvl.elementAt(i));
            gbl.setConstraints(ac.getColorLabelCanvas(), cnst);
            ac.getColorLabelCanvas().addActionListener(this);
            p.add(ac.getColorLabelCanvas());
        }

        p.validate();
    }

    public void printCategories(PrintStream out)
    {
        for (int i=0; i<cvl.size(); i++)
            ((AlarmCategory)cvl.elementAt(i)).printAlarmCategory(out);
    }

    public void run()
    {
        String msg;

        Debug.println(2, "ACL connect: <" + host + ":" + port + ">");
        psic = new MRMWConnection(host, port);
        msg = "26";
        psic.sendMessage(msg);
        Debug.println(2,"  +- REQUEST_CATEGORY_INFO");
        
        while (!done)
        {
            msg = psic.getMessage();
            Debug.printMessageString(2, "<--* received: "+msg);

            if (done)
                break;
            
            if (msg == null)
                break;

            StringTokenizer st = new StringTokenizer(msg);
            String messageType = st.nextToken();
            if (messageType.equals("7"))
            {
                done = true;
                Debug.println(2,
                              "   +- NOTIFY_PSI_CLOSING - shutting down.");
                new ExitDialog(MsgHandler.getString("68",
                                                    "'ovalarmsrv' has exited, the web alarm browser is no longer usable."),
                               false, 0);
                break;
            }
            else if (messageType.equals("27") &&
                     !last_cl.equals(msg))
            {
                Debug.println(2,
                              "   +- RETURN_CATEGORY_STATUS - received new list");
                last_cl = new String(msg);
                cvl.removeAllElements();
                p.removeAll();
                int cnt = Integer.parseInt(st.nextToken());
                if (cnt > 0)
                    for (int i=0; i<cnt; i++)
                    {
                        String label = st.nextToken("\u0007");
                        if (label.charAt(0)==' ')
                            label = label.substring(1);
                        String color = st.nextToken("\u0007");
                        AlarmCategory ac = new AlarmCategory(label, color, cl);
                        cvl.addElement(ac);
                    }
                drawCategories(p);
            }
            else if (messageType.equals("60"))
            {
                Debug.println(2,
                              "   +- NOTIFY_NEW_CLIENT received.");
                numFilterItems = Integer.parseInt(st.nextToken());
                cat = st.nextToken("\u0007");
                if (cat.length() > 0 && cat.charAt(0) == ' ')
                    cat = cat.substring(1);
                filter = "" + numFilterItems;

                if (numFilterItems == 0)
                       {
                           Debug.println(2,"Launching " + cat + " browser with filter=" + filter);
                           launchBrowser(cat, filter);
                       }
            }
            else if (messageType.equals("39"))
            {
                Debug.println(2,
                              "   +- REQUEST_FILTERLIST_ITEM received.");
                String filterName = st.nextToken();
                String filterSetting = st.nextToken();
                filter = filter + " " + filterName + " " + filterSetting;
                numFilterItems--;

                if (numFilterItems == 0)
                       {
                           Debug.println(2,"Launching " + cat + " browser with filter=" + filter);
                           launchBrowser(cat, filter);
                       }
            }
            else
                Debug.println(2, "* Categories did not change.");
        }

        Debug.println(2, "ACL closing: <"+host+":"+port+">");
        psic.closeConnection();

        for (int i=0;i<eblist.size();i++)
            ((EventBrowserFrame)eblist.elementAt(i)).terminate();
    }

    void printMessageString(String msg)
    {
        for (int i=0; i<msg.length(); i++)
            if (msg.charAt(i)=='\u0007')
                System.out.print("~");
            else
                System.out.print(msg.charAt(i));
        System.out.println();
    }

    public void stopThread()
    {
        Debug.println(2, "AlarmCategoryList.stopThread() - sending NOTIFY_UI_EXIT!");
        done = true;
        psic.sendMessage("6");
    }

    Vector cvl;
    Vector cl;
    String host;
    int port;
    Panel p;
    boolean done;
    String ovwsid;
    String last_cl = new String(); 
    boolean browserFrame;
    Vector eblist;
    Applet sappl;
    MRMWConnection psic;
    
    int numFilterItems;
    String cat;
    String filter;

    static final int CONNECTION_SERVER = 2345;
    static final int SERVICE_PORT = 2346;
}
