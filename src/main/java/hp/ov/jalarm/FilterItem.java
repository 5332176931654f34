/*
 * Describes one filter: its id, label and parsed field expression, plus the kind of GUI control
 * that presents it. readFilterItem reads the id and label, then passes the same tokenizer to
 * FieldExpression to consume the expression. It then maps the expression's entry type to one of
 * the box constants. The control itself is built elsewhere and attached through setFilterObj, and
 * getObjType tells which kind it is.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;

class FilterItem {

  String filter_id = null;
  String filter_label = null;
  FieldExpression field_expression = null;

  static final int NO_OBJECT = 0;
  static final int SELECT_BOX = 1;
  static final int ENTRY_BOX = 2;
  static final int ENTRY_DATE_BOX = 3;
  static final int ENTRY_PULLDOWN_BOX = 4;
  static final int ENTRY_LIST_BOX = 5;

  Object filter_obj = null;
  /**
   * Stays NO_OBJECT until a read gets past the switch; after that it is one of the five box kinds.
   */
  int obj_type = NO_OBJECT;

  public FilterItem() {
  }

  public void readFilterItem(StreamTokenizer st ) {

    try {
      st.nextToken();
      filter_id = st.sval;

      st.nextToken();
      filter_label = st.sval;

      field_expression = new FieldExpression();
      field_expression.readFieldExpression(st);

      // map the entry field type to the GUI selection object type
      switch (field_expression.entryFieldType(field_expression)) {

      case FieldExpression.NOTENTRY:
        obj_type = SELECT_BOX;
        break;

      case FieldExpression.ENTRYTEXT:
        obj_type = ENTRY_BOX;
        break;

      case FieldExpression.ENTRYDATE:
        obj_type = ENTRY_DATE_BOX;
        break;

      case FieldExpression.ENTRYPULLDOWN:
        obj_type = ENTRY_PULLDOWN_BOX;
        break;

      case FieldExpression.ENTRYLIST:
        obj_type = ENTRY_LIST_BOX;
        break;

      // An entry type that is not recognized falls back to a plain selection box, the same as a
      // non-entry expression.
      default:
        obj_type = SELECT_BOX;
        break;

      }

    } catch (IOException e) {
      System.out.print("readFilterItem IOException :");
      System.out.println(e.getMessage());
    }
  }

  public String getFilterID() {
    return (filter_id);
  }

  public String getFilterLabel() {
    return (filter_label);
  }

  public FieldExpression getFieldExpression() {
    return (field_expression);
  }

  /**
   * setFilterObj()
   * set the GUI selection object for this filter
   */
  public void setFilterObj (Object o) {
    filter_obj = o;
  }

  /**
   * getFilterObj()
   * get the GUI selection object for this filter
   */
  public Object getFilterObj () {
    return (filter_obj);
  }

  /**
   * getObjType()
   * get the GUI selection object type for this filter
   */
  public int getObjType () {
    return (obj_type);
  }

  /**
   * Assumes readFilterItem has run, because that is where the expression tree printed here is
   * created.
   */
  public void printFilterItem(PrintStream o) {
    o.print("ID = " + filter_id);
    o.println(" Label = " + filter_label);
    field_expression.printFieldExpressionTree(o, field_expression);
  }
}
