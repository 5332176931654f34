package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;

/**
 * StatusItem defines an item that is to be displayed in the status window.
 * Each StatusItem has associated with it a FieldExpression, which is used
 * to define the status.  The FieldExpression defines a tree structure.
 */
class StatusItem {

    /*
     * Defines a unique status id for this StatusItem
     */
    String status_id = null;

    /*
     * Label for this StatusItem.
     */ 
    String status_label = null;

    /*
     * Expression over the line's fields that defines this status. 
     */
    FieldExpression field_expression = null;

    public StatusItem() {
    }
 
    /**
     * Reads the ID and label as word tokens, then hands the same tokenizer to FieldExpression so
     * that it consumes the expression that follows.
     */
    public void readStatusItem( StreamTokenizer st ) {

        try {
            /*
             * Read in the Status ID
             */
            st.nextToken();
            status_id = st.sval;

            /*
             * Read in the status label
             */
            st.nextToken();
            status_label = st.sval;

            /*
             * Field Expression 
             */
            field_expression = new FieldExpression();
            field_expression.readFieldExpression(st);

        } catch (IOException e) {
            System.out.print("readStatusItem IOException :");
            System.out.println(e.getMessage());
        }

    }

    public String getStatusID() {
        return status_id;
    }

    public String getStatusLabel() {
        return status_label;
    }

    public FieldExpression getFieldExpression() {
        return field_expression;
    }

    public void printStatusItem( PrintStream os ) {
        os.print("ID = " + status_id);
        os.println(" Label = " + status_label);
        // Throws NullPointerException if readStatusItem was never called or failed before the
        // expression was created.
        field_expression.printFieldExpressionTree(os, field_expression);
    }

}
