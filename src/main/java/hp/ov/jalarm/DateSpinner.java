package hp.ov.jalarm;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
 * Non-editable text field showing a date and/or time whose fields can be
 * selected with the mouse and rolled up or down via "UP"/other action commands.
 */

public class DateSpinner extends TextField implements ActionListener, MouseListener {
    static final int BOTH = 0;
    static final int TIME = 1;
    static final int DATE = 2;

    static final int NOFIELD = 0;
    static final int MON = 1;
    static final int DAY = 2;
    static final int YEAR = 3;
    static final int HOUR = 4;
    static final int MIN = 5;
    static final int SEC = 6;
    static final int AMPM = 7;

    /**
     * One of BOTH, TIME or DATE; the int constructors fall back to BOTH for any other value.
     */
    private int tftype = 0;
    private Date date;
    private DateFormat df;
    private SimpleTimeZone stz;
    private Calendar mycal;
    private String entry;
    private String pattern;
    private String lookUpPattern;

    private int selected_field = NOFIELD;
    private int lastpos;
    private int sstart;
    private int sstop;


    public Date getDate() {
	return date;
    }

    public String getDateString() {
	return entry;
    }

    /**
     * Replaces the shown time; the lookup pattern is rebuilt because the new text may differ in
     * length.
     */
    public void resetTime(long millis) {
        date = new Date(millis);
	mycal.setTime(date);
        entry = df.format(date);
	calculateEntryPattern();
	setText(entry);
    }

    public void setFormat() {
	switch (tftype) {
	    case BOTH:
		df = DateFormat.getDateTimeInstance();
		break;
	    case TIME:
		df = DateFormat.getTimeInstance();
		break;
	    case DATE:
		df = DateFormat.getDateInstance();
		break;
	    default:
		df = DateFormat.getDateTimeInstance();
	}
	pattern = ((SimpleDateFormat) df).toPattern();
	df.getTimeZone();
	// Every format shares a fixed-offset zone built from ArgumentStore's offset, so the text shown
	// follows that offset, not the machine's default zone.
	stz = new SimpleTimeZone(ArgumentStore.getTZmillis(), "JWY");
	df.setTimeZone(stz);
    }

    public DateSpinner() {
	super();
	setEditable(false);
	date = new Date();
	setFormat();
	mycal = Calendar.getInstance();
	// The calendar must use the same zone as the formatter, or rolling HOUR would change a
	// different wall-clock hour from the one displayed.
	mycal.setTimeZone(stz);
	mycal.setTime(date);
	entry = df.format(date);
	calculateEntryPattern();
	setText(entry);

	addMouseListener(this);
    }


    public DateSpinner(Date t) {
	super();
	setEditable(false);
	date = t;
	setFormat();
	mycal = Calendar.getInstance();
	mycal.setTimeZone(stz);
	mycal.setTime(date);
	entry = df.format(date);
	calculateEntryPattern();
	setText(entry);

	addMouseListener(this);
    }

    public DateSpinner(int datetype) {
	super();
	if (datetype == BOTH || datetype == TIME || datetype == DATE) {
	    tftype = datetype;
	} else {
	    tftype = BOTH;
	}
	setEditable(false);
	date = new Date();
	setFormat();
	mycal = Calendar.getInstance();
	mycal.setTimeZone(stz);
	mycal.setTime(date);
	entry = df.format(date);
	calculateEntryPattern();
	setText(entry);

	addMouseListener(this);
    }

    public DateSpinner(Date t, int datetype) {
	super();
	if (datetype == BOTH || datetype == TIME || datetype == DATE) {
	    tftype = datetype;
	} else {
	    tftype = BOTH;
	}
	setEditable(false);
	date = t;
	setFormat();
	mycal = Calendar.getInstance();
	mycal.setTimeZone(stz);
	mycal.setTime(date);
	entry = df.format(date);
	calculateEntryPattern();
	setText(entry);

	addMouseListener(this);
    }

