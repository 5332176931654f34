package hp.ov.jalarm;

/**
 * Callbacks through which an Alarm Action queries the alarm browser.
 */
public interface AlarmCallback 
{
/**
 * Get the number of alarms in the current browser, selected or not.
 */
public int getEventCount();

/**
 * Get the list of SELECTED alarms in the current category (objectId).
 */
public String[] getSelectionList();

/**
 * Get the list of SELECTED alarms in the current category
 * for any particular field.
 */
public String[] getSelectionListFields(String fid);

/**
 * Return the string describing the current category and filter.
 */
public String getCategoryString();

/**
 * Launch the passed URL string in a browser applet.
 */
public void openURL(String url);

/**
 * Launch the passed URL string in a browser
 * applet (named by target).
 */
public void openURL(String url, String target);

/**
 * Return the ReadConfig structure.
 */
public ReadConfig getReadConfig();
}
