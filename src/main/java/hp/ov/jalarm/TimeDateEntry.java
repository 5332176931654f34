/*
 * Builds a panel for picking a date-time comparison: a Choice of seven compare operators plus
 * separate date and time TDSpinners, all in one GridBagLayout. Every constructor runs initTDE,
 * which creates all the widgets, so the getters and setters work once construction ends. gettime_t
 * joins the two spinners' text and parses it with the locale's default date and time patterns, in
 * the zone offset from ArgumentStore, returning seconds. settime_t feeds seconds back to both
 * spinners. getCompareOp and setCompareOp map between operator codes and the localized item
 * labels.
 */
package hp.ov.jalarm;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.text.Collator;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

class TimeDateEntry
{
	/**
	 * Text of the top label; it stays empty unless a constructor that takes a description sets it
	 * before initTDE runs.
	 */
	private String description="" ;
	private Label descriptionLabel ;
	private Panel panel ;
	private Label criteriaLabel ;
	private Choice compareOpChoice ;
	private Label dateLabel ;
	private Panel dateSpinPanel ;
	private Label timeLabel ;
	private Panel timeSpinPanel ;
	private TDSpinner dateSpin ;
	private TDSpinner timeSpin ;
	/**
	 * The operator codes run from 0 to 6 in the same order as the items added to compareOpChoice
	 * in initTDE.
	 */
	static final int ALL=0 ;
	static final int LT=1 ;
	static final int LTE=2 ;
	static final int EQ=3 ;
	static final int NE=4 ;
	static final int GTE=5 ;
	static final int GT=6 ;

	/**
	 * Labels come from MsgHandler, with the given defaults. getCompareOp matches the selection
	 * against them in this order with a Collator, so if two labels compared equal, the earlier
	 * code would always win.
	 */
	static final String SALL=MsgHandler.getString("53","all   (<=>)") ;

	static final String SLT=MsgHandler.getString("54","before   (<)") ;

	static final String SLTE=MsgHandler.getString("55","on or before   (<=)") ;

	static final String SEQ=MsgHandler.getString("70","on date   (==)") ;

	static final String SNE=MsgHandler.getString("71","not on date   (!=)") ;

	static final String SGTE=MsgHandler.getString("58","on or after   (>=)") ;

	static final String SGT=MsgHandler.getString("59","after   (>)") ;

	public String getDateString()
	{
		return(dateSpin.getDateString()+" "+timeSpin.getDateString()) ;
	}

	/**
	 * Returns seconds since the epoch: a parse giving 1,000,000,000,000 ms returns 1,000,000,000.
	 * A ParseException is logged and gives 0.
	 */
	public long gettime_t()
	{
		Date dt=null ;
		String datestring=getDateString() ;

		try
		{
			// The text is the date spinner's and the time spinner's text joined by a space.
			DateFormat df=new SimpleDateFormat(
				((SimpleDateFormat)DateFormat.getDateInstance()).toPattern()+" "+
				((SimpleDateFormat)DateFormat.getTimeInstance()).toPattern()) ;
			// Parsing in a SimpleTimeZone whose raw offset is ArgumentStore.getTZmillis() makes
			// the result depend on that offset rather than on the JVM's default zone.
			df.setTimeZone(new SimpleTimeZone(
					ArgumentStore.getTZmillis(), "JWY")) ;
			dt=df.parse(datestring) ;
		}
		catch(ParseException p)
		{
			Debug.println(0,"Error parsing date: "+
					datestring+" exception: "+p) ;
			return(0L) ;
		}
		// Long division truncates toward zero, so 1,999 ms gives 1 and -1,500 ms gives -1.
		return(dt.getTime()/1000) ;
	}

	/**
	 * Takes seconds and scales them to milliseconds before resetting both spinners, e.g.
	 * 1,000,000,000 becomes 1,000,000,000,000. The multiply is done in long, so it stays exact up
	 * to about 9.2e15 seconds.
	 */
	public void settime_t(long t_t)
	{
		t_t=t_t*1000 ;

		dateSpin.resetTime(t_t) ;
		timeSpin.resetTime(t_t) ;
	}

