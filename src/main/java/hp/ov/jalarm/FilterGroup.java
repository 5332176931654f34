/*
 * Reads a named group of filters from a token stream: an id, a label, a count, then that many
 * filter items. Each item consumes its own tokens from the same tokenizer. The items are kept in
 * input order in a Vector for lookup and printing.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.Vector;

class FilterGroup {

  String fg_id = null;
  String fg_label = null;
  Vector fi_list = null;

  public FilterGroup() {
  }

  public void readFilterGroup(StreamTokenizer st ) {

    try {
      st.nextToken();
      fg_id = st.sval;

      st.nextToken();
      fg_label = st.sval;

      st.nextToken();
      // The count is read as a number token and truncated to int, and a count of zero gives an
      // empty list.
      int fi_count = (int) st.nval;
      fi_list = new Vector(fi_count);
      FilterItem fi = null;

      for (int i = 0; i < fi_count; i++) {
        fi = new FilterItem();
        fi.readFilterItem(st);
        fi_list.addElement(fi);
      }
    } catch (IOException e) {
      System.out.print("readFilterGroup IOException :");
      System.out.println(e.getMessage());
    }
  }


  public String getFilterGroupID() {
    return (fg_id);
  }

  public String getFilterGroupLabel() {
    return (fg_label);
  }

  public Vector getFilterItemList() {
    return (fi_list);
  }

  public void printFilterGroup(PrintStream o) {
    o.print("ID = " + fg_id);
    o.println(" Label = " + fg_label);
    for (int i = 0; i < fi_list.size(); i++) {
      FilterItem fi = (FilterItem) (fi_list.elementAt(i));
      fi.printFilterItem(o);
    }
  }
}
