/*
 * Stand-in for the mlsoft.mct grid toolkit, written from the callers in this project.
 * MlGrid.enable(Ml31Key) checks and stores nothing: there is no licence key.
 */
package mlsoft.mct;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.Ml31Key;

/**
 * A grid of heading, content and footer rows over a number of columns. Cells hold a string, an
 * image or an embedded component, and are set through resources (see setValues). Content rows are
 * light objects whose cells are created only when set; unset cell resources fall back to the cell
 * defaults of the row type, and only the visible rows are painted, so thousands of rows are cheap.
 * The model is changed from other threads while AWT paints it: it is guarded by this object's
 * monitor, and AWT calls (layout, scrollbars, repaint, listeners) are made outside that monitor.
 */
public class MlGrid extends Panel {

    /**
     * Row and column types as passed in rowType, columnType and deleteRows.
     */
    static final int HEADING = 0;
    static final int CONTENT = 1;
    static final int FOOTER = 2;
    static final int ALL_TYPES = 3;

    /**
     * Cell property slots; the first ones are indexed like the resource names in PROPS.
     */
    static final int STRING = 0, FONT = 1, ALIGNMENT = 2, BACKGROUND = 3;
    static final int LEFT_BORDER = 4, RIGHT_BORDER = 5, TOP_BORDER = 6, BOTTOM_BORDER = 7;
    static final int LEFT_MARGIN = 8, RIGHT_MARGIN = 9, TOP_MARGIN = 10, BOTTOM_MARGIN = 11;
    static final int TYPE = 12, IMAGE = 13, SPAN = 14, COMPONENT = 15, NPROPS = 16;
    static final String[] PROPS = {"cellString", "cellFont", "cellAlignment", "cellBackground",
        "cellLeftBorderType", "cellRightBorderType", "cellTopBorderType", "cellBottomBorderType",
        "cellLeftMargin", "cellRightMargin", "cellTopMargin", "cellBottomMargin",
        "cellType", "cellImage", "cellColumnSpan"};

    static final Color LINE = Color.gray;
    static final Color SELECTED = new Color(0, 0, 128);
    static final int FIXED_ROWS = 10;
    static final int FIXED_WIDTH = 400;

    /**
     * One row; cells[c] is null until a resource of column c is set. The tree fields are used by
     * MlTree only.
     */
    static class Row {
        Object[][] cells;
        boolean selected;
        int level;
        boolean expands;
        boolean expanded;

        Object get(int c, int p) {
            if (cells == null || c >= cells.length || cells[c] == null)
                return null;
            return cells[c][p];
        }

        void set(int c, int p, Object v, int columns) {
            if (cells == null || cells.length < columns) {
                Object[][] n = new Object[columns][];
                if (cells != null)
                    System.arraycopy(cells, 0, n, 0, cells.length);
                cells = n;
            }
            if (cells[c] == null)
                cells[c] = new Object[NPROPS];
            cells[c][p] = v;
        }
    }

    int columns;
    int[] widths = new int[0];
    Vector heading = new Vector();
    Vector content = new Vector();
    Vector footer = new Vector();
    Object[][] defaults = new Object[3][];

    private boolean selectNone;
    private boolean fitWidth;
    private boolean fitHeight;
    private int sbSize = 16;
    private boolean allowResize;
    private boolean allowHide;
    private boolean frozen;
    private boolean doubleBuffer;
    private int top;
    private int left;
    private int anchor;
    private Row addedRow;
    private int addedColumn;
    private int resizeColumn = -1;
    private int resizeX;
    private Image buffer;
    private Vector components = new Vector();
    private Vector listeners = new Vector();
    private Scrollbar vbar = new Scrollbar(Scrollbar.VERTICAL);
    private Scrollbar hbar = new Scrollbar(Scrollbar.HORIZONTAL);

