/*
 * Fetches the events that contribute to the event dduuid from the server at ddhostname:ddport and
 * lays them out as an MlTree table. The constructor calls buildContribEventsTable, which reads the
 * raw reply lines and passes them to layoutTree. layoutTree builds columns and headings from the
 * ReadConfig field list, then populateTree turns each line into "|"-separated cell text through
 * buildFormattedString and adds image cells. Two fields carry state between these steps: scw holds
 * column widths from layoutTree until populateTree applies them, and rowlevel passes each row's
 * level out of buildFormattedString.
 */
package hp.ov.jalarm;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import mlsoft.mct.MlResources;
import mlsoft.mct.MlTree;
import mlsoft.mct.MlTreeRowDefinition;

import unnamed.Ml31Key;

public class ReadContrib
{
  String	dduuid;
  String	ddhostname;
  int		ddport;
  Panel		ddpanel;
  /**
   * Width list for the simpleWidths resource, one entry per column, including column 0 and any
   * icon columns.
   */
  String	scw;
  ReadConfig	rc;
  /**
   * Level of the row last parsed by buildFormattedString; it is only meaningful straight after
   * that call.
   */
  int		rowlevel;

  public ReadContrib(ReadConfig rc, String dduuid, String ddhostname, int ddport)
  {
    this.rc = rc;
    this.dduuid = dduuid;
    this.ddhostname = ddhostname;
    this.ddport = ddport;

    // Runs the network request in the constructor, so the panel is null if the read failed.
    ddpanel = buildContribEventsTable();
  }

  public Panel getPanel()
  {
    return ddpanel;
  }

  /**
   * Sends "22 0 <uuid>" and expects "23 <count>", then reads count lines as rows without checking
   * them. Any other first token is logged and an empty table is laid out. On any exception the
   * connection is closed and null is returned.
   */
  public MlTree buildContribEventsTable()
  {
    StringTokenizer st;
    String cmd;
    String response;
    String response_str;
    int count;
    PSIConnection psi_connection = null;

    try
    {
      psi_connection = new PSIConnection(ddhostname, ddport);
      Debug.println(2, "ReadContrib Opened connection to [" + ddhostname + ":<" + ddport + ">]");
      PrintWriter server_out = psi_connection.getOutputStream();
      BufferedReader server_in = psi_connection.getInputStream();

      Vector table_rows = new Vector();

      //SEND REQUEST_CONTRIB_EVENTS
      cmd = "22 0 " + dduuid;
      Debug.printMessageString(2, "RC Sending REQUEST_CONTRIB_EVENTS :" + cmd);
      server_out.println(cmd);

      //RECEIVE INITIAL RESPONSE
      response_str = server_in.readLine();
      Debug.printMessageString(2, "RC Received :" + response_str);
      // A null first line, from the server closing early, makes this tokenizer throw
      // NullPointerException, which the handler below catches.
      st = new StringTokenizer(response_str);
      response = st.nextToken();
      if (response.equals("23"))
      {
        count = Integer.parseInt(st.nextToken());
        Debug.println(2, "RC Expect count = " + count);
        // If the stream ends early, null lines are stored as rows; parsing them in layoutTree
        // throws inside this try, so the method returns null.
        for (int i = 0; i < count; i++)
        {
          response_str = server_in.readLine();
          Debug.printMessageString(2, i + ") RC Received :" + response_str);
          table_rows.addElement(response_str);
        }
      }
      else
        Debug.println(0, "Error: unexpected command '" + response + "' returned.");

      Debug.println(2, "ReadContrib Closing connection to [" + ddhostname + ":<" + ddport + ">]");
      psi_connection.closeConnection();

      return layoutTree(table_rows);
    }
    catch (Exception e)
    {
      Debug.println(0, "ReadContrib Exception message caught: " + e);
      if (psi_connection != null)
        psi_connection.closeConnection();
      return null;
    }
  }

  /**
   * Entries end in a space so they can be concatenated; fld_num and fld_catg get zero width and
   * unknown IDs get 10c.
   */
  private String getColumnWidth(String string_id)
  {
    if (string_id.equals("fld_ack")) return "5c ";
    if (string_id.equals("fld_cor")) return "5c ";
    if (string_id.equals("fld_sev")) return "12c ";
    if (string_id.equals("fld_date")) return "30c ";
    if (string_id.equals("fld_src")) return "25c ";
    if (string_id.equals("fld_desc")) return "175c ";
    if (string_id.equals("fld_num")) return "0c ";
    if (string_id.equals("fld_catg")) return "0c ";
    return "10c ";
  }

