/*
 * Loads a three-section configuration of colors, enum types and event types from a text stream and
 * answers lookups over it. The stream is fetched over HTTP from a cgi-bin script on the local or a
 * given host, or it is passed in as a reader. Each constructor gives a StreamTokenizer the same
 * syntax and then calls read_color_list, read_enum_list and read_event_list in that order, because
 * the sections follow one another in the stream and share one tokenizer. The lookup methods search
 * the resulting Vectors linearly and return null or false when nothing matches.
 */
package hp.ov.jalarm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Vector;

class ReadConfig {
    /**
     * The Vectors hold ColorSpec, EnumType and EventType objects in that order; each stays null
     * until its read_* method runs, so all three are null when the stream could not be opened.
     */
    Vector color_list, enum_list, event_list;

    public Vector getColorList() {
        return color_list;
    }

    public Vector getEnumList() {
        return enum_list;
    }

    public Vector getEventList() {
        return event_list;
    }

    // get localhost
    public static String getLocalHost() {
        // Stays null when the local name cannot be resolved; the error is printed, not thrown.
        String host_name = null; // hostname in IP Hostname format
        InetAddress local;           // InetAddress object for localhost

        try{
            // Get local host information from our InetAddress object.
            local = InetAddress.getLocalHost();
            // Get host name
            host_name = local.getHostName(); 
        } catch (UnknownHostException e) {
            // Well, that means we didn't even know our own name!?
            System.out.println("Error: Could not get localhost - "+ e);
        };
        return host_name;
    }


    public ReadConfig()
    {
	try{
	    String uri;
	    URL url;

	    uri = "http://" + getLocalHost() + "/cgi-bin/drive?specfiles=NNM.spec&specfilecount=1";
	    url = new URL(uri);
	    try{
		BufferedReader is = new BufferedReader(new InputStreamReader (url.openStream()));		StreamTokenizer st = new StreamTokenizer(is) ;
		
		// Every printable character from '!' up is also a word character, but a token that starts
		// with a digit, '.' or '-' still arrives as a number.
		// Only a token the tokenizer parses as a number fills nval; otherwise nval is left as it
		// was before.
		st.wordChars('!', (char)0xff);
		// Every control character and the space separate tokens.
		st.whitespaceChars(0, ' ');
		// quoteChar is called after wordChars so that '"' stops being a word character; a quoted
		// string then arrives as one token, with sval holding the text between the quotes, spaces
		// included.
		st.quoteChar('\"');

		// Each read_* method catches its own IOException, so a failure in one section is printed
		// and the next section still reads from wherever the tokenizer stopped.
		read_color_list(st);
		read_enum_list(st);
		read_event_list(st);
		is.close();
	    } catch(IOException e){
		 // Reached when opening or closing the stream fails; any list not yet read stays null.
		 System.out.print("ReadConfig IOException :");
		 System.out.println(e.getMessage());
	    };//inner try - IO errors
	} catch(MalformedURLException e){
	    System.out.print("ReadConfig MalformedURLException :");
	    System.out.println(e.getMessage());
	}//outer try - MalformedURL Errors
     }//end ReadConfig()


//###################################################################
    public ReadConfig(String hostname)
    {
	try{
	    String uri;
	    URL url;

	    // Same steps as the no-argument constructor; only the host part of the URL comes from the
	    // caller.
	    uri = "http://"+ hostname +"/cgi-bin/drive?specfiles=NNM.spec&specfilecount=1";
	    url = new URL(uri);
	    try{
		BufferedReader is = new BufferedReader(new InputStreamReader (url.openStream()));		StreamTokenizer st = new StreamTokenizer(is) ;
		
		st.wordChars('!', (char)0xff);
		st.whitespaceChars(0, ' ');
		st.quoteChar('\"');

		read_color_list(st);
		read_enum_list(st);
		read_event_list(st);
		is.close();
	    } catch(IOException e){
		 System.out.print("ReadConfig IOException :");
		 System.out.println(e.getMessage());
	    };//inner try - IO errors
	} catch(MalformedURLException e){
	    System.out.print("ReadConfig MalformedURLException :");
	    System.out.println(e.getMessage());
	}//outer try - MalformedURL Errors
     }//end ReadConfig(hostname)

//###################################################################


    public ReadConfig(BufferedReader in)
    {
	// The caller owns the reader: it is not closed here, and only the IOExceptions caught inside
	// the read_* methods are handled.
	StreamTokenizer st = new StreamTokenizer(in) ;

	st.wordChars('!', (char)0xff);
	st.whitespaceChars(0, ' ');
	st.quoteChar('\"');
	read_color_list(st);
	read_enum_list(st);
	read_event_list(st);
    }