    /**
     * An empty grid with no rows or columns; cells default to SansSerif 12, left aligned, with
     * grid lines, on white (content) or light gray (heading and footer).
     */
    public MlGrid() {
        super.setLayout(null);
        for (int t = 0; t < 3; t++) {
            Object[] d = new Object[NPROPS];
            d[STRING] = "";
            d[FONT] = new Font("SansSerif", Font.PLAIN, 12);
            d[ALIGNMENT] = new Integer(0);
            d[BACKGROUND] = (t == CONTENT) ? Color.white : Color.lightGray;
            for (int p = LEFT_BORDER; p <= BOTTOM_BORDER; p++)
                d[p] = Boolean.TRUE;
            for (int p = LEFT_MARGIN; p <= BOTTOM_MARGIN; p++)
                d[p] = new Integer(2);
            d[TYPE] = Boolean.FALSE;
            d[SPAN] = new Integer(0);
            defaults[t] = d;
        }
        Input input = new Input();
        addMouseListener(input);
        addMouseMotionListener(input);
        addKeyListener(input);
        vbar.addAdjustmentListener(input);
        hbar.addAdjustmentListener(input);
        add(vbar);
        add(hbar);
    }

    /**
     * Accepts the toolkit's licence token; it checks and stores nothing.
     */
    public void enable(Ml31Key key) {
    }

    public void setValue(String name, boolean value) {
        MlResources r = new MlResources();
        r.add(name, value);
        setValues(r);
    }

    public void setValue(String name, int value) {
        MlResources r = new MlResources();
        r.add(name, value);
        setValues(r);
    }

    /**
     * Applies a list of resources regardless of their order: first the structure (columns,
     * headingRows, footerRows), then grid resources and widths, then the cell resources on the
     * cells chosen by rowType, columnType, row and column (defaults: content rows, all rows and
     * all columns of that type), or on the cell defaults when cellDefaults is true. Right after
     * add(rowType,row,columnType,column,Component) a list without any selector applies to the cell
     * of that component. An empty selection does nothing.
     */
    public void setValues(MlResources r) {
        boolean scroll = r.has("scrollRow");
        synchronized (this) {
            if (r.has("columns"))
                setColumns(intOf(r.get("columns"), columns));
            if (r.has("headingRows"))
                setRowCount(heading, intOf(r.get("headingRows"), 0));
            if (r.has("footerRows"))
                setRowCount(footer, intOf(r.get("footerRows"), 0));
            if (r.has("selectionPolicy"))
                selectNone = "SELECT_NONE".equals(r.get("selectionPolicy"));
            if (r.has("horizontalSizePolicy"))
                fitWidth = "SIZE_TO_FIT".equals(r.get("horizontalSizePolicy"));
            if (r.has("verticalSizePolicy"))
                fitHeight = "SIZE_TO_FIT".equals(r.get("verticalSizePolicy"));
            sbSize = intOf(r.get("scrollbarSize"), sbSize);
            allowResize = boolOf(r.get("allowColumnResize"), allowResize);
            allowHide = boolOf(r.get("allowColumnHide"), allowHide);
            doubleBuffer = boolOf(r.get("doubleBuffer"), doubleBuffer);
            frozen = boolOf(r.get("layoutFrozen"), frozen);

            if (r.has("simpleWidths"))
                setSimpleWidths(String.valueOf(r.get("simpleWidths")));
            if (r.has("columnWidth")) {
                int w = intOf(r.get("columnWidth"), 0) * charWidth();
                int c = intOf(r.get("column"), -1);
                for (int i = 0; i < columns; i++)
                    if (c < 0 || c == i)
                        widths[i] = w;
            }
            applyCellResources(r);
            addedRow = null;
        }
        if (scroll)
            setTop(intOf(r.get("scrollRow"), 0));
        changed();
    }

    /**
     * Supports "rows", the number of content rows.
     */
    public synchronized int getIntValue(String name) {
        // Any other name gives 0 here, where the toolkit returns the current value of that integer
        // resource.
        if (name.equals("rows"))
            return content.size();
        return 0;
    }

    /**
     * Returns a cell resource of a content row; for "cellString" an unset or missing cell gives "".
     */
    public synchronized Object getCellValue(int row, int column, String name) {
        int p = propIndex(name);
        if (row < 0 || row >= content.size() || p < 0)
            return (p == STRING) ? "" : null;
        return prop(CONTENT, (Row)content.elementAt(row), column, p);
    }

    /**
     * Puts the '|'-separated fields of s into the columns of content row row, keeping empty
     * fields.
     */
    public void setStrings(int row, String s) {
        synchronized (this) {
            if (row < 0 || row >= content.size())
                return;
            Row r = (Row)content.elementAt(row);
            int start = 0;
            for (int c = 0; c < columns && start <= s.length(); c++) {
                int end = s.indexOf('|', start);
                if (end < 0)
                    end = s.length();
                r.set(c, STRING, s.substring(start, end), columns);
                start = end + 1;
            }
        }
        changed();
    }