	//--------------------------------------------------------------------------
	//! maps the selected item to one of the 7 compare operators
	//--------------------------------------------------------------------------
	public int getCompareOp()
	{
		// initTDE adds seven items, so from construction on there is a selection: the first, ALL,
		// until another is chosen.
		String selected=compareOpChoice.getSelectedItem() ;
		Collator c=Collator.getInstance() ;

		if (c.compare(selected,SALL)==0)
			return(ALL) ;
		else if (c.compare(selected,SLT)==0)
			return(LT) ;
		else if (c.compare(selected,SLTE)==0)
			return(LTE) ;
		else if (c.compare(selected,SEQ)==0)
			return(EQ) ;
		else if (c.compare(selected,SNE)==0)
			return(NE) ;
		else if (c.compare(selected,SGTE)==0)
			return(GTE) ;
		else if (c.compare(selected,SGT)==0)
			return(GT) ;
		else
		{
			Debug.println(2,"Warning: Unknown compare operator: "+
					selected+" defaulting to EQ") ;
			return(EQ) ;
		}
	}

	//--------------------------------------------------------------------------
	//! selects the item for one of the 7 compare operators
	//--------------------------------------------------------------------------
	public void setCompareOp(int cop)
	{
		// A code outside 0 to 6, e.g. 9, selects the ALL label.
		if (cop==ALL)
			compareOpChoice.select(SALL) ;
		else if (cop==LT)
			compareOpChoice.select(SLT) ;
		else if (cop==LTE)
			compareOpChoice.select(SLTE) ;
		else if (cop==EQ)
			compareOpChoice.select(SEQ) ;
		else if (cop==NE)
			compareOpChoice.select(SNE) ;
		else if (cop==GTE)
			compareOpChoice.select(SGTE) ;
		else if (cop==GT)
			compareOpChoice.select(SGT) ;
		else
		{
			Debug.println(2,"Unknown op: "+cop+
					" defaulting to ALL categories") ;
			compareOpChoice.select(SALL) ;
		}
	}

	public Panel getTimeDateEntryPanel()
	{
		return(panel) ;
	}

