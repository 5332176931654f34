package hp.ov.jalarm;

import hp.ov.util.ImageButton;
import hp.ov.util.InfoDialog;
import hp.ov.util.ProgressDialog;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlGridListener;
import mlsoft.mct.MlResources;
import mlsoft.mct.MlTabPanel;

import unnamed.Ml31Key;

/**
 * Handles basic UI presentation for alerts. It includes the layout of the basic UI,
 * event processing for these widgets, and control of alert lists and the actions
 * associated with alert selection.
 * <P>
 * This class contains a number of methods which are of interest. These include
 * start(), destroy(), and the action commands for the applet. Lower in this particular
 * class, and within the ReadConfig class, are the routines and data extracted from the
 * configuration file. These should be mastered in order to understand how internal data
 * structures are used.
 *
 */
public class EventBrowser extends Applet implements MlGridListener, AlarmCallback, Runnable
{
  boolean fieldWidthSet = false;
  boolean browserFrame = true;
  boolean createRows      = true;
  int psiport;
  String hostname;
  
  DialogFrame fw;
  Frame ebwin;
  Applet catapp;
  MenuBar mb;
  
  String filterString;
  Vector filterList;
  boolean filters_changed = false;
  
  EventCache ec;
  int expectCount;
  MRMWConnection psic;
  String thID;
  
  MlGrid eventGrid;
  MlGrid statusGrid;
  String sg_title;
  int uuidColumnIndex;
  
  Vector pageLines = new Vector();
  int currentPage;
  
  String categoryString;
  
  static final int PARSE_FILTERID = 0;
  static final int PARSE_OPERATOR = 1;
  static final int PARSE_VALUE = 2;
  
  int lastSortField = -1;
  
  ReadConfig rc;
  String initialFilter;
  String lastSelectedUUID;
  
  class FWAListener implements ActionListener
  {
    Object ok;
    Object apply;
    Object cancel;
    Object help;
    MlTabPanel tpan;
    
    public FWAListener(Object ok, Object apply, Object cancel, Object help, MlTabPanel tp)
    {
      this.ok = ok;
      this.apply = apply;
      this.cancel = cancel;
      this.help = help;
      tpan = tp;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
      Object source = evt.getSource();            // get said object
      
      if (source == ok)
      {
        buildFilterCommand();                       // assemble the filter data
        if (filters_changed)                        // if filters_changed, send filter data
        {
          setGridLabel(MsgHandler.getString("76","(Filtered)"));
          psic.sendMessage(filterString);
          for (int i = 0; i < filterList.size(); i++)
            psic.sendMessage((String)filterList.elementAt(i));
        }
        fw.setVisible(false);                      // refers to the instance data
        return;
      }
      if (source == apply)
      {
        buildFilterCommand();                       // assemble the filter data
        if (filters_changed)                        // if filters_changed, send filter data
        {
          setGridLabel(MsgHandler.getString("76","(Filtered)"));
          psic.sendMessage(filterString);
          for (int i = 0; i < filterList.size(); i++)
            psic.sendMessage((String)filterList.elementAt(i));
        }
      }
      if (source == cancel)
      {
        fw.setVisible(false);                      // refers to the instance data
        parseFilterCommand(filterString, filterList);  // refers to the instance data
        return;
      }
      if (source == help)
      {
        int tabNum = tpan.getIntValue("activeTabNum");
        String filterGroupHelpID = null;
        String helpUrl;
        /* 
         * First get the FilterGroup associated with the active tab.
         * get the EventType from ReadConfig and use this to access
         * the FilterGroup list. The ID of the filterGroup at the
         * active tab is sent to the OV Help system.
         */
        Vector eventList = rc.getEventList();
        for (int i = 0; i < eventList.size(); i++)
        {
          EventType et =  (EventType)eventList.elementAt(i);
          Vector filterGroupList = et.getFilterGroupList();

          for (int j = 0; j < filterGroupList.size(); j++)
          {
            FilterGroup filterGroup = (FilterGroup)filterGroupList.elementAt(j);
            if (j == tabNum)
            { 
              filterGroupHelpID = filterGroup.getFilterGroupID();
            }
          }
        }

        helpUrl = "/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=";
        helpUrl += filterGroupHelpID;
        openURL(helpUrl);
        Debug.println(2, "Open Help: " + helpUrl);
        return;
      }
    }
  }
  
  class UAListener implements ActionListener
  {
    String action_cmd;
    String action_id;
    
    public UAListener(String action_cmd, String action_id)
    {
      this.action_cmd = action_cmd;
      this.action_id = action_id;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
      String cmd = evt.getActionCommand();
      
      if (cmd.equals(action_cmd))
      {
        Debug.println(2, "* Action ID: " + action_id + " Action cmd: " + action_cmd);
        processAction(action_id);
      }
    }
  }
  
  static class EBAdapter extends WindowAdapter
  {
    private EventBrowser eventBrowser;
    
    public void windowClosing(WindowEvent event)
    {
      eventBrowser.psic.sendMessage("6");
      Debug.println(2, "  +-- NOTIFY_UI_EXIT");
    }
    
    EBAdapter(EventBrowser eb)
    {
      eventBrowser = eb;
    }
  }
  
  public EventBrowser()
  {
    super();
  }
  
  public EventBrowser(String hostname, int psiport, ReadConfig rc, boolean browserFrame,
    String thID, String categoryString, String filter)
  {
    this.categoryString = categoryString;
    this.hostname = hostname;
    this.psiport = psiport;
    this.browserFrame = browserFrame;
    this.fieldWidthSet = false;
    
    this.rc = rc;
    filterList = new Vector();
    this.thID = thID;
    initialFilter = filter;
  }

  public static void main(String args[])
  {
    String hostname = null;
    int psiport = 0;
    
    // need to get 2 command line arguments - hostname & port
    if (args.length == 2)
    {
      hostname = new String(args[0]);
      System.out.println("port = " + args[1]);
      psiport = Integer.parseInt(args[1]);
    }
    else
    {
      System.out.println("Usage: EventBrowser <host> <port>");
      System.exit(0);
    }
    
     ReadConfig rc = new ReadConfig();
    new ArgumentStore(hostname, "0:0", "nobody", "bitmaps/", false, 0);
    
    new EventBrowserFrame(
                (MsgHandler.getString("33","Alarm")), 
                hostname, psiport, rc, false, null, "th_id", null);
  }
  
  /**
   * Called by the system when the browser is loaded.
   * Lays out the browser window and starts the reading
   * thread that connects to the ovalarmsrv process.
   */
  public void init()
  {
    Debug.println(2, "* EventBrowser Applet.init()");
    
    // set up title
    String titleResource = MsgHandler.getString("34"," {0} Browser");
    Object[] titleArgs = { new String(categoryString)};
    String title = new MessageFormat(titleResource).format(titleArgs);
    ebwin.setTitle(title);

    // load progress dialog
    String loadResource = MsgHandler.getString("46"," Loading {0} ");
    Object[] loadArgs = { new String(title) };
    String loadTitle = new MessageFormat(loadResource).format(loadArgs);
    ProgressDialog pd = new ProgressDialog(loadTitle);	

    // this should get called only for browsers.
    if (browserFrame)
      ebwin.addWindowListener(new EBAdapter(this));
    
    // load panels
    ebwin.setBackground(Color.lightGray);
    
    ToolBarPanel tbpanel = new ToolBarPanel();
    
    Panel filter = new Panel();
    Panel events = new Panel();
    Panel status = new Panel();
    
    // loading progress dialog displayed
    pd.updateProgress(10);
    
    ebwin.setLayout(new BorderLayout());
    ebwin.add("North", tbpanel);
    ebwin.add("Center", events);
    ebwin.add("South", status);
    
    pd.updateProgress(20);

    // Tab Panel for filter dialog
    layoutButtons(tbpanel);
    MlTabPanel filterTabPanel = layoutFilterGroups(filter);

    fw = new DialogFrame(filter, true, true, true, false, true, false);
    fw.setTitle(MsgHandler.getString("35","Filter Alarms"));
    fw.setSize(610, 270);
    FWAListener aListener = new FWAListener(fw.getOKButton(), fw.getApplyButton(), fw.getCancelButton(), fw.getHelpButton(), filterTabPanel);
    fw.addActionListeners(aListener);
    
    // filter Incoming from command line 
    if (initialFilter != null)
    {
      Debug.println(0, "NOTIFY_NEW_CLIENT filter processing NOT implemented.\n");
      Debug.println(0, "ignoring filter: " + initialFilter);
    }
      
    pd.updateProgress(40);
    layoutEventTable(events);
    
    // add the status summary groups
    pd.updateProgress(60);
    layoutStatusGroups(status);
    
    pd.updateProgress(80);
    mb = new MenuBar();
    ebwin.setMenuBar(mb);
    layoutMenuBar(mb);

    // complete loading progress dialog
    pd.updateProgress(90);
    ebwin.setSize(1000, 630);
    ebwin.setVisible(true);
        	  
    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
       EventType et = (EventType)eventList.elementAt(i);
       Dimension gridSize = eventGrid.getPreferredSize();
       eventGrid.setBounds(0, 0, gridSize.width, gridSize.height);
    }