    private void doRoll(int field, boolean up) {
	switch (field) {
	    case NOFIELD:
		break;
	    case MON:
		mycal.roll(Calendar.MONTH, up);
		break;
	    case DAY:
		mycal.roll(Calendar.DAY_OF_MONTH, up);
		break;
	    case YEAR:
		mycal.roll(Calendar.YEAR, up);
		break;
	    case HOUR:
		mycal.roll(Calendar.HOUR_OF_DAY, up);
		break;
	    case MIN:
		mycal.roll(Calendar.MINUTE, up);
		break;
	    case SEC:
		mycal.roll(Calendar.SECOND, up);
		break;
	    // AM/PM is flipped by rolling the hour twelve times; roll never carries into the day, so
	    // 23:00 becomes 11:00 on the same date.
	    case AMPM:
		for (int i = 0; i < 12; i++) {
			mycal.roll(Calendar.HOUR_OF_DAY, up);
		}
		break;
	    default:
		Debug.println(2, "Unable to modify field type: " + field);
		break;
	}
	// After every roll the text and the lookup pattern are rebuilt, since fields such as a
	// one-digit day may change width.
	date = mycal.getTime();
	entry = df.format(date);
	calculateEntryPattern();
	setText(entry);
    }

    /**
     * Counts how many times c repeats from pos onward, including pos itself; for pattern "MMM/d"
     * at 0 with 'M' it returns 3.
     */
    private int getCount(int pos, char c) {
	int count = 1;
	char lookahead = c;
	while (lookahead == c) {
	    pos++;
	    if (pos >= pattern.length()) {
		break;
	    }
	    lookahead = pattern.charAt(pos);
	    if (lookahead == c) {
		count++;
	    }
	}
	return count;
    }

    /**
     * Example: with count 1 and 'M', a date in October formats as "10", so the field is two
     * characters wide although the pattern letter appears once.
     */
    private int getActualFieldLength(int count, char c) {
	// We set the length of symbol-added content to the maximum
	// of the default-field width we must make sure we can modify it.
	// If we have something like '1/01/1999' then unless we are able to
	// change it to '01/01/1999' then we won't be able to change anything.
	// However some of these values have a fixed value set. E.g. 'M' can only
	// be "Jan" -> "Dec" and 'a' can only be "AM" or "PM". As such we need
	// to know what the default value will look like.
	StringBuffer sb = new StringBuffer();
	for (int i=0; i<count; i++){
		sb.append(c);
	}
	// A clone is used so that applyPattern does not change the shared formatter.
	SimpleDateFormat testSimpleDateFormat = (SimpleDateFormat)df.clone();
	testSimpleDateFormat.applyPattern(sb.toString());
	return testSimpleDateFormat.format(date).length();
    }


    private void calculateEntryPattern() {
	// Builds a string parallel to the formatted entry in which every
	// character of a date field is replaced by that field's pattern letter,
	// so a caret position can be mapped back to a field.
	StringBuffer sb = new StringBuffer(entry);
	int lyt_pos = 0;
	int pos = 0;
	int count = 0;

	while (pos < pattern.length()) {
			char nc = pattern.charAt(pos);

			switch (nc) {
			case 'G':
			case 'S':
			case 'E':
			case 'D':
			case 'F':
			case 'w':
			case 'z':
					// These letters fall through to no character write, so the lookup string gets
					// shorter than the entry and the caret-to-field mapping shifts.
					System.err.println("Unprocessed Time format character '"+nc+"' will probably cause problems with format selection!");
					break;
			case 'M':
			case 'a':
			case 'h':
			case 'H':
			case 'k':
			case 'K':
			case 'm':
			case 's':
			case 'y':
			case 'd':
				// Date fields that can modify a lot of text.
				count = getCount(pos, nc);

                // Convert the original date to the format the field will be
                // set to maximim of.
                int fixedFieldLength = getActualFieldLength(count, nc);

				// offset current pos to bottom of loop. Ie 'M' -> 'M', 'MM' -> 'M', 'MMM'-> 'M'
				pos += count-1;

				// make sure that the lyt_pos has the correct number
				// of chars to be set.
				if (fixedFieldLength > count){
				    // Uses the real width when it is larger; a width smaller than the pattern
				    // count keeps the count.
				    count = fixedFieldLength;
				}
				// Adjust String Pos.
				for (int i=0;i<count;i++){
					sb.setCharAt(lyt_pos++,nc);
				}
				break;

			default:
                sb.setCharAt(lyt_pos++,nc);
			}
			pos++;
	} // while


	// A mismatch means the lookup string no longer lines up with the text, so selections land on
	// the wrong characters.
	if (lyt_pos != entry.length()){
			Debug.println(2,"Lookup String length (" + lyt_pos + ") does match format length (" + entry.length() + "), ");
			Debug.println(2,"Selection will not work properly.");
	}
	lookUpPattern = sb.toString();
	// Recomputes the selection from the previous start so the same field stays highlighted after
	// the text changes.
	calculateSelect(sstart);
    }

