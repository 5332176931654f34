package hp.ov.jalarm;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

/** Builds an AWT <b>Panel</b> for displaying event alarm details in a dialog box. */
public class DetailsDialog {

    /**
     * Every component below is created by initDialog(), so each field is null until a constructor
     * has run; the setters rely on that.
     */
    Panel borderPanel1;
    Label label1;
    Label textField1;
    Label label2;
    Label textField2;
    Label label3;
    Label textField3;
    Label label4;
    Label textField4;
    Label label5;
    Label textField5;
    Label label6;
    Label textField6;
    Label label7;
    Label textField7;
    Label label8;
    Label textField8;
    Label label9;
    Label textField9;
    Label label10;
    Label textField10;
    Label label11;
    Label textField11;
    Label label12;
    /**
     * The UUID value goes into textField13 in row 12; there is no textField12, because the
     * description uses textArea12 instead.
     */
    Label textField13;
    /**
     * label13 captions the Event UUID row and label12 captions the description, so label numbers
     * do not follow row order.
     */
    Label label13;
    Label label14;
    Label textField14;
    /**
     * Only multi-line component; it holds the event description and spans both grid columns below
     * the other rows.
     */
    TextArea textArea12;

    /** Constructor for an empty details panel. */
    public DetailsDialog() {
        // Builds the full grid of captions and empty value labels, so setters can be called
        // afterwards to fill it in.
        initDialog();
    }

    /** Constructor for all event alarm details.
     * @param strEventName event name
     * @param strSeverity event severity
     * @param strSources source nodes
     * @param strEventID event identifier
     * @param strEventIDNumeric event identifier numeric
     * @param strGenericTrapNameNumber generic trap name number
     * @param strSpecificTrapNumber specific trap number
     * @param strSpecificTrapHex specific trap in hex
     * @param strEnterpriseID enterprise identifier
     * @param strEnterpriseIDNumeric enterprise identifier numeric
     * @param strOvwObjID OpenView object identifier
     * @param strEventDescription event description
     * @param strEventUUID event universal unique identifier
     * @param strEventCategory event category
     */
    public DetailsDialog(String strEventName, String strSeverity, String strSources, String strEventID,
            String strEventIDNumeric, String strGenericTrapNameNumber, String strSpecificTrapNumber,
            String strSpecificTrapHex, String strEnterpriseID, String strEnterpriseIDNumeric,
            String strOvwObjID, String strEventDescription, String strEventUUID, String strEventCategory) {
        // Must run before any setter, since every setter writes into a component that initDialog()
        // creates.
        initDialog();
        // The setters only write text into separate components, so their order has no effect on
        // the layout.
        setEventName(strEventName);
        setSeverity(strSeverity);
        setSources(strSources);
        setEventID(strEventID);
        setEventIDNumeric(strEventIDNumeric);
        setGenericTrapNameNumber(strGenericTrapNameNumber);
        setSpecificTrapNumber(strSpecificTrapNumber);
        setSpecificTrapHex(strSpecificTrapHex);
        setEnterpriseID(strEnterpriseID);
        setEnterpriseIDNumeric(strEnterpriseIDNumeric);
        setOvwObjID(strOvwObjID);
        setEventDescription(strEventDescription);
        setEventUUID(strEventUUID);
        setEventCategory(strEventCategory);
    }

    /**
     * Lays out a two-column grid: captions in column 1, values in column 2, one row per detail,
     * rows 1 to 13, then the description caption in row 14 and its text area in row 15. Each row
     * adds its caption before its value, and rows are added top to bottom, which also sets the
     * keyboard focus order.
     */
    private void initDialog() {
        borderPanel1 = new Panel();
        GridBagLayout gridbaglayout1 = new GridBagLayout();
        borderPanel1.setLayout(gridbaglayout1);

        // MsgHandler.getString takes a message key and an English fallback; keys 9 to 22 are used
        // for the captions here, in display order.
        label1 = new Label(MsgHandler.getString("9", "Event Name:"));
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        gridbagconstraints1.gridx = 1;
        gridbagconstraints1.gridy = 1;
        gridbagconstraints1.weightx = 1.0D;
        gridbagconstraints1.weighty = 1.0D;
        // Anchor 13 is GridBagConstraints.EAST, so captions sit right-aligned against their
        // values.
        gridbagconstraints1.anchor = 13;
        // Fill 0 is GridBagConstraints.NONE, so captions keep their preferred width instead of
        // stretching.
        gridbagconstraints1.fill = 0;
        gridbagconstraints1.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label1, gridbagconstraints1);
        borderPanel1.add(label1);

