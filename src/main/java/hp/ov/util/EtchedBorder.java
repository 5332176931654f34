/*
 * A Panel that holds one component in its center, framed by an inward-etched rectangle. Its insets
 * keep children clear of the frame, and every resize passes the new size on to the rectangle.
 */
package hp.ov.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

public class EtchedBorder extends Panel
{
    protected int thickness;
    protected int gap;
    protected int topPadding;
    protected EtchedRectangle border;

    protected static int defaultThickness = 2;
    protected static int defaultGap = 0;
    protected static int defaultTopPadding = 0;

    public EtchedBorder(Component content, int thickness, int gap, int topPadding)
    {
	this.thickness = thickness;
	this.gap = gap;
	this.topPadding = topPadding;
	// The rectangle draws into this panel and is always etched IN.
	border = new EtchedRectangle(this, thickness, topPadding, EtchedRectangle.IN);
	setLayout(new BorderLayout());
	add("Center", content);
    }

    public Insets getInsets()
    {
	// With thickness 2, gap 3 and topPadding 10, the insets are top 15 and left, bottom and right
	// 5.
	return new Insets(thickness + gap + topPadding, thickness + gap, thickness + gap, thickness + gap);
    }

    public Rectangle getInnerBounds()
    {
	return border.getInnerBounds();
    }

    public void setLineColor(Color c)
    {
	border.setLineColor(c);
    }

    public Color getLineColor()
    {
	return border.getLineColor();
    }

    public void paint(Graphics g)
    {
	// The Graphics passed in is not used; the border gets its own from the component.
	border.paint();
    }

    /**
     * Routing through setBounds keeps the border the same size as the panel.
     */
    public void setSize(int width, int height)
    {
	Point location = getLocation();
	setBounds(location.x, location.y, width, height);
    }

    public void setBounds(int x, int y, int width, int height)
    {
	super.setBounds(x, y, width, height);
	border.setSize(width, height);
    }

    public EtchedRectangle border()
    {
	return border;
    } 
}
