package hp.ov.util;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A label that shows one line per '\n'-separated segment of its text, left-aligned from the
 * top. Blank lines and leading spaces are kept; lines are never wrapped.
 */
public class MultiLineLabel extends Canvas
{
    protected static final int MARGIN = 4;

    protected Vector lines = new Vector();

    public MultiLineLabel(String text)
    {
	int start = 0;
	int end;
	// For example, "a\n\nb" gives "a", "" and "b". A trailing '\n' adds an empty last line, and
	// text without '\n' gives one line.
	while ((end = text.indexOf('\n', start)) >= 0)
	{
	    lines.addElement(text.substring(start, end));
	    start = end + 1;
	}
	lines.addElement(text.substring(start));
    }

    public Dimension getPreferredSize()
    {
	FontMetrics fm = getFontMetrics(getFont());
	int width = 0;
	for (int i = 0; i < lines.size(); i++)
	    width = Math.max(width, fm.stringWidth((String) lines.elementAt(i)));
	// For example, 3 lines with a font height of 15 give 3*15 + 8 = 53 pixels.
	return new Dimension(width + 2 * MARGIN, lines.size() * fm.getHeight() + 2 * MARGIN);
    }

    public void paint(Graphics g)
    {
	FontMetrics fm = g.getFontMetrics();
	// The first baseline is one ascent below the margin, so the tops of the glyphs start at
	// MARGIN.
	int y = MARGIN + fm.getAscent();
	for (int i = 0; i < lines.size(); i++)
	{
	    g.drawString((String) lines.elementAt(i), MARGIN, y);
	    y += fm.getHeight();
	}
    }
}