	/**
	 * Each call creates new widgets and replaces panel, dateSpin, timeSpin and compareOpChoice, so
	 * objects from an earlier call are no longer reached through this object. Column 1 holds the
	 * labels and column 2 holds the Choice and the spinners. Row 0 is the description, spanning
	 * two columns, and rows 1 to 3 hold criteria, date and time. The spinner panels get weighty
	 * 4.0 against 1.0 for the other cells, so they take most of the spare height.
	 */
	public void initTDE(Date newdate)
	{
		panel=new Panel() ;
		GridBagLayout gbl=new GridBagLayout() ;
		panel.setLayout(gbl) ;
		descriptionLabel=new Label(description) ;
		GridBagConstraints gbc=new GridBagConstraints() ;
		gbc.gridx=1 ;
		gbc.gridy=0 ;
		gbc.weightx=1.0 ;
		gbc.weighty=1.0 ;
		gbc.gridwidth=2 ;
		gbc.gridheight=1 ;
		gbc.fill=GridBagConstraints.NONE ;
		gbc.insets=new Insets(2,2,2,2) ;
		gbl.setConstraints(descriptionLabel,gbc) ;
		panel.add(descriptionLabel) ;
		criteriaLabel=new Label(MsgHandler.getString("60","Criteria:")) ;
		gbc=new GridBagConstraints() ;
		gbc.gridx=1 ;
		gbc.gridy=1 ;
		gbc.weightx=1.0 ;
		gbc.weighty=1.0 ;
		gbc.fill=GridBagConstraints.NONE ;
		gbc.insets=new Insets(2,2,2,2) ;
		gbl.setConstraints(criteriaLabel,gbc) ;
		panel.add(criteriaLabel) ;
		compareOpChoice=new Choice() ;
		compareOpChoice.addItem(SALL) ;
		compareOpChoice.addItem(SLT) ;
		compareOpChoice.addItem(SLTE) ;
		compareOpChoice.addItem(SEQ) ;
		compareOpChoice.addItem(SNE) ;
		compareOpChoice.addItem(SGTE) ;
		compareOpChoice.addItem(SGT) ;
		gbc=new GridBagConstraints() ;
		gbc.gridx=2 ;
		gbc.gridy=1 ;
		gbc.weightx=1.0 ;
		gbc.weighty=1.0 ;
		gbc.fill=GridBagConstraints.HORIZONTAL ;
		gbc.insets=new Insets(2,2,2,2) ;
		gbl.setConstraints(compareOpChoice,gbc) ;
		panel.add(compareOpChoice) ;
		dateLabel=new Label(MsgHandler.getString("61","Date:")) ;
		gbc=new GridBagConstraints() ;
		gbc.gridx=1 ;
		gbc.gridy=2 ;
		gbc.weightx=1.0 ;
		gbc.weighty=1.0 ;
		gbc.fill=GridBagConstraints.NONE ;
		gbc.insets=new Insets(2,2,2,2) ;
		gbl.setConstraints(dateLabel,gbc) ;
		panel.add(dateLabel) ;
		// One spinner for the date and one for the time; gettime_t parses their joined text.
		dateSpin=new TDSpinner(newdate,DateSpinner.DATE) ;
		dateSpinPanel=dateSpin.getTDSPanel() ;
		gbc=new GridBagConstraints() ;
		gbc.gridx=2 ;
		gbc.gridy=2 ;
		gbc.weightx=1.0 ;
		gbc.weighty=4.0 ;
		gbc.fill=GridBagConstraints.HORIZONTAL ;
		gbc.insets=new Insets(2,2,2,2) ;
		gbl.setConstraints(dateSpinPanel,gbc) ;
		panel.add(dateSpinPanel) ;
		timeLabel=new Label(MsgHandler.getString("62","Time:")) ;
		gbc=new GridBagConstraints() ;
		gbc.gridx=1 ;
		gbc.gridy=3 ;
		gbc.weightx=1.0 ;
		gbc.weighty=1.0 ;
		gbc.fill=GridBagConstraints.NONE ;
		gbc.insets=new Insets(2,2,2,2) ;
		gbl.setConstraints(timeLabel,gbc) ;
		panel.add(timeLabel) ;
		// Both spinners start from the same newdate, so the date and the time shown together make
		// up that one instant.
		timeSpin=new TDSpinner(newdate,DateSpinner.TIME) ;
		timeSpinPanel=timeSpin.getTDSPanel() ;
		gbc=new GridBagConstraints() ;
		gbc.gridx=2 ;
		gbc.gridy=3 ;
		gbc.weightx=1.0 ;
		gbc.weighty=4.0 ;
		gbc.fill=GridBagConstraints.HORIZONTAL ;
		gbc.insets=new Insets(2,2,2,2) ;
		gbl.setConstraints(timeSpinPanel,gbc) ;
		panel.add(timeSpinPanel) ;
	}

	public TimeDateEntry()
	{
		initTDE(new Date()) ;
	}

	public TimeDateEntry(String description)
	{
		this.description=description ;
		initTDE(new Date()) ;
	}

	/**
	 * A null date is replaced here with the current time before initTDE runs.
	 */
	public TimeDateEntry(Date newdate)
	{
		if (newdate==null)
			initTDE(new Date()) ;
		else
			initTDE(newdate) ;
	}

	public TimeDateEntry(Date newdate, String description)
	{
		this.description=description ;
		if (newdate==null)
			initTDE(new Date()) ;
		else
			initTDE(newdate) ;
	}
}
