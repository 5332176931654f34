/*
 * Stand-in for the mlsoft.mct grid toolkit, written from the callers in this project.
 */
package mlsoft.mct;

/**
 * Receives the events of an MlGrid (heading clicks and vertical scrolls).
 */
public interface MlGridListener {

    public void onGridEvent(MlGridEvent e);
}
