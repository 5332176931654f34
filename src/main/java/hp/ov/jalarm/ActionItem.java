/*
 * Holds one configured action parsed from a StreamTokenizer. The token order is three string
 * tokens (id, type, string), then a count followed by that many field ids, then a count followed
 * by that many user ids. printActionItem needs readActionItem to have run first, because both
 * vectors start null.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.Vector;

class ActionItem {
String action_id = null;
String action_type = null;
String action_string = null;
Vector field_ids = null;
Vector user_ids = null;

public ActionItem() {}

public void readActionItem(StreamTokenizer st)
{
	int num_fields, num_users, i;

	try {
		st.nextToken();
		action_id = st.sval;

		st.nextToken();
		action_type = st.sval;

		st.nextToken();
		action_string = st.sval;

		st.nextToken();
		// The count is taken from nval, so this token must be numeric; a count of 0 gives an empty
		// vector and consumes no further tokens.
		num_fields = (int) st.nval;

		field_ids = new Vector(num_fields);

		for (i=0; i<num_fields; i++)
			{
			st.nextToken();
			// Ids come from sval, so each must be a word or quoted string; a numeric token adds
			// null.
			field_ids.addElement(st.sval);
			}

		st.nextToken();
		num_users = (int) st.nval;
		user_ids = new Vector(num_users);

		for (i=0; i<num_users; i++)
			{
			st.nextToken();
			user_ids.addElement(st.sval);
			}
	} catch (IOException ex) {
			// On an I/O error the message goes to standard output, and fields read before the
			// failure keep their values.
			System.out.print("readActionItem IOException :");
			System.out.println(ex.getMessage());
	}
}

public String getActionID() { return action_id; }
public String getActionType() { return action_type; }
public String getActionString() { return action_string; }
public Vector getFieldIDs() { return field_ids; }
public Vector getUserIDs() { return user_ids; }

public void printActionItem(PrintStream out) 
{
	int i;
	String s;

	// One header line is written, then one line per field id and one per user id.
	out.print("ID = " + action_id);
	out.print(" Type = " + action_type);
	out.println(" String = " + action_string);

	for (i=0; i<field_ids.size(); i++)
		{
		s = (String) field_ids.elementAt(i);
		out.println("field[ "+i+" ] = " +  s);
		}
	
	for (i=0; i<user_ids.size(); i++)
		{
		s = (String) user_ids.elementAt(i);
		out.println("user[ "+i+" ] = " +  s);
		}
}

}