    /**
     * Appends count empty content rows.
     */
    public void addRows(int count) {
        synchronized (this) {
            for (int i = 0; i < count; i++)
                content.addElement(new Row());
            rowsChanged();
        }
        changed();
    }

    /**
     * Deletes count rows of rowType from position on; later rows move up with their selection.
     */
    public void deleteRows(int rowType, int position, int count) {
        synchronized (this) {
            Vector rows = rowsOf(rowType);
            for (int i = 0; i < count && position >= 0 && position < rows.size(); i++)
                rows.removeElementAt(position);
            rowsChanged();
        }
        setTop(top);
        changed();
    }

    /**
     * Deletes all content rows and the selection; headings, columns and widths stay.
     */
    public void deleteAllRows() {
        synchronized (this) {
            content.removeAllElements();
            rowsChanged();
            top = 0;
        }
        changed();
    }

    /**
     * Moves the count content rows starting at position so that they start at newPosition; the
     * rows they pass fill the gap. Out of range moves and counts below 1 do nothing.
     */
    public void moveRows(int newPosition, int position, int count) {
        synchronized (this) {
            int n = content.size();
            if (count < 1 || position < 0 || newPosition < 0 || position + count > n
                || newPosition + count > n)
                return;
            Object[] rows = new Object[n];
            Object[] block = new Object[count];
            content.copyInto(rows);
            System.arraycopy(rows, position, block, 0, count);
            System.arraycopy(rows, position + count, rows, position, n - position - count);
            System.arraycopy(rows, newPosition, rows, newPosition + count, n - count - newPosition);
            System.arraycopy(block, 0, rows, newPosition, count);
            for (int i = 0; i < n; i++)
                content.setElementAt(rows[i], i);
            rowsChanged();
        }
        changed();
    }

    /**
     * Returns the selected content rows in ascending order, or null when none is selected.
     */
    public synchronized int[] getSelectedRows() {
        int n = 0;
        for (int i = 0; i < content.size(); i++)
            if (((Row)content.elementAt(i)).selected)
                n++;
        if (n == 0)
            return null;
        int[] rows = new int[n];
        n = 0;
        for (int i = 0; i < content.size(); i++)
            if (((Row)content.elementAt(i)).selected)
                rows[n++] = i;
        return rows;
    }

    /**
     * Adds a content row to the selection; no event is sent either way.
     */
    public void selectRow(int row, boolean notify) {
        synchronized (this) {
            if (row < 0 || row >= content.size())
                return;
            ((Row)content.elementAt(row)).selected = true;
        }
        changed();
    }

    /**
     * notify is ignored here, so no event is ever sent, while the toolkit reports the deselection
     * to its listeners when notify is true.
     */
    public void deselectAllRows(boolean notify) {
        synchronized (this) {
            select(-1, -1, false);
        }
        changed();
    }

    public void redrawAll() {
        changed();
    }

    /**
     * Shows c over the given cell, kept at the cell's bounds (with its span) on every layout.
     */
    public void add(int rowType, int row, int columnType, int column, Component c) {
        synchronized (this) {
            Vector rows = rowsOf(rowType);
            if (row < 0 || row >= rows.size() || column < 0 || column >= columns)
                return;
            addedRow = (Row)rows.elementAt(row);
            addedColumn = column;
            addedRow.set(column, COMPONENT, c, columns);
            components.addElement(c);
        }
        add(c);
        changed();
    }

    public synchronized void addMlGridListener(MlGridListener l) {
        listeners.addElement(l);
    }

    /**
     * Under SIZE_TO_FIT an axis takes the full content size; otherwise the width is fixed and
     * the height shows FIXED_ROWS content rows.
     */
    public synchronized Dimension getPreferredSize() {
        int w = fitWidth ? totalWidth() : FIXED_WIDTH;
        int h = height(heading, HEADING) + height(footer, FOOTER);
        h += (fitHeight ? viewCount() : FIXED_ROWS) * rowHeight();
        if (vbarShown())
            w += sbSize;
        if (hbarShown())
            h += sbSize;
        return new Dimension(w, h);
    }

    public synchronized Dimension getMinimumSize() {
        Dimension d = getPreferredSize();
        return new Dimension(fitWidth ? d.width : 50, fitHeight ? d.height : 50);
    }

