/*
 * Draws a text label as an AWT canvas, optionally beside a filled square or circle, and the canvas
 * can also act as a clickable button. The setters store the label type, color rule, alignment, pad
 * and shape width. setBounds computes the text and shape positions and caches them, and paint only
 * reads those cached points, so anything that moves the layout shows after the next setBounds or
 * setSize. paint either draws plain text or hands off to processColorRule, which fills the shape,
 * draws the text and then the 3D edge. setEnable(true) makes the canvas its own mouse listener,
 * which drives the pressed look and sends an ActionEvent carrying the label.
 */
package hp.ov.jalarm;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * Sizes and positions are in pixels relative to the canvas, and the shape is always a square
 * shape_width on each side.
 */
public class ColorLabelCanvas extends Canvas implements MouseListener {

    /**
     * Label types, color rules and shape alignments share small integers, so the setters map any
     * unknown value to a default rather than storing it.
     */
    // LabelType
    static final int NORMAL = 1;
    static final int BOX = 2;
    static final int CIRCLE = 4;
    // ColorRule
    static final int COLOR_TEXT = 1;
    static final int COLOR_SYMBOL = 2;
    static final int COLOR_BOTH = 3;
    /**
     * Default shape side in pixels, used when setShapeWidth gets zero or less.
     */
    static final int WIDTH = 10;
    // ShapeAlign
    static final int LEFT = 0;
    static final int RIGHT = 1;
    // DEFAULT PARAMETERS
    static final int PAD = 4;
    // Clicks closer together than this many milliseconds send no event
    static final int DBLCLICK_DELAY = 500;

    /**
     * Thickness in pixels of the 3D edge and of each default inset.
     */
    static final int b_thickness = 2;
    /**
     * Edge color on the top and left while pressed, and on the bottom and right while released.
     */
    static final Color border1 = Color.black;
    /**
     * Edge color on the sides opposite border1.
     */
    static final Color border2 = Color.gray;

    private int pad = PAD;
    private int align = LEFT;
    private int shape_width = WIDTH;
    private int labeltype = NORMAL;
    private int colorrule = COLOR_BOTH;
    private Color color, background;
    private String label;
    private Insets insets = new Insets(b_thickness, b_thickness, b_thickness, b_thickness);
    /**
     * Cached text baseline point and shape top-left corner, filled in by setBounds; both stay
     * (0,0) until then.
     */
    private Point labelxy = new Point(0, 0), shapexy = new Point(0, 0);

    /**
     * Registered ActionListeners, guarded by this object's lock, which the add, remove and copy
     * steps all take.
     */
    private Vector listeners = new Vector();

    // Double click, prevent multiple click events
    private long lastclick;

    // Button borders
    private boolean button_selected;
    /**
     * True only while setEnable(true) is in force; drawButtonEdge draws nothing without it.
     */
    private boolean button_active;
    private int borderthickness;
    /**
     * When true, the BOX and CIRCLE types skip the text; NORMAL labels still draw it.
     */
    private boolean no_text;

    /**
     * Text and symbol color default to black, and the canvas does not act as a button until
     * setEnable(true).
     */
    public ColorLabelCanvas(String label) {
        super();
        this.label = label;
        this.color = Color.black;
        background = Color.white;
        // Button edge init
        button_selected = false;
        button_active = false;
        borderthickness = b_thickness;
        no_text = false;
    }

    public ColorLabelCanvas(String label, Color color) {
        super();
        this.label = label;
        this.color = color;
        background = Color.white;
        // Button edge init
        button_selected = false;
        button_active = false;
        borderthickness = b_thickness;
        no_text = false;
    }

    /**
     * The preferred size uses the new width at once, but the drawn shape and text keep their
     * cached points until the next setBounds.
     */
    public void setShapeWidth(int w) {
        if (w <= 0) shape_width = WIDTH;
        else shape_width = w;
    }

    public void setPad(int pad) {
        if (pad <= 0) this.pad = PAD;
        else this.pad = pad;
    }

    public void setNoText(boolean t) {
        no_text = t;
    }

