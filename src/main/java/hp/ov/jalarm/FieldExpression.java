/*
 * Represents a filter condition as a binary tree. AND_OP and OR_OP nodes join two subtrees, while
 * each leaf compares a field id with a value using one of six comparison operators and may be
 * marked as a text, date, pulldown or list entry. readFieldExpression parses a postfix token
 * stream ending in EOFE with a stack: operands are pushed as strings, comparisons become leaves
 * through loadFieldExpression, and && or || become inner nodes. The final node is then copied into
 * this object. entryFieldType, getEntryList and printFieldExpressionTree walk the finished tree
 * recursively.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.Stack;
import java.util.Vector;

class FieldExpression {

   // OP_TYPE
   static final int AND_OP = 0;
   static final int OR_OP = 1;
   static final int GT_OP = 2;
   static final int LT_OP = 3;
   static final int GTE_OP = 4;
   static final int LTE_OP = 5;
   static final int EQ_OP = 6;
   static final int NE_OP = 7;

   // ENTRY_TYPE
   static final int NOTENTRY = 0;
   /**
    * In the stream this kind is written as ENTRY; the other entry kinds use their own names as
    * stream words.
    */
   static final int ENTRYTEXT = 1;
   static final int ENTRYDATE = 2;
   static final int ENTRYPULLDOWN = 3;
   static final int ENTRYLIST = 4;

    int op_type;  // AND_OP, OR_OP, GT_OP, LT_OP, GTE_OP, LTE_OP, EQ_OP, NE_OP

    String field_id;

    int entry_type; // NOTENTRY, ENTRYTEXT, ENTRYDATE,
                    // ENTRYPULLDOWN, ENTRYLIST

    String value;

    /**
     * Holds the items of pulldown and list entries, in the order they were popped from the parse
     * stack; it is null for the other kinds.
     */
    Vector entry_list;

    /**
     * Set only on AND_OP and OR_OP nodes; leaves have null children.
     */
    FieldExpression left;

    FieldExpression right;

    public FieldExpression()
    {
	// -1 marks a node with no operator; printFieldExpressionTree reports such a leaf as an unknown
	// type.
	op_type = -1;
	field_id = null;
	entry_type = NOTENTRY;
	value = null;
	entry_list = null;
	left = null;
	right = null;
    }

    public FieldExpression(int optype, String field, int entrytype, String val, Vector elist, FieldExpression left_expr, FieldExpression right_expr)
    {
	op_type = optype;
	field_id = field; // field_id
	entry_type = entrytype;
	value = val;
	entry_list = elist;
	left = left_expr;
	right = right_expr;
    }


    // Pops value, field id and entry kind (plus any extra operands) and builds a comparison node
    private FieldExpression loadFieldExpression(Stack stack, int op)
    {
	// The stack top is the token just before the operator, so for the stream ENTRY sev hi == the
	// pops give value hi, field sev and kind ENTRY.
	String valueStr = (String) stack.pop();
	String fieldName = (String) stack.pop();
	String entryKind = (String) stack.pop();

	if(entryKind.equals("NOTENTRY")) {
	    return(new FieldExpression(op, fieldName, NOTENTRY, valueStr, null, null, null));
	}

	if(entryKind.equals("ENTRY")) { 
	    return(new FieldExpression(op, fieldName, ENTRYTEXT, valueStr, null, null, null));
	}

	if(entryKind.equals("ENTRYDATE")) {
	    // For a date entry, the token pushed before the kind word replaces valueStr. With the
	    // stream d1 ENTRYDATE time v > the node keeps d1, and v is dropped.
	    String dateValue = (String) stack.pop();
	    return(new FieldExpression(op, fieldName, ENTRYDATE, dateValue, null, null, null));
	}

	if(entryKind.equals("ENTRYPULLDOWN")) {
	    // The count sits just below the kind word, with the items below it, so the items come out
	    // reversed: a b 2 ENTRYPULLDOWN f v == yields the list [b, a]. A count that is not an
	    // integer throws NumberFormatException, which is not caught here or by the caller.
	    String countStr = (String) stack.pop();
	    int count = Integer.parseInt(countStr);

	    Vector items = new Vector();
	    for(int i = 0; i < count; i++) {
		String item = (String) stack.pop();
		items.addElement(item);
	    }

	    return(new FieldExpression(op, fieldName, ENTRYPULLDOWN, valueStr, items, null, null));
	}

	if(entryKind.equals("ENTRYLIST")) {
	    String countStr = (String) stack.pop();
	    int count = Integer.parseInt(countStr);

	    Vector items = new Vector();
	    for(int i = 0; i < count; i++) {
		String item = (String) stack.pop();
		items.addElement(item);
	    }

	    return(new FieldExpression(op, fieldName, ENTRYLIST, valueStr, items, null, null));
	}
	
	// An unrecognised kind word is logged and treated as NOTENTRY, keeping the field and value
	// already popped.
	System.out.println("Unknown entry type: " + entryKind + " defaulting to NOTENTRY.");
	return(new FieldExpression(op, fieldName, NOTENTRY, valueStr, null, null, null));
    }

    /**
     * Every token is tested through st.sval, so the tokenizer must deliver each token, digits
     * included, as a word or quoted string. Running out of operands makes Stack.pop throw
     * EmptyStackException, which the IOException handler does not catch.
     */
    public void readFieldExpression(StreamTokenizer st)
    {
	try {

	    Stack stack = new Stack();
	    boolean eoff = false;
	    while(!eoff) {

		st.nextToken();
	  
		// EOFE ends parsing. The top of the stack is taken as the whole expression and its fields
		// are copied into this object, because a reader cannot replace itself. Anything left below
		// it on the stack is discarded.
		if(st.sval.equals("EOFE")) {
		    eoff = true;
		    FieldExpression temp_fe = (FieldExpression) stack.pop();
		    op_type = temp_fe.get_optype();
		    field_id = temp_fe.getFieldID();
		    value = temp_fe.get_value();
		    entry_type = temp_fe.entryType();
		    entry_list = temp_fe.get_entry_list();
		    left = temp_fe.get_left();
		    right = temp_fe.get_right();
		} else {
		    if(st.sval.equals("&&")) {
			// The first pop is the right operand, so the order of the stream is kept; e.g.
			// "a b &&" gives left a, right b.
			FieldExpression right_fe = (FieldExpression) stack.pop();
			FieldExpression left_fe = (FieldExpression) stack.pop();
			FieldExpression and_fe = new FieldExpression(AND_OP, null, NOTENTRY, null, null, left_fe, right_fe);
			stack.push(and_fe);
		    } else {
			if(st.sval.equals("||")) {
			    FieldExpression right_fe = (FieldExpression) stack.pop();
			    FieldExpression left_fe = (FieldExpression) stack.pop();
			    FieldExpression or_fe = new FieldExpression(OR_OP, null, NOTENTRY, null, null, left_fe, right_fe);
			    stack.push(or_fe);
			} else {
			    // Each comparison pops its operands from the stack and pushes back a single leaf,
			    // so a later && or || finds FieldExpression objects there rather than strings.
			    if(st.sval.equals("==")) {
				stack.push(loadFieldExpression(stack, EQ_OP));
			    } else { 
				if(st.sval.equals("!=")) {
				    stack.push(loadFieldExpression(stack, NE_OP));
				} else {
				    if(st.sval.equals(">")) {
					stack.push(loadFieldExpression(stack, GT_OP));
				    } else {
					if(st.sval.equals("<")) {
					    stack.push(loadFieldExpression(stack, LT_OP));
					} else {
					    if(st.sval.equals(">=")) { 
						stack.push(loadFieldExpression(stack, GTE_OP));
					    } else {
						if(st.sval.equals("<=")) {
						    stack.push(loadFieldExpression(stack, LTE_OP));
						} else {
						    // Any other word is an operand, kept as a String for a later
						    // comparison to pop; for example, NOTENTRY sev 3 > yields the leaf sev
						    // > 3.
						    stack.push(st.sval);
						} 
					    }
					}
				    }
				} 
			    }
			} 
		    } 
		} 
	    } 
	} catch(IOException e) {
	    System.out.print("ReadFieldExpression IOException :");
	    System.out.println(e.getMessage());
	}
	return;
    }

    public int get_optype()
    {
	return op_type;
    }

    public String getFieldID()
    {
	return field_id;
    }

    public String get_value()
    {
	return value;
    }

    public int entryType()
    {
	return entry_type;
    }

    public Vector get_entry_list()
    {
	return entry_list;
    }

    public FieldExpression get_left()
    {
	return left;
    }

    public FieldExpression get_right()
    {
	return right;
    }

    /**
     * Returns the entry kind of the first entry leaf found, looking in the left subtree before the
     * right under AND and OR nodes. For OR(sev > 3, ENTRYLIST leaf) the left gives NOTENTRY, so
     * the result is ENTRYLIST; a plain leaf returns its own kind.
     */
    public int entryFieldType(FieldExpression expression)
    {
	if(expression == null)
	    return(NOTENTRY);

	int leftType = NOTENTRY;
	int rightType = NOTENTRY;
	if(expression.get_optype() == OR_OP) {
	    leftType = entryFieldType(expression.get_left());
	    rightType = entryFieldType(expression.get_right());
	    if(leftType != NOTENTRY)
		return(leftType);
	    if(rightType != NOTENTRY)
		return(rightType);
	    return(NOTENTRY);
	}

	if(expression.get_optype() == AND_OP) {
	    leftType = entryFieldType(expression.get_left());
	    rightType = entryFieldType(expression.get_right());
	    if(leftType != NOTENTRY)
		return(leftType);
	    if(rightType != NOTENTRY)
		return(rightType);
	    return(NOTENTRY);
	}

	return(expression.entryType());
    }


    /**
     * Appends every entry leaf to the caller's Vector in left-to-right order. AND and OR nodes
     * reach the final check too, but the parser builds them with NOTENTRY, so they are never added
     * themselves.
     */
    public void getEntryList(FieldExpression expression, Vector entries)
    {
	if(expression == null)
	    return;

	if(expression.get_optype() == OR_OP) {
	    getEntryList(expression.get_left(), entries);
	    getEntryList(expression.get_right(), entries);
	}

	if(expression.get_optype() == AND_OP) { 
	    getEntryList(expression.get_left(), entries);
	    getEntryList(expression.get_right(), entries);
	}

	if(expression.entryType() != NOTENTRY) 
	    entries.addElement(expression);
    }


   /**
    * Inner nodes print their left subtree, the operator on a line of its own, then the right
    * subtree; each leaf prints field, operator and value on one line.
    */
   public void printFieldExpressionTree(PrintStream resultfile, FieldExpression expression)
   {
      if (expression == null) {
	 System.out.println("Error field_expression null");
	 return;
      }

      if (expression.get_optype() == OR_OP) {
	 printFieldExpressionTree(resultfile, expression.get_left());
         resultfile.println(" || ");
	 printFieldExpressionTree(resultfile, expression.get_right());
	 return;
      }
      if (expression.get_optype() == AND_OP) {
	 printFieldExpressionTree(resultfile, expression.get_left());
         resultfile.println(" && ");
	 printFieldExpressionTree(resultfile, expression.get_right());
	 return;
      }

      // A leaf without a field id prints no field, and for the NOTENTRY, text and date kinds no
      // value either.
      if (expression.getFieldID() != null)
	  resultfile.print(expression.getFieldID());

      switch (expression.get_optype()) {

	 case GT_OP:
	     resultfile.print(" > ");
	    break;

	 case LT_OP:
	     resultfile.print(" < ");
	    break;

	 case GTE_OP:
	     resultfile.print(" >= ");
	    break;

	 case LTE_OP:
	     resultfile.print(" <= ");
	    break;

	 case EQ_OP:
	     resultfile.print(" == ");
	    break;

	 case NE_OP:
	     resultfile.print(" != ");
	    break;

	 default:
	    System.out.print("Error in printFieldExpression switch: ");
	    System.out.println("Unknown type!");
	    break;
	}

      switch (expression.entryType()) {

	 case NOTENTRY:
	     if(expression.getFieldID() != null)
		 resultfile.print(expression.get_value());
	    break;

	 case ENTRYTEXT:
	     resultfile.print("TEXT_ENTRY DEFAULT = ");
	     if(expression.getFieldID() != null)
		 resultfile.print(expression.get_value());
	     break;

	 case ENTRYDATE:
	     resultfile.print("DATE_ENTRY DEFAULT = ");
	     if(expression.getFieldID() != null)
		 resultfile.print(expression.get_value());
	     break;

	 case ENTRYPULLDOWN:
	     resultfile.print("PULLDOWN_ENTRY DEFAULT LIST = ");
	     Vector v = expression.get_entry_list();
	     // The parser always supplies a Vector for pulldown entries, so this only guards against
	     // an empty one, writing NULL in place of the items.
	     if(v.size() == 0) {
		 System.out.println("Warning: empty vector list in pulldown entry, should not be possible.");
		 resultfile.print("NULL ");
	     }
	     for(int i = 0; i < v.size(); i++) 
		 resultfile.print(v.elementAt(i) + " ");
	     break;

	 case ENTRYLIST:
	     resultfile.print("LIST_ENTRY DEFAULT LIST = ");
	     Vector v2 = expression.get_entry_list();
	     // List entries treat an empty Vector the same way, but without the warning.
	     if(v2.size() == 0)
		 resultfile.print("NULL ");
	     for(int i = 0; i < v2.size(); i++)
		 resultfile.print(v2.elementAt(i) + " ");
	     break;

	 default:
	    System.out.println("Error in printEntryType switch: Unknown type!");
	    break;
      }

      // Ends the leaf's line, so each comparison occupies one line between the operator lines of
      // its parents.
      resultfile.println("");

   }
}
