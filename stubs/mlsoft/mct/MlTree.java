/*
 * Stand-in for the mlsoft.mct grid toolkit, written from the callers in this project.
 */
package mlsoft.mct;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A grid whose content rows form a tree. Column 0 shows each row's indentation and, on rows that
 * expand, a box that expands or collapses it (also under SELECT_NONE). The descendants of a
 * collapsed row are hidden, but row indices always count all rows, hidden ones included.
 */
public class MlTree extends MlGrid {

    static final int INDENT = 12;
    static final int BOX = 9;

    /**
     * Indices of the shown rows; null when the rows or their expansion changed.
     */
    private int[] view;
    private int maxLevel;

    public MlTree() {
        super();
    }

    /**
     * Inserts one content row per definition at position, with its level, expansion state and
     * column 0 string.
     */
    public void addRows(MlTreeRowDefinition[] defs, int position) {
        synchronized (this) {
            position = Math.max(0, Math.min(position, content.size()));
            for (int i = 0; i < defs.length; i++) {
                Row row = new Row();
                row.level = defs[i].level;
                row.expands = defs[i].expands;
                row.expanded = defs[i].isExpanded;
                if (columns > 0 && defs[i].string != null)
                    row.set(0, STRING, defs[i].string, columns);
                content.insertElementAt(row, position + i);
            }
            rowsChanged();
        }
        changed();
    }

    /**
     * Lists the rows not inside a collapsed row: after a collapsed row, rows of a greater level
     * are skipped.
     */
    private int[] view() {
        if (view == null) {
            int[] v = new int[content.size()];
            int n = 0;
            int hide = Integer.MAX_VALUE;
            maxLevel = 0;
            for (int i = 0; i < content.size(); i++) {
                Row row = (Row)content.elementAt(i);
                maxLevel = Math.max(maxLevel, row.level);
                if (row.level > hide)
                    continue;
                hide = (row.expands && !row.expanded) ? row.level : Integer.MAX_VALUE;
                v[n++] = i;
            }
            view = new int[n];
            System.arraycopy(v, 0, view, 0, n);
        }
        return view;
    }

    int viewCount() {
        return view().length;
    }

    int viewRow(int i) {
        return view()[i];
    }

    void rowsChanged() {
        view = null;
    }

    /**
     * Expands or collapses the row when x hits its box.
     */
    boolean toggle(int row, int x) {
        Row r = (Row)content.elementAt(row);
        int bx = r.level * INDENT + 2;
        if (!r.expands || x < bx - 2 || x > bx + BOX + 2)
            return false;
        r.expanded = !r.expanded;
        return true;
    }

    int paintIndent(Graphics g, Row row, int h) {
        int x = row.level * INDENT + 2;
        if (row.expands) {
            int y = (h - BOX) / 2;
            int m = BOX / 2;
            g.setColor(Color.white);
            g.fillRect(x, y, BOX, BOX);
            g.setColor(Color.black);
            g.drawRect(x, y, BOX - 1, BOX - 1);
            g.drawLine(x + 2, y + m, x + BOX - 3, y + m);
            if (!row.expanded)
                g.drawLine(x + m, y + 2, x + m, y + BOX - 3);
        }
        return x + BOX;
    }

    /**
     * Column 0 is kept wide enough for the deepest indentation and its box.
     */
    int minWidth(int column) {
        if (column != 0)
            return 0;
        view();
        return maxLevel * INDENT + BOX + 6;
    }
}
