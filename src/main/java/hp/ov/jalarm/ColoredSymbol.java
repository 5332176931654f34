/*
 * Builds a small Image used as a symbol. It is either a one-color square or circle with a raised
 * 3D edge drawn offscreen, or a picture loaded from a file. Shape symbols draw into an image
 * created by the parent component and redraw it whenever the width or background changes. Image
 * symbols load once and ignore those setters; the source is the applet's code base when the parent
 * is an Applet, and ArgumentStore's bitmap path otherwise. The file constructor blocks on a
 * MediaTracker until loading ends, so later size queries can see the loaded dimensions.
 */
package hp.ov.jalarm;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

public class ColoredSymbol implements ImageObserver {

    // Symbol types
    static final int IMAGE = 1;
    static final int BOX = 2;
    static final int CIRCLE = 4;
    // Default size
    static final int WIDTH = 24;
    // Button edge
    static final int BORDER_THICKNESS = 2;
    static final Color border1 = Color.black;
    static final Color border2 = Color.gray;

    private int borderthickness = BORDER_THICKNESS;
    private int shapetype = BOX;
    /**
     * Side of the drawn shape without insets: 24 - 2 - 2 = 20 by default.
     */
    private int shape_width;
    private Color color = Color.black, background = Color.white;
    private Insets insets = new Insets(BORDER_THICKNESS, BORDER_THICKNESS, BORDER_THICKNESS, BORDER_THICKNESS);
    /**
     * All insets equal BORDER_THICKNESS, so the shape starts at (2, 2) inside the image.
     */
    private Point shapexy = new Point(insets.left, insets.right);
    private Component parent;

    private Image shape;

    /**
     * The parent must be displayable, since createImage returns null otherwise and the getGraphics
     * call that follows would fail. Any type other than BOX or CIRCLE, IMAGE included, gives BOX.
     */
    public ColoredSymbol(Component parent, int shapetype) {
        super();
        shape_width = WIDTH - insets.left - insets.right;
        if (shapetype != BOX && shapetype != CIRCLE) this.shapetype = BOX;
        else this.shapetype = shapetype;

        this.parent = parent;
        shape = this.parent.createImage(WIDTH, WIDTH);

        drawImage(shape.getGraphics());
    }

    /**
     * Same as the two-argument form, but the shape is filled with the given color instead of
     * black.
     */
    public ColoredSymbol(Component parent, int shapetype, Color color) {
        super();
        shape_width = WIDTH - insets.left - insets.right;
        if (shapetype != BOX && shapetype != CIRCLE) this.shapetype = BOX;
        else this.shapetype = shapetype;

        this.parent = parent;
        this.color = color;
        shape = this.parent.createImage(WIDTH, WIDTH);

        drawImage(shape.getGraphics());
    }

    public ColoredSymbol(Component parent, String file) {
        super();
        shape_width = WIDTH - insets.left - insets.right;
        shapetype = IMAGE;
        this.parent = parent;

        if (this.parent instanceof Applet) {
            Applet applet_parent = (Applet) parent;
            try {
                // Because the path begins with a slash, the resolved URL keeps only the protocol
                // and host of the code base and replaces its path.
                URL jalarm_img = new URL(applet_parent.getCodeBase(),
                        "/OvDocs/C/images/nnm/jalarm/" + file);
                shape = applet_parent.getImage(jalarm_img);
            } catch (MalformedURLException e) {
                System.out.println("Error: Malformed URL - " + e);
            }
        } else {
            String bmpath = ArgumentStore.getBitmapPath();
            // The bitmap path and file name are joined by plain concatenation, so the path must
            // end with its own separator.
            shape = this.parent.getToolkit().getImage(bmpath + file);
        }

        MediaTracker tracker = new MediaTracker(this.parent);
        try {
            tracker.addImage(shape, 0);
            // Blocks the calling thread until image 0 finishes loading, fails or is aborted.
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            System.out.println("Transfer interrupted: " + e);
        }
    }

    public Image getImage() {
        return shape;
    }

    public boolean imageUpdate(Image img, int infoflags,
                               int x, int y,
                               int width, int height) {
        // Returning false tells AWT that no further updates are wanted for the image; the sizes
        // rely on the wait in the file constructor.
        return false;
    }

    /**
     * Image symbols ignore this. A nonpositive width gives the default WIDTH; either way the shape
     * leaves room for the insets.
     */
    public void setWidth(int width) {
        // Each call makes a fresh image; setWidth(30) gives a 26-pixel shape inside a new 30 by 30
        // image.
        if (shapetype == IMAGE) return;

        if (width <= 0) width = WIDTH;
        shape_width = width - insets.left - insets.right;
        shape = parent.createImage(width, width);
        drawImage(shape.getGraphics());
    }

