package hp.ov.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;

/**
 * A window with a percentage bar. It shows itself when created, and each update is painted at
 * once, because callers run it on the event thread.
 */
public class ProgressDialog extends Frame
{
    protected int percent = 0;

    public ProgressDialog(String title)
    {
	super(title);
	setSize(300, 80);
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	setLocation((screen.width - 300) / 2, (screen.height - 80) / 2);
	// The window is shown here, so creating it puts it on screen.
	setVisible(true);
    }

    public void updateProgress(int percent)
    {
	this.percent = percent;
	// The bar is painted directly rather than by repaint, because the event thread that would run
	// a repaint is busy with the caller. getGraphics is null once the window is disposed, and then
	// nothing is drawn.
	Graphics g = getGraphics();
	if (g != null)
	{
	    paint(g);
	    g.dispose();
	}
    }

    public void paint(Graphics g)
    {
	Insets in = getInsets();
	int width = getSize().width - in.left - in.right - 20;
	int y = in.top + 10;
	g.setColor(getBackground());
	// Clearing one pixel wider and taller than the bar also wipes the old outline, because
	// drawRect covers width+1 by 21 pixels.
	g.fillRect(in.left + 10, y, width + 1, 21);
	g.setColor(Color.blue);
	// For example, a bar width of 260 at 45 percent fills 117 pixels.
	g.fillRect(in.left + 10, y, width * percent / 100, 20);
	g.setColor(Color.black);
	g.drawRect(in.left + 10, y, width, 20);
	g.drawString(percent + "%", in.left + 10 + width / 2 - 10, y + 15);
    }

    /**
     * Nothing reuses the window once it is hidden, so hiding also releases it.
     */
    public void setVisible(boolean b)
    {
	super.setVisible(b);
	// After this, getGraphics returns null, so later updateProgress calls draw nothing.
	if (!b)
	    dispose();
    }
}