    public void doLayout() {
        Dimension d = getSize();
        boolean v, h;
        int sb;
        synchronized (this) {
            v = vbarShown();
            h = hbarShown();
            sb = sbSize;
        }
        vbar.setVisible(v);
        hbar.setVisible(h);
        if (v)
            vbar.setBounds(d.width - sb, 0, sb, d.height - (h ? sb : 0));
        if (h)
            hbar.setBounds(0, d.height - sb, d.width - (v ? sb : 0), sb);
        setTop(top);
        updateView();
    }

    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Paints through an off-screen image when doubleBuffer is set.
     */
    public void paint(Graphics g) {
        Dimension d = getSize();
        if (d.width <= 0 || d.height <= 0)
            return;
        if (!doubleBuffer) {
            paintGrid(g, d);
            return;
        }
        if (buffer == null || buffer.getWidth(this) != d.width || buffer.getHeight(this) != d.height)
            buffer = createImage(d.width, d.height);
        Graphics bg = buffer.getGraphics();
        paintGrid(bg, d);
        bg.dispose();
        g.drawImage(buffer, 0, 0, this);
    }

    // ---- hooks for MlTree ----

    /**
     * Number of shown content rows; all of them in a plain grid.
     */
    int viewCount() {
        return content.size();
    }

    /**
     * Content row index of shown row i.
     */
    int viewRow(int i) {
        return i;
    }

    /**
     * Called with the monitor held after content rows were added, deleted or moved.
     */
    void rowsChanged() {
    }

    /**
     * Handles a press at x within column 0 of content row row; true if it was used.
     */
    boolean toggle(int row, int x) {
        return false;
    }

    /**
     * Paints the decoration left of the column 0 text and returns its width.
     */
    int paintIndent(Graphics g, Row row, int h) {
        return 0;
    }

    /**
     * Smallest pixel width of a shown column.
     */
    int minWidth(int column) {
        return 0;
    }

    // ---- model ----

    /**
     * Re-lays out and repaints unless the layout is frozen.
     */
    void changed() {
        if (frozen)
            return;
        invalidate();
        updateView();
        repaint();
    }

    private void setColumns(int n) {
        int[] w = new int[n];
        for (int i = 0; i < n; i++)
            w[i] = (i < columns) ? widths[i] : 10 * charWidth();
        widths = w;
        columns = n;
    }

    private void setRowCount(Vector rows, int n) {
        while (rows.size() > n)
            rows.removeElementAt(rows.size() - 1);
        while (rows.size() < n)
            rows.addElement(new Row());
    }

    /**
     * Sets the widths of columns 0, 1, ... from entries such as "25c"; entries that are not
     * numbers leave their column alone, and extra entries are ignored.
     */
    private void setSimpleWidths(String s) {
        StringTokenizer st = new StringTokenizer(s);
        for (int c = 0; c < columns && st.hasMoreTokens(); c++) {
            String t = st.nextToken();
            int n = 0;
            while (n < t.length() && Character.isDigit(t.charAt(n)))
                n++;
            if (n > 0)
                widths[c] = Integer.parseInt(t.substring(0, n)) * charWidth();
        }
    }

    private void applyCellResources(MlResources r) {
        int type = typeOf(r.get("rowType"));
        int row = intOf(r.get("row"), -1);
        int column = intOf(r.get("column"), -1);
        boolean asDefault = boolOf(r.get("cellDefaults"), false);
        boolean toAdded = addedRow != null && !r.has("rowType") && !r.has("columnType")
            && !r.has("row") && !r.has("column") && !r.has("cellDefaults");
        for (int i = 0; i < r.names.size(); i++) {
            int p = propIndex((String)r.names.elementAt(i));
            if (p < 0)
                continue;
            Object v = convert(p, r.values.elementAt(i));
            if (toAdded) {
                addedRow.set(addedColumn, p, v, columns);
                continue;
            }
            for (int t = 0; t < 3; t++) {
                if (t != type && type != ALL_TYPES)
                    continue;
                if (asDefault) {
                    if (v != null)
                        defaults[t][p] = v;
                    continue;
                }
                Vector rows = rowsOf(t);
                for (int j = 0; j < rows.size(); j++)
                    for (int c = 0; c < columns; c++)
                        if ((row < 0 || row == j) && (column < 0 || column == c))
                            ((Row)rows.elementAt(j)).set(c, p, v, columns);
            }
        }
    }