    pd.updateProgress(100);
    pd.setVisible(false);
    
    Thread t = new Thread(this);
    t.start();                    // call the run method in this class.
  }
  
  public void processAction(String action_id)
  {
    if (action_id.equals("FILTERS"))            // open filter dialog
    {
      Debug.println(2, "* open filter dialog");
      fw.setVisible(true);                      // refers to the instance data
    }
    else if (action_id.equals("CLEARFILTERS"))  // reset filters to "new" state
    {
      Debug.println(2, "* reset filters to initial state");
      setGridLabel("");	// blank line
      fw.setVisible(false);
      
      Panel filter = new Panel();
      MlTabPanel filterTabPanel = layoutFilterGroups(filter);
      fw = new DialogFrame(filter, true, true, true, false, true, false);

      FWAListener aListener = new FWAListener(fw.getOKButton(), fw.getApplyButton(), fw.getCancelButton(), fw.getHelpButton(), filterTabPanel);
      fw.addActionListeners(aListener); 
      fw.setSize(610, 270);
      fw.setTitle(MsgHandler.getString("35","Filter Alarms"));  

      buildFilterCommand();
      psic.sendMessage(filterString);
      for (int i = 0; i < filterList.size(); i++)
        psic.sendMessage((String)filterList.elementAt(i));
    }
    else if (action_id.equals("EXIT"))           // exit the application
    {
      Debug.println(2, "* EXIT received.");
      psic.sendMessage("6");
      Debug.println(2, "  +-- NOTIFY_UI_EXIT");
    }
    else if (action_id.equals("ABOUT"))
    {
      Debug.println(0, "* open ABOUT dialog");
      String aboutMessage = MsgHandler.getString("36","OpenView NNM Release B.06.00\nCopyright(c) 1990-1998 Example Corp., All Rights Reserved.\nLicensing Terms: /OvDocs/ReleaseNotes/C/LICENSE.TXT");
      new InfoDialog(new Frame(), (MsgHandler.getString("37","About Alarm Browser")),aboutMessage).setVisible(true);
    }
    else if (action_id.equals("GOTO"))
    {
      Debug.println(0, "* goto page dialog NOT constructed!");
    }
    
     else 
    {
      // it's a user action
      Vector eventList = rc.getEventList();
      for (int i = 0; i < eventList.size(); i++)
      {
        EventType et = (EventType)eventList.elementAt(i);
        Vector actionList = et.getActionList();
        for (int j = 0; j < actionList.size(); j++)
        {
          ActionItem ai = (ActionItem)actionList.elementAt(j);
          if (ai.getActionID().equals(action_id))
          {
            // found the action command
            if (ai.getActionType().equals("URL"))
              spawnURL(ai);
            else if (ai.getActionType().equals("JAVACLASS"))
              spawnJavaClass(ai, true);
            else if (ai.getActionType().equals("JAVACLASSPERSELECTED"))
              spawnJavaClass(ai, false);
            else if (ai.getActionType().equals("COMMAND"))
              spawnCommand(ai);
          }
        }
      }
      Debug.println(2, "* Action command: " + action_id);
    }
  }
  
  /* Returns the name of the machine this code runs on,
   * or null if it cannot be determined.
   */
  public static String getLocalHost()
  {
    String localhostname = null;
    try
    {
      localhostname = InetAddress.getLocalHost().getHostName();
      Debug.println(2, "* getLocalHost() = " + localhostname);
    }
    catch (UnknownHostException e)
    {
      Debug.println(0, "Error: Could not get localhost - " + e);
    }
    return localhostname;
  }

  /** Builds a URL with fields in it for the given selected row.
   * The URL data will come from an instance of the ActionItem.
   * The final URL built looks like:
   *  <protocol> <host> /? field0=value0 & field1=value1 & ...
   */
  public String buildURL(ActionItem ai, int selectedRow)
  {
    String urlCommand = new String();
    Vector fieldIDs = ai.getFieldIDs();
    String hostVal = getLocalHost();
    int indx = 0;

    if (ai.getActionString().equalsIgnoreCase("http"))
    {
       if (fieldIDs.size() == 0)
          urlCommand = "http://" + hostVal + "/?";
       else
       {
	  /* check for the first fieldId and use it as the hostname.  */
          String field_ID = (String)fieldIDs.elementAt(indx);
          urlCommand = "http://" + getFieldVal(selectedRow, field_ID) + "/?";
	  indx = 1;
       }
    }
    else if (ai.getActionString().equalsIgnoreCase("ftp"))
    {
        if (fieldIDs.size() == 0)
          urlCommand = "ftp://" + hostVal + "/?";
        else
        {
	  /* check for the first fieldId and use it as the hostname. */
          String field_ID = (String)fieldIDs.elementAt(indx);
          urlCommand = "ftp://" + getFieldVal(selectedRow, field_ID) + "/?";
	  indx = 1;
       }
    }
    else if (ai.getActionString().equalsIgnoreCase("telnet"))
    {
        if (fieldIDs.size() == 0)
          urlCommand = "telnet://" + hostVal + "/?";
        else
        {
	  /* check for the first fieldId and use it as the hostname. */
          String field_ID = (String)fieldIDs.elementAt(indx);
          urlCommand = "telnet://" + getFieldVal(selectedRow, field_ID) + "/?";
	  indx = 1;
	}
    }
    else
    {
      urlCommand = ai.getActionString() + "/?";
    }
    
    /**
     * Get the Field string from the event grid. 
     * The fieldId must match the ones present in the eventDB.
     * The field values are URL encoded.
     */

    for (int j = indx; j < fieldIDs.size(); j++)
    {
        String field_Id = (String)fieldIDs.elementAt(j);

	if (j == indx)
	   urlCommand += field_Id + "=" + 
	   	URLEncoder.encode(getFieldVal(selectedRow,field_Id));
        else 
		   urlCommand += "&" + field_Id + "=" + 
		   URLEncoder.encode(getFieldVal(selectedRow,field_Id));
    }
    
    return urlCommand;
  }

  /** 
   * launch the URL, passing in ActionItem as argument
   */
  public void spawnURL(ActionItem ai)
  {
    int[] selectedRows = eventGrid.getSelectedRows();
    String urlCommand = new String();
    
    // if there aren't any rows selected, then treat this as static
    if (selectedRows == null)
    {
      openURL(ai.getActionString());
      return;
    }
    else if (ai.getFieldIDs().size() == 0)
    {
      openURL(ai.getActionString());
    }
    else
    {
      for (int j = 0; j < selectedRows.length; j ++) 
      {
        // this is the last element of url which contains field value pairs
        // which acts as data to the action.  
        urlCommand = buildURL(ai, selectedRows[j]);
        openURL(urlCommand);
      }
    }
  }
  
  public void openURL(String urlCommand)
  {
    String targetWindow = "_blank";
    openURL(urlCommand, targetWindow);
  }
  
  public void openURL(String urlCommand, String targetWindow)
  {
    // parse out the url
    StringTokenizer st = new StringTokenizer(urlCommand, ",");
    if( st.countTokens() == 2)
    {
      urlCommand = st.nextToken();
      targetWindow = st.nextToken();
    }
    
    if (browserFrame)
    {
      /* Resolve the URL against the applet's document base.
       */
      try
      {
        URL urlBase = catapp.getDocumentBase();
        URL u = new URL(urlBase, urlCommand);
        
        AppletContext ac = catapp.getAppletContext();
        ac.showDocument(u, targetWindow);
      }
      catch (MalformedURLException e)
      {
        Debug.println(0, "Error: malformed URL in spawnURL-" + e);
      }
    }
    else
    {
      // spawn ovweb with this command - can only do in ovw apps
      try
      {
        Runtime.getRuntime().exec(new String[] { "ovweb", urlCommand });
      }
      catch (IOException e)
      {
        Debug.println(0, "Error: IO exception - " + e);
      }
    }
  }
  
  /**
   * The next couple of methods are used to pull fields out of the eventDB
   * This is used by spawnJavaClass to grab data fields to create a string
   * of arguments to hand off to the Jave class.
   */
  public String getFieldVal(int selectedRow, String fieldID)
  {
    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
      EventType et = (EventType)eventList.elementAt(i);
      Vector fieldList = et.getFieldList();
      int numExtraCols = 0;
      for (int k = 0; k < fieldList.size(); k++)
      {
        FieldItem fi = (FieldItem)fieldList.elementAt(k);
        if (fi.isSpanned(rc))
          numExtraCols++;
        if (fi.getFieldID().equals(fieldID))
        {
          return (String)eventGrid.getCellValue(selectedRow, (k + numExtraCols), "cellString");
        }
      }
    }
    return null;
  }
  
  public void spawnJavaClass(ActionItem ai, boolean singleOK)
  {
    try
    {
      Debug.println(2, "* running action: " + ai.getActionString());
      Class c = Class.forName(ai.getActionString());
      
      int[] selectedRows = eventGrid.getSelectedRows();
      if ((selectedRows == null) || (singleOK == true))
      {
        AlarmAction action = (AlarmAction)c.newInstance();
        String arg[] = new String[2];
        arg[0] = hostname;
        arg[1]  = thID;
        action.init(arg, this);
      }
      else
      {
        Vector fieldIDs = ai.getFieldIDs();
        String[][] arg = new String[selectedRows.length][fieldIDs.size() + 2];
        for (int j = 0; j < selectedRows.length; j++)
        {
          arg[j][0] = hostname;
          arg[j][1] = thID;
          for (int i = 0; i < fieldIDs.size(); i++)
            arg[j][i + 2] = getFieldVal(selectedRows[j], (String)fieldIDs.elementAt(i));
        } // arg could be a long list here
        
        for (int j = 0; j < selectedRows.length; j++)
        {
          AlarmAction action = (AlarmAction)c.newInstance();
          action.init(arg[j], this);
        }
      }
    }
    catch (ClassNotFoundException e1)
    {
      Debug.println(0, "Class not found Exception: " + e1);
    }
    catch (InstantiationException e2)
    {
      Debug.println(0, "Instantiation Exception caught: " + e2);
    }
    catch (IllegalAccessException e3)
    {
      Debug.println(0, "Illegal Access Exception caught: " + e3);
    }
  }
  
  /**
   * Retrieves the number of alarms (rows) in the event grid.
   *
   * @return total number of rows in the event grid
   */
  public int getEventCount()
  {
    return eventGrid.getIntValue("rows");
  }
  
  /**
   * Retrieves the currently selected alarms.
   *
   * @return UUIDs of the selected alarms
   */
  public String[] getSelectionList()
  {
    int[] selectedRows = eventGrid.getSelectedRows();
    if (selectedRows == null)
      return(new String[0]);
    String[] selectionList = new String[selectedRows.length];
    
    for (int i = 0; i < selectedRows.length; i++)
      selectionList[i] = new String((String)eventGrid.getCellValue(selectedRows[i], uuidColumnIndex, "cellString"));
    
    return selectionList;
  }
  
  /** This routine retrieves the set of fields
    * currently selected.  The fields must be
    * the same type, as defined by the user
    * as selectable for an action button.
    * These field names will be processed by
    * the callback functions associated with
    * an action button.
    */
  public String[] getSelectionListFields(String fieldName)
  {
    int[] selectedRows = eventGrid.getSelectedRows();
    if (selectedRows == null)
      return(new String[0]);
    String[] selectionList = new String[selectedRows.length];
    
    for (int i = 0; i < selectedRows.length; i++)
      selectionList[i] = new String(getFieldVal(selectedRows[i], fieldName));
    
    return selectionList;
  }

  // This is needed for installing the Java Agents in the Event Browser
  public String getCategoryString()
  {
    return categoryString;
  }
  
  // This is needed for installing the Java Agents in the Event Browser
  public ReadConfig getReadConfig()
  { 
    return rc;
  }
  
  public void spawnCommand(ActionItem ai)
  {
    String commandString = ai.getActionID();
    int[] selectedRows = eventGrid.getSelectedRows();
    if (selectedRows != null)
    {
      for (int i = 0; i < selectedRows.length; i++)
        commandString += " " + (String)eventGrid.getCellValue(selectedRows[i], uuidColumnIndex, "cellString");
    }
    psic.sendMessage("37 " + thID + " " + commandString);
    Debug.println(2, "  +-- REQUEST_RUN_ACTION");
  }
  
  /**
   * setFrame(Frame) - passes in the container for the Java Agent
   * so that the main menubar of the browser can be modified by
   * the JavaAgent.  These elements can be launched from a
   * the menubar without being associated with a specific
   * alert.
   *
   * @param Frame contains this class, needed to
   * add menus to menubar.
   */
  public void setFrame(Frame f)
  {
    if (ebwin == null)
      ebwin = f;
    
    // else current frame is not null - that's bad!
    else
      Debug.println(0, "Error current frame not NULL, this should never happen!");
  }
  
  /**
   * setInitApplet(Applet) - passes in the Applet used to initialize
   * this EventBrowser.
   *
   * @param Applet that initializes this EventBrowser.
   */
  public void setInitApplet(Applet applet)
  {
    catapp = applet;
  }
  
  /**
   * Called by system when EventBrowser is being seen.
   */
  public void start()
  {
    Debug.println(2, "* EventBrowser Applet.start()");
  }
  
  /**
   * Reading thread of EventBrowser applet.
   */
  public void run()
  {
    String inString = null;
    boolean done = false;
    
    // connect to the alarm server
    psic = new MRMWConnection(hostname, psiport);
    
    // request event data
    psic.sendMessage("11");
    Debug.println(2, "  +-- REQUEST_SUMM_DATA");
    
    // create string & send to  ovalarmsrv
    buildFilterCommand();
    psic.sendMessage(filterString);
    for (int i = 0; i < filterList.size(); i++)
      psic.sendMessage((String)filterList.elementAt(i));
    
    // wait for messages
    while (!done)
    {
      inString = psic.getMessage();
      Debug.printMessageString(2, "<-* received: " + inString);
      if ((inString == null) || (inString.equals("6")))
      {
        done = true;
        Debug.println(2, "  +-- NOTIFY_UI_EXIT");
      }
      else
        processCommand(inString);
    }
    
    // dialog closing warning
    Debug.println(2, "** EventBrowser closing dialogs & connection.");
    fw.setVisible(false);
    
    // close communication with psi
    psic.closeConnection();
    
    ebwin.dispose();
  }
  
  public void processCommand(String cmd)
  {
    StringTokenizer st = new StringTokenizer(cmd);
    String command = st.nextToken();
    
    // status summary message
    if (command.equals("4"))
    {
      Debug.println(2, "  +-- RETURN_UI_SUMM_DATA");
      updateStatusGroups(st);
    }
    
    // event info header message
    else if (command.equals("2"))
    {
      Debug.println(2, "  +-- RETURN_UI_EVENT_DATA");
      readEventInfoHeader(st);
    }

    // one event line for the event browser panel
    else if (command.equals("3"))
    {
      int[] selectedRows = eventGrid.getSelectedRows();
      Debug.println(2, "  +-- RETURN_UI_ONE_LINE");
      readEventLine(st);
      if (selectedRows != null)
      {
        for (int i = 0; i < selectedRows.length; i++)
          eventGrid.selectRow(selectedRows[i], false);
      }
    }
    
    // popup message
    else if (command.equals("28"))
    {
      Debug.println(2, "  +-- NOTIFY_POPUP_MESSAGE");
      String popupMessage = st.nextToken("\7");
      popupMessage += "\n \n";
      while (st.hasMoreTokens())
        popupMessage += "\n" + (st.nextToken("\7"));
      new InfoDialog(new Frame(),(MsgHandler.getString("38", "Popup Message")) ,popupMessage).setVisible(true);
    }
    
    // delete event
    else if (command.equals("29"))
    {
      Debug.println(2, "  +-- NOTIFY_EVENT_DELETED");
      readDeleteEvent(st);
    }

    // change event
    else if (command.equals("30"))
    {
      Debug.println(2, "  +-- NOTIFY_EVENT_CHANGED");
      int[] selectedRows = eventGrid.getSelectedRows();
      readChangeEvent(st);
      if (selectedRows != null)
      {
        for (int i = 0; i < selectedRows.length; i++)
          eventGrid.selectRow(selectedRows[i], false);
      }
    }

    // new incomming event for the event browser panel
    else if (command.equals("31"))
    {
      Debug.println(2, "  +-- NOTIFY_NEW_EVENT");
      int[] selectedRows = eventGrid.getSelectedRows();
      int offset = readNewEventLine(st);
      if (selectedRows != null)
      {
        for (int i = 0; i < selectedRows.length; i++)
          eventGrid.selectRow(selectedRows[i] >= offset ? selectedRows[i] + 1 : selectedRows[i], false);
      }
    }
    
    // dump and recreate the rows on the next header
    else if (command.equals("32"))
    {
      Debug.println(2, "  +-- NOTIFY_NEW_CACHE");
      createRows = true;	
    }
    
    // db loading message
    else if (command.equals("42"))
    {
      Debug.println(2, "  +-- RETURN_LOADING_DB");
      String loadMessage = MsgHandler.getString("69","'ovalarmsrv' is still loading the event data. Please wait.");
      new  InfoDialog(new Frame(),(MsgHandler.getString("24", "Informational")),loadMessage).setVisible(true);

    }
    
    // db loaded message
    else if (command.equals("43"))
    {
      Debug.println(2, "  +-- NOTIFY_DB_LOADED");
      
      // request event data
      psic.sendMessage("11");
      Debug.println(2, "  +-- REQUEST_SUMM_DATA");
      
      // create string & send to  ovalarmsrv
      buildFilterCommand();
      psic.sendMessage(filterString);
      for (int i = 0; i < filterList.size(); i++)
        psic.sendMessage((String)filterList.elementAt(i));
    }
   
    // beep message
    else if (command.equals("40"))
    {
      Debug.println(2, "  +-- NOTIFY_BEEP");
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      toolkit.beep();
      toolkit.beep();
      System.out.println("Beep beep - " + "\u0007" + "\u0007");
    }

    // psi closing notification.
    else if (command.equals("7"))
    {
      Debug.println(2, "  +-- NOTIFY_PSI_CLOSING");
      new ExitDialog(MsgHandler.getString("68","'ovalarmsrv' has exited, the web alarm browser is no longer usable."),true,1);
    }

    // unknown token received
    else
    {
      Debug.println(0, "Unknown command token: \'" + command + "\'");
      Debug.println(0, "Ignoring message: ");
      Debug.printMessageString(0, cmd);
    }
  }

  
  public void updateStatusGroups(StringTokenizer st)
  {
    if (st.countTokens() != 1)
      Debug.println(0, "Error: no status message.");
    
    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
      EventType et = (EventType)eventList.elementAt(i);
      Vector statusGroupList = et.getStatusGroupList();
      for (int j = 0; j < statusGroupList.size(); j++)
      {
        StatusGroup statusGroup = (StatusGroup)statusGroupList.elementAt(j);
        updateStatusTable(st, statusGrid, statusGroup.getStatusItemList());
      }
    }
  }

  
  public void updateStatusTable(StringTokenizer st, MlGrid table, Vector statusItemList)
  {
    String summaryMessage;
    
    if (statusItemList.size() == 0)
      Debug.println(0, "Error: no elements in status item list");
    summaryMessage = "|" + st.nextToken("\7");
    for (int i = 1; i < statusItemList.size(); i++)
      summaryMessage += "||" + st.nextToken("\7");
    
    table.setStrings(0, summaryMessage);
    table.redrawAll();
  }
  
  
  public void updateEventData(EventType et, Vector list, int size)
  {
    Vector fieldList = et.getFieldList();
    MlResources r = new MlResources();
    eventGrid.setValue("layoutFrozen", true);
    eventGrid.deselectAllRows(false);
    
    for (int j = 0; j < list.size(); j++)
    {
      String nextEvent = (String)list.elementAt(j);
      eventGrid.setStrings((j + size), nextEvent);
      StringTokenizer st = new StringTokenizer(nextEvent,"|");
      int numExtraCols = 0;
      for (int i = 0; i < fieldList.size(); i++)
      {
        FieldItem fi = (FieldItem)fieldList.elementAt(i);
        String value;
        String fieldType = fi.getFieldType();
        
        value = st.nextToken();
        if (fi.isSpanned(rc))
          numExtraCols++;
        
        if (fieldType.length() > 5  && fieldType.substring(0, 5).equals("enum:")
            && (fi.isSpanned(rc) || !fi.showText()))
        {
          Color c = rc.lookupEnumColor(value);
          Image fieldImage = null;
          if (browserFrame)
            fieldImage = rc.lookupEnumImage(catapp, c, value);
          else
            fieldImage = rc.lookupEnumImage(ebwin, c, value);
          
          r.clear();
          r.add("row", (j + size));
          if (fi.showText())
            r.add("column", (i + numExtraCols - 1));
          else
            r.add("column", (i + numExtraCols));
          
          r.add("cellType", "IMAGE_CELL");
          r.add("cellImage", fieldImage);
          eventGrid.setValues(r);
        }
      }
    }
    eventGrid.setValue("layoutFrozen", false);
    eventGrid.redrawAll();
  }

  
  public void changeEventData(EventType et, String data, int offset)
  {
    Vector changeList = new Vector();
    changeList.addElement(data);
    updateEventData(et, changeList, offset);
  }
  
  public void deleteEventData(int offset)
  {
    eventGrid.deleteRows(1, offset, 1);
  }
  
  public void insertEventData(EventType et, int offset, String data)
  {
    eventGrid.addRows(1);
    int rowSize = eventGrid.getIntValue("rows");
    eventGrid.moveRows(offset + 1, offset, (rowSize - offset) - 1);
    
    Vector changeList = new Vector();
    changeList.addElement(data);
    updateEventData(et, changeList, offset);
  }
  
  public void readEventInfoHeader(StringTokenizer st)
  {
    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
      EventType et = (EventType)eventList.elementAt(i);
    // get event count, current page, and pagecount from MsgData
    int numEventsExpected = Integer.parseInt(st.nextToken());
    if (numEventsExpected == 0)
      Debug.println(1, "WARNING: No Events Returned");
    int currentPage = Integer.parseInt(st.nextToken());
    int pageCount = Integer.parseInt(st.nextToken());
    Debug.println(2, "* expecting " + numEventsExpected + " events, page " + currentPage + " of " + pageCount);

    // read & set the field widths once
    if (!fieldWidthSet)
    {
      readFieldWidths(st, eventGrid, et.getFieldList());
      fieldWidthSet = true;
    }

    this.expectCount = numEventsExpected;
    this.currentPage = currentPage - 1;

    //need to create rows and set the event table
    if (createRows)
    {
      Debug.println(2, "* maxloadcount/events per page : " + et.getMaxLoadCount());
      ec = new EventCache(pageCount, et.getMaxLoadCount());
      // last page is requested already
      ec.getPage(pageCount - 1).setRequested(true);

      // total number of alarms in this category = ((# of pages - 1)*  # of alarms/page) + # of alarms on last page. 
      int totalAlarms = ((pageCount - 1) * et.getMaxLoadCount()) + numEventsExpected;
      Debug.println(2, "* total alarms in category  = " + totalAlarms);

      eventGrid.deleteAllRows();
      eventGrid.addRows(totalAlarms);
        
      MlResources r = new MlResources();
      r.add("scrollRow", totalAlarms);
      eventGrid.setValues(r);
      createRows = false; // set to false so no redundant loading of data
    }

    }
  }

  
  /**
   * Reads field information from MsgData and sets alarm grid
   * column widths.
   */
  public void readFieldWidths(StringTokenizer st, MlGrid eventGrid, Vector fieldList)
  {
    String widthString = "";
    
    for (int i = 0; i < fieldList.size(); i++)
    {
      FieldItem fi = (FieldItem)fieldList.elementAt(i);
      if (fi.isSpanned(rc))
        widthString += "3c ";
      
      // this is the ID, not used
      st.nextToken("\7");
      
      String width = st.nextToken("\7");
      
      widthString += width + "c ";
    }
    MlResources r = new MlResources();
    r.clear();
    r.add("simpleWidths", widthString);
    eventGrid.setValues(r);
  }
  
  /**
   * Reads field data out of MsgData and returns a String
   * qualified for the Grid class.
   */
  public String readFieldData(StringTokenizer st, Vector fieldList)
  {
    String eventLine = "";
    
    for (int i = 0; i < fieldList.size(); i++)
    {
      FieldItem fi = (FieldItem)fieldList.elementAt(i);
      // discard field name, not currently used
      st.nextToken("\7");
      
      String field = st.nextToken("\7");
      
      /* spanned fields get an extra blank column */
      if (fi.isSpanned(rc))
        eventLine += "|";
      
      if (i == 0)
        eventLine += field;
      else
        eventLine += "|" + field;
    }
    return eventLine;
  }
  
  public void readEventLine(StringTokenizer st)
  {
    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
      EventType et = (EventType)eventList.elementAt(i);
      
      // parse summary message from server
      st.nextToken(" ");
      
      String summaryMessage = readFieldData(st, et.getFieldList());
      
      // Add parsed line to a vector of events
      this.pageLines.addElement(summaryMessage);
      expectCount--;
      
      if (expectCount == 0)
      {
        Debug.println(2, "REL Expecting 0 more lines.");
        ec.getPage(currentPage).setValid(true);
        updateEventData(et, this.pageLines, (currentPage * ec.getPageSize()));
        this.pageLines.removeAllElements();
      }
      else
        Debug.println(2, "REL Expecting " + expectCount + " more lines.");
    } 
  }
  
  public void readChangeEvent(StringTokenizer st)
  {
    String summaryMessage;
    
    int offset = Integer.parseInt(st.nextToken());
    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
      EventType et = (EventType)eventList.elementAt(i);
      summaryMessage = readFieldData(st, et.getFieldList());
      changeEventData(et, summaryMessage, offset);
    }
  }

  
  public void readDeleteEvent(StringTokenizer st)
  {
    int offset = Integer.parseInt(st.nextToken());
    
    // get event UUID, not currently used
    st.nextToken(" ");
    
    deleteEventData(offset);
    Debug.println(2, "* index of DELETED event: " + offset);
  }

  
  public int readNewEventLine(StringTokenizer st)
  {
    String summaryMessage;
    
    int offset = Integer.parseInt(st.nextToken());
    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
      EventType et = (EventType)eventList.elementAt(i);
      summaryMessage = readFieldData(st, et.getFieldList());
      insertEventData(et, offset, summaryMessage);
    }
    Debug.println(2, "* index of ADDED event: " + offset);
    return offset;
  }
  
  /**
   * Called by system when EventBrowser is no longer being seen.
   * Tells the ovalarmsrv process that the UI is exiting.
   */
  public void stop()
  {
    Debug.println(2, "* EventBrowser Applet.stop()");
    
    psic.sendMessage("6");
    Debug.println(2, "  +-- NOTIFY_UI_EXIT");
  }

  
  /**
   * Called by system after stop() method has been called.
   */
  public void destroy()
  {
    Debug.println(2, "* EventBrowser Applet.destroy()");
  }
  
  public void layoutButtons(ToolBarPanel tbpanel)
  {
    Vector buttonList = new Vector();
    
    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
      EventType et = (EventType)eventList.elementAt(i);
      
      buttonList = et.getButtonList();
      for (int j = 0; j < buttonList.size(); j++)
      {
        ButtonItem bi = (ButtonItem)buttonList.elementAt(j);
        if (browserFrame)
          bi.initImage(catapp);
        else
          bi.initImage(ebwin);
        ImageButton b = new ImageButton(bi.getImage(), bi.getButtonID());
        b.addActionListener(new UAListener(bi.getButtonID(), bi.getActionID()));
        
        tbpanel.add(b);
      }
    }
  }

  
  public void layoutSubmenu( MenuGroup menuGroup, Menu parentMenu, String menuListID)
  {
    boolean subMenuFound = false;
    Vector menuList = menuGroup.getMenuList();
    for (int j = 0; j < menuList.size(); j++)
    {
      MenuList ml = (MenuList)menuList.elementAt(j);
      if (ml.getMenuListID().equals(menuListID))
      {
        subMenuFound = true;
        Vector subMenuList = ml.getMenuList();
        for (int i = 0; i < subMenuList.size(); i++)
        {
          MenuItems mi = (MenuItems)subMenuList.elementAt(i);
          switch (mi.getMenuType())
          {
            case MenuItems.ACTION:    // normal menu item
              MenuItem submenuItem = new MenuItem(mi.getMenuID());
              parentMenu.addActionListener(new UAListener(mi.getMenuID(), mi.getMenuLabel()));
              parentMenu.add(submenuItem);
              break;
            case MenuItems.SEPARATOR:
              parentMenu.addSeparator();
              break;
            case MenuItems.MENU:    // sub-menu, recursive call
              Menu subMenu = new Menu(mi.getMenuID());
              layoutSubmenu(menuGroup, subMenu, mi.getMenuLabel());
              parentMenu.add(subMenu);
              break;
            default:
              break;
          }
        }
      }
      else if (subMenuFound)
      {
        // this shouldn't occur if configuration file is built correctly
        return;
      }
    }
  }

  public void layoutMenuBar(MenuBar mb)
  {
    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
      EventType et = (EventType)eventList.elementAt(i);
      Vector menuGroupList = et.getMenuGroupList();
      for (int j = 0; j < menuGroupList.size(); j++)
      {
        MenuGroup menuGroup = (MenuGroup)menuGroupList.elementAt(j);
        Vector menuBarList = menuGroup.getMenuBarList();
        for (int k = 0; k < menuBarList.size(); k++)
        {
          MenuList ml = (MenuList)menuBarList.elementAt(k);
          Menu m = new Menu(ml.getMenuListID());
          mb.add(m);
          Vector menuList = ml.getMenuList();
          for (int n = 0; n < menuList.size(); n++)
          {
            MenuItems mi = (MenuItems)menuList.elementAt(n);
            switch (mi.getMenuType())
            {
              case MenuItems.ACTION:    // normal menu item
                MenuItem mItem = new MenuItem(mi.getMenuID());
                m.addActionListener(new UAListener(mi.getMenuID(), mi.getMenuLabel()));
                m.add(mItem);
                break;
              case MenuItems.SEPARATOR:
                m.addSeparator();
                break;
              case MenuItems.MENU:    // sub-menu
                Menu sm = new Menu(mi.getMenuID());
                layoutSubmenu(menuGroup, sm, mi.getMenuLabel());
                m.add(sm);
                break;
              default:
                break;
            }
          }
        }
      }
    }
  }
  
  /*
   * puts the status elements in the status element line
   */
  public void layoutStatusGroups(Panel status)
  {
    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
      EventType et = (EventType)eventList.elementAt(i);
      Vector statusGroupList = et.getStatusGroupList();
      status.setLayout(new BorderLayout());
      for (int k = 0; k < statusGroupList.size(); k++)
      {
        StatusGroup statusGroup = (StatusGroup)statusGroupList.elementAt(k);
        sg_title = statusGroup.getStatusGroupLabel();
        statusGrid = layoutStatusTable(statusGroup.getStatusItemList());
        setGridLabel("");
        status.add("Center", statusGrid);
      }
    }
  }
  
  public void setGridLabel(String filterStr)
  {
    Object[] arg = { new String(categoryString), new Date(), new String(filterStr)};

    String labelfmt = new MessageFormat(sg_title).format(arg);

    MlResources r = new MlResources();
    r.clear();
    r.add("rowType", 2);
    r.add("row", 0);
    r.add("cellFont", new Font("SansSerif", Font.PLAIN, 12));
    r.add("cellString", labelfmt);
    statusGrid.setValues(r);
  }

  /**
   * add the status grid table
   * it maps the label to the corresponding label value
   */
  public MlGrid layoutStatusTable(Vector statusItemList)
  {
    MlResources r = new MlResources();
    MlGrid t = new MlGrid();
    t.enable(new Ml31Key()); 
    
    t.setValue("layoutFrozen", true);
    t.setValue("scrollbarSize", 0);
    
    r.add("selectionPolicy", "SELECT_NONE");
    r.add("headingRows", 1);
    r.add("footerRows", 1);
    
    // calculate number of columns from number of status items
    int numColumns = 2 * statusItemList.size();
    
    r.add("columns", numColumns);
    r.add("columnWidth", 13);
    
    r.add("horizontalSizePolicy", "SIZE_TO_FIT");
    r.add("verticalSizePolicy", "SIZE_TO_FIT");
    
    t.setValues(r);
    
    r.clear();
    r.add("cellDefaults", true);
    r.add("cellAlignment", 1);
    r.add("cellBackground", "#ffffff");
    
    // default row and column type
    r.add("rowType", 3);
    r.add("columnType", 3);
    
    r.add("cellFont", new Font("SansSerif", Font.PLAIN, 12));
    t.setValues(r);
    
    /* add cell information to it */
    String widthString = "";
    for (int i = 0; i < statusItemList.size(); i++)
    {
      StatusItem si = (StatusItem)statusItemList.elementAt(i);
      String statusLabel = si.getStatusLabel();
      Color statusColor = rc.lookupEnumColor(statusLabel);
      if (statusColor != null)
      {
        ColorLabelCanvas colorCanvas = new ColorLabelCanvas(statusLabel, statusColor);
        colorCanvas.setLabelType(ColorLabelCanvas.BOX);
        colorCanvas.setColorRule(ColorLabelCanvas.COLOR_SYMBOL);
        
        t.add(0, 0, 1, (i * 2), colorCanvas);
        r.clear();
        r.add("cellFont", new Font("SansSerif", Font.PLAIN, 12));
        r.add("cellColumnSpan", 1);
        t.setValues(r);
        
        widthString += "15c 5c ";
      }
      else
      {
        Image statusImage = null;
        if (browserFrame)
          statusImage = rc.lookupEnumImage(catapp, statusColor, si.getStatusLabel());
        else
          statusImage = rc.lookupEnumImage(ebwin, statusColor, si.getStatusLabel());
        
        if (statusImage != null)
        {
          r.clear();
          r.add("rowType", 0);
          r.add("cellFont", new Font("SansSerif", Font.PLAIN, 12));
          r.add("row", 0);
          r.add("column", (2 * i));
          
          r.add("cellType", "IMAGE_CELL");
          r.add("cellImage", statusImage);
          
          r.add("cellRightBorderType", "BORDER_NONE");
          t.setValues(r);
          
          r.clear();
          r.add("rowType", 0);
          r.add("cellFont", new Font("SansSerif", Font.PLAIN, 12));
          r.add("row", 0);
          r.add("column", ((2 * i) + 1));
          r.add("cellString", si.getStatusLabel());
          
          r.add("cellLeftBorderType", "BORDER_NONE");
          t.setValues(r);
          
          widthString += "3c 15c ";
        }
        else
        {
          r.clear();
          r.add("rowType", 0);
          r.add("cellFont", new Font("SansSerif", Font.PLAIN, 12));
          r.add("row", 0);
          r.add("column", (2 * i));
          r.add("cellColumnSpan", 1);
          r.add("cellString", si.getStatusLabel());
          t.setValues(r);
          
          widthString += "15c 5c ";
        }
      }
    }
    
    r.clear();
    r.add("simpleWidths", widthString);
    t.setValues(r);

    // defaults for the title row
    r.clear();
    r.add("rowType", 0);
    r.add("cellFont", new Font("SansSerif", Font.PLAIN, 12));
    r.add("row", 0);
    r.add("cellAlignment", 1);
    
    // set default values for the column type
    r.add("columnType", 1);
    r.add("cellTopMargin", 2);
    r.add("cellBottomMargin", 2);
    r.add("cellRightMargin", 2);
    r.add("cellLeftMargin", 2);
    r.add("cellFont", new Font("SansSerif", Font.PLAIN, 12));
    t.setValues(r);

    // set default Footer row value.
    r.clear();
    r.add("rowType", "FOOTER");
    r.add("row", 0);
    r.add("columnType", 1);
    r.add("cellAlignment", 1);
    r.add("cellColumnSpan", numColumns);
    t.setValues(r);
    
    // set the strings describing the status grid
    t.addRows(1);
    t.setStrings(0, "|0||0||0||0||0||0");    // six columns
    
    for (int i = 0; i < numColumns; i++)
    {
      r.clear();
      r.add("row", 0);
      r.add("column", i);
      if ((i % 2) == 0)
        r.add("cellRightBorderType", "BORDER_NONE");
      else
        r.add("cellLeftBorderType", "BORDER_NONE");
      t.setValues(r);
    }
    
    t.setValue("layoutFrozen", false);
    t.setValue("doubleBuffer", true);
    t.setValue("immediateDraw", false);
    
    return t;
  }
  
  public MlTabPanel layoutFilterGroups(Panel filter)
  {
    MlTabPanel tpanel = new MlTabPanel();
    tpanel.setValue("font", new Font("SansSerif", Font.PLAIN, 12));
    tpanel.setValue("tabsPerRow", 5);
    filter.setLayout(new BorderLayout());
    filter.add("Center", tpanel);
    filter.setBackground(Color.lightGray);

    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
      EventType et = (EventType)eventList.elementAt(i);
      Vector filterGroupList = et.getFilterGroupList();
      for (int k = 0; k < filterGroupList.size(); k++)
      {
        FilterGroup filterGroup = (FilterGroup)filterGroupList.elementAt(k);
        Panel filterTable = layoutFilterTable(filterGroup.getFilterItemList());
        tpanel.add(filterGroup.getFilterGroupLabel(), filterTable);
      }
    }
    return tpanel;
  }

  /**
   * add filter table
   * it contains one row of widgets per filter item.
   */
  Panel layoutFilterTable(Vector filterItemList)
  {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    
    Panel ft = new Panel();
    ft.setLayout(gbl);
    
    for (int i = 0; i < filterItemList.size(); i++)
    {
      FilterItem filterItem = (FilterItem)filterItemList.elementAt(i);
      
      // obj is TextField
      if (filterItem.getObjType() == FilterItem.ENTRY_BOX)
      {
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 1;
        gbc.gridy = i;
        gbc.anchor = GridBagConstraints.WEST;
        
        Label filterLabel = new Label(filterItem.getFilterLabel());
        gbl.setConstraints(filterLabel, gbc);
        ft.add(filterLabel);
        
        gbc.gridx = 2;
        gbc.gridy = i;
        gbc.anchor = GridBagConstraints.CENTER;
        String defaultString = lookupDefaultValue(filterItem.getFieldExpression());
        TextField tf = new TextField(defaultString,10);
        filterItem.setFilterObj(tf);
        gbl.setConstraints(tf, gbc);
        ft.add(tf);
      }
      
      // obj is Checkbox
      if (filterItem.getObjType() == FilterItem.SELECT_BOX)
      {
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 1;
        gbc.gridy = i;
        gbc.anchor = GridBagConstraints.CENTER;
        
        Checkbox cb = new Checkbox();
        cb.setState(true);
        filterItem.setFilterObj(cb);
        gbl.setConstraints(cb, gbc);
        ft.add(cb);
        
        Color c = rc.lookupEnumColor(filterItem.getFilterLabel());
        // a colored label if the filter label has a color, a plain label otherwise
        if (c != null)
        {
          ColorLabelCanvas clc = new ColorLabelCanvas(filterItem.getFilterLabel(), c);
          clc.setLabelType(ColorLabelCanvas.BOX);
          clc.setColorRule(ColorLabelCanvas.COLOR_SYMBOL);
          gbc.gridx = 2;
          gbc.gridy = i;
          gbc.anchor = GridBagConstraints.WEST;
          gbl.setConstraints(clc, gbc);
          ft.add(clc);
        }
        else
        {
          Label filterLabel = new Label(filterItem.getFilterLabel());
          gbc.gridx = 2;
          gbc.gridy = i;
          gbc.anchor = GridBagConstraints.WEST;
          gbl.setConstraints(filterLabel, gbc);
          ft.add(filterLabel);
        }
      }

      // obj is TimeDateEntry
      if (filterItem.getObjType() == FilterItem.ENTRY_DATE_BOX)
      {
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 1;
        gbc.gridy = i;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;

        String defValue = lookupDefaultValue(filterItem.getFieldExpression());
        long defaultTime = 0;
        try
        {
          defaultTime = (Long.parseLong(defValue))*1000;      // convert to millisec
        }
        catch (NumberFormatException e)
        {
          Debug.println(0, "Exception: " + e + " while converting: " + defValue);
        }
				
        TimeDateEntry tde = null;
        if (defaultTime != 0)
          tde = new TimeDateEntry(new Date(defaultTime), filterItem.getFilterLabel());
        else
          tde = new TimeDateEntry(new Date(), filterItem.getFilterLabel());

        filterItem.setFilterObj(tde);
        gbl.setConstraints(tde.getTimeDateEntryPanel(), gbc);
        ft.add(tde.getTimeDateEntryPanel());
      }
      
      // obj is Choice
      if (filterItem.getObjType() == FilterItem.ENTRY_PULLDOWN_BOX)
      {
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 1;
        gbc.gridy = i;
        gbc.anchor = GridBagConstraints.CENTER;
        
        Choice cl = new Choice();
        Vector fList = lookupDefaultEntryList(filterItem.getFieldExpression());
        for (int j = 0; j < fList.size(); j++) 
        {
          cl.add((String)fList.elementAt(j));
        }
        filterItem.setFilterObj(cl);
        gbl.setConstraints(cl, gbc);
        ft.add(cl);
      }
      
      // obj is EntryList
      if (filterItem.getObjType() == FilterItem.ENTRY_LIST_BOX)
      {
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 1;
        gbc.gridy = i;
        gbc.anchor = GridBagConstraints.CENTER;
	gbc.fill = GridBagConstraints.BOTH;
        
        EntryList el = new EntryList(filterItem.getFilterLabel());
        Vector fList = lookupDefaultEntryList(filterItem.getFieldExpression());
        String[] s = new String [fList.size()];
        for (int j = 0; j < fList.size(); j++)
        {
          s[j] = (String)fList.elementAt(j);
        }
        el.setList(s);
        filterItem.setFilterObj(el);
        gbl.setConstraints(el.getEntryPanel(), gbc);
        ft.add(el.getEntryPanel());
      }
    }
    return ft;
  }
  
  /**
   * lookupDefaultValue - given the field expression 'fe', return the appropriate
   *  default value for this 'field' (e.g. messagegroup or data range)
   */
  public String lookupDefaultValue(FieldExpression fe)
  {
    int defaultIndex = 0;
    // this is what we're interested in parsing in the config file
    Vector defaultValues = new Vector();
    fe.getEntryList(fe, defaultValues);
    if (defaultValues.size() >= 1)
    {
      // should be default
      if( defaultIndex > defaultValues.size()) 
      {
        return "";
      }
      else
        return ((FieldExpression)defaultValues.elementAt(defaultIndex)).get_value();
    }
    return "";
  }
  
  public Vector lookupDefaultEntryList(FieldExpression fe)
  {
    int defaultIndex = 0;
    // this is what we're interested in parsing in the config file
    Vector defaultValues = new Vector();
    fe.getEntryList(fe, defaultValues);
    if (defaultValues.size() >= 1)
    {
      // should be default
      if( defaultIndex > defaultValues.size()) 
      {
        return null;
      }
      else
        return ((FieldExpression)defaultValues.elementAt(defaultIndex)).get_entry_list();
    }
    return null;
  }
  
  public void layoutEventTable(Panel eventPanel)
  {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    
    eventPanel.setLayout(gbl);
    
    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
      EventType et = (EventType)eventList.elementAt(i);
      layoutEventGrid(et.getFieldList(), et.getMaxLoadCount());
      
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 100;
      gbc.weighty = 100;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 6;
      gbc.gridheight = 1;
      gbl.setConstraints(eventGrid, gbc);
      eventPanel.add(eventGrid);
    }
  }
  
  /**
   * Performs event processing for grid widget.
   * A column selection requests a sort on that field,
   * a scroll requests the pages that come into view.
   */
  public void onGridEvent(MlGridEvent gEvent)
  {
    // check for column heading click, then send sort signal
    if (gEvent.getType() == 5014)
    {
      Debug.println(2, "  ** select row: " + gEvent.getRow());
      String fieldId = null;
      
      Vector eventList = rc.getEventList();
      for (int i = 0; i < eventList.size(); i++)
      {
        EventType et = (EventType)eventList.elementAt(i);
        Vector fieldList = et.getFieldList();
        int numExtraCols = 0;
        for (int j = 0; j < fieldList.size(); j++)
        {
          FieldItem fi = (FieldItem)fieldList.elementAt(j);
          if ((j + numExtraCols) == gEvent.column)
          {
            fieldId = fi.getFieldID();
            break;
          }
          if (fi.isSpanned(rc))
            numExtraCols++;
        }
      }
      
      // if fields == last sort field, then change arrow direction (by sending different order of sort)
      if (lastSortField == gEvent.column)
      {
        psic.sendMessage("57 " + thID + " " + "0" + " " + fieldId);
        Debug.println(2, "  +-- REQUEST_SORT_FIELD ascending on " + fieldId);
        lastSortField = -1;
      }
      else    // sort order is descending
      {
        psic.sendMessage("57 " + thID + " " + "1" + " " + fieldId);
        Debug.println(2, "  +-- REQUEST_SORT_FIELD descending on " + fieldId);
        lastSortField = gEvent.column;
      }
    }
    else if (gEvent.getType() == 5012)
    {
      int topRow;
      
      topRow = gEvent.getRow();
      // require this page and the next page if they don't exist
      
      int page = topRow / ec.getPageSize();
      getPage(page);
      
      if (page + 1 < ec.getPageCount())
        getPage(page + 1);
      Debug.println(2, "  ** scroll row: " + gEvent.getRow());
    }
  }

  /**
   * layoutEventGrid - creates the event table.
   * The event table contains all of the fields listed within the configuration file;
   * spanned fields take an extra column.
   */
  public void layoutEventGrid(Vector fieldList, int maxLoadCount)
  {
    MlResources r;
    eventGrid = new MlGrid();
    eventGrid.enable(new Ml31Key()); 
    r = new MlResources();
    
    eventGrid.setValue("layoutFrozen", true);
    r.add("allowColumnResize", true);
    r.add("allowColumnHide", true);
    r.add("selectionPolicy", "SELECT_MULTIPLE_ROW");
    
    r.add("headingRows", 1);
    
    int numExtraCols = 0;
    for (int i = 0; i < fieldList.size(); i++)
    {
      FieldItem fi = (FieldItem)fieldList.elementAt(i);
      if (fi.isSpanned(rc))
        numExtraCols++;
    }
    r.add("columns", fieldList.size() + numExtraCols);
    r.add("columnWidth", 25);
    eventGrid.setValues(r);
    
    r.clear();
    // set default cell values
    r.add("cellDefaults", true);
    r.add("cellAlignment", "ALIGNMENT_LEFT");
    r.add("cellBackground", "#ffffff");

    r.add("cellLeftBorderType", "BORDER_NONE");
    r.add("cellRightBorderType", "BORDER_NONE");
    r.add("cellTopBorderType", "BORDER_NONE");
    r.add("cellBottomBorderType", "BORDER_NONE");
    
    // default row and column type
    r.add("rowType", 3);
    r.add("columnType", 3);
    r.add("cellFont", new Font("SansSerif", Font.PLAIN, 12));
    eventGrid.setValues(r);
    
    int offset = 0;
    for (int i = 0; i < fieldList.size(); i++)
    {
      r.clear();
      r.add("rowType", 0);
      r.add("cellFont", new Font("SansSerif", Font.PLAIN, 12));
      r.add("cellAlignment", 0);
      r.add("row", 0);
      r.add("column", i + offset);
      FieldItem fi = (FieldItem)fieldList.elementAt(i);
      if (fi.isUUID())
        uuidColumnIndex = i + offset;
      
      if (fi.isSpanned(rc)) // span the next cell - 2
      {
        r.add("cellColumnSpan", 1);
        offset++;
      }
      r.add("cellString", fi.getFieldLabel());
      if (fi.isHidden())
        r.add("columnWidth", 0);
      eventGrid.setValues(r);
    }
    
    eventGrid.setValue("doubleBuffer", true);
    eventGrid.setValue("immediateDraw", false);
    
    eventGrid.addMlGridListener(this);
    eventGrid.setValue("layoutFrozen", false);
  }
  
  public void getPage(int page)
  {
    Debug.println(2, "* load page: " + page);
    
    DataPage p = ec.getPage(page);
    if (!p.isPageValid() && !p.isRequested())
    {
      Debug.println(2, "* page fault - requesting page: " + page);
      
      String request;
      
      // psi request is for pages 1..n!
      request = "24 " + (page + 1);
      Debug.println(2, "  +-- REQUEST_PAGE");
      psic.sendMessage(request);
      p.setRequested(true);
    }
  }
  
  public void buildFilterCommand()
  {
    String oldFilterString = filterString;
    String oldFilterList = filterList.toString();
    
    String currentFilterString = "";
    int currentFilterCount = 0;
    
    filterList.removeAllElements();
    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
      EventType et = (EventType)eventList.elementAt(i);
      Vector filterGroupList = et.getFilterGroupList();
      for (int k = 0; k < filterGroupList.size(); k++)
      {
        FilterGroup filterGroup = (FilterGroup)filterGroupList.elementAt(k);
        Vector filterItemList = filterGroup.getFilterItemList();
        for (int j = 0; j < filterItemList.size(); j++)
        {
          FilterItem filterItem = (FilterItem)filterItemList.elementAt(j);
          switch (filterItem.getObjType())
          {
            /* build iff checkbox is selected
             */
            case FilterItem.SELECT_BOX:
              if(((Checkbox)filterItem.getFilterObj()).getState())
              {
                currentFilterString += filterItem.getFilterID() + "\7";
                currentFilterCount++;
              }
              break;
            case FilterItem.ENTRY_BOX:
              TextField tf = (TextField)filterItem.getFilterObj();
              if (!tf.getText().equals(""))
              {
                currentFilterString += filterItem.getFilterID() + "=" + tf.getText() + "\7";
                currentFilterCount++;
              }
              else
              {
                currentFilterString += filterItem.getFilterID() + "=" + "\7";
                currentFilterCount++;
              }
              break;
            case FilterItem.ENTRY_DATE_BOX:
              currentFilterString += filterItem.getFilterID();

              TimeDateEntry tdf = (TimeDateEntry)filterItem.getFilterObj();
              int compareOp = tdf.getCompareOp();
              switch (compareOp)
              {
                case TimeDateEntry.ALL:
                  currentFilterString += ">0";
                  break;
                case TimeDateEntry.LT:
                  currentFilterString += "<" + tdf.gettime_t();
                  break;
                case TimeDateEntry.LTE:
                  currentFilterString += "<=" + tdf.gettime_t();
                  break;
                case TimeDateEntry.EQ:
                  currentFilterString += "=" + tdf.gettime_t();
                  break;
                case TimeDateEntry.NE:
                  currentFilterString += "!=" + tdf.gettime_t();
                  break;
                case TimeDateEntry.GTE:
                  currentFilterString += ">=" + tdf.gettime_t();
                  break;
                case TimeDateEntry.GT:
                  currentFilterString += ">" + tdf.gettime_t();
                  break;
                default:
                  Debug.println(0, "Error with comparison operator defaulting to ALL");
                  currentFilterString += ">0";
                  break;
                }

              currentFilterString += "\7";
              currentFilterCount++;

              break;
            case FilterItem.ENTRY_PULLDOWN_BOX:
              currentFilterString += filterItem.getFilterID() + "=";
              Choice ch = (Choice)filterItem.getFilterObj();
              currentFilterString += ch.getSelectedItem() + "\7";
              currentFilterCount++;
              break;
            case FilterItem.ENTRY_LIST_BOX:
              currentFilterString += filterItem.getFilterID() + "=";
              EntryList el = (EntryList)filterItem.getFilterObj();
              String [] s = el.getList();
              currentFilterString += s.length;
              for (int n = 0; n < s.length; n++)
              {
                filterList.addElement("39 " + filterItem.getFilterID() +" " + s[n]);
              }
              currentFilterString += "\7";
              currentFilterCount++;
              break;
            default:
              Debug.println(0, "Error: unknown object type in buildFilterCommand().");
              break;
          }
        }
      }
      
      
      /* we want the filterTokens to be built in the order specified above
      * followed by arrays (all in the order specified in the config file)
      */
      filterString = "1" + " " + et.getMaxLoadCount() + " " + currentFilterCount + " " + currentFilterString;
      
      if ((oldFilterString == null) || (oldFilterList == null))
      {
        filters_changed = false;
        Debug.println(2, "* NO original filters.");
      }
      else if (oldFilterString.equals(filterString) && oldFilterList.equals(filterList.toString()))
      {
        Debug.println(2, "* FILTERS UNchanged.");
        filters_changed = false;
      }
      else
      {
        Debug.println(2, "* FILTERS changed.");
        filters_changed = true;
      }
      
    }
    
  }
  
  public String parseFilter(String filter, int portion)
  {
    String trim = filter.trim();
    int firstOper = 0;
    int lastOper = 0;
    // Need to parse out the filterID, operator, value
    // the filterID is the up to the first operator symbol
    //has; "<,!,=,>"
    
    // the operator is the characters up to the last operator symbol
    // value is whatever's left!
    
    for (int j = 0; j < trim.length(); j++)
    {
      if ((trim.charAt(j) == '=') ||
      (trim.charAt(j) == '!') ||
      (trim.charAt(j) == '<') ||
      (trim.charAt(j) == '>'))
      {
        firstOper = j;              // index of first operator
        break;
      }
    }
    
    // no operators means there's no value
    if (firstOper == 0)
      firstOper = trim.length();
    
    // get my quantity of operators for operator string
    for (int j = firstOper; j < trim.length(); j++)
    {
      if (!(trim.charAt(j) == '=') &&
      !(trim.charAt(j) == '!') &&
      !(trim.charAt(j) == '<') &&
      !(trim.charAt(j) == '>'))
      {
        lastOper = j;				// index of first character after the operators
        break;
      }
    }
    
    // no value follows the operators
    if (lastOper == 0)
      lastOper = trim.length();
    
    switch (portion)
    {
      case PARSE_FILTERID:
        return trim.substring(0, firstOper);
      case PARSE_OPERATOR:
        if (trim.substring(firstOper, lastOper).length() == 0)
          return null;
        else
          return trim.substring(firstOper, lastOper);
      case PARSE_VALUE:
        if (trim.substring(lastOper, trim.length()).length() == 0)
          return null;
        else
          return trim.substring(lastOper, trim.length());
    }
    Debug.println(0, "Unknown portion value: " + portion);
    return trim;            // return the whole thing
  }
  
  /* the filter commands is parsed and the values set into the TabPanel filter
  * widgets.
  * entryListCommands contains the EntryLists choices.
  */
  public void parseFilterCommand(String filter, Vector entryListCommands)
  {
    StringTokenizer st = new StringTokenizer(filter);
    st.nextToken();
    st.nextToken();
    int numFilters = new Integer(st.nextToken()).intValue();
    
    // first, clear all filter areas prior to setting them.
    Vector eventList = rc.getEventList();
    for (int i = 0; i < eventList.size(); i++)
    {
      EventType et = (EventType)eventList.elementAt(i);
      Vector filterGroupList = et.getFilterGroupList();
      for (int k = 0; k < filterGroupList.size(); k++)
      {
        FilterGroup filterGroup = (FilterGroup)filterGroupList.elementAt(k);
        Vector filterItemList = filterGroup.getFilterItemList();
        for (int j = 0; j < filterItemList.size(); j++)
        {
          FilterItem filterItem = (FilterItem)filterItemList.elementAt(j);
          switch (filterItem.getObjType())
          {
            case FilterItem.SELECT_BOX:
              ((Checkbox)filterItem.getFilterObj()).setState(false);
              break;
            default:
              Debug.println(2, "* No processing to be done: " + filterItem.getFilterID());
              break;
          }
        }
      }
    }
    
    while (numFilters-- > 0)
    {
      /* we have a filter - apply it.
       */
      String fString ="";
      fString = st.nextToken("\7");
      
      // pull off filter divider
      String filterID = parseFilter(fString, PARSE_FILTERID);
      Debug.println(2, "* parsing filter ID = " + filterID);
      
      for (int i = 0; i < eventList.size(); i++)
      {
        EventType et = (EventType)eventList.elementAt(i);
        Vector filterGroupList = et.getFilterGroupList();
        for (int k = 0; k < filterGroupList.size(); k++)
        {
          FilterGroup filterGroup = (FilterGroup)filterGroupList.elementAt(k);
          Vector filterItemList = filterGroup.getFilterItemList();
          for (int j = 0; j < filterItemList.size(); j++)
          {
            FilterItem filterItem = (FilterItem)filterItemList.elementAt(j);
            if (filterItem.getFilterID().equals(filterID))
            {
              // parse out this entry
              switch (filterItem.getObjType())
              {
                case FilterItem.ENTRY_BOX:
                  TextField tf = (TextField)filterItem.getFilterObj();
                  String value = parseFilter(fString, PARSE_VALUE);
                  if (value == null)
                    tf.setText("");
                  else
                    tf.setText(value);
                  // set the value of this TextField accordingly
                  break;
                case FilterItem.SELECT_BOX:
                  ((Checkbox)filterItem.getFilterObj()).setState(true);
                  break;
                case FilterItem.ENTRY_DATE_BOX:
                  TimeDateEntry tde = (TimeDateEntry)filterItem.getFilterObj();
                  String oper = parseFilter(fString, PARSE_OPERATOR);
                  String timeValue = parseFilter(fString, PARSE_VALUE);
                  if (oper.equals(">"))
                    tde.setCompareOp(TimeDateEntry.GT);
                  if (oper.equals("<"))
                    tde.setCompareOp(TimeDateEntry.LT);
                  if (oper.equals("="))
                    tde.setCompareOp(TimeDateEntry.EQ);
                  if (oper.equals("!="))
                    tde.setCompareOp(TimeDateEntry.NE);
                  if (oper.equals(">="))
                    tde.setCompareOp(TimeDateEntry.GTE);
                  if (oper.equals("<="))
                    tde.setCompareOp(TimeDateEntry.LTE);
                  if (!timeValue.equals("0"))
                  {
                    tde.settime_t(new Long(timeValue));
                    break;
                  }
                  // ">0" means all times
                  if (oper.equals(">"))
                    tde.setCompareOp(TimeDateEntry.ALL);
                  break;
                case FilterItem.ENTRY_PULLDOWN_BOX:
                   Choice ch = (Choice)filterItem.getFilterObj();
                  String cvalue = parseFilter(fString, PARSE_VALUE);
                  if (cvalue != null)
                    ch.select(cvalue);
                  break;
                case FilterItem.ENTRY_LIST_BOX:
                  EntryList el = (EntryList)filterItem.getFilterObj();
                  el.clearList();	// clean up existing list
                  String prefix = "39 " + filterItem.getFilterID() + " ";
                  Vector entries = new Vector();
                  for (int n = 0; n < entryListCommands.size(); n++)
                  {
                    String entry = (String)entryListCommands.elementAt(n);
                    if (entry.startsWith(prefix))
                      entries.addElement(entry.substring(prefix.length()));	// skip command and filter ID
                  }
                  String [] entryArray = new String[entries.size()];
                  entries.copyInto(entryArray);
                  el.setList(entryArray);       // re-set out list with new elements
                default:
                  break;
              }
              break;			// break out of loop to keep going
            }
          }
        }
      }
    } // this is the while loop for multiple filter checking
  }
}