  /**
   * Builds a tree for each event type, each one replacing the last, so the tree for the final
   * event type is returned and an empty event list gives null.
   */
  public MlTree layoutTree(Vector table_rows)
  {
    EventType et;
    FieldItem fi;
    Vector eventlist;
    MlTree mlt_contrib_tree = null;
    MlResources mltree_res;


    eventlist = rc.getEventList();

    for (int j = 0; j < eventlist.size(); j++)
    {
      et = ((EventType) eventlist.elementAt(j));
      mlt_contrib_tree = new MlTree();

      mlt_contrib_tree.enable(new Ml31Key());
      mltree_res = new MlResources();

      mlt_contrib_tree.setValue("layoutFrozen", true);
      mltree_res.add("allowColumnResize", true);
      mltree_res.add("allowColumnHide", true);
      mltree_res.add("selectionPolicy", "SELECT_NONE");
      mltree_res.add("headingRows", 1);
      // Each field shown as text whose type is "enum:<name>", where the name has images, gets an
      // extra icon column before its text column.
      int i_image_icons = 0;
      for (int i = 0; i < et.getFieldList().size(); i++)
      {
        fi = (FieldItem) et.getFieldList().elementAt(i);
        if (fi.showText())
        {
          String s = fi.getFieldType();

          if (s.length() > 5
              && s.substring(0, 5).equals("enum:")
              && rc.hasImage(s.substring(5, s.length())))
            i_image_icons++;
        }
      }
      // Column 0 holds the placeholder from buildFormattedString; for example, 5 fields with one
      // image enum give 7 columns.
      mltree_res.add("columns", et.getFieldList().size() + i_image_icons + 1);
      mltree_res.add("columnSizePolicy", "SIZE_TO_FIT");
      mltree_res.add("horizontalSizePolicy", "SIZE_FIXED");
      mlt_contrib_tree.setValues(mltree_res);
      mltree_res.clear();

      // now set some more columnar defaults
      mltree_res.add("cellDefaults", true);
      mltree_res.add("cellAlignment", "ALIGNMENT_LEFT");
      mltree_res.add("cellBackground", "#ffffff");
      mltree_res.add("cellLeftBorderType", "BORDER_NONE");
      mltree_res.add("cellRightBorderType", "BORDER_NONE");
      mltree_res.add("cellTopBorderType", "BORDER_NONE");
      mltree_res.add("cellBottomBorderType", "BORDER_NONE");
      mltree_res.add("cellFont", new Font("SansSerif", Font.PLAIN, 12));
      mlt_contrib_tree.setValues(mltree_res);
      mltree_res.clear();

      mltree_res.add("rowType", "HEADING");
      mltree_res.add("row", 0);
      mltree_res.add("column", 0);
      mltree_res.add("cellFont", new Font("SansSerif", Font.PLAIN, 12));
      mlt_contrib_tree.setValues(mltree_res);

      int i_icons = 0;
      scw = "2c ";
      for (int i = 0; i < et.getFieldList().size(); i++)
      {
        mltree_res.clear();
        mltree_res.add("rowType", "HEADING");
        mltree_res.add("cellFont", new Font("SansSerif", Font.PLAIN, 12));
        mltree_res.add("row", 0);
        // i_icons does not yet count this field's own icon, so for an image enum this is its icon
        // column; a first field with an icon puts its heading in column 1 and its text in column
        // 2.
        mltree_res.add("column", i + i_icons + 1);
        fi = (FieldItem) et.getFieldList().elementAt(i);
        if (fi.showText())
        {
          String s = fi.getFieldType();
          if (s.length() > 5
              && s.substring(0, 5).equals("enum:")
              && rc.hasImage(s.substring(5, s.length())))
          {
            mltree_res.add("cellColumnSpan", 1);
            i_icons++;
            // The icon width goes in before the field's own width to keep column order, giving for
            // example "2c 3c 12c ".
            scw = scw + "3c ";
          }
        }
        scw = scw + getColumnWidth(fi.getFieldID());
        mltree_res.add("cellAlignment", "ALIGNMENT_LEFT");
        mltree_res.add("cellString", fi.getFieldLabel());
        mlt_contrib_tree.setValues(mltree_res);
      }
      populateTree(mlt_contrib_tree, et.getFieldList(), table_rows);
      mlt_contrib_tree.setValue("layoutFrozen", false);
      mlt_contrib_tree.setValue("doubleBuffer", true);
      mlt_contrib_tree.setValue("immediateDraw", false);
    }
    return mlt_contrib_tree;
  }