    /**
     * Converts a resource value to the form stored in a cell; null (unset) for a value of the
     * wrong kind.
     */
    private Object convert(int p, Object v) {
        switch (p) {
            case STRING:
                return (v == null) ? "" : v.toString();
            case FONT:
                return (v instanceof Font) ? v : null;
            case BACKGROUND:
                try {
                    return (v instanceof Color) ? v : Color.decode(String.valueOf(v));
                } catch (NumberFormatException e) {
                    return null;
                }
            case LEFT_BORDER: case RIGHT_BORDER: case TOP_BORDER: case BOTTOM_BORDER:
                return new Boolean(!"BORDER_NONE".equals(v));
            case TYPE:
                return new Boolean("IMAGE_CELL".equals(v));
            case IMAGE:
                return (v instanceof Image) ? v : null;
            case ALIGNMENT:
                if (v instanceof String) {
                    String s = (String)v;
                    return new Integer(s.endsWith("CENTER") ? 1 : s.endsWith("RIGHT") ? 2 : 0);
                }
                return (v instanceof Integer) ? v : null;
            default:
                return (v instanceof Integer) ? v : null;
        }
    }

    /**
     * A cell property, falling back to the defaults of the row type.
     */
    Object prop(int type, Row row, int c, int p) {
        Object v = row.get(c, p);
        return (v != null) ? v : defaults[type][p];
    }

    private int intProp(int type, Row row, int c, int p) {
        return ((Integer)prop(type, row, c, p)).intValue();
    }

    private boolean boolProp(int type, Row row, int c, int p) {
        return ((Boolean)prop(type, row, c, p)).booleanValue();
    }

    static int propIndex(String name) {
        for (int p = 0; p < PROPS.length; p++)
            if (PROPS[p].equals(name))
                return p;
        return -1;
    }

    private Vector rowsOf(int type) {
        return (type == HEADING) ? heading : (type == FOOTER) ? footer : content;
    }

    private static int typeOf(Object v) {
        if ("HEADING".equals(v))
            return HEADING;
        if ("FOOTER".equals(v))
            return FOOTER;
        return intOf(v, CONTENT);
    }

    private static int intOf(Object v, int def) {
        return (v instanceof Integer) ? ((Integer)v).intValue() : def;
    }

    private static boolean boolOf(Object v, boolean def) {
        return (v instanceof Boolean) ? ((Boolean)v).booleanValue() : def;
    }

    /**
     * Selects content rows from to to (in either order) after clearing the selection unless add
     * is set; from -1 only clears.
     */
    private void select(int from, int to, boolean add) {
        for (int i = 0; i < content.size(); i++) {
            Row r = (Row)content.elementAt(i);
            boolean in = i >= Math.min(from, to) && i <= Math.max(from, to) && from >= 0;
            r.selected = in || (add && r.selected);
        }
    }

    // ---- geometry ----

    /**
     * Pixel width of one "c" unit: a digit of the content font.
     */
    private int charWidth() {
        return getFontMetrics((Font)defaults[CONTENT][FONT]).charWidth('0');
    }

    int width(int c) {
        return (widths[c] == 0) ? 0 : Math.max(widths[c], minWidth(c));
    }

    private int totalWidth() {
        int w = 0;
        for (int c = 0; c < columns; c++)
            w += width(c);
        return w;
    }

    /**
     * Left edge of column c on screen, after horizontal scrolling.
     */
    private int columnX(int c) {
        int x = -left;
        for (int i = 0; i < c; i++)
            x += width(i);
        return x;
    }

    /**
     * Height of a heading or footer row: the tallest font plus margins of its cells.
     */
    private int rowHeight(int type, Row row) {
        int h = 0;
        for (int c = 0; c < columns; c++) {
            FontMetrics fm = getFontMetrics((Font)prop(type, row, c, FONT));
            h = Math.max(h, fm.getHeight() + intProp(type, row, c, TOP_MARGIN)
                + intProp(type, row, c, BOTTOM_MARGIN));
        }
        return h;
    }

    /**
     * Height of every content row, from the content defaults.
     */
    private int rowHeight() {
        Object[] d = defaults[CONTENT];
        return getFontMetrics((Font)d[FONT]).getHeight() + ((Integer)d[TOP_MARGIN]).intValue()
            + ((Integer)d[BOTTOM_MARGIN]).intValue();
    }

    private int height(Vector rows, int type) {
        int h = 0;
        for (int i = 0; i < rows.size(); i++)
            h += rowHeight(type, (Row)rows.elementAt(i));
        return h;
    }

