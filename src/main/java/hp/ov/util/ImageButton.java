/*
 * A clickable image button drawn on a Canvas. A mouse press sets pressed and repaints, which
 * shifts the content by one pixel and sinks the two-pixel border. A release sends the ActionEvent
 * to every registered listener only if the press began on the button and the pointer is still
 * inside it. Size and painting fall back to the command text while the image has no width.
 */
package hp.ov.util;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A button showing an image in a raised border, pressed while the mouse is down. A click sends
 * an ActionEvent whose command is the one given. Without a loaded image the command is drawn.
 */
public class ImageButton extends Canvas
{
    protected static final int BORDER = 2;

    protected Image image;
    protected String command;
    protected boolean pressed = false;
    protected Vector listeners = new Vector();

    public ImageButton(Image img, String command)
    {
	image = img;
	this.command = command;
	addMouseListener(new MouseAdapter()
	{
	    public void mousePressed(MouseEvent e)
	    {
		pressed = true;
		repaint();
	    }

	    public void mouseReleased(MouseEvent e)
	    {
		// Releasing outside the bounds cancels the click but still clears the pressed look.
		boolean inside = pressed && contains(e.getX(), e.getY());
		pressed = false;
		repaint();
		if (inside)
		    sendEvent(new ActionEvent(ImageButton.this, ActionEvent.ACTION_PERFORMED, ImageButton.this.command));
	    }
	});
    }

    public Dimension getPreferredSize()
    {
	// Example: a loaded 32x24 image gives 32+4+4 by 24+4+4, so 40x32.
	int w = image == null ? -1 : image.getWidth(this);
	int h = image == null ? -1 : image.getHeight(this);
	if (w <= 0 || h <= 0)
	{
	    w = getFontMetrics(getFont()).stringWidth(command);
	    h = 16;
	}
	return new Dimension(w + 2 * BORDER + 4, h + 2 * BORDER + 4);
    }

    public void paint(Graphics g)
    {
	Dimension d = getSize();
	int shift = pressed ? 1 : 0;
	if (image != null && image.getWidth(this) > 0)
	    g.drawImage(image, BORDER + 2 + shift, BORDER + 2 + shift, this);
	else
	    g.drawString(command, BORDER + 2 + shift, d.height / 2 + 5 + shift);
	g.setColor(getBackground());
	g.draw3DRect(0, 0, d.width - 1, d.height - 1, !pressed);
	g.draw3DRect(1, 1, d.width - 3, d.height - 3, !pressed);
    }

    public synchronized void addActionListener(ActionListener l)
    {
	listeners.addElement(l);
    }

    private void sendEvent(ActionEvent e)
    {
	Vector v;
	synchronized (this)
	{
	    // Listeners run on a copy taken under the lock, so a listener added during dispatch does
	    // not disturb the loop.
	    v = (Vector) listeners.clone();
	}
	for (int i = 0; i < v.size(); i++)
	    ((ActionListener) v.elementAt(i)).actionPerformed(e);
    }
}