    public int getWidth() {
        // Image symbols take their size from the loaded image, which is -1 while still unknown;
        // shape symbols report WIDTH.
        if (shapetype == IMAGE)
            return shape.getWidth(this);
        else
            return WIDTH;
    }

    public int getHeight() {
        if (shapetype == IMAGE)
            return shape.getHeight(this);
        else
            return WIDTH;
    }

    public void setBackground(Color bkgd) {
        if (shapetype == IMAGE) return;
        background = bkgd;
        drawImage(shape.getGraphics());
    }

    public void drawImage(Graphics g) {
        //Draws Background Color
        g.setColor(background);
        // The background fill spans shape_width plus both horizontal insets in each direction,
        // which is the full default image side. The shape and then its edge are drawn over it. Any
        // Graphics can be passed, not only the symbol's own image.
        g.fillRect(0, 0,
                shape_width + insets.left + insets.right,
                shape_width + insets.left + insets.right);
        //Draws colored symbol
        g.setColor(color);
        if (shapetype == CIRCLE)
            g.fillOval(shapexy.x, shapexy.y,
                    shape_width, shape_width);
        else
            g.fillRect(shapexy.x, shapexy.y,
                    shape_width, shape_width);

        drawButtonEdge(g);
    }

    private void drawButtonEdge(Graphics g) {
        // With the flags fixed to active and not pressed, the raised edge is the one drawn: gray
        // on top and left, black on bottom and right.
        boolean button_active = true, button_selected = false;

        if (button_active)
            if (button_selected) {
                //3D Button turned in
                if (shapetype == CIRCLE) {
                    g.setColor(border1);
                    g.fillArc(shapexy.x, shapexy.y, shape_width, shape_width, 45, 180);
                    g.setColor(border2);
                    g.fillArc(shapexy.x, shapexy.y, shape_width, shape_width, 45 + 180, 180);
                    g.setColor(color);
                    // Inner circle in the symbol color
                    g.fillOval(shapexy.x + borderthickness, shapexy.y + borderthickness, shape_width - 2 * borderthickness, shape_width - 2 * borderthickness);
                } else {
                    g.setColor(border1);
                    for (int loop = 0; loop < borderthickness; loop++) {
                        // Lines stop at shape_width - 1 so they land on the last row and column of
                        // the filled square; side 20 at x 2 spans x 2 to 21.
                        g.drawLine(shapexy.x + loop, shapexy.y, shapexy.x + loop, shapexy.y + shape_width - 1);
                        g.drawLine(shapexy.x, shapexy.y + loop, shapexy.x + shape_width - 1, shapexy.y + loop);
                    }
                    g.setColor(border2);
                    for (int loop = 0; loop < borderthickness; loop++) {
                        g.drawLine(shapexy.x + shape_width - loop - 1, shapexy.y + loop + 1, shapexy.x + shape_width - loop - 1, shapexy.y + shape_width - 1);
                        g.drawLine(shapexy.x + loop + 1, shapexy.y + shape_width - loop - 1, shapexy.x + shape_width - 1, shapexy.y + shape_width - loop - 1);
                    }
                }
            } else {
                //3D Button turned out
                if (shapetype == CIRCLE) {
                    g.setColor(border2);
                    // The gray half covers the upper-left from 45 degrees and the black half the
                    // lower-right. The inner circle in the fill color then leaves a 2-pixel ring,
                    // a diameter of 16 for side 20.
                    g.fillArc(shapexy.x, shapexy.y, shape_width, shape_width, 45, 180);
                    g.setColor(border1);
                    g.fillArc(shapexy.x, shapexy.y, shape_width, shape_width, 45 + 180, 180);
                    g.setColor(color);
                    // Inner circle in the symbol color
                    g.fillOval(shapexy.x + borderthickness, shapexy.y + borderthickness, shape_width - 2 * borderthickness, shape_width - 2 * borderthickness);
                } else {
                    g.setColor(border2);
                    for (int loop = 0; loop < borderthickness; loop++) {
                        g.drawLine(shapexy.x + loop, shapexy.y, shapexy.x + loop, shapexy.y + shape_width - 1);
                        g.drawLine(shapexy.x, shapexy.y + loop, shapexy.x + shape_width - 1, shapexy.y + loop);
                    }
                    g.setColor(border1);
                    for (int loop = 0; loop < borderthickness; loop++) {
                        g.drawLine(shapexy.x + shape_width - loop - 1, shapexy.y + loop + 1, shapexy.x + shape_width - loop - 1, shapexy.y + shape_width - 1);
                        g.drawLine(shapexy.x + loop + 1, shapexy.y + shape_width - loop - 1, shapexy.x + shape_width - 1, shapexy.y + shape_width - loop - 1);
                    }
                }
            }
    }
}