    private boolean vbarShown() {
        return sbSize > 0 && !fitHeight;
    }

    private boolean hbarShown() {
        return sbSize > 0 && !fitWidth;
    }

    private int viewWidth() {
        return getSize().width - (vbarShown() ? sbSize : 0);
    }

    private int contentHeight() {
        if (fitHeight)
            return viewCount() * rowHeight();
        int h = getSize().height - height(heading, HEADING) - height(footer, FOOTER);
        return Math.max(0, h - (hbarShown() ? sbSize : 0));
    }

    /**
     * Number of content rows that fit completely; at least 1.
     */
    private int pageRows() {
        return Math.max(1, contentHeight() / rowHeight());
    }

    /**
     * The origin column of the cell covering column c of a row (a span covers the next columns).
     */
    private int originColumn(int type, Row row, int c) {
        int o = 0;
        while (o < columns) {
            int end = o + Math.max(0, intProp(type, row, o, SPAN));
            if (c <= end)
                return o;
            o = end + 1;
        }
        return c;
    }

    /**
     * Screen rectangle of the cell starting at column c, including its span.
     */
    private Rectangle cellBounds(int type, Row row, int c, int y, int h) {
        int end = Math.min(columns - 1, c + Math.max(0, intProp(type, row, c, SPAN)));
        int w = 0;
        for (int i = c; i <= end; i++)
            w += width(i);
        return new Rectangle(columnX(c), y, w, h);
    }

    private int columnAt(int x) {
        for (int c = 0; c < columns; c++) {
            int cx = columnX(c);
            if (x >= cx && x < cx + width(c))
                return c;
        }
        return -1;
    }

    /**
     * The shown column whose right edge is within 3 pixels of x, or -1.
     */
    private int borderAt(int x) {
        for (int c = 0; c < columns; c++)
            if (width(c) > 0 && Math.abs(columnX(c) + width(c) - x) <= 3)
                return c;
        return -1;
    }

    /**
     * Clamps the top shown row so that the last page is full, and sends VSCROLL when it moves.
     */
    void setTop(int t) {
        int row = -1;
        synchronized (this) {
            t = Math.max(0, Math.min(t, viewCount() - pageRows()));
            if (t != top && viewCount() > 0)
                row = viewRow(t);
            top = t;
        }
        if (row >= 0) {
            updateView();
            repaint();
            fire(new MlGridEvent(this, MlGridEvent.VSCROLL, row, -1));
        }
    }

