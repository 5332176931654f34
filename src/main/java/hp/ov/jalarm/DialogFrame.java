/*
 * Builds an AWT frame whose center panel uses a GridBagLayout to hold a caller-supplied content
 * component above an optional row of OK, Apply, Cancel, Describe and Help buttons and an optional
 * checkbox. The constructor flags decide which controls exist. doDialogLayout gives shown buttons
 * consecutive columns from 1, records the column count, then places each control through its
 * setter, and the setters and listener helpers act only on requested controls. The frame's own
 * item listener copies the checkbox state into a field, and closing the window only hides it.
 */
package hp.ov.jalarm;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogFrame extends Frame implements ItemListener
{
    /**
     * Default grid columns for each button, used only until doDialogLayout reassigns the column of
     * every shown button; hidden buttons keep these values.
     */
    static final int OKBUTTONX = 1;
    static final int APPLYBUTTONX = 2;
    static final int CANCELBUTTONX = 3;
    static final int DESCRIBEBUTTONX = 4;
    static final int HELPBUTTONX = 5;
    /**
     * Grid row of the buttons; the content component fills rows 1 through 4 above it.
     */
    static final int BUTTONROWY = 5;
    
    static final int WIDTH = 400;
    static final int HEIGHT = 300;
    GridBagLayout gridBagLayout;
    GridBagConstraints gbc;
    Component dialogObj;
    Panel gridPanel;
    Button okButton;
    boolean showOkButton = false;
    int okX = OKBUTTONX;
    Button applyButton;
    boolean showApplyButton = false;
    int applyX = APPLYBUTTONX;
    Button cancelButton;
    boolean showCancelButton = false;
    int cancelX = CANCELBUTTONX;
    Button describeButton;
    boolean showDescribeButton = false;
    int describeX = DESCRIBEBUTTONX;
    Button helpButton;
    boolean showHelpButton = false;
    int helpX = HELPBUTTONX;
    int buttonRow = BUTTONROWY;		// 1 based!
    /**
     * After layout this holds the next free column, which is the number of shown buttons plus one,
     * and it becomes the grid width of the content and the checkbox. Example: OK and Cancel shown
     * gives okX 1, cancelX 2 and buttonCount 3.
     */
    int buttonCount = 5;
    Checkbox checkBox;
    boolean showCheckBox = false;
    /**
     * Starts true and seeds the new checkbox, so it appears checked until the user clears it.
     */
    boolean checkBoxState = true;
    
    /**
     * Keeps checkBoxState in step with the checkbox so getCheckBoxState works without reading the
     * component.
     */
    public void itemStateChanged(ItemEvent e) {
	if (e.getSource() == checkBox) {
	    if (e.getStateChange() == ItemEvent.SELECTED)
		checkBoxState = true;
	    if (e.getStateChange() == ItemEvent.DESELECTED)
		checkBoxState = false;
	}
    }
    
    /**
     * Does nothing unless the checkbox was requested, because checkBox is only created in that
     * case.
     */
    public void addItemListeners(ItemListener l) {
	if (showCheckBox)
	    checkBox.addItemListener(l);
    }
    
    public void removeItemListeners(ItemListener l) {
	if (showCheckBox)
	    checkBox.removeItemListener(l);
    }
    
    /**
     * Registers the listener only on shown buttons; the action commands set in doDialogLayout (Ok,
     * Apply, Cancel, Describe, Help) let one listener tell the buttons apart whatever their label
     * text.
     */
    public void addActionListeners(ActionListener l) {
	if (showOkButton)
	    okButton.addActionListener(l);
	if (showApplyButton)
	    applyButton.addActionListener(l);
	if (showCancelButton)
	    cancelButton.addActionListener(l);
	if (showDescribeButton)
	    describeButton.addActionListener(l);
	if (showHelpButton)
	    helpButton.addActionListener(l);
    }
    
    /**
     * Mirrors addActionListeners, so pass the same listener instance that was added.
     */
    public void removeActionListeners(ActionListener l) {
	if (showOkButton)
	    okButton.removeActionListener(l);
	if (showApplyButton)
	    applyButton.removeActionListener(l);
	if (showCancelButton)
	    cancelButton.removeActionListener(l);
	if (showDescribeButton)
	    describeButton.removeActionListener(l);
	if (showHelpButton)
	    helpButton.removeActionListener(l);
    }
    
    /**
     * Uses an empty panel as content; real content can be put in later with setDialogObj.
     */
    public DialogFrame(boolean ok,boolean apply,
		       boolean cancel, boolean describe,
		       boolean help, boolean showCheckBox)
    {
	showOkButton = ok;
	showApplyButton = apply;
	showCancelButton = cancel;
	showDescribeButton = describe;
	showHelpButton = help;
	this.showCheckBox = showCheckBox;

	doDialogLayout(new Panel());
	setSize(WIDTH,HEIGHT);

	// Closing the window only hides the frame, so its controls and checkBoxState remain for a
	// later show.
	addWindowListener(new DFWAdapter(this));
	setBackground(Color.lightGray);
    }
    
    public DialogFrame(Component panel, boolean ok,boolean apply,
		       boolean cancel, boolean describe,
		       boolean help, boolean showCheckBox)
    {
	showOkButton = ok;
	showApplyButton = apply;
	showCancelButton = cancel;
	showDescribeButton = describe;
	showHelpButton = help;
	this.showCheckBox = showCheckBox;

	doDialogLayout(panel);

	setSize(WIDTH,HEIGHT);
	addWindowListener(new DFWAdapter(this));
	setBackground(Color.lightGray);
    }
    
    /**
     * Order matters: each button's column and buttonCount must be fixed before the setters run,
     * because setOKButton and its siblings read their column field while setCheckBox and
     * setDialogObj read buttonCount as their grid width.
     */
    private void doDialogLayout(Component panel) 
    {
	gridBagLayout = new GridBagLayout();
	
	gridPanel = new Panel();
	gridPanel.setLayout(gridBagLayout);
	setLayout(new BorderLayout());
	add("Center", gridPanel);
	
	Button b;
	// Columns are handed out in a fixed order with no gaps, so with only Cancel and Help shown,
	// Cancel gets column 1 and Help column 2.
	int xCount = 1;

	if (showOkButton) {
	    b = new Button(MsgHandler.getString("25", "OK"));
	    b.setActionCommand("Ok");
	    okX = xCount++;
	    setOKButton(b);
	}

	if (showApplyButton) {
	    b = new Button(MsgHandler.getString("26", "Apply"));
	    b.setActionCommand("Apply");
	    applyX = xCount++;
	    setApplyButton(b);
	}

	if (showCancelButton) {
	    b = new Button(MsgHandler.getString("27", "Cancel"));
	    b.setActionCommand("Cancel");
	    cancelX = xCount++;
	    setCancelButton(b);
	}

	if (showDescribeButton) {
	    b = new Button(MsgHandler.getString("28", "Describe"));
	    b.setActionCommand("Describe");
	    describeX = xCount++;
	    setDescribeButton(b);
	}

	if (showHelpButton) {
	    b = new Button(MsgHandler.getString("29", "Help"));
	    b.setActionCommand("Help");
	    helpX = xCount++;
	    setHelpButton(b);
	}
	buttonCount = xCount;

    	if (showCheckBox)
    	    setCheckBox(new Checkbox(MsgHandler.getString("75", "Show this dialog again this session."),
    		checkBoxState));
	setDialogObj(panel);
    }
    
    public Component getDialogObj()
    {
	return dialogObj;
    }
    
    /**
     * Replaces any earlier content in the same cell. The content spans rows 1 to 4 and all button
     * columns, and its weighty of 7 against the controls' 1 gives it most of the extra height when
     * the frame grows.
     */
    public void setDialogObj(Component panel) {
	if (dialogObj != null)
	    gridPanel.remove( dialogObj );
	gbc = new GridBagConstraints();
	dialogObj = panel;
	gbc.gridx = 1;
	gbc.gridy = 1;
	gbc.gridwidth = buttonCount;
	gbc.gridheight = 4;
	gbc.weightx = 1;
	gbc.weighty = 7;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = new Insets(2,2,2,2);
	gridBagLayout.setConstraints(dialogObj,gbc);
	gridPanel.add(dialogObj);
	gridPanel.validate();
    }
    
    /**
     * Returns null when the OK button was not requested.
     */
    public Button getOKButton() {
	return (showOkButton)?okButton:null;
    }
    
    /**
     * Ignored when OK was not requested. A replacement button takes the old one's column, but
     * listeners added earlier are not moved to it. With the checkbox shown the buttons drop from
     * row 5 to row 6, because the checkbox occupies row 5.
     */
    public void setOKButton(Button b) {
	if (!showOkButton)
	    return;
	if (okButton != null)
	    gridPanel.remove( okButton );
	okButton = b;
	gbc = new GridBagConstraints();
	gbc.gridx = okX;
	if (showCheckBox)
	    gbc.gridy = buttonRow + 1;
	else
	    gbc.gridy = buttonRow;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = new Insets(2,2,2,2);
	gridBagLayout.setConstraints(okButton,gbc);
	gridPanel.add(okButton);
	gridPanel.validate();
    }
    
    public Button getApplyButton() {
	return (showApplyButton)?applyButton:null;
    }
    
    /**
     * Same placement rule as setOKButton, in the Apply column.
     */
    public void setApplyButton(Button b) {
	if (!showApplyButton)
	    return;
	if (applyButton != null)
	    gridPanel.remove(applyButton);
	applyButton = b;
	gbc = new GridBagConstraints();
	gbc.gridx = applyX;
	if (showCheckBox)
	    gbc.gridy = buttonRow + 1;
	else
	    gbc.gridy = buttonRow;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = new Insets(2,2,2,2);
	gridBagLayout.setConstraints(applyButton,gbc);
	gridPanel.add(applyButton);
	gridPanel.validate();
    }
    
    public Button getCancelButton() {
	return (showCancelButton)?cancelButton:null;
    }
    
    /**
     * Same placement rule as setOKButton, in the Cancel column.
     */
    public void setCancelButton(Button b) {
	if (!showCancelButton)
	    return;
	if (cancelButton != null)
	    gridPanel.remove(cancelButton);
	cancelButton = b;
	gbc = new GridBagConstraints();
	gbc.gridx = cancelX;
	if (showCheckBox)
	    gbc.gridy = buttonRow + 1;
	else
	    gbc.gridy = buttonRow;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = new Insets(2,2,2,2);
	gridBagLayout.setConstraints(cancelButton,gbc);
	gridPanel.add(cancelButton);
	gridPanel.validate();
    }
    
    public Button getDescribeButton() {
	return (showDescribeButton)?describeButton:null;
    }
    
    /**
     * Same placement rule as setOKButton, in the Describe column.
     */
    public void setDescribeButton(Button b) {
	if (!showDescribeButton)
	    return;
	if (describeButton != null)
	    gridPanel.remove(describeButton);
	describeButton = b;
	gbc = new GridBagConstraints();
	gbc.gridx = describeX;
	if (showCheckBox)
	    gbc.gridy = buttonRow + 1;
	else
	    gbc.gridy = buttonRow;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = new Insets(2,2,2,2);
	gridBagLayout.setConstraints(describeButton,gbc);
	gridPanel.add(describeButton);
	gridPanel.validate();
    }
    
    public Button getHelpButton() {
	return (showHelpButton)?helpButton:null;
    }
    
    /**
     * Same placement rule as setOKButton, in the Help column.
     */
    public void setHelpButton(Button b) {
	if (!showHelpButton)
	    return;
	if (helpButton != null)
	    gridPanel.remove(helpButton);
	helpButton = b;
	gbc = new GridBagConstraints();
	gbc.gridx = helpX;
	if (showCheckBox)
	    gbc.gridy = buttonRow + 1;
	else
	    gbc.gridy = buttonRow;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = new Insets(2,2,2,2);
	gridBagLayout.setConstraints(helpButton,gbc);
	gridPanel.add(helpButton);
	gridPanel.validate();
    }
    
    /**
     * Ignored unless the checkbox was requested. The old checkbox is detached from this frame's
     * listener so stale events do not change checkBoxState. Listeners added with addItemListeners
     * are not moved to the new checkbox.
     */
    public void setCheckBox(Checkbox b) {
	if (!showCheckBox)
	    return;
	if (checkBox != null) {
	    gridPanel.remove(checkBox);
	    checkBox.removeItemListener(this);
	}
	checkBox = b;
	checkBox.addItemListener(this);
	gbc = new GridBagConstraints();
	gbc.gridx = 1;
	// The checkbox sits on the button row itself, left-aligned across all button columns, which is
	// why the buttons move down one row when it is shown.
	gbc.gridy = buttonRow;
	gbc.gridwidth = buttonCount;
	gbc.gridheight = 1;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(1,4,1,2);
	gridBagLayout.setConstraints(checkBox,gbc);
	gridPanel.add(checkBox);
	gridPanel.validate();
    }
    
    /**
     * Reflects the last state seen by itemStateChanged, starting at true.
     */
    public boolean getCheckBoxState() {
	return (checkBoxState);
    }
    
    static class DFWAdapter extends WindowAdapter
    {
	private DialogFrame theTarget;
	
	/**
	 * Hides instead of disposing, so the same frame and its settings can be shown again.
	 */
	public void windowClosing( WindowEvent e) {
	    theTarget.setVisible(false);
	}
	
	DFWAdapter( DialogFrame adaptee) { theTarget = adaptee; }
    }
} // class DialogFrame