    public void setBackground(Color bkgd) {
        background = bkgd;
        super.setBackground(bkgd);
    }

    /**
     * Any value other than BOX or CIRCLE gives NORMAL, which paints text only.
     */
    public void setLabelType(int t) {
        if (t != BOX && t != CIRCLE) labeltype = NORMAL;
        else labeltype = t;
    }

    public void setColorRule(int rule) {
        if (rule != COLOR_TEXT && rule != COLOR_SYMBOL) colorrule = COLOR_BOTH;
        else colorrule = rule;
    }

    public void setShapeAlign(int a) {
        if (a == RIGHT) align = RIGHT;
        else align = LEFT;
    }

    /**
     * Only the preferred size and the shape position read the insets; the cached label and shape
     * points are not recomputed here.
     */
    public void setInsets(Insets ins) {
        insets = ins;
        repaint();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public String getLabel() {
        return label;
    }

    /**
     * Routes through setBounds at the current location so that every resize recomputes the cached
     * points.
     */
    public void setSize(int width, int height) {
        setBounds(getLocation().x, getLocation().y, width, height);
    }

    /**
     * Positions are measured with this canvas's own Graphics. While the canvas is not displayable,
     * getGraphics returns null and both points fall back to (0,0). The Graphics was created only
     * for measuring, so it is disposed here.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        Graphics g = getGraphics();
        labelxy = labelLocation(g);
        shapexy = shapeLocation(g);
        if (g != null) g.dispose();
    }

    /**
     * Width is left inset + shape + pad + text width + right inset. Height is the taller of the
     * font height and the shape side, plus the top and bottom insets. With insets 2, shape 10, pad
     * 4, text 40 and font height 15, this gives 58 by 19.
     */
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        int height = fm.getHeight();
        if (shape_width > height)
            height = shape_width;
        return new Dimension(insets.left + shape_width + pad + fm.stringWidth(label) + insets.right, insets.top + height + insets.bottom);
    }

    protected String paramString() {
        return super.paramString() + "," + "text=" + label;
    }

    /**
     * Returns a text baseline: the vertical center plus half the ascent. LEFT centers the text in
     * the space right of shape and pad, RIGHT centers it in the space left of them, and NORMAL
     * centers it in the full width. With width 100, height 20, shape 10, pad 4, text 40 and ascent
     * 12, y is 16 and x is 37, 23 or 30 respectively.
     */
    private Point labelLocation(Graphics g) {
        Dimension d = getSize();

        if (g == null) return new Point(0, 0);

        FontMetrics fm = g.getFontMetrics();

        int h = d.height / 2 + fm.getAscent() / 2;
        int w;

        if (align == LEFT)
            w = (shape_width + pad) + (d.width - shape_width - pad) / 2 - fm.stringWidth(label) / 2;
        else
            w = (d.width - shape_width - pad) / 2 - fm.stringWidth(label) / 2;

        // NORMAL overrides the aligned value because no shape is drawn beside the text.
        if (labeltype == NORMAL)
            w = d.width / 2 - fm.stringWidth(label) / 2;

        return new Point(w, h);
    }

    /**
     * The shape sits at the top inset unless it is shorter than the font height; then it is
     * centered vertically, so side 10, height 20 and font 15 give y 5. For RIGHT, x is the text's
     * left edge from labelLocation plus the text width plus pad: 23 + 40 + 4 = 67 in the same
     * example.
     */
    private Point shapeLocation(Graphics g) {
        Dimension d = getSize();

        if (g == null) return new Point(0, 0);

        FontMetrics fm = g.getFontMetrics();

        int h = insets.top;

        if (shape_width < fm.getHeight())
            h = d.height / 2 - (shape_width / 2);

        int w;

        if (align == LEFT)
            w = insets.left;
        else
            w = (d.width - shape_width - pad) / 2 + fm.stringWidth(label) / 2 + pad;

        return new Point(w, h);
    }

