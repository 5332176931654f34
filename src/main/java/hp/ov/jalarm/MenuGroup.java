/*
 * Reads a menu group from a token stream: an id and label, then a counted list of menu-bar menus,
 * then a second counted list of menus. Each entry is a MenuList that consumes its own tokens. Both
 * lists are read through the same tokenizer, so the two counts must appear in exactly this order.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.Vector;

class MenuGroup {

  String mg_id = null;
  String mg_label = null;
  Vector mb_list = null;
  Vector m_list = null;

  public MenuGroup() {
  }

  public void readMenuGroup(StreamTokenizer st ) {

    try {
      st.nextToken();
      mg_id = st.sval;

      st.nextToken();
      mg_label = st.sval;

      st.nextToken();
      int mb_count = (int) st.nval;
      mb_list = new Vector(mb_count);
      MenuList ml = null;

      for (int i = 0; i < mb_count; i++) {
        ml = new MenuList();
        ml.readMenuList(st);
        mb_list.addElement(ml);
      }

      st.nextToken();
      int m_count = (int) st.nval;
      m_list = new Vector(m_count);
      // ml is reused for the second list, but each element is a fresh MenuList, so the two lists
      // never share entries.
      ml = null;

      for (int i = 0; i < m_count; i++) {
        ml = new MenuList();
        ml.readMenuList(st);
        m_list.addElement(ml);
      }

    } catch (IOException e) {
      System.out.print("readMenuGroup IOException :");
      System.out.println(e.getMessage());
    }
  }


  public String getMenuGroupID() {
    return (mg_id);
  }

  public String getMenuGroupLabel() {
    return (mg_label);
  }

  public Vector getMenuBarList() {
    return (mb_list);
  }

  public Vector getMenuList() {
    return (m_list);
  }

  /**
   * Assumes readMenuGroup has run, because both lists start null.
   */
  public void printMenuGroup(PrintStream o) {
    o.print("Menu Group ID = " + mg_id);
    o.println(" Menu Group Label = " + mg_label);
    for (int i = 0; i < mb_list.size(); i++) {
      MenuList ml = (MenuList) (mb_list.elementAt(i));
      ml.printMenuList(o);
    }

    for (int i = 0; i < m_list.size(); i++) {
      MenuList ml = (MenuList) (m_list.elementAt(i));
      ml.printMenuList(o);
    }
  }
}
