/*
 * Holds one enumeration value parsed from a token stream: a name, a kind word that becomes COLOR,
 * GIF or UNSET, and an optional value string, where the word NULL means none. getImage builds the
 * value's image through ColoredSymbol on first use and caches it.
 */
package hp.ov.jalarm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;

class EnumVal
{
    static final int UNSET = 0;
    static final int COLOR = 1;
    static final int GIF = 2;
    
    public EnumVal()
    {
	id_type = UNSET;
    }
    
    String color_id = null;
    /**
     * One of UNSET, COLOR or GIF.
     */
    int id_type;		
    String enum_name = null;
    Image img;
    
    // read in attributes of an enumVal from file
    public void readEnumeration(StreamTokenizer st)
    {
	try {
	    st.nextToken();
	    
	    enum_name = st.sval;
	    st.nextToken();
	    
	    if (st.sval.equals("COLOR"))
		id_type = COLOR;
	    else if (st.sval.equals("GIF"))
		id_type = GIF;
	    else
		id_type = UNSET;
	    
	    st.nextToken();
	    
	    // The literal word NULL leaves color_id null, so printEnumVal prints the name alone.
	    if (st.sval.equals("NULL")) 
		color_id = null;
	    else
		color_id = st.sval;
	}
	catch (IOException e) {
	    System.out.print("EnumVal IOException : ");
	    System.out.println(e.getMessage());
	}
    }
    
    public Image getImage(Component base,Color foreground)
    {
	// Once an image is cached, later calls return it and ignore base and foreground.
	if (img != null)
	    return img;
	
	ColoredSymbol colsym = null;

	switch (id_type)
	{
	case EnumVal.UNSET:
	    img = null;
	    return null;
    		case EnumVal.COLOR:
	    // COLOR draws a box in the caller's foreground color; color_id is not used here.
	    colsym = new ColoredSymbol(base,ColoredSymbol.BOX,foreground);
	    img = colsym.getImage();
	    return colsym.getImage();
    		case EnumVal.GIF:
	    // GIF passes color_id to ColoredSymbol.
	    colsym = new ColoredSymbol(base,color_id);
	    img = colsym.getImage();
	    return colsym.getImage();
    		default:
	    img = null;
	    return null;
	}
    }
    
    public String getColorID()
    {
	return color_id;
    }
    
    public int getIDType()
    {
	return id_type;
    }
    
    
    public String getEnumName()
    {
	return enum_name;
    }
    
    public void printEnumVal(PrintStream out)
    {
	if (color_id != null)
	{
	    out.print(enum_name);
	    out.print(" = ");
	    out.println(color_id);
	} 
	else
	{
	    out.println(enum_name);
	}
	
    }
}
