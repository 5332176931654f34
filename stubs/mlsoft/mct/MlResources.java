/*
 * Stand-in for the mlsoft.mct grid toolkit, written from the callers in this project.
 */
package mlsoft.mct;

import java.util.Vector;

/**
 * A reusable list of resource name/value pairs, applied at once by MlGrid.setValues. Numbers and
 * flags are stored as Integer and Boolean; a value may be null (an absent image).
 */
public class MlResources {

    Vector names = new Vector();
    Vector values = new Vector();

    public MlResources() {
    }

    public void clear() {
        names.removeAllElements();
        values.removeAllElements();
    }

    public void add(String name, int value) {
        add(name, new Integer(value));
    }

    public void add(String name, boolean value) {
        add(name, new Boolean(value));
    }

    public void add(String name, Object value) {
        names.addElement(name);
        values.addElement(value);
    }

    /**
     * Returns the value last added under name, or null; has(name) tells an absent name from a
     * null value.
     */
    Object get(String name) {
        int i = names.lastIndexOf(name);
        return (i < 0) ? null : values.elementAt(i);
    }

    boolean has(String name) {
        return names.indexOf(name) >= 0;
    }
}
