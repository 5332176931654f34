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
 * This class defines the Java implementation of the spinner button.
 * Instead of using a System provided (system dependent) component, 
 * this allows for this component to be more 'flexible'. 
 * <P>
 * The white space surrounding the spinBoxes is set by the insets.  
 *
 * @see Insets
 */
public class SpinnerButton extends Canvas implements MouseListener, Runnable { 

    // constants
    final static int UP           = 0;
    final static int DOWN         = 1;

    /**
     * Lower bound in pixels for both the spinner height and the font height used in the preferred
     * size.
     */
    final static int MINWIDTH     = 25;
    final static int PAD          = 4;

    final static Color  border1  = Color.black;
    final static Color  border2  = Color.gray;

    private    boolean  up_selected = false;
    private    boolean  down_selected  = false;

    private    int      borderthickness = 2;
    private    int      pad = PAD;
    private    int      spinner_total_width = MINWIDTH;
    private    Insets   insets = new Insets(2, 2, 2, 2);

    private    Point    spinupxy   = new Point(0, 0);
    private    Point    spindnxy   = new Point(0, 0);
    private    int      spinwidth;

    Thread                th;
    private Vector listeners = new Vector();

    public SpinnerButton() {
        addMouseListener(this);
    }

    /**
     * Set the space from the edge of the canvas to the spin
     * buttons in pixels.
     * 
     * @param   Insets insets
     *    The pixel buffer to place around spin buttons.
     */
    public void setInsets( Insets insets ) {
        this.insets = insets;
        this.repaint();
    }

    /**
     * Get the minimum dimensions of the canvas used to display the spinBoxes
     * @return Dimension object containing width and height
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Set the size of the button
     */
    public void setSize( int width, int height ) {
        setBounds( getLocation().x, getLocation().y, width, height);
    }

    /**
     * Set the size of the button at the location given
     */
    public void setBounds( int x, int y, int width, int height ) {
        super.setBounds( x, y, width, height );
        // getGraphics is null until the component is displayable, so sizing before that leaves
        // the spin positions to paint.
        Graphics g = getGraphics();
        spinnerLocations(g);
        if ( g != null )
            g.dispose();
    }

    /**
     * Setup the location of the sides to the canvas
     */
    private void spinnerLocations( Graphics g ) {

        Dimension d = this.getSize();

        if ( g == null )
            return;

        g.getFontMetrics();

        // Spinner height is the inner height, at least MINWIDTH. For example, a height of 40 with
        // insets of 2 gives 36, so each box is 36/2-1 = 17 pixels and the down box starts at y =
        // 2+18+1 = 21.
        if ( (d.height - insets.top - insets.bottom) > MINWIDTH )
            spinner_total_width = d.height - insets.top - insets.bottom;
        else
            spinner_total_width = MINWIDTH;

        spinupxy.x = insets.left;
        spinupxy.y = insets.top;

        spinwidth  = spinner_total_width/2 - 1;

        spindnxy.x = insets.left;
        spindnxy.y = insets.top + spinner_total_width/2 + 1;

    }

    /**
     * Returns preferred dimensions of the button
     * @return Dimension object containing width and height
     */ 
    public Dimension getPreferredSize() {
        FontMetrics fm = this.getFontMetrics(this.getFont());
        int new_font_height = fm.getHeight();
        if ( new_font_height < MINWIDTH ) new_font_height = MINWIDTH;
        // With a font height below 25, the preferred size is 25/2+4 = 16 wide and 25+8 = 33 high.
        return new Dimension(new_font_height/2 + pad, new_font_height+(2*pad));
    }

    /**
     * Register a listener for the UP and DOWN action events.
     *
     * @see removeActionListener
     */
    public synchronized void addActionListener( ActionListener listener ) {
        listeners.addElement( listener );
    }

    /**
     * Remove a listener registered with addActionListener.
     *
     * @see addActionListener
     */
    public synchronized void removeActionListener( ActionListener listener ) {
        listeners.removeElement( listener );
    }

    /**
     * Sending an Event to the action listeners that have been
     * registered with this class.
     */
    private void sendEvent( ActionEvent event ) {

        Vector targets;

        synchronized (this) {
            // The listeners are copied under the lock so they can be called without holding it
            // while others add or remove listeners.
            targets = (Vector) listeners.clone();
        }

        for (int i = 0; i < targets.size(); i++) {
            ActionListener target = (ActionListener) targets.elementAt(i);
            target.actionPerformed( event );
        }
    }

