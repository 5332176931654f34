/*
 * Stand-in for the mlsoft.mct grid toolkit, written from the callers in this project.
 */
package mlsoft.mct;

import java.util.EventObject;

/**
 * An event of an MlGrid. SELECT_HEADING (5014) reports the clicked heading cell in the public
 * field column; VSCROLL (5012) reports the new top visible content row through getRow().
 */
public class MlGridEvent extends EventObject {

    static final int VSCROLL = 5012;
    static final int SELECT_HEADING = 5014;

    /**
     * Absolute column of the event; for a spanned heading cell its left (origin) column.
     */
    public int column;

    private int type;
    private int row;

    public MlGridEvent(Object source, int type, int row, int column) {
        super(source);
        this.type = type;
        this.row = row;
        this.column = column;
    }

    public int getType() {
        return type;
    }

    public int getRow() {
        return row;
    }
}
