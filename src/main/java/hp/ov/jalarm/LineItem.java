/*
 * Pairs a UUID with its line of display text and a selection flag, and each item starts
 * unselected. The no-argument constructor leaves the UUID and text null until the setters fill
 * them.
 */
package hp.ov.jalarm;

class LineItem {
  String uuid;
  String line_entry;
  boolean selected;
  
  public LineItem() {
    uuid = null;
    line_entry = null;
    selected = false;
  }

  public LineItem(String uuid, String line_entry) {
    this.uuid = uuid;
    this.line_entry = line_entry;
    this.selected = false;
  }

  public boolean isSelected() {
    return selected;
  }
  
  public void setSelected(boolean sel) {
    this.selected = sel;
  }
  
  public String getUUID () {
    return uuid;
  }
  
  public void setUUID (String uuid) {
    this.uuid = uuid;
  }

  public String getLine () {
    return line_entry;
  }
  
  public void setLine (String line_entry) {
    this.line_entry = line_entry;
  }

  public void printLineEntry () {
     System.out.println("[ " + uuid + " ] : " + line_entry);
  }
}
