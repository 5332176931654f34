package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.Vector;

import mlsoft.mct.MlGrid;

/**
 * StatusGroups are what define what a particular status applet will display.
 * Each StatusGroup has associated with it a list (Vector) of StatusItems.  Each
 * StatusItem is made up of an set of fields defining a particular status. 
 */
class StatusGroup {

    /*
     * Unique ID(Name) for this StatusGroup
     */
    String sg_id  = null;

    /*
     * Label associated with this StatusGroup (key)
     */
    String sg_label = null;

    /*
     * Vector ( List ) of StatusItems associated with this group.
     */
    Vector si_list = null;  
 
    /**
     * Grid used to display this StatusGroup in the (Status Applet). 
     */
    MlGrid sg_grid = null;

    public StatusGroup() {
    }
 
    /**
     * Reads the ID, the label, a count, and then that many StatusItems. An IOException is printed,
     * not rethrown, so the group may be incomplete.
     */
    public void readStatusGroup( StreamTokenizer st ) {

        int i;

        try {

            /*
             * Read in the StatusGroup ID
             */
            st.nextToken();
            sg_id = st.sval;

            /*
             * Read in the label for the StatusGroup 
             */
            st.nextToken();
            sg_label = st.sval;

            /*
             * Now determine how many StatusItems are associated with this StatusGroup
             */
            st.nextToken();
            // Only a numeric token sets nval; a negative value makes the Vector constructor below
            // throw an exception that is not caught.
            int num_items = (int) st.nval;

            si_list = new Vector(num_items);

            StatusItem si;

            /*
             * Loop through and parse each StatusItem defined in the config file.
             */
            for (i=0; i<num_items; i++) {
                si = new StatusItem();
                si.readStatusItem(st);
                si_list.addElement(si);
            }

        } catch (IOException e) {
            System.out.print("readStatusGroup IOException :");
            System.out.println(e.getMessage());
        }

    } // readStatusGroup()

    /**
     * When a status applet gets initialized, a grid is also associated with
     * the displayed status groups.
     *
     * @see getGrid
     */
    public void setGrid( MlGrid sg_grid ) {
        this.sg_grid = sg_grid;
    }

    /**
     * When a status applet gets initialized, a grid is also associated with
     * the displayed status groups.
     *
     * @see setGrid
     */
    public MlGrid getGrid() {
        return sg_grid;
    }

    public String getStatusGroupID() {
        return sg_id;
    }

    public String getStatusGroupLabel() {
        return sg_label;
    }

    public Vector getStatusItemList() {
        return si_list;
    }

    public void printStatusGroup( PrintStream os ) {
        int i;
        os.print("ID = " + sg_id);
        os.println(" Label = " + sg_label);
        // Throws NullPointerException if readStatusGroup was never called.
        for( i=0; i<si_list.size(); i++ ) {
            StatusItem si = (StatusItem) si_list.elementAt(i);
            si.printStatusItem(os);
        }
    }

}
