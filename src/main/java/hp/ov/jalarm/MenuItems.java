/*
 * Reads one menu entry, made of an id, a label and a type keyword, and reports these to menu
 * builders and the printer.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;

class MenuItems {

  String m_id = null;
  String m_label = null;

  static final int ACTION     = 1;
  static final int SEPARATOR  = 2;
  static final int MENU       = 3;

  int m_type = 0;

  public MenuItems() {
  }

  public void readMenuItem(StreamTokenizer st ) {

    try {
      st.nextToken();
      m_id = st.sval;
      // The word NULL in the input means no id, and the label below follows the same rule.
      if (m_id.equals("NULL")) {
        m_id = null;
      }

      st.nextToken();
      m_label = st.sval;
      if (m_label.equals("NULL")) {
        m_label = null;
      }

      // Only ACTION, MENU and SEPARATOR change m_type. Any other word leaves it unchanged, which
      // is 0 on a fresh object and prints as UNKNOWN_TYPE.
      st.nextToken();
      if (st.sval.equals("ACTION")) {
        m_type = ACTION;
      }
      else if (st.sval.equals("MENU")) {
        m_type = MENU;
      }
      else if (st.sval.equals("SEPARATOR")) {
        m_type = SEPARATOR;
      }
    } catch (IOException e) {
      System.out.print("readMenuItems IOException :");
      System.out.println(e.getMessage());
    }
  }


  public String getMenuID() {
    return (m_id);
  }

  public String getMenuLabel() {
    return (m_label);
  }

  public int getMenuType() {
    return (m_type);
  }

  public void printMenuItems(PrintStream o) {
    o.print("ID = " + m_id);
    o.print(" Label = " + m_label);
    switch (m_type) {
    case ACTION:
      o.println(" ACTION");
      break;

    case SEPARATOR:
      o.println(" SEPARATOR");
      break;

    case MENU:
      o.println(" MENU");
      break;

    default:
      o.println(" UNKNOWN_TYPE");
      break;
    }
  }
}