  public void populateTree(MlTree mlt_tree, Vector fields, Vector table_rows)
  {
    //Define the MlTree rows
    MlTreeRowDefinition[] trd = new MlTreeRowDefinition[table_rows.size()];
    MlResources mltree_res = new MlResources();
    Vector strings = new Vector();

    for (int i = 0; i < table_rows.size(); i++)
    {
      trd[i] = new MlTreeRowDefinition();
      // buildFormattedString sets rowlevel as a side effect, so it must run before the level is
      // read.
      strings.addElement(buildFormattedString((String) table_rows.elementAt(i), fields));
      trd[i].level = rowlevel;
      trd[i].expands = false;
      trd[i].isExpanded = false;
      trd[i].string = "Warning";
    }
    //Sets the expands flag for the proper rows
    for (int i = 0; i < table_rows.size() - 1; i++)
    {
      if (trd[i + 1].level > trd[i].level)
        trd[i].expands = true;
      else
        trd[i].expands = false;
    }
    if (trd.length > 0)
      trd[0].isExpanded = true;
    //Add the rows to the MlTree
    mlt_tree.addRows(trd, 0);

    //Populate the MlTree rows
    for (int i = 0; i < table_rows.size(); i++)
    {
      FieldItem fi;
      String value_str = (String) table_rows.elementAt(i);

      mlt_tree.setStrings(i, (String) strings.elementAt(i));
      // StringTokenizer skips empty tokens, so the extra "|" for icon columns vanishes: " |a||b"
      // gives " ", "a", "b".
      StringTokenizer st = new StringTokenizer((String) strings.elementAt(i), "|");
      st.nextToken(); // Skip the leading placeholder column

      int i_images_icons = 0;
      for (int k = 0; k < fields.size(); k++)
      {
        fi = (FieldItem) fields.elementAt(k);
        String s = fi.getFieldType();
        String field_val = st.nextToken();

        if (fi.showText())
        {
          if (s.length() > 5
              && s.substring(0, 5).equals("enum:")
              && rc.hasImage(s.substring(5, s.length())))
            i_images_icons++;
        }
        // An enum field gets an image cell in the icon column before its text when it is shown as
        // text and its enum has images, and over the text column itself when it is not shown as text.
        if (s.length() > 5
            && s.substring(0, 5).equals("enum:")
            && (fi.isSpanned(rc) || !fi.showText()))
        {
          Color tmp_clr;

          tmp_clr = rc.lookupEnumColor(field_val);

          Image tmp_img = rc.lookupEnumImage(new Frame(), tmp_clr, field_val);
          mltree_res.clear();
          mltree_res.add("row", i);
          // When shown as text, column k + i_images_icons is the icon column, because the count
          // already includes this field. Otherwise the extra 1 puts the image over the text
          // column. For k = 0 with an icon, the image goes to column 1.
          if (fi.showText())
            mltree_res.add("column", k + i_images_icons);
          else
            mltree_res.add("column", k + i_images_icons + 1);
          mltree_res.add("cellType", "IMAGE_CELL");
          mltree_res.add("cellImage", tmp_img);
          mlt_tree.setValues(mltree_res);
        }
      }
    }
    mltree_res.clear();
    mltree_res.add("simpleWidths", scw);
    mlt_tree.setValues(mltree_res);
  }

  /**
   * Reads "<cmd> <level>" and then BEL-separated label/value pairs, one pair per field. It returns
   * " |" followed by the values joined by "|", with an extra "|" before each image enum shown as
   * text. For example, a plain field a and an image enum b give " |a||b".
   */
  public String buildFormattedString(String row, Vector fields)
  {
    String tmp_str;

    StringTokenizer st = new StringTokenizer(row);
    st.nextToken(" ");  //this is the leading command token
    rowlevel = Integer.parseInt(st.nextToken(" "));
    tmp_str = " |";

    for (int i = 0; i < fields.size(); i++)
    {
      FieldItem fi = (FieldItem) fields.elementAt(i);
      // After switching delimiters, the first label also carries the space after the level; labels
      // are discarded.
      st.nextToken("\007");  //this is the field label i.e. 'fld_ack'
      String field_value_str = st.nextToken("\007"); //this is the field text
      if (fi.showText())
      {
        String s = fi.getFieldType();
        if (s.length() > 5
            && s.substring(0, 5).equals("enum:")
            && rc.hasImage(s.substring(5, s.length())))
          tmp_str = tmp_str + "|";
      }
      if (i == 0)
        tmp_str = tmp_str + field_value_str;
      else
        tmp_str = tmp_str + "|" + field_value_str;
    }
    return tmp_str;
  }

  /**
   * Prints to standard output, showing each BEL (char 7) as "~" so field separators are visible.
   */
  void printMessageString(String str)
  {
    for (int i = 0; i < str.length(); i++)
      if (str.charAt(i) == (char) 7)
        System.out.print("~");
      else
        System.out.print(str.charAt(i));
    System.out.println();
  }
}