    /**
     * Brings the scrollbars and the embedded components up to date with the model.
     */
    private void updateView() {
        int vv, vs, vm, hv, hs, hm;
        Vector place = new Vector();
        synchronized (this) {
            int vw = Math.max(0, viewWidth());
            left = Math.max(0, Math.min(left, totalWidth() - vw));
            vv = top;
            vs = pageRows();
            vm = Math.max(viewCount(), vs);
            hv = left;
            hs = Math.max(1, vw);
            hm = Math.max(totalWidth(), hs);
            if (components.size() > 0)
                placeComponents(place);
        }
        vbar.setValues(vv, vs, 0, vm);
        vbar.setBlockIncrement(vs);
        hbar.setValues(hv, hs, 0, hm);
        hbar.setBlockIncrement(hs);
        hbar.setUnitIncrement(10);
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component)components.elementAt(i);
            int k = place.indexOf(c);
            if (k >= 0)
                c.setBounds((Rectangle)place.elementAt(k + 1));
            c.setVisible(k >= 0);
        }
    }

    /**
     * Collects component, bounds pairs for the components in shown cells.
     */
    private void placeComponents(Vector place) {
        int vw = viewWidth();
        int y = 0;
        for (int i = 0; i < heading.size(); i++)
            y = placeRow(place, HEADING, (Row)heading.elementAt(i), y, vw);
        int h = height(heading, HEADING);
        int ch = contentHeight();
        for (int i = top; i < viewCount() && y < h + ch; i++)
            y = placeRow(place, CONTENT, (Row)content.elementAt(viewRow(i)), y, vw);
        y = h + ch;
        for (int i = 0; i < footer.size(); i++)
            y = placeRow(place, FOOTER, (Row)footer.elementAt(i), y, vw);
    }

    private int placeRow(Vector place, int type, Row row, int y, int vw) {
        int h = (type == CONTENT) ? rowHeight() : rowHeight(type, row);
        for (int c = 0; c < columns; c += 1 + Math.max(0, intProp(type, row, c, SPAN))) {
            Component comp = (Component)row.get(c, COMPONENT);
            Rectangle b = cellBounds(type, row, c, y, h);
            if (comp != null && b.width > 0 && b.x < vw && b.x + b.width > 0) {
                place.addElement(comp);
                place.addElement(new Rectangle(b.x + 1, b.y + 1, b.width - 2, b.height - 2));
            }
        }
        return y + h;
    }

    // ---- painting ----

    private synchronized void paintGrid(Graphics g, Dimension d) {
        g.setColor(getBackground() == null ? Color.lightGray : getBackground());
        g.fillRect(0, 0, d.width, d.height);
        int vw = viewWidth();
        int hh = height(heading, HEADING);
        int ch = contentHeight();
        int rh = rowHeight();
        Graphics cg = g.create();
        cg.clipRect(0, hh, vw, ch);
        int y = hh;
        for (int i = top; i < viewCount() && y < hh + ch; i++, y += rh)
            paintRow(cg, CONTENT, (Row)content.elementAt(viewRow(i)), y, rh, vw);
        cg.dispose();
        y = 0;
        for (int i = 0; i < heading.size(); i++)
            y = paintRow(g, HEADING, (Row)heading.elementAt(i), y, -1, vw);
        y = hh + ch;
        for (int i = 0; i < footer.size(); i++)
            y = paintRow(g, FOOTER, (Row)footer.elementAt(i), y, -1, vw);
    }

    /**
     * Paints the cells of a row at y, with height h (-1: the row's own height); returns the
     * y of the next row.
     */
    private int paintRow(Graphics g, int type, Row row, int y, int h, int vw) {
        if (h < 0)
            h = rowHeight(type, row);
        for (int c = 0; c < columns; c += 1 + Math.max(0, intProp(type, row, c, SPAN))) {
            Rectangle b = cellBounds(type, row, c, y, h);
            if (b.width > 0 && b.x < vw && b.x + b.width > 0) {
                Graphics cg = g.create(b.x, b.y, b.width, b.height);
                paintCell(cg, type, row, c, b.width, b.height);
                cg.dispose();
            }
        }
        return y + h;
    }

    private void paintCell(Graphics g, int type, Row row, int c, int w, int h) {
        boolean selected = (type == CONTENT) && row.selected;
        g.setColor(selected ? SELECTED : (Color)prop(type, row, c, BACKGROUND));
        g.fillRect(0, 0, w, h);
        int indent = (type == CONTENT && c == 0) ? paintIndent(g, row, h) : 0;
        int ml = intProp(type, row, c, LEFT_MARGIN) + indent;
        int mr = intProp(type, row, c, RIGHT_MARGIN);
        int mt = intProp(type, row, c, TOP_MARGIN);
        int mb = intProp(type, row, c, BOTTOM_MARGIN);
        if (row.get(c, COMPONENT) != null) {
            // the component covers the cell
        } else if (boolProp(type, row, c, TYPE)) {
            Image img = (Image)prop(type, row, c, IMAGE);
            int iw = (img == null) ? -1 : img.getWidth(this);
            int ih = (img == null) ? -1 : img.getHeight(this);
            if (iw > 0 && ih > 0) {
                int aw = w - ml - mr, ah = h - mt - mb;
                if (iw > aw || ih > ah) {
                    double s = Math.min((double)aw / iw, (double)ah / ih);
                    iw = (int)(iw * s);
                    ih = (int)(ih * s);
                }
                g.drawImage(img, ml + (aw - iw) / 2, mt + (ah - ih) / 2, iw, ih, this);
            }
        } else {
            String s = (String)prop(type, row, c, STRING);
            g.setFont((Font)prop(type, row, c, FONT));
            g.setColor(selected ? Color.white : Color.black);
            FontMetrics fm = g.getFontMetrics();
            int align = intProp(type, row, c, ALIGNMENT);
            int x = ml;
            if (align == 1)
                x = Math.max(ml, ml + (w - ml - mr - fm.stringWidth(s)) / 2);
            else if (align == 2)
                x = Math.max(ml, w - mr - fm.stringWidth(s));
            g.drawString(s, x, mt + (h - mt - mb - fm.getHeight()) / 2 + fm.getAscent());
        }
        g.setColor(LINE);
        if (boolProp(type, row, c, LEFT_BORDER))
            g.drawLine(0, 0, 0, h - 1);
        if (boolProp(type, row, c, RIGHT_BORDER))
            g.drawLine(w - 1, 0, w - 1, h - 1);
        if (boolProp(type, row, c, TOP_BORDER))
            g.drawLine(0, 0, w - 1, 0);
        if (boolProp(type, row, c, BOTTOM_BORDER))
            g.drawLine(0, h - 1, w - 1, h - 1);
    }

    // ---- input ----

    private void fire(MlGridEvent e) {
        Vector v;
        synchronized (this) {
            v = (Vector)listeners.clone();
        }
        for (int i = 0; i < v.size(); i++)
            ((MlGridListener)v.elementAt(i)).onGridEvent(e);
    }

    /**
     * Mouse, key and scrollbar handling: a heading click sends SELECT_HEADING (or starts a
     * column resize at a column edge), a content click selects rows, keys and scrollbars scroll.
     */
    class Input extends MouseAdapter implements MouseMotionListener, KeyListener, AdjustmentListener {

        public void mousePressed(MouseEvent e) {
            requestFocus();
            int x = e.getX(), y = e.getY();
            MlGridEvent event = null;
            boolean toggled = false;
            synchronized (MlGrid.this) {
                int hh = height(heading, HEADING);
                if (x >= viewWidth())
                    return;
                if (y < hh) {
                    resizeColumn = allowResize ? borderAt(x) : -1;
                    if (resizeColumn >= 0) {
                        resizeX = columnX(resizeColumn);
                        return;
                    }
                    int c = columnAt(x);
                    for (int i = 0; i < heading.size() && c >= 0; i++) {
                        Row row = (Row)heading.elementAt(i);
                        int rh = rowHeight(HEADING, row);
                        if (y < rh) {
                            event = new MlGridEvent(MlGrid.this, MlGridEvent.SELECT_HEADING, i,
                                originColumn(HEADING, row, c));
                            break;
                        }
                        y -= rh;
                    }
                } else if (y < hh + contentHeight()) {
                    int i = top + (y - hh) / rowHeight();
                    int c = columnAt(x);
                    if (i >= viewCount() || c < 0)
                        return;
                    int r = viewRow(i);
                    toggled = (c == 0) && toggle(r, x - columnX(0));
                    if (toggled)
                        rowsChanged();
                    else if (!selectNone) {
                        if (e.isShiftDown())
                            select(anchor, r, e.isControlDown());
                        else if (e.isControlDown())
                            ((Row)content.elementAt(r)).selected ^= true;
                        else
                            select(r, r, false);
                        if (!e.isShiftDown())
                            anchor = r;
                    }
                }
            }
            if (toggled)
                setTop(top);
            if (event != null)
                fire(event);
            changed();
        }

        public void mouseReleased(MouseEvent e) {
            resizeColumn = -1;
        }

        public void mouseDragged(MouseEvent e) {
            synchronized (MlGrid.this) {
                if (resizeColumn < 0)
                    return;
                widths[resizeColumn] = Math.max(allowHide ? 0 : 4, e.getX() - resizeX);
            }
            changed();
        }

        public void mouseMoved(MouseEvent e) {
            boolean edge;
            synchronized (MlGrid.this) {
                edge = allowResize && e.getY() < height(heading, HEADING) && borderAt(e.getX()) >= 0;
            }
            setCursor(Cursor.getPredefinedCursor(edge ? Cursor.E_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR));
        }

        public void keyPressed(KeyEvent e) {
            int t;
            synchronized (MlGrid.this) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_UP: t = top - 1; break;
                    case KeyEvent.VK_DOWN: t = top + 1; break;
                    case KeyEvent.VK_PAGE_UP: t = top - pageRows(); break;
                    case KeyEvent.VK_PAGE_DOWN: t = top + pageRows(); break;
                    case KeyEvent.VK_HOME: t = 0; break;
                    case KeyEvent.VK_END: t = viewCount(); break;
                    default: return;
                }
            }
            setTop(t);
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }

        public void adjustmentValueChanged(AdjustmentEvent e) {
            if (e.getSource() == vbar) {
                setTop(e.getValue());
            } else {
                synchronized (MlGrid.this) {
                    left = e.getValue();
                }
                updateView();
                repaint();
            }
        }
    }
}
