package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;

/**
 * Each SortGroup has associated with it a list of SortItems.  Each Sort Item
 * refers to a particular field in which to sort on, and the direction of 
 * sorting (ascending or descending).
 */
class SortItem {

    /*
     * Defines a unique sort id for this SortItem
     */
    String sort_id = null;

    /*
     * Label for this SortItem.
     */ 
    String sort_label = null;

    /*
     * Identifies a particular field in the Line. 
     */
    String field_id = null;

    /*
     * Defines the sorting direction (ascending or decending) 
     */
    String sort_direction = null;

    public SortItem() {
    }
 
    /**
     * Expects four word tokens in a fixed order: ID, label, field, direction. A numeric token
     * leaves the matching field null.
     */
    public void readSortItem( StreamTokenizer st ) {

        try {
            /*
             * Read in the Sort ID
             */
            st.nextToken();
            sort_id = st.sval;

            /*
             * Read in the sort label
             */
            st.nextToken();
            sort_label = st.sval;

            /*
             * Field ID
             */
            st.nextToken();
            field_id = st.sval;

            /*
             * Sort direction (ascending or descending)
             */
            st.nextToken();
            sort_direction = st.sval;

        } catch (IOException e) {
            // The message says readSortGroup, so errors from here read as coming from the group.
            System.out.print("readSortGroup IOException :");
            System.out.println(e.getMessage());
        }

    }

    public String getSortID() {
        return sort_id;
    }

    public String getSortLabel() {
        return sort_label;
    }

    public String getFieldID() {
        return field_id;
    }

    public String getSortDirection() {
        return sort_direction;
    }

    public void printSortItem( PrintStream os ) {

        os.print("ID = " + sort_id);
        os.print(" Label = " + sort_label);
        os.print(" FieldID = " + field_id);
        os.println(" Direction = " + sort_direction);

    }

}