    private void setSelectedField(char c) {
	// Set the current slection field
	switch (c) {
		case 'M':
		selected_field = MON;
		break;
		case 'd':
		selected_field = DAY;
		break;
		case 'y':
		selected_field = YEAR;
		break;
		case 'H':
		selected_field = HOUR;
		break;
		case 'k':
		selected_field = HOUR;
		break;
		case 'K':
		selected_field = HOUR;
		break;
		case 'h':
		selected_field = HOUR;
		break;
		case 'm':
		selected_field = MIN;
		break;
		case 's':
		selected_field = SEC;
		break;
		case 'a':
		selected_field = AMPM;
		break;
		default:
		selected_field = NOFIELD;
		break;
	}
    }


    /**
     * Sets sstart and sstop to the span of the field under offset s; s may equal the text length,
     * which is treated as the last character. Outside that range charAt throws. An offset on a
     * separator, or on a 'k' or 'K' field, selects nothing.
     */
    private void calculateSelect(int s) {
	// based on character offset work out which field to select,
	// and then what start/stop pos should be used.
	char c;
	// because pos starts at zero we have to watch our bounds

	if (s == lookUpPattern.length())
	// s is out of bounds,
	// set c to last item in pattern
		c = lookUpPattern.charAt(s-1);
	else
	// only guaranteed in this context
		c = lookUpPattern.charAt(s);

	setSelectedField(c);

	// Separators such as ',' and '/' select nothing
	if (!(c == 'a' ||
		c == 'h' ||
		c == 'H' ||
		c == 'm' ||
		c == 's' ||
		c == 'y' ||
		c == 'd' ||
		c == 'M')) {
		// A zero-length selection at offset 0 keeps select() harmless.
		sstop = 0;
		sstart = 0;
		return;
	}

	if (s == 0) {
	// begining
		sstart = s;
		sstop = s;

		if (lookUpPattern.length() > 1) {
			sstop++;
		}

		for (int pos = (s+1); pos < lookUpPattern.length(); pos++) {
			if (lookUpPattern.charAt(pos) == c) {
				sstop++;
			} else {
				break;
			}
		}
	} else if (s == lookUpPattern.length()) {
	// EOL
		sstart = lookUpPattern.length();
		sstop = lookUpPattern.length();

		if (lookUpPattern.length() > 1) {
			sstart--;
		}

		for (int pos = s-1; pos > 0; pos--) {
			if (lookUpPattern.charAt(pos) == c) {
				sstart = pos;
			} else {
				break;
			}
		}
	} else {
	// currently somewhere inside the string
		int i = 0;
		sstop = s;
		sstart = s;

		// sstart is advanced by one here; the backward scan below starts at s, so its first step
		// takes sstart back to s before it extends to the left.
		i = sstart++;
		while (i < lookUpPattern.length()) {
			if (lookUpPattern.charAt(i) == c) {
				sstop++;
			} else {
				break;
			}
			i++;
		}

		i = sstart-1;
		while (i >= 0) {
			if (lookUpPattern.charAt(i) == c) {
				sstart--;
			} else {
				break;
			}
			i--;
		}
	}
	return;
    }


    public void mouseClicked(MouseEvent e) {
	// Check for double-click right at the moment
        if (e.getClickCount() < 2) {
		lastpos = getCaretPosition();
        }
	calculateSelect(lastpos);
	select(sstart, sstop);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }


    /**
     * Any command other than "UP" rolls down; nothing happens if no field is selected.
     */
    public void actionPerformed(ActionEvent evt) {
		if (evt.getActionCommand().equals("UP")) {
			doRoll(selected_field, true);
		} else {
			doRoll(selected_field, false);
		}
		select(sstart, sstop);
    }
}
