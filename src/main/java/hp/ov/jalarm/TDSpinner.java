/*
 * Builds a panel with a DateSpinner beside a SpinnerButton, and forwards date reads and time
 * resets to that DateSpinner. Every constructor first replaces an unknown mode with BOTH and an
 * unknown side with RIGHT, then calls initTDSpinner. The panel and the DateSpinner therefore exist
 * before any getter can run.
 */
package hp.ov.jalarm;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Date;

//a DateSpinner with its SpinnerButton, enclosed in a Panel
public class TDSpinner
{
	/**
	 * Side codes for the button. The two-int constructor turns any other value into RIGHT, and the
	 * other constructors always pass RIGHT.
	 */
	static final int LEFT=0 ;
	static final int RIGHT=1 ;
	private Panel bp ;
	private SpinnerButton sb ;
	private DateSpinner ds ;

	public Panel getTDSPanel()
	{
		return bp ;
	}

	public Date getDate()
	{
		return ds.getDate() ;
	}

	public String getDateString()
	{
		return ds.getDateString() ;
	}

	public void resetTime(long millis)
	{
		ds.resetTime(millis) ;
	}

	/**
	 * The button goes in grid column 0 for LEFT and column 1 for RIGHT, and the DateSpinner takes
	 * the other column of row 0. The button keeps its own size and is anchored toward the spinner,
	 * while the spinner fills its cell horizontally. Callers pass a mode and side that are already
	 * checked.
	 */
	private void initTDSpinner(Date newdate, int mode, int leftright)
	{
		bp=new Panel() ;
		GridBagLayout gbl=new GridBagLayout() ;
		GridBagConstraints gbc=new GridBagConstraints() ;
		bp.setLayout(gbl) ;
		bp.setBounds(0,0,35,180) ;
		sb=new SpinnerButton() ;
		if(leftright==LEFT)
		{
			gbc.gridx=0 ;
			gbc.anchor=GridBagConstraints.EAST ;
		}
		else
		{
			gbc.gridx=1 ;
			gbc.anchor=GridBagConstraints.WEST ;
		}
		gbc.gridy=0 ;
		gbc.weightx=1.0 ;
		gbc.weighty=1.0 ;
		gbc.fill=GridBagConstraints.NONE ;
		gbc.insets=new Insets(0,0,0,0) ;
		gbl.setConstraints(sb,gbc) ;
		bp.add(sb) ;
		ds=new DateSpinner(newdate,mode) ;
		GridBagConstraints gbc1=new GridBagConstraints() ;
		if(leftright==LEFT)
			gbc1.gridx=1 ;
		else
			gbc1.gridx=0 ;
		gbc1.gridy=0 ;
		gbc1.weightx=1.0 ;
		gbc1.weighty=1.0 ;
		gbc1.fill=GridBagConstraints.HORIZONTAL ;
		gbc1.insets=new Insets(0,0,0,0) ;
		gbl.setConstraints(ds,gbc1) ;
		bp.add(ds) ;
		// Registers the DateSpinner as the button's action listener, which is the only link
		// between the two in this class.
		sb.addActionListener(ds) ;
	}

	/**
	 * Uses the current time, shows both date and time, and puts the button on the right.
	 */
	public TDSpinner()
	{
		initTDSpinner(new Date(),DateSpinner.BOTH,RIGHT) ;
	}

	/**
	 * A mode other than DateSpinner.BOTH, TIME or DATE becomes BOTH, and a null date becomes the
	 * current time.
	 */
	public TDSpinner(Date newdate, int mode)
	{
		if(mode!=DateSpinner.BOTH&&
				mode!=DateSpinner.TIME&&
				mode!=DateSpinner.DATE)
			mode=DateSpinner.BOTH ;
		if(newdate==null)
		{
			initTDSpinner(new Date(),mode,RIGHT) ;
		}
		else
		{
			initTDSpinner(newdate,mode,RIGHT) ;
		}
	}

	/**
	 * An unknown leftright, e.g. 2, falls back to RIGHT, just as an unknown mode falls back to
	 * BOTH.
	 */
	public TDSpinner(int mode, int leftright)
	{
		if(mode!=DateSpinner.BOTH&&
				mode!=DateSpinner.TIME&&
				mode!=DateSpinner.DATE)
			mode=DateSpinner.BOTH ;
		if(leftright!=RIGHT&&leftright!=LEFT)
			leftright=RIGHT ;
		initTDSpinner(new Date(),mode,leftright) ;
	}

	public TDSpinner(int mode)
	{
		if(mode!=DateSpinner.BOTH&&
				mode!=DateSpinner.TIME&&
				mode!=DateSpinner.DATE)
			mode=DateSpinner.BOTH ;
		initTDSpinner(new Date(),mode,RIGHT) ;
	}
}