    public void read_color_list(StreamTokenizer st)
    {
	try{
	    // The first token of each section st its element count. A count of 0 gives an empty list.
	    st.nextToken();
	    // The cast truncates, so a count read as 3.0 gives 3; a negative count makes the Vector
	    // constructor throw IllegalArgumentException, which this catch does not handle.
	    int color_count = (int)st.nval;
	    color_list = new Vector(color_count);
	    for (int i = 0; i < color_count; i++)
	    {
		ColorSpec color = new ColorSpec();

		// The element reads its own tokens from the shared tokenizer, so the next iteration
		// continues where it stopped.
		color.readColorSpec(st);
		color_list.addElement(color);
	    }
	} catch(IOException e){
	     System.out.print("read_color_list IOException :");
	     System.out.println(e.getMessage());
	};
    }

    public void read_enum_list(StreamTokenizer st)
    {
	try{
	    st.nextToken();
	    int enum_count = (int)st.nval;
	    enum_list = new Vector(enum_count);
	    for (int i = 0; i < enum_count; i++)
	    {
		EnumType enumtype = new EnumType();

		enumtype.readEnumType(st);
		enum_list.addElement(enumtype);
	    }
	} catch(IOException e){
	    System.out.print("read_enum_list IOException :");
	    System.out.println(e.getMessage());
	};
    }


    public void read_event_list(StreamTokenizer st)
    {
	try{
	    st.nextToken();
	    int event_count = (int)st.nval;
	    event_list = new Vector(event_count);
	    for (int i = 0; i < event_count; i++)
	    {
		EventType et = new EventType();

		et.readEventType(st);
		event_list.addElement(et);
	    }
	} catch(IOException e){
	    System.out.print("read_event_list IOException :");
	    System.out.println(e.getMessage());
	}; 
   }

    /**
     * Scans every enum type's values in list order and takes the first whose name matches, then
     * resolves its color ID through lookupColor; the result is null when no name matches or no
     * ColorSpec has that ID.
     */
    Color lookupEnumColor(String name)
    {
	Vector enum_list = getEnumList();

	for (int i = 0; i < enum_list.size(); i++)
	{
	    Vector enumerations = ((EnumType)enum_list.elementAt(i)).getEnumList();

	    for (int j = 0; j < enumerations.size(); j++)
	    {
		EnumVal val = (EnumVal)enumerations.elementAt(j);
		if (val.getEnumName().equals(name))
		    return lookupColor(val.getColorID());
	    }
	}
	return null;
    }

    /**
     * Same first-match search as lookupEnumColor, but the matching value builds the image from the
     * component and color passed in; null when no name matches.
     */
    Image lookupEnumImage(Component handle, Color color, String name)
    {
	Vector enum_list = getEnumList();

	for (int i = 0; i < enum_list.size(); i++)
	{
	    Vector enumerations = ((EnumType)enum_list.elementAt(i)).getEnumList();

	    for (int j = 0; j < enumerations.size(); j++)
	    {
		EnumVal val = (EnumVal)enumerations.elementAt(j);
		if (val.getEnumName().equals(name))
		    return val.getImage(handle, color);
	    }
	}
	return null;
    }

    /**
     * Returns true when any value of a type with this enum ID has a non-null color ID; types with
     * another ID are skipped, and every type sharing the ID is checked.
     */
    boolean hasImage(String enum_id)
    {
	Vector enum_list = getEnumList();

	for (int i = 0; i < enum_list.size(); i++)
	{
	    EnumType enum_type = (EnumType)enum_list.elementAt(i);
	    
	    if (enum_type.getEnumID().equals(enum_id))
	    {
		Vector enumerations = enum_type.getEnumList();
		for (int j = 0; j < enumerations.size(); j++)
		    if (((EnumVal)enumerations.elementAt(j)).getColorID() != null)
			return true;
	    }
	}
	return false;
    }

    /**
     * The first ColorSpec whose ID equals color_id wins; a null color_id matches nothing, because
     * equals(null) is false, so the result is null.
     */
    Color lookupColor(String color_id)
    {
	Vector color_list = getColorList();

	for (int i = 0; i < color_list.size(); i++)
	{
	    ColorSpec colorspec = (ColorSpec)color_list.elementAt(i);

	    if (colorspec.getColorID().equals(color_id))
		return colorspec.getColor();
	}
	return null;
    }

    /**
     * Prints all three sections to standard output; every list must be non-null, which only holds
     * after a successful read.
     */
    public void printConfig()
    {
	System.out.println("**** Color list: ");
	for (int i = 0; i < color_list.size(); i++)
	{
	    ((ColorSpec)color_list.elementAt(i)).printColorSpec(System.out);
	}
	System.out.println("**** Enum list: ");
	for (int i = 0; i < enum_list.size(); i++)
	  ((EnumType)enum_list.elementAt(i)).printEnumType(System.out);
	System.out.println("**** Event list: ");
	for (int i = 0; i < event_list.size(); i++)
	  ((EventType)event_list.elementAt(i)).printEventType(System.out);

    }
 }
