package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * Sort Groups are what define how alarms are to be sorted on the Table View.
 * Associated with this object is a list (Vector) of SortItems.  Each SortItem
 * is associated with a particular field which is used to sort (and re-sort)
 * on.  
 */
class SortGroup {

    /*
     * Unique ID(Name) for this SortGroup
     */
    String sg_id  = null;

    /*
     * Label associated with this SortGroup (key)
     */
    String sg_label = null;

    /*
     * Vector ( List ) of SortItems (fields, direction) of sorting
     */
    Vector sort_item_list = null;

    public SortGroup() {
    }
 
    /**
     * Reads the ID, the label, a numeric count, and then that many SortItems, in that order. A
     * parse error is only printed, so the group can be left partly filled.
     */
    public void readSortGroup( StreamTokenizer st ) {

        int i;

        try {

            /*
             * Read in the SortGroup ID
             */
            st.nextToken();
            sg_id = st.sval;

            /*
             * Read in the label for the SortGroup 
             */
            st.nextToken();
            sg_label = st.sval;

            /*
             * Now determine how many SortItems are associated with this SortGroup
             */
            st.nextToken();
            // The count must be a numeric token; a word token leaves nval at its previous value.
            int num_items = (int) st.nval;

            // A negative count throws IllegalArgumentException here, which is not caught.
            sort_item_list = new Vector(num_items);

            SortItem si;

            /* 
             * Loop through and parse each SortItem defined in the config file.
             */
            for (i=0; i<num_items; i++) { 
                si = new SortItem();
                si.readSortItem(st);
                sort_item_list.addElement(si);
            }

        } catch (IOException e) {
            System.out.print("readSortGroup IOException :");
            System.out.println(e.getMessage());
        }

    } // readSortGroup()

    public String getSortGroupID() {
        return sg_id;
    }

    public String getSortGroupLabel() {
        return sg_label;
    }

    public Vector getSortItemList() {
        return sort_item_list;
    }

    public void printSortGroup( PrintStream os ) {
        int i;
        os.print("ID = " + sg_id);
        os.println(" Label = " + sg_label);
        // Throws NullPointerException if readSortGroup was never called.
        for( i=0; i<sort_item_list.size(); i++ ) {
            SortItem si = (SortItem) sort_item_list.elementAt(i);
            si.printSortItem(os);
        }
    }

}
