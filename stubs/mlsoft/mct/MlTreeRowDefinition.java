/*
 * Stand-in for the mlsoft.mct grid toolkit, written from the callers in this project.
 */
package mlsoft.mct;

/**
 * Describes one row passed to MlTree.addRows: its nesting level, whether it has children, whether
 * it starts expanded, and the text of its tree cell (column 0).
 */
public class MlTreeRowDefinition {

    public int level;
    public boolean expands;
    public boolean isExpanded;
    public String string;

    public MlTreeRowDefinition() {
    }
}
