/*
 * Holds one field's description read from a token stream and answers display questions about it.
 * readFieldItem consumes eight tokens in a fixed order and stores them as flags, strings and
 * optional values. isSpanned combines the show-text flag with the field type and an image lookup
 * on the caller's ReadConfig, and printFieldItem writes a one-line dump.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;

class FieldItem {

  boolean hidden = false;
  String field_type = null;
  String field_id = null;
  String field_label = null;
  String field_color = null;
  String field_action = null;
  boolean show_text = false;
  boolean uuid = false;

  public FieldItem() {
  }

  /**
   * Reads one token each, in this order: the hidden flag, type, id, label, color, action,
   * show-text flag and UUID flag. A flag is set only when its token is exactly the expected
   * keyword, so any other word clears it.
   */
  public void readFieldItem(StreamTokenizer st ) {

    try {
      st.nextToken();
      if (st.sval.equals("HIDDEN")) {
        hidden = true;
      }
      else {
        hidden = false;
      }

      st.nextToken();
      field_type = st.sval;

      st.nextToken();
      field_id = st.sval;

      st.nextToken();
      field_label = st.sval;

      st.nextToken();
      // The literal word NULL stands for no color, and printFieldItem then leaves the color out.
      if (st.sval.equals("NULL")) {
        field_color = null;
      }
      else {
        field_color = st.sval;
      }

      st.nextToken();
      field_action = st.sval;
      if (st.sval.equals("NULL")) {
        field_action = null;
      }
      else {
        field_action = st.sval;
      }

      st.nextToken();
      if (st.sval.equals("SHOWTEXT")) {
        show_text = true;
      }
      else {
        show_text = false;
      }

      st.nextToken();
      if (st.sval.equals("UUID")) {
        uuid = true;
      }
      else {
        uuid = false;
      }

    } catch (IOException e) {
      System.out.print("readFieldItem IOException :");
      System.out.println(e.getMessage());
    }
  }


  public boolean isHidden () {
    return (hidden);
  }

  /**
   * True only when text is shown and the type is "enum:" plus at least one more character naming
   * something rc has an image for. For "enum:severity" the lookup is rc.hasImage("severity"),
   * while a bare "enum:" fails the length test.
   */
  public boolean isSpanned (ReadConfig rc) {
    String t = field_type;
    if (showText() &&
        t.length() > 5 &&
        t.substring(0,5).equals("enum:") &&
        rc.hasImage(t.substring(5,t.length()))) {
      return true;
    }
    else {
      return false;
    }
  }

  public String getFieldType () {
    return (field_type);
  }

  public String getFieldID () {
    return (field_id);
  }

  public String getFieldLabel () {
    return (field_label);
  }

  public String getFieldColor () {
    return (field_color);
  }

  public String getFieldAction () {
    return (field_action);
  }

  public boolean showText () {
    return (show_text);
  }

  public boolean isUUID () {
    return (uuid);
  }

  /**
   * The output does not match the input form: color and action appear only when set, as "Color =
   * ..." and "Action = ...".
   */
  public void printFieldItem(PrintStream o) {
    if (hidden) {
      o.print("HIDDEN ");
    }
    else {
      o.print("NOTHIDDEN ");
    }

    o.print(field_type + " ");
    o.print(field_id + " ");
    o.print(field_label + " ");

    if (field_color != null) {
      o.print(" Color = " + field_color);
    }

    if (field_action != null) {
      o.print(" Action = " + field_action);
    }

    if (show_text) {
      o.print("SHOWTEXT ");
    }
    else {
      o.print("NOSHOWTEXT ");
    }

    if (uuid) {
      o.print("UUID ");
    }
    else {
      o.print("NOTUUID ");
    }

    o.println(" ");
  }
}
