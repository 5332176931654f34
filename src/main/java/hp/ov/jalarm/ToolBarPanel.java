package hp.ov.jalarm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

public class ToolBarPanel extends Panel
{
	static final int b_thickness=2 ;
	static final Color border1=Color.gray ;
	static final Color border2=Color.black ;
	private Dimension tbd=new Dimension(0,0) ;
	private int borderthickness=b_thickness ;
	private int ipad=4 ;
	private Insets internalinsets=new Insets(ipad,ipad,ipad,ipad) ;

	public ToolBarPanel()
	{
		super() ;
		// The layout is set through super because setLayout is overridden to do nothing.
		super.setLayout(new FlowLayout(FlowLayout.LEFT,0,0)) ;
	}

	/**
	 * This does nothing, so the left-aligned FlowLayout set in the constructor cannot be replaced.
	 */
	public void setLayout(LayoutManager lm)
	{
	}

	/**
	 * Every child is placed ipad pixels (4) in from each edge.
	 */
	public Insets getInsets()
	{
		return(internalinsets) ;
	}

	public Dimension getMinimumSize()
	{
		return(getPreferredSize()) ;
	}

	public void setSize(int w, int h)
	{
		setBounds(getLocation().x,getLocation().y,w,h) ;
	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x,y,w,h) ;
	}

	/**
	 * Returns a string representing the state of this Panel. This
	 * method is intended to be used only for debugging purposes, and the
	 * content and format of the returned string may vary between
	 * implementations. The returned string may be empty but may not be
	 * <code>null</code>.
	 */
	protected String paramString()
	{
		return(super.paramString()+","+
			internalinsets.toString()+
			",borderthickness="+borderthickness) ;
	}

	/**
	 * Width is the current width, widened to the widest child plus padding when that is larger.
	 * Height is the tallest child plus padding; for example, a 20-pixel child gives 28.
	 */
	public Dimension getPreferredSize()
	{
		int i, maxwidth=0, maxheight=0, totalheight=0 ;
		// tbd is a field and is also read by drawButtonEdge after this call.
		tbd=super.getPreferredSize() ;
		Rectangle exbound=super.getBounds() ;
		if(exbound.width<tbd.width)
		{
			Component[] comps=getComponents() ;
			for(i=0;i<comps.length;i++)
			{
				Component comp=comps[i] ;
				Dimension dl=comp.getSize() ;
				maxwidth=Math.max(dl.width,maxwidth) ;
			}
			if(maxwidth+2*ipad>=exbound.width)
				tbd.width=maxwidth+2*ipad ;
			else
				tbd.width=exbound.width ;
		}
		else
		{
			tbd.width=exbound.width ;
		}
		Component[] comps=getComponents() ;
		for(i=0;i<comps.length;i++)
		{
			Component comp=comps[i] ;
			Dimension dl=comp.getSize() ;
			totalheight+=dl.height ;
			maxheight=Math.max(dl.height,maxheight) ;
		}
		tbd.height=maxheight+2*ipad ;
		return(tbd) ;
	}

	//------------------------------------------------------------------------------
	//! drawButtonEdge in direction=1 for "out"
	//------------------------------------------------------------------------------
	private void drawButtonEdge(Graphics graphics)
	{
		// direction (1=out, -1=in)
		int direction=1 ;
		Point loc=new Point(0,0) ;
		// Called because it refreshes tbd, which is read on the next lines.
		getPreferredSize() ;
		int width=tbd.width-1 ;
		int height=tbd.height-1 ;
		// direction is always 1, so only the first branch runs: top and left in border1, right and
		// bottom in border2.
		if (direction==1)
		{
			graphics.setColor(border1) ;
			int i ;
			for (i=0; i<borderthickness; i++)
			{
				graphics.drawLine(loc.x+i,loc.y,
						loc.x+i,loc.y+height) ;
				graphics.drawLine(loc.x,loc.y+i,
						loc.x+width,loc.y+i) ;
			}
			graphics.setColor(border2) ;
			for (i=0; i<borderthickness; i++)
			{
				graphics.drawLine(loc.x+width-i,loc.y+i+1,
						loc.x+width-i,loc.y+height) ;
				graphics.drawLine(loc.x+i+1,loc.y+height-i,
						loc.x+width,loc.y+height-i) ;
			}
		}
		else
		{
			graphics.setColor(border2) ;
			int i ;
			for (i=0; i<borderthickness; i++)
			{
				graphics.drawLine(loc.x+i,loc.y,
						loc.x+i,loc.y+height) ;
				graphics.drawLine(loc.x,loc.y+i,
						loc.x+width,loc.y+i) ;
			}
			graphics.setColor(border1) ;
			for (i=0; i<borderthickness; i++)
			{
				graphics.drawLine(loc.x+width-i,loc.y+i+1,
						loc.x+width-i,loc.y+height) ;
				graphics.drawLine(loc.x+i+1,loc.y+height-i,
						loc.x+width,loc.y+height-i) ;
			}
		}
	}

	public void paint(Graphics g)
	{
		drawButtonEdge(g) ;
	}
}
