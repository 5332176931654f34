/*
 * Reads a menu as an id, a count and that many menu items, each read in turn from the same
 * tokenizer. The items are kept in order for building and printing.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.Vector;

class MenuList {

  String ml_id = null;
  Vector m_list = null;

  public MenuList() {
  }

  public void readMenuList(StreamTokenizer st ) {

    try {
      st.nextToken();
      ml_id = st.sval;

      st.nextToken();
      int m_count = (int) st.nval;
      m_list = new Vector(m_count);
      MenuItems mi = null;

      for (int i = 0; i < m_count; i++) {
        mi = new MenuItems();
        mi.readMenuItem(st);
        m_list.addElement(mi);
      }
    }
    catch (IOException e) {
      System.out.print("readMenuList IOException :");
      System.out.println(e.getMessage());
    }
  }

  public String getMenuListID() {
    return (ml_id);
  }

  public Vector getMenuList() {
    return (m_list);
  }

  /**
   * Assumes readMenuList has run; until then the item list is null.
   */
  public void printMenuList(PrintStream o) {
    o.println("ID = " + ml_id);
    for (int i = 0; i < m_list.size(); i++) {
      MenuItems mi = (MenuItems) (m_list.elementAt(i));
      mi.printMenuItems(o);
    }
  }
}