    /**
     * Runnable Interface
     */
    public void run() {
        // Repeats while th holds this thread; a release or exit clears it, a new press replaces it.
        Thread me = Thread.currentThread();
        while ( th == me ) {
            try {
                Thread.yield();
                Thread.sleep(200);
                if ( up_selected )
                    sendEvent ( new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "UP") );
                if ( down_selected )
                    sendEvent ( new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "DOWN") );
            } catch (Exception e) {
                Debug.println(0, "Exception within SpinButton thread sleep(): " + e);
            }
        }
    }

    /**
     * is the coordinate given within the spinup space.
     */
    public boolean inSpinUP( Point xy ) {
        // The up box excludes its far edges while the down box includes them, so the two hit areas
        // differ by one pixel.
        if ( xy.x >= spinupxy.x && xy.x < spinupxy.x+spinwidth ) 
            if ( xy.y >= spinupxy.y && xy.y < spinupxy.y+spinwidth ) 
                return true;
        return false;
    }

    /**
     * is the coordinate given within the spindn space.
     */
    public boolean inSpinDN( Point xy ) {
        if ( xy.x >= spindnxy.x && xy.x <= spindnxy.x+spinwidth ) 
            if ( xy.y >= spindnxy.y && xy.y <= spindnxy.y+spinwidth ) 
                return true;
        return false;
    }

    /**
     * If a spin button is still selected, send another event
     * for it to the listeners.
     */
    public void mouseClicked( MouseEvent event ) {
        if ( up_selected ) {
            sendEvent ( new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "UP") );
        }
        if ( down_selected ) {
            sendEvent ( new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "DOWN") );
        }
    }
    public void mouseEntered( MouseEvent event ) {
    }


    /**
     * If the mouse exits, then stop the thread, repaint to show unselected
     * button states.
     */
    public void mouseExited( MouseEvent event ) {
        up_selected = down_selected = false;
        th = null;
        this.repaint();
    }

    /**
     * If the mouse press is in a spin area, set selection, call the
     * listener method and start repeating.
     */
    public void mousePressed( MouseEvent event ) {
        Point xy = event.getPoint();
        if ( inSpinUP(xy) ) {
            sendEvent ( new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "UP") );
            up_selected = true;
            // Each press starts a new repeat thread; the field keeps only the latest one, and an
            // older one ends when it sees that.
            th = new Thread(this);
            th.start();
        }
        if ( inSpinDN(xy) ) {
            sendEvent ( new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "DOWN") );
            down_selected = true;
            th = new Thread(this);
            th.start();
        }
        this.repaint();
    }


    /**
     * If the mouse release but the cursor is still within the spinner,
     * rather than exited, then just stop the thread, don't send any
     * more events, and repaint for unselected button states.
     *
     */
    public void mouseReleased( MouseEvent event ) {
        event.getPoint();
        up_selected = down_selected = false;
        th = null;
        this.repaint();
    }


    /**
     * Draw each individual Spin button.  The given location
     * (x,y), size, and direction for the spin.  Shows the 
     * selected (down) state versus the standard.
     */
    private void drawDirBox ( Graphics g, boolean selected, 
                              int dir, int x, int y, int size ) {

        /*
         * Draw the edge borderthickness pixels thick
         */
        if (selected) {
            g.setColor(border1);
            for ( int i = 0; i < borderthickness; i++ ) {
                g.drawLine( x+i, y, x+i, y+size );  // side
                g.drawLine( x, y+i, x+size, y+i );  // top
            }
            g.setColor(border2);
            for ( int i = 0; i < borderthickness; i++ ) {
                // The far sides are drawn in the other colour, so a selected box looks sunk in and
                // an unselected one raised.
                g.drawLine( x+size-i, y+(i+1), x+size-i, y+size );  // other side
                g.drawLine( x+  (i+1), y+size-i, x+size, y+size-i );  // bottom 
            }
        } else {
            g.setColor(border2);
            for ( int i = 0; i < borderthickness; i++ ) {
                g.drawLine( x+i, y, x+i, y+size );  // side
                g.drawLine( x, y+i, x+size, y+i );  // top
            }
            g.setColor(border1);
            for ( int i = 0; i < borderthickness; i++ ) {
                g.drawLine( x+size-i, y+(i+1), x+size-i, y+size );  // other side
                g.drawLine( x+  (i+1), y+size-i, x+size, y+size-i );  // bottom 
            }
        }
        Insets ins = new Insets (1,1,1,1);
        int[]  px = new int[3];
        int[]  py = new int[3];
        int rx = x+borderthickness;
        int ry = y+borderthickness;
        // Inner square for the arrow, inside the border; the triangle is further inset by one
        // pixel on each side.
        int wd = size-2*borderthickness;
	if ( dir == UP ) {
            g.setColor(border1);
            px[0] = rx+ins.left;          py[0] = ry+wd-ins.bottom;
            px[1] = rx+wd/2;              py[1] = ry+ins.top;
            px[2] = rx+wd-ins.right;      py[2] = ry+wd-ins.bottom;
            g.fillPolygon( px, py, 3 );
	} else {
            g.setColor(border1);
            px[0] = rx+ins.left;          py[0] = ry+ins.top;
            px[1] = rx+wd/2;              py[1] = ry+wd-ins.bottom;
            px[2] = rx+wd-ins.right;      py[2] = ry+ins.top;
            g.fillPolygon( px, py, 3 );
	}

    } // drawDirBox()


    /**
     * Paint the spinner buttons
     */
    public void paint( Graphics g ) {
        spinnerLocations( g );
        drawDirBox( g, up_selected, UP, spinupxy.x, spinupxy.y, spinwidth );
        drawDirBox( g, down_selected, DOWN, spindnxy.x, spindnxy.y, spinwidth );
    }

}