        textField1 = new Label();
        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        gridbagconstraints2.gridx = 2;
        gridbagconstraints2.gridy = 1;
        // The weight of 5 against the captions' 1 gives the value column most of the extra width.
        // GridBagLayout uses the largest weight in each column, so this setting on the first row
        // alone widens the whole value column.
        gridbagconstraints2.weightx = 5D;
        gridbagconstraints2.weighty = 1.0D;
        // Fill 2 is GridBagConstraints.HORIZONTAL, so long values stretch across the available
        // width.
        gridbagconstraints2.fill = 2;
        gridbagconstraints2.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textField1, gridbagconstraints2);
        borderPanel1.add(textField1);

        label2 = new Label(MsgHandler.getString("10", "Severity:"));
        GridBagConstraints gridbagconstraints3 = new GridBagConstraints();
        gridbagconstraints3.gridx = 1;
        gridbagconstraints3.gridy = 2;
        gridbagconstraints3.weightx = 1.0D;
        gridbagconstraints3.weighty = 1.0D;
        gridbagconstraints3.anchor = 13;
        gridbagconstraints3.fill = 0;
        gridbagconstraints3.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label2, gridbagconstraints3);
        borderPanel1.add(label2);

        textField2 = new Label();
        GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
        gridbagconstraints4.gridx = 2;
        gridbagconstraints4.gridy = 2;
        gridbagconstraints4.weightx = 1.0D;
        gridbagconstraints4.weighty = 1.0D;
        gridbagconstraints4.fill = 2;
        gridbagconstraints4.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textField2, gridbagconstraints4);
        borderPanel1.add(textField2);

        label3 = new Label(MsgHandler.getString("11", "Sources:"));
        GridBagConstraints gridbagconstraints5 = new GridBagConstraints();
        gridbagconstraints5.gridx = 1;
        gridbagconstraints5.gridy = 3;
        gridbagconstraints5.weightx = 1.0D;
        gridbagconstraints5.weighty = 1.0D;
        gridbagconstraints5.anchor = 13;
        gridbagconstraints5.fill = 0;
        gridbagconstraints5.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label3, gridbagconstraints5);
        borderPanel1.add(label3);

        textField3 = new Label();
        GridBagConstraints gridbagconstraints6 = new GridBagConstraints();
        gridbagconstraints6.gridx = 2;
        gridbagconstraints6.gridy = 3;
        gridbagconstraints6.weightx = 1.0D;
        gridbagconstraints6.weighty = 1.0D;
        gridbagconstraints6.fill = 2;
        gridbagconstraints6.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textField3, gridbagconstraints6);
        borderPanel1.add(textField3);

        label4 = new Label(MsgHandler.getString("12", "Event Identifier:"));
        GridBagConstraints gridbagconstraints7 = new GridBagConstraints();
        gridbagconstraints7.gridx = 1;
        gridbagconstraints7.gridy = 4;
        gridbagconstraints7.weightx = 1.0D;
        gridbagconstraints7.weighty = 1.0D;
        gridbagconstraints7.anchor = 13;
        gridbagconstraints7.fill = 0;
        gridbagconstraints7.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label4, gridbagconstraints7);
        borderPanel1.add(label4);

        textField4 = new Label();
        GridBagConstraints gridbagconstraints8 = new GridBagConstraints();
        gridbagconstraints8.gridx = 2;
        gridbagconstraints8.gridy = 4;
        gridbagconstraints8.weightx = 1.0D;
        gridbagconstraints8.weighty = 1.0D;
        gridbagconstraints8.fill = 2;
        gridbagconstraints8.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textField4, gridbagconstraints8);
        borderPanel1.add(textField4);

        label5 = new Label(MsgHandler.getString("13", "Event Identifier (Numeric):"));
        GridBagConstraints gridbagconstraints9 = new GridBagConstraints();
        gridbagconstraints9.gridx = 1;
        gridbagconstraints9.gridy = 5;
        gridbagconstraints9.weightx = 1.0D;
        gridbagconstraints9.weighty = 1.0D;
        gridbagconstraints9.anchor = 13;
        gridbagconstraints9.fill = 0;
        gridbagconstraints9.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label5, gridbagconstraints9);
        borderPanel1.add(label5);

        textField5 = new Label();
        GridBagConstraints gridbagconstraints10 = new GridBagConstraints();
        gridbagconstraints10.gridx = 2;
        gridbagconstraints10.gridy = 5;
        gridbagconstraints10.weightx = 1.0D;
        gridbagconstraints10.weighty = 1.0D;
        gridbagconstraints10.fill = 2;
        gridbagconstraints10.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textField5, gridbagconstraints10);
        borderPanel1.add(textField5);

        label6 = new Label(MsgHandler.getString("14", "Generic Trap Name (Number):"));
        GridBagConstraints gridbagconstraints11 = new GridBagConstraints();
        gridbagconstraints11.gridx = 1;
        gridbagconstraints11.gridy = 6;
        gridbagconstraints11.weightx = 1.0D;
        gridbagconstraints11.weighty = 1.0D;
        gridbagconstraints11.anchor = 13;
        gridbagconstraints11.fill = 0;
        gridbagconstraints11.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label6, gridbagconstraints11);
        borderPanel1.add(label6);

        textField6 = new Label();
        GridBagConstraints gridbagconstraints12 = new GridBagConstraints();
        gridbagconstraints12.gridx = 2;
        gridbagconstraints12.gridy = 6;
        gridbagconstraints12.weightx = 1.0D;
        gridbagconstraints12.weighty = 1.0D;
        gridbagconstraints12.fill = 2;
        gridbagconstraints12.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textField6, gridbagconstraints12);
        borderPanel1.add(textField6);

        label7 = new Label(MsgHandler.getString("15", "Specific Trap Number:"));
        GridBagConstraints gridbagconstraints13 = new GridBagConstraints();
        gridbagconstraints13.gridx = 1;
        gridbagconstraints13.gridy = 7;
        gridbagconstraints13.weightx = 1.0D;
        gridbagconstraints13.weighty = 1.0D;
        gridbagconstraints13.anchor = 13;
        gridbagconstraints13.fill = 0;
        gridbagconstraints13.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label7, gridbagconstraints13);
        borderPanel1.add(label7);

        textField7 = new Label();
        GridBagConstraints gridbagconstraints14 = new GridBagConstraints();
        gridbagconstraints14.gridx = 2;
        gridbagconstraints14.gridy = 7;
        gridbagconstraints14.weightx = 1.0D;
        gridbagconstraints14.weighty = 1.0D;
        gridbagconstraints14.fill = 2;
        gridbagconstraints14.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textField7, gridbagconstraints14);
        borderPanel1.add(textField7);

        label8 = new Label(MsgHandler.getString("16", "Specific Trap (Hex):"));
        GridBagConstraints gridbagconstraints15 = new GridBagConstraints();
        gridbagconstraints15.gridx = 1;
        gridbagconstraints15.gridy = 8;
        gridbagconstraints15.weightx = 1.0D;
        gridbagconstraints15.weighty = 1.0D;
        gridbagconstraints15.anchor = 13;
        gridbagconstraints15.fill = 0;
        gridbagconstraints15.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label8, gridbagconstraints15);
        borderPanel1.add(label8);

        textField8 = new Label();
        GridBagConstraints gridbagconstraints16 = new GridBagConstraints();
        gridbagconstraints16.gridx = 2;
        gridbagconstraints16.gridy = 8;
        gridbagconstraints16.weightx = 1.0D;
        gridbagconstraints16.weighty = 1.0D;
        gridbagconstraints16.fill = 2;
        gridbagconstraints16.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textField8, gridbagconstraints16);
        borderPanel1.add(textField8);

        label9 = new Label(MsgHandler.getString("17", "Enterprise ID:"));
        GridBagConstraints gridbagconstraints17 = new GridBagConstraints();
        gridbagconstraints17.gridx = 1;
        gridbagconstraints17.gridy = 9;
        gridbagconstraints17.weightx = 1.0D;
        gridbagconstraints17.weighty = 1.0D;
        gridbagconstraints17.anchor = 13;
        gridbagconstraints17.fill = 0;
        gridbagconstraints17.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label9, gridbagconstraints17);
        borderPanel1.add(label9);

        textField9 = new Label();
        GridBagConstraints gridbagconstraints18 = new GridBagConstraints();
        gridbagconstraints18.gridx = 2;
        gridbagconstraints18.gridy = 9;
        gridbagconstraints18.weightx = 1.0D;
        gridbagconstraints18.weighty = 1.0D;
        gridbagconstraints18.fill = 2;
        gridbagconstraints18.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textField9, gridbagconstraints18);
        borderPanel1.add(textField9);

        label10 = new Label(MsgHandler.getString("18", "Enterprise ID (Numeric):"));
        GridBagConstraints gridbagconstraints19 = new GridBagConstraints();
        gridbagconstraints19.gridx = 1;
        gridbagconstraints19.gridy = 10;
        gridbagconstraints19.weightx = 1.0D;
        gridbagconstraints19.weighty = 1.0D;
        gridbagconstraints19.anchor = 13;
        gridbagconstraints19.fill = 0;
        gridbagconstraints19.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label10, gridbagconstraints19);
        borderPanel1.add(label10);

        textField10 = new Label();
        GridBagConstraints gridbagconstraints20 = new GridBagConstraints();
        gridbagconstraints20.gridx = 2;
        gridbagconstraints20.gridy = 10;
        gridbagconstraints20.weightx = 1.0D;
        gridbagconstraints20.weighty = 1.0D;
        gridbagconstraints20.fill = 2;
        gridbagconstraints20.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textField10, gridbagconstraints20);
        borderPanel1.add(textField10);

        label11 = new Label(MsgHandler.getString("19", "OpenView Object Identifier:"));
        GridBagConstraints gridbagconstraints21 = new GridBagConstraints();
        gridbagconstraints21.gridx = 1;
        gridbagconstraints21.gridy = 11;
        gridbagconstraints21.weightx = 1.0D;
        gridbagconstraints21.weighty = 1.0D;
        gridbagconstraints21.anchor = 13;
        gridbagconstraints21.fill = 0;
        gridbagconstraints21.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label11, gridbagconstraints21);
        borderPanel1.add(label11);

        textField11 = new Label();
        GridBagConstraints gridbagconstraints22 = new GridBagConstraints();
        gridbagconstraints22.gridx = 2;
        gridbagconstraints22.gridy = 11;
        gridbagconstraints22.weightx = 1.0D;
        gridbagconstraints22.weighty = 1.0D;
        gridbagconstraints22.fill = 2;
        gridbagconstraints22.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textField11, gridbagconstraints22);
        borderPanel1.add(textField11);

        // The Event UUID row uses label13 and textField13 even though it sits in grid row 12.
        label13 = new Label(MsgHandler.getString("20", "Event UUID:"));
        GridBagConstraints gridbagconstraints25 = new GridBagConstraints();
        gridbagconstraints25.gridx = 1;
        gridbagconstraints25.gridy = 12;
        gridbagconstraints25.weightx = 1.0D;
        gridbagconstraints25.weighty = 1.0D;
        gridbagconstraints25.anchor = 13;
        gridbagconstraints25.fill = 0;
        gridbagconstraints25.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label13, gridbagconstraints25);
        borderPanel1.add(label13);

        textField13 = new Label();
        GridBagConstraints gridbagconstraints26 = new GridBagConstraints();
        gridbagconstraints26.gridx = 2;
        gridbagconstraints26.gridy = 12;
        gridbagconstraints26.weightx = 1.0D;
        gridbagconstraints26.weighty = 1.0D;
        gridbagconstraints26.fill = 2;
        gridbagconstraints26.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textField13, gridbagconstraints26);
        borderPanel1.add(textField13);

        label14 = new Label(MsgHandler.getString("21", "Event Category:"));
        GridBagConstraints gridbagconstraints27 = new GridBagConstraints();
        gridbagconstraints27.gridx = 1;
        gridbagconstraints27.gridy = 13;
        gridbagconstraints27.weightx = 1.0D;
        gridbagconstraints27.weighty = 1.0D;
        gridbagconstraints27.anchor = 13;
        gridbagconstraints27.fill = 0;
        gridbagconstraints27.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label14, gridbagconstraints27);
        borderPanel1.add(label14);

        textField14 = new Label();
        GridBagConstraints gridbagconstraints28 = new GridBagConstraints();
        gridbagconstraints28.gridx = 2;
        gridbagconstraints28.gridy = 13;
        gridbagconstraints28.weightx = 1.0D;
        gridbagconstraints28.weighty = 1.0D;
        gridbagconstraints28.fill = 2;
        gridbagconstraints28.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textField14, gridbagconstraints28);
        borderPanel1.add(textField14);

        label12 = new Label(MsgHandler.getString("22", "Event Description:"));
        GridBagConstraints gridbagconstraints23 = new GridBagConstraints();
        gridbagconstraints23.gridx = 1;
        gridbagconstraints23.gridy = 14;
        // A gridwidth of 2 makes the caption span both columns, starting at column 1.
        gridbagconstraints23.gridwidth = 2;
        gridbagconstraints23.weightx = 1.0D;
        gridbagconstraints23.weighty = 1.0D;
        // With no anchor set, the default CENTER applies, so this caption is centered over both
        // columns rather than right-aligned like the others.
        gridbagconstraints23.fill = 0;
        gridbagconstraints23.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(label12, gridbagconstraints23);
        borderPanel1.add(label12);

        textArea12 = new TextArea();
        // The area is read-only; content changes only through setEventDescription.
        textArea12.setEditable(false);
        GridBagConstraints gridbagconstraints24 = new GridBagConstraints();
        gridbagconstraints24.gridx = 1;
        gridbagconstraints24.gridy = 15;
        gridbagconstraints24.gridwidth = 2;
        gridbagconstraints24.weightx = 1.0D;
        gridbagconstraints24.weighty = 1.0D;
        // Fill 0 keeps the text area at its preferred size, so it does not grow when the panel is
        // resized, even though its weights are set.
        gridbagconstraints24.fill = 0;
        gridbagconstraints24.insets = new Insets(0, 0, 0, 0);
        gridbaglayout1.setConstraints(textArea12, gridbagconstraints24);
        borderPanel1.add(textArea12);

    }

    /** Gets the corresponding AWT <i>Panel</i> component. */
    public Panel getPanel() {
        // Returns the same panel on every call. The caller decides where to place it and in which
        // window.
        return borderPanel1;
    }

    /** Sets the event name in the field. */
    public void setEventName(String strEventName) {
        // Each setter replaces the current text of one component. The setters can be called again
        // after construction to refresh a panel that is already shown.
        textField1.setText(strEventName);
    }

    /** Sets the event severity in the field. */
    public void setSeverity(String strSeverity) {
        textField2.setText(strSeverity);
    }

    /** Sets the source nodes in the field. */
    public void setSources(String strSources) {
        textField3.setText(strSources);
    }

    /** Sets the event id in the field. */
    public void setEventID(String strEventID) {
        textField4.setText(strEventID);
    }

    /** Sets the event numeric id in the field. */
    public void setEventIDNumeric(String strEventIDNumeric) {
        textField5.setText(strEventIDNumeric);
    }

    /** Sets the generic trap name number in the field. */
    public void setGenericTrapNameNumber(String strGenericTrapNameNumber) {
        textField6.setText(strGenericTrapNameNumber);
    }

    /** Sets the specific trap number in the field. */
    public void setSpecificTrapNumber(String strSpecificTrapNumber) {
        textField7.setText(strSpecificTrapNumber);
    }

    /** Sets the specific trap in hexadecimal in the field. */
    public void setSpecificTrapHex(String strSpecificTrapHex) {
        textField8.setText(strSpecificTrapHex);
    }

    /** Sets the enterprise id in the field. */
    public void setEnterpriseID(String strEnterpriseID) {
        textField9.setText(strEnterpriseID);
    }

    /** Sets the enterprise numeric id in the field. */
    public void setEnterpriseIDNumeric(String strEnterpriseIDNumeric) {
        textField10.setText(strEnterpriseIDNumeric);
    }

    /** Sets the event ovw object id in the field. */
    public void setOvwObjID(String strOvwObjID) {
        textField11.setText(strOvwObjID);
    }

    /** Sets the event description in the field. */
    public void setEventDescription(String strEventDescription) {
        // Goes to the TextArea rather than a Label, so multi-line descriptions keep their line
        // breaks.
        textArea12.setText(strEventDescription);
    }

    /** Sets the event universal unique identifier in the field. */
    public void setEventUUID(String strEventUUID) {
        // The UUID is stored in textField13, which is placed in grid row 12.
        textField13.setText(strEventUUID);
    }

    /** Sets the event category in the field. */
    public void setEventCategory(String strEventCategory) {
        // The category is stored in textField14, which is placed in grid row 13.
        textField14.setText(strEventCategory);
    }

}