    /**
     * The rules differ only in which of shape and text get the label color: COLOR_SYMBOL colors
     * the shape, COLOR_TEXT the text, and COLOR_BOTH both, with the rest in black. The edge is
     * drawn last so it lies on top of the filled shape.
     */
    private void processColorRule(Graphics g) {
        switch (colorrule) {
            case COLOR_SYMBOL: {
                g.setColor(color);
                if (labeltype == CIRCLE)
                    g.fillOval(shapexy.x, shapexy.y, shape_width, shape_width);
                else
                    g.fillRect(shapexy.x, shapexy.y, shape_width, shape_width);
                g.setColor(Color.black);
                if (!no_text)
                    g.drawString(label, labelxy.x, labelxy.y);
                break;
            }
            case COLOR_BOTH: {
                g.setColor(color);
                if (labeltype == CIRCLE)
                    g.fillOval(shapexy.x, shapexy.y, shape_width, shape_width);
                else
                    g.fillRect(shapexy.x, shapexy.y, shape_width, shape_width);
                if (!no_text)
                    g.drawString(label, labelxy.x, labelxy.y);
                break;
            }
            case COLOR_TEXT: {
                g.setColor(Color.black);
                if (labeltype == CIRCLE)
                    g.fillOval(shapexy.x, shapexy.y, shape_width, shape_width);
                else
                    g.fillRect(shapexy.x, shapexy.y, shape_width, shape_width);
                g.setColor(color);
                if (!no_text)
                    g.drawString(label, labelxy.x, labelxy.y);
                break;
            }
            default:
                System.err.println("Error: Unknown colorrule");
                break;
        }
        // 3D button edge after drawing the symbol
        drawButtonEdge(g);
    }

    /**
     * adds the specified action listener to receive action events from
     * this event source.
     */
    public synchronized void addActionListener(ActionListener l) {
        listeners.addElement(l);
    }

    /**
     * removes the specified action listener so that it no longer
     * receives action events from this event source
     */
    public synchronized void removeActionListener(ActionListener l) {
        listeners.removeElement(l);
    }

    /**
     * Listeners run on the caller's thread in the order they were added. An exception from one
     * stops delivery to the later ones.
     */
    private void sendEvent(ActionEvent e) {
        Vector v;

        // Work on a copy of the listener list so listeners can be added or
        // removed while the event is being delivered.
        synchronized (this) {
            v = (Vector) listeners.clone();
        }

        for (int i = 0; i < v.size(); i++) {
            ActionListener l = (ActionListener) v.elementAt(i);
            l.actionPerformed(e);
        }
    }

    /**
     * Invoked when the mouse has been clicked on a component.
     */
    public void mouseClicked(MouseEvent e) {
        Debug.println(2, "double click delay: " +
                (e.getWhen() - lastclick));
        // The gap is measured from the previous click whether or not that click sent an event, and
        // lastclick starts at 0, so the first click always sends. With clicks at t, t+300 and
        // t+700, only the first sends, since each later gap is under 500.
        if (e.getWhen() - lastclick >= DBLCLICK_DELAY)
            sendEvent(new ActionEvent(this,
                    ActionEvent.ACTION_PERFORMED,
                    label));
        lastclick = e.getWhen();
    }

