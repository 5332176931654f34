package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * A named enumeration loaded from a token stream: an id, a count, then that many EnumVal records.
 */
class EnumType
{
    public EnumType()
    {
    }
    
    String enum_id = null;
    Vector enum_list = null;
    
    // read in enumtypes from file
    public void readEnumType(StreamTokenizer st)
    {
	try {
	    st.nextToken();	// id
	    enum_id = st.sval;
	    st.nextToken();	// count of enums
	    // The count must be a number token; a word token leaves nval at its previous value.
	    int enum_count = (int)st.nval;
	    
	    // read in elements of this enumType
	    enum_list = new Vector(enum_count);
	    for (int i=0; i<enum_count; i++) {
		EnumVal e = new EnumVal();
		e.readEnumeration(st);
		enum_list.addElement(e);
	    }
	}
	catch (IOException ioe) {
	    System.out.print("readEnumType IOException :");
	    System.out.println(ioe.getMessage());
	}
    }
    
    public String getEnumID()
    {
	return enum_id;
    }
    
    public Vector getEnumList()
    {
	return enum_list;
    }
    
    public void printEnumType(PrintStream out)
    {
	out.println("ID = " + enum_id);
	if (enum_list == null)
	    out.println("Enum type contains no elements");
	else
	    for (int i=0; i<enum_list.size(); i++) {
		EnumVal d = (EnumVal) enum_list.elementAt(i);
		d.printEnumVal(out);
	    }
    }
}
