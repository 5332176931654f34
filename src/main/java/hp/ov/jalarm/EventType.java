/*
 * Reads one event type definition from a StreamTokenizer and keeps its parts: an id, a maximum
 * load count, optional default action and popup menu ids, and seven lists of field, sort group,
 * status group, filter group, menu group, action and button items. readEventType reads the header
 * tokens in a fixed order, then hands the same tokenizer to each list reader in turn. Each list
 * reader reads a count followed by that many items and leaves the items' own tokens to their
 * classes. printEventType writes the parts back out in the same order, and field_grid is set only
 * through setFieldGrid, never from the stream.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.Vector;

import mlsoft.mct.MlGrid;

class EventType
{
    String event_id;

    /**
     * Holds the stream's numeric token truncated to an int; it stays 0 until readEventType runs.
     */
    int maxloadcount;

    /**
     * Null both before reading and when the stream holds the word NULL; printEventType then skips
     * its line.
     */
    String defaction_id;

    String popupmenu_id;

    /**
     * Neither read from the stream nor printed; it is only stored and returned through
     * setFieldGrid and getFieldGrid.
     */
    MlGrid field_grid;    

    /**
     * Holds FieldItem objects; it is null until readFieldList runs, and the print methods treat
     * null as a list that was never read.
     */
    Vector field_list;

    Vector sort_group_list;

    Vector status_group_list;

    Vector filter_group_list;

    Vector menu_group_list;

    Vector action_list;

    Vector button_list;

    public EventType()
    {
	event_id = null;
	maxloadcount = 0;
	defaction_id = null;
	popupmenu_id = null;
	
	field_grid = null;
	field_list = null;
	sort_group_list = null;
	status_group_list = null;
	filter_group_list = null;
	menu_group_list = null;
	action_list = null;
	button_list = null;
    }

    /**
     * An IOException in the header tokens is only logged and skips all seven lists. Each list
     * reader catches its own IOException, so a failure inside one list still lets the following
     * readers run on the rest of the stream.
     */
    public void readEventType(StreamTokenizer st)
    {
	
	try {
 
	    //id
	    st.nextToken();
	    event_id = st.sval;
	    
	    //maxloadcount
	    st.nextToken();
	    // The token must be a number; a word here leaves nval at the previous number read.
	    maxloadcount = (int) st.nval;
	
	    //default action ID
	    st.nextToken();
	    // The literal word NULL maps to a null id, so getDefaultActionID and printEventType report
	    // no default action; any other word is kept as the id.
	    if (st.sval.equals("NULL"))
		defaction_id = null;
	    else
		defaction_id = st.sval;

	    //popupmenu ID
	    st.nextToken();
	    if (st.sval.equals("NULL"))
		popupmenu_id = null;
	    else
		popupmenu_id = st.sval;

	    // Read FieldList
	    readFieldList(st);
	    
	    // Read SortGroupList
	    readSortGroupList(st);
	    // Read StatusGroupList
	    readStatusGroupList(st);
	    // Read FilterGroupList
	    readFilterGroupList(st);
	    // Read MenuGroupList
	    readMenuGroupList(st);
	    // Read ActionList
	    readActionList(st);
	    // Read ButtonItemList
	    readButtonList(st);
	    
	}
	catch(IOException e) {
	    System.out.print("readEventType IOException :");
	    System.out.println(e.getMessage());
	}

    }

    /**
     * Reads a count, then that many FieldItems. A count of 0 gives an empty, non-null Vector. An
     * IOException part way through leaves field_list holding only the items read so far, because
     * the Vector is assigned before the loop.
     */
    public void readFieldList(StreamTokenizer st)
    {
	int i;

	try {
	    st.nextToken();
	    
	    // The count is cast from the numeric token, so 3.7 becomes 3; a negative count makes new
	    // Vector throw IllegalArgumentException, which this catch does not handle.
	    int flist_len = (int) st.nval; 
	    field_list = new Vector(flist_len);
	    for (i = 0; i < flist_len; i++) {
		FieldItem field_item = new FieldItem();
		field_item.readFieldItem(st);
		field_list.addElement(field_item);
	    }

	}
	catch(IOException e) {
	    System.out.print("readFieldList IOException :");
	    System.out.println(e.getMessage());
	}
	
    }

    /**
     * Same count-then-items layout as readFieldList, filling sort_group_list with SortGroup
     * entries.
     */
    public void readSortGroupList(StreamTokenizer st)
    {
	int i;
	
	try {
	    st.nextToken();
	    
	    int len = (int) st.nval;
	    sort_group_list = new Vector(len);
	    for (i = 0; i < len; i++) {
		SortGroup sort_group = new SortGroup();
		sort_group.readSortGroup(st);
		sort_group_list.addElement(sort_group);
	    }
	}
	catch(IOException e) {
	    System.out.print("readSortGroupList IOException :");
	    System.out.println(e.getMessage());
	}
    }

    /**
     * Same layout, filling status_group_list with StatusGroup entries.
     */
    public void readStatusGroupList(StreamTokenizer st)
    {
	int i;
	
	try {
	    st.nextToken();
	    
	    int len = (int) st.nval;
	    status_group_list = new Vector(len); 
	    for (i = 0; i < len; i++) {
		StatusGroup status_group = new StatusGroup();
		status_group.readStatusGroup(st);
		status_group_list.addElement(status_group);
	    } 
	}
	catch(IOException e) {
	    System.out.print("readStatusGroupList IOException :");
	    System.out.println(e.getMessage());
	}
	
    }

    /**
     * Same layout, filling filter_group_list with FilterGroup entries.
     */
    public void readFilterGroupList(StreamTokenizer st)
    {
	int i;
	
	try {
	    st.nextToken();
	    
	    int len = (int) st.nval;
	    filter_group_list = new Vector(len);
	    for (i = 0; i < len; i++) {
		FilterGroup filter_group = new FilterGroup();
		filter_group.readFilterGroup(st);
		filter_group_list.addElement(filter_group);
	    }
	    
	}
	catch(IOException e) {
	    System.out.print("readFilterGroupList IOException :");
	    System.out.println(e.getMessage());
	}
    }

    /**
     * Same layout, filling menu_group_list with MenuGroup entries.
     */
    public void readMenuGroupList(StreamTokenizer st)
    {
	int i;

	try {
	    st.nextToken();
	    
	    int len = (int) st.nval;
	    menu_group_list = new Vector(len);
	    for (i = 0; i < len; i++) {
		MenuGroup menu_group = new MenuGroup();
		menu_group.readMenuGroup(st);
		menu_group_list.addElement(menu_group);
	    }
	    
	}
	catch(IOException e) {
	    System.out.print("readMenuGroupList IOException :");
	    System.out.println(e.getMessage());
	}
	
    }

    /**
     * Same layout, filling action_list with ActionItem entries.
     */
    public void readActionList(StreamTokenizer st)
    {
	int i;

	try {
	    st.nextToken();
	    
	    int len = (int) st.nval;
	    action_list = new Vector(len);
	    for (i = 0; i < len; i++) {
		ActionItem action_item = new ActionItem();
		action_item.readActionItem(st);
		action_list.addElement(action_item);
	    }
	    
	}
	catch(IOException e) {
	    System.out.print("readActionList IOException :");
	    System.out.println(e.getMessage());
	}
    }

    /**
     * Last list in the stream order; it fills button_list with ButtonItem entries.
     */
    public void readButtonList(StreamTokenizer st)
    {
	int i;

	try {
	    st.nextToken();
	    
	    int len = (int) st.nval;
	    button_list = new Vector(len);
	    for (i = 0; i < len; i++) { 
		ButtonItem button_item = new ButtonItem();
		button_item.readButtonItem(st);
		button_list.addElement(button_item);
	    }
	    
	}
	catch(IOException e) {
	    System.out.print("readButtonList IOException :");
	    System.out.println(e.getMessage());
	}
    }
    
    /**
     * Writes the id and load count on one line, each optional id only when it is set, and then
     * every list in read order. A list that was never read sends its note to standard output
     * instead of resultfile, so the result file simply lacks that section.
     */
    public void printEventType(PrintStream resultfile)
    {
	resultfile.print("ID = " + event_id);
	resultfile.println(" MaxLoadCount = " + maxloadcount);
	if (defaction_id != null) 
	    resultfile.println("DEFAULT_ACTION = " + defaction_id);	
	if (popupmenu_id != null) 
	    resultfile.println("POPUP_MENU = " + popupmenu_id);
	
	printFieldList(resultfile);
	printSortGroupList(resultfile);
	printStatusGroupList(resultfile);
	printFilterGroupList(resultfile);
	printMenuGroupList(resultfile);
	printActionList(resultfile);
	printButtonList(resultfile);
    }
    
      public void printFieldList(PrintStream resultfile)
      {
	int i;
	  
	// Null means the list was never read; a list that was read with a count of 0 prints nothing at
	// all.
	if (field_list == null) {
	    System.out.println("Field List contains no elements");
	    return;
	}
	for (i = 0; i < field_list.size(); i++)
	    ((FieldItem) field_list.elementAt(i)).printFieldItem(resultfile);	
	
      }

      public void printSortGroupList(PrintStream resultfile)
      {
	int i;
	  
	if (sort_group_list == null) {
	    System.out.println("Sort Group List contains no elements");
	    return;
	}
	for (i = 0; i < sort_group_list.size(); i++)
	    ((SortGroup) sort_group_list.elementAt(i)).printSortGroup(resultfile);	
      }
      
    public void printStatusGroupList(PrintStream resultfile)
    {
	int i;
	  
	if (status_group_list == null) {
	    System.out.println("Status Group List contains no elements");
	    return;
	}
	for (i = 0; i < status_group_list.size(); i++)
	    ((StatusGroup) status_group_list.elementAt(i)).printStatusGroup(resultfile);	
    }
  
    public void printFilterGroupList(PrintStream resultfile)
    {
	int i;
	  
	if (filter_group_list == null) {
	    System.out.println("Filter Group List contains no elements");
	    return;
	}
	for (i = 0; i < filter_group_list.size(); i++)
	    ((FilterGroup) filter_group_list.elementAt(i)).printFilterGroup(resultfile);	
    }
  
    public void printMenuGroupList(PrintStream resultfile)
    {
	int i;
	  
	if (menu_group_list == null) {
	    System.out.println("Menu Group List contains no elements");
	    return;
	}
	for (i = 0; i < menu_group_list.size(); i++)
	    ((MenuGroup) menu_group_list.elementAt(i)).printMenuGroup(resultfile);	
    }
  
      public void printActionList(PrintStream resultfile)
      {
	int i;
	  
	if (action_list == null) {
	    System.out.println("Action List contains no elements");
	    return;
	}
	for (i = 0; i < action_list.size(); i++)
	    ((ActionItem) action_list.elementAt(i)).printActionItem(resultfile);
      }
      
      public void printButtonList(PrintStream resultfile)
      {
	int i;
	  
	if (button_list == null) {
	    System.out.println("Button List contains no elements");
	    return;
	}

	for (i = 0; i < button_list.size(); i++)
	    ((ButtonItem) button_list.elementAt(i)).printButtonItem(resultfile);
      }

      public String getEventID() {
         return event_id;
      } 

      public int getMaxLoadCount() {
         return maxloadcount;
      }   
  
      public String getDefaultActionID() {    
         return defaction_id;
      }
      public String getPopupMenuID() {
         return popupmenu_id;
      }
      /**
       * Returns the stored Vector itself, so changes a caller makes to it show up in this event
       * type.
       */
      public Vector getFieldList() {
         return field_list;
      }
      /**
       * The grid is supplied from outside after reading; getFieldGrid returns null until this is
       * called.
       */
      public void setFieldGrid(MlGrid grid) {
         field_grid = grid;
      }
      public MlGrid getFieldGrid(){
        return field_grid;
      }
      public Vector getSortGroupList() {
         return sort_group_list;
      }
      public Vector getStatusGroupList() {
         return status_group_list;
      }
      public Vector getFilterGroupList() {
         return filter_group_list;
      }
      public Vector getMenuGroupList() {
         return menu_group_list;
      }
      public Vector getActionList() {
         return action_list;
      }
      public Vector getButtonList() {
         return button_list;
      }
      
 }
