/*
 * A Rectangle that paints a two-tone etched frame straight onto a component, using the component's
 * own Graphics. The etching flag chooses the order: IN puts the dark line on top and OUT puts the
 * bright one on top. If no colors are set, they are taken from the component's background the
 * first time they are asked for.
 */
package hp.ov.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public class EtchedRectangle extends Rectangle
{
    public static final int OUT = 1;
    public static final int IN = 2;

    protected Component drawInto;
    protected int thickness;
    protected int topPadding;
    protected int etching;

    // if null, derive colors from background color of component
    private Color lineColor;
    private Color fillColor;

    public EtchedRectangle(Component component, int thickness, int topPadding, int etching)
    {
	drawInto = component;
	this.thickness = thickness;
	this.topPadding = topPadding;
	this.etching = etching;
	// y starts at topPadding, and the size stays zero until setSize or setBounds is called.
	setBounds(0, topPadding, 0, 0);
    }

    public Component getComponent()
    {
	return drawInto;
    }

    public int getThickness()
    {
	return thickness;
    }

    public void setThickness(int thickness)
    {
	this.thickness = thickness;
    }

    public void setLineColor(Color c)
    {
	lineColor = c;
    }

    public void setFillColor(Color c)
    {
	fillColor = c;
    }

    public void fill()
    {
	fill(getFillColor());
    }

    public void fill(Color color)
    {
	// getGraphics can return null, for example before the component is displayable; then nothing
	// is drawn.
	Graphics g = drawInto.getGraphics();
	if (g != null)
	{
	    Rectangle r = getInnerBounds();
	    Color c = g.getColor();
	    g.setColor(color);
	    // y already includes topPadding, so topPadding is taken off the height to keep the fill
	    // inside the component.
	    g.fillRect(r.x, r.y, r.width, r.height - topPadding);
	    setFillColor(color);
	    g.setColor(c);
	    g.dispose();
	}
    }

    public Color getLineColor()
    {
	// The derived color is cached, so later background changes are not followed.
	if (lineColor == null)
	    lineColor = drawInto.getBackground().darker().darker().darker();
	return lineColor;
    }

    public Color getFillColor()
    {
	if (fillColor == null)
	    fillColor = drawInto.getBackground();
	return fillColor;
    }

    public Rectangle getInnerBounds()
    {
	// At x 0, y 10, size 100 by 50 and thickness 2, the inner bounds are (2, 12, 96, 46).
	return new Rectangle(x + thickness, y + thickness, width - (2 * thickness), height - (2 * thickness));
    }

    public boolean isEtchedIn()
    {
	if (etching != IN)
	    return false;
	else
	    return true;
    }

    public void paint()
    {
	if (etching == IN)
	    paintEtchedIn();
	else
	    paintEtchedOut();
    }

    public void paintEtchedIn()
    {
	Graphics g = drawInto.getGraphics();
	if (g != null)
	{
	    paintEtched(g, getLineColor(), brighter());
	    g.dispose();
	}
    }

    public void paintEtchedOut()
    {
	Graphics g = drawInto.getGraphics();
	if (g != null)
	{
	    paintEtched(g, brighter(), getLineColor());
	    g.dispose();
	}
    }

    private void paintEtched(Graphics g, Color top, Color bottom)
    {
	int thickness = getThickness();
	int wd = width - thickness;
	int ht = height - thickness - topPadding;
	// draw the rectangle
	Color c = g.getColor();
	g.setColor(top);
	// The loop runs thickness/2 times: thickness 4 draws two lines of each color, and thickness 1
	// draws nothing.
	for (int i=0; i<thickness/2; i++)
	    g.drawRect(x + i, y + i, wd, ht);
	g.setColor(bottom);
	for (int i=0; i<thickness/2; i++)
	    g.drawRect(x + thickness/2 + i, y + thickness/2 + i, wd, ht);
	g.setColor(c);
    }

    protected Color brighter()
    {
	// Four brighter() steps from the line color give the highlight.
	return getLineColor().brighter().brighter().brighter().brighter();
    }
}
