/*
 * Builds a two-column grid of AWT labels that shows the fields of one event alarm, with a
 * read-only text area for the description below the grid. Both constructors call initDialog first,
 * which creates every component, places it with GridBagLayout and adds it to one Panel. The
 * setters then only change the text of components that already exist, so none of them may run
 * before initDialog. Callers get the finished container through getPanel and put it in their own
 * window; this class creates no window itself. Caption text is looked up through MsgHandler by a
 * numeric key, and value labels start empty.
 */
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
     * Container that receives every label and the text area. It is created in initDialog and
     * returned unchanged by getPanel, so a caller that has embedded it sees text set later by the
     * setters.
     */
    Panel panel;
    /**
     * Each caption label gets its text once in initDialog and is not changed afterwards. Its
     * matching value label starts empty and is written only by its own setter.
     */
    Label eventNameCaption;
    Label eventNameValue;
    Label severityCaption;
    Label severityValue;
    Label sourcesCaption;
    Label sourcesValue;
    Label eventIdCaption;
    Label eventIdValue;
    Label eventIdNumericCaption;
    Label eventIdNumericValue;
    Label genericTrapCaption;
    Label genericTrapValue;
    Label specificTrapNumberCaption;
    Label specificTrapNumberValue;
    Label specificTrapHexCaption;
    Label specificTrapHexValue;
    Label enterpriseIdCaption;
    Label enterpriseIdValue;
    Label enterpriseIdNumericCaption;
    Label enterpriseIdNumericValue;
    Label ovwObjIdCaption;
    Label ovwObjIdValue;
    Label descriptionCaption;
    Label eventUuidValue;
    Label eventUuidCaption;
    Label eventCategoryCaption;
    Label eventCategoryValue;
    /**
     * Read-only text area spanning both columns below the labels. setEventDescription replaces its
     * whole content.
     */
    TextArea descriptionArea;

    /** Constructor for an empty details panel. */
    public DetailsDialog() {
        // Leaves every value label and the description area blank; the setters can fill them in
        // later.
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
        // The components must exist before any setter runs, or each setter would dereference a
        // null field. The order of the setter calls after this line does not matter, because each
        // one writes a different component.
        initDialog();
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
     * Lays out fifteen rows. Rows 1 to 13 each hold a caption in column 1 and its value in column
     * 2; row 14 holds the description caption across both columns, and row 15 holds the text area.
     * Rows and columns start at 1, and GridBagLayout gives the unused row 0 and column 0 no space.
     */
    private void initDialog() {
        panel = new Panel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc;
        // Each component's constraints are registered on this layout object, and then the
        // component is added to the panel that uses it.
        panel.setLayout(gbl);

        // Caption text is fetched from MsgHandler under key "9" together with the English text.
        // The later captions use keys "10" to "22" in row order.
        eventNameCaption = new Label(MsgHandler.getString("9", "Event Name:"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        // A row's weight is the largest weighty in that row, and every cell here uses 1. Extra
        // height is therefore split evenly over the fifteen rows: 150 spare pixels give each row
        // 10 more, and each component stays vertically centred in its taller row.
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        // Captions sit right-aligned against their values.
        gbc.anchor = GridBagConstraints.EAST;
        // Captions keep their preferred width instead of stretching.
        gbc.fill = GridBagConstraints.NONE;
        // Zero insets leave no padding between caption and value, so the gap between them comes
        // from the labels' own preferred sizes.
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(eventNameCaption, gbc);
        // setConstraints stores a copy of the constraints, so giving gbc a new object for the next
        // component leaves this label's placement unchanged.
        panel.add(eventNameCaption);

        eventNameValue = new Label();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        // A column's weight is the largest weightx among its cells, so this 5 gives column 2 a
        // weight of 5 against column 1's weight of 1. Spare width is then split 5 to 1: 120 extra
        // pixels give 100 to the value column and 20 to the captions.
        gbc.weightx = 5D;
        gbc.weighty = 1.0D;
        // Long values stretch across the available width.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(eventNameValue, gbc);
        panel.add(eventNameValue);

        severityCaption = new Label(MsgHandler.getString("10", "Severity:"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        // Every caption uses anchor EAST and fill NONE, so when column 1 is wider than a caption,
        // the caption's right edge still meets the start of the value column.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(severityCaption, gbc);
        panel.add(severityCaption);

        severityValue = new Label();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        // Later value cells use weight 1, which does not lower column 2's weight of 5 taken from
        // row 1.
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        // HORIZONTAL fill makes each value label as wide as column 2. A label shows a single line,
        // so text wider than the column is not wrapped.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(severityValue, gbc);
        panel.add(severityValue);

        sourcesCaption = new Label(MsgHandler.getString("11", "Sources:"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(sourcesCaption, gbc);
        panel.add(sourcesCaption);

        sourcesValue = new Label();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(sourcesValue, gbc);
        panel.add(sourcesValue);

        eventIdCaption = new Label(MsgHandler.getString("12", "Event Identifier:"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(eventIdCaption, gbc);
        panel.add(eventIdCaption);

        eventIdValue = new Label();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(eventIdValue, gbc);
        panel.add(eventIdValue);

        eventIdNumericCaption = new Label(MsgHandler.getString("13", "Event Identifier (Numeric):"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(eventIdNumericCaption, gbc);
        panel.add(eventIdNumericCaption);

        eventIdNumericValue = new Label();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 5;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(eventIdNumericValue, gbc);
        panel.add(eventIdNumericValue);

        genericTrapCaption = new Label(MsgHandler.getString("14", "Generic Trap Name (Number):"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(genericTrapCaption, gbc);
        panel.add(genericTrapCaption);

        genericTrapValue = new Label();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 6;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(genericTrapValue, gbc);
        panel.add(genericTrapValue);

        specificTrapNumberCaption = new Label(MsgHandler.getString("15", "Specific Trap Number:"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 7;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(specificTrapNumberCaption, gbc);
        panel.add(specificTrapNumberCaption);

        specificTrapNumberValue = new Label();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 7;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(specificTrapNumberValue, gbc);
        panel.add(specificTrapNumberValue);

        specificTrapHexCaption = new Label(MsgHandler.getString("16", "Specific Trap (Hex):"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 8;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(specificTrapHexCaption, gbc);
        panel.add(specificTrapHexCaption);

        specificTrapHexValue = new Label();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 8;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(specificTrapHexValue, gbc);
        panel.add(specificTrapHexValue);

        enterpriseIdCaption = new Label(MsgHandler.getString("17", "Enterprise ID:"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 9;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(enterpriseIdCaption, gbc);
        panel.add(enterpriseIdCaption);

        enterpriseIdValue = new Label();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 9;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(enterpriseIdValue, gbc);
        panel.add(enterpriseIdValue);

        enterpriseIdNumericCaption = new Label(MsgHandler.getString("18", "Enterprise ID (Numeric):"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 10;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(enterpriseIdNumericCaption, gbc);
        panel.add(enterpriseIdNumericCaption);

        enterpriseIdNumericValue = new Label();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 10;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(enterpriseIdNumericValue, gbc);
        panel.add(enterpriseIdNumericValue);

        ovwObjIdCaption = new Label(MsgHandler.getString("19", "OpenView Object Identifier:"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 11;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(ovwObjIdCaption, gbc);
        panel.add(ovwObjIdCaption);

        ovwObjIdValue = new Label();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 11;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(ovwObjIdValue, gbc);
        panel.add(ovwObjIdValue);

        // The UUID row comes at row 12 and the category at row 13, after the OpenView identifier.
        // Moving a row means changing gridy on both its caption and its value.
        eventUuidCaption = new Label(MsgHandler.getString("20", "Event UUID:"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 12;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(eventUuidCaption, gbc);
        panel.add(eventUuidCaption);

        eventUuidValue = new Label();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 12;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(eventUuidValue, gbc);
        panel.add(eventUuidValue);

        eventCategoryCaption = new Label(MsgHandler.getString("21", "Event Category:"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 13;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(eventCategoryCaption, gbc);
        panel.add(eventCategoryCaption);

        eventCategoryValue = new Label();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 13;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(eventCategoryValue, gbc);
        panel.add(eventCategoryValue);

        descriptionCaption = new Label(MsgHandler.getString("22", "Event Description:"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 14;
        // The description caption spans columns 1 and 2. With no anchor set, it keeps the default
        // CENTER, so it is centred over both columns rather than right-aligned like the captions
        // above.
        gbc.gridwidth = 2;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(descriptionCaption, gbc);
        panel.add(descriptionCaption);

        descriptionArea = new TextArea();
        // Users cannot type into the description area, but setText from setEventDescription still
        // changes its content.
        descriptionArea.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 15;
        // Spanning both columns with the default CENTER anchor, the text area is centred under the
        // grid.
        gbc.gridwidth = 2;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        // Fill NONE keeps the text area at its preferred size, so it does not grow when the panel
        // is resized, even though its weights are set.
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(descriptionArea, gbc);
        panel.add(descriptionArea);

    }

    /** Gets the corresponding AWT <i>Panel</i> component. */
    public Panel getPanel() {
        // Returns the same Panel on every call. The setters change its components in place, so a
        // caller holding this reference needs no further call after values are updated.
        return panel;
    }

    /** Sets the event name in the field. */
    public void setEventName(String strEventName) {
        // Like every setter here, this writes straight into a component created by initDialog and
        // does no checking or conversion of the text.
        eventNameValue.setText(strEventName);
    }

    /** Sets the event severity in the field. */
    public void setSeverity(String strSeverity) {
        severityValue.setText(strSeverity);
    }

    /** Sets the source nodes in the field. */
    public void setSources(String strSources) {
        sourcesValue.setText(strSources);
    }

    /** Sets the event id in the field. */
    public void setEventID(String strEventID) {
        eventIdValue.setText(strEventID);
    }

    /** Sets the event numeric id in the field. */
    public void setEventIDNumeric(String strEventIDNumeric) {
        eventIdNumericValue.setText(strEventIDNumeric);
    }

    /** Sets the generic trap name number in the field. */
    public void setGenericTrapNameNumber(String strGenericTrapNameNumber) {
        // Writes the value label in row 6, next to the generic trap caption.
        genericTrapValue.setText(strGenericTrapNameNumber);
    }

    /** Sets the specific trap number in the field. */
    public void setSpecificTrapNumber(String strSpecificTrapNumber) {
        specificTrapNumberValue.setText(strSpecificTrapNumber);
    }

    /** Sets the specific trap in hexadecimal in the field. */
    public void setSpecificTrapHex(String strSpecificTrapHex) {
        specificTrapHexValue.setText(strSpecificTrapHex);
    }

    /** Sets the enterprise id in the field. */
    public void setEnterpriseID(String strEnterpriseID) {
        enterpriseIdValue.setText(strEnterpriseID);
    }

    /** Sets the enterprise numeric id in the field. */
    public void setEnterpriseIDNumeric(String strEnterpriseIDNumeric) {
        enterpriseIdNumericValue.setText(strEnterpriseIDNumeric);
    }

    /** Sets the event ovw object id in the field. */
    public void setOvwObjID(String strOvwObjID) {
        // Writes the value label in row 11, next to the OpenView object identifier caption.
        ovwObjIdValue.setText(strOvwObjID);
    }

    /** Sets the event description in the field. */
    public void setEventDescription(String strEventDescription) {
        // Unlike the other setters, this writes to the multi-line TextArea, so line breaks in the
        // description appear as separate lines.
        descriptionArea.setText(strEventDescription);
    }

    /** Sets the event universal unique identifier in the field. */
    public void setEventUUID(String strEventUUID) {
        // Writes the value label in row 12, next to the UUID caption.
        eventUuidValue.setText(strEventUUID);
    }

    /** Sets the event category in the field. */
    public void setEventCategory(String strEventCategory) {
        // Writes the value label in row 13, the last label row before the description.
        eventCategoryValue.setText(strEventCategory);
    }

}