    /**
     * Invoked when the mouse enters a component.
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Invoked when the mouse exits a component.
     */
    public void mouseExited(MouseEvent e) {
        // Clearing the pressed state here lets the edge pop back out if the pointer leaves while
        // the button is held.
        button_selected = false;
        repaint();
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    public void mousePressed(MouseEvent e) {
        // The pressed state only changes how the edge is drawn; the ActionEvent comes from
        // mouseClicked.
        button_selected = true;
        repaint();
    }

    /**
     * Invoked when a mouse button has been released on a component.
     */
    public void mouseReleased(MouseEvent e) {
        button_selected = false;
        repaint();
    }

    /**
     * Adds or removes this canvas as its own MouseListener. A disabled canvas gets no click, press
     * or release calls and draws no edge.
     */
    public void setEnable(boolean enabled) {
        button_active = enabled;
        if (button_active)
            addMouseListener(this);
        else
            removeMouseListener(this);
    }

    // 3D button edge
    private void drawButtonEdge(Graphics g) {
        // Pressed draws border1 on top and left and border2 on bottom and right, giving a sunken
        // look; released swaps the two colors.
        if (button_active) {
            if (button_selected) {
                //3D Button turned in
                if (labeltype == CIRCLE) {
                    g.setColor(border1);
                    // The arcs start at 45 degrees and sweep 180, so the first covers the
                    // upper-left half and the second the lower-right. The inner fill then leaves a
                    // ring borderthickness wide; side 10 gives an inner circle of 6 at offset 2.
                    g.fillArc(shapexy.x, shapexy.y, shape_width, shape_width, 45, 180);
                    g.setColor(border2);
                    g.fillArc(shapexy.x, shapexy.y, shape_width, shape_width, 45 + 180, 180);
                    // The inner circle takes the color processColorRule used for the shape: black
                    // under COLOR_TEXT, otherwise the label color.
                    if (colorrule == COLOR_TEXT)
                        g.setColor(Color.black);
                    else
                        g.setColor(color);
                    // Inner circle in the symbol color
                    g.fillOval(shapexy.x + borderthickness, shapexy.y + borderthickness, shape_width - 2 * borderthickness, shape_width - 2 * borderthickness);
                } else {
                    g.setColor(border1);
                    // Each pass draws one left column and one top row, one pixel further in, for
                    // borderthickness passes.
                    for (int loop = 0; loop < borderthickness; loop++) {
                        g.drawLine(shapexy.x + loop, shapexy.y, shapexy.x + loop, shapexy.y + shape_width);
                        g.drawLine(shapexy.x, shapexy.y + loop, shapexy.x + shape_width, shapexy.y + loop);
                    }
                    g.setColor(border2);
                    for (int loop = 0; loop < borderthickness; loop++) {
                        // The right columns and bottom rows start one pixel in, so the corners
                        // already painted in the first color keep it.
                        g.drawLine(shapexy.x + shape_width - loop, shapexy.y + loop + 1, shapexy.x + shape_width - loop, shapexy.y + shape_width);
                        g.drawLine(shapexy.x + loop + 1, shapexy.y + shape_width - loop, shapexy.x + shape_width, shapexy.y + shape_width - loop);
                    }
                }
            } else {
                //3D Button turned out
                if (labeltype == CIRCLE) {
                    g.setColor(border2);
                    g.fillArc(shapexy.x, shapexy.y, shape_width, shape_width, 45, 180);
                    g.setColor(border1);
                    g.fillArc(shapexy.x, shapexy.y, shape_width, shape_width, 45 + 180, 180);
                    if (colorrule == COLOR_TEXT)
                        g.setColor(Color.black);
                    else
                        g.setColor(color);
                    // Inner circle in the symbol color
                    g.fillOval(shapexy.x + borderthickness, shapexy.y + borderthickness, shape_width - 2 * borderthickness, shape_width - 2 * borderthickness);
                } else {
                    g.setColor(border2);
                    for (int loop = 0; loop < borderthickness; loop++) {
                        g.drawLine(shapexy.x + loop, shapexy.y, shapexy.x + loop, shapexy.y + shape_width);
                        g.drawLine(shapexy.x, shapexy.y + loop, shapexy.x + shape_width, shapexy.y + loop);
                    }
                    g.setColor(border1);
                    for (int loop = 0; loop < borderthickness; loop++) {
                        g.drawLine(shapexy.x + shape_width - loop, shapexy.y + loop + 1, shapexy.x + shape_width - loop, shapexy.y + shape_width);
                        g.drawLine(shapexy.x + loop + 1, shapexy.y + shape_width - loop, shapexy.x + shape_width, shapexy.y + shape_width - loop);
                    }
                }
            }
        }
    }

    /**
     * Paints this component.
     */
    public void paint(Graphics g) {
        // NORMAL draws only the text in the label color, with no shape or edge, even when no_text
        // is set. The other types go through processColorRule, using the points cached by
        // setBounds.
        if (labeltype == NORMAL) {
            g.setColor(color);
            g.drawString(label, labelxy.x, labelxy.y);
        } else {
            processColorRule(g);
        }
    }

}
