/*
 * Builds a reusable panel for editing a list of strings: a multi-select AWT List, a text field
 * below it, and Delete, Clear and Add buttons in a column to the right, all placed by one
 * GridBagLayout. Both constructors build the same controls; the labeled one adds a label on top
 * and shifts every row down by one. This object listens to its own text field and buttons and
 * routes each event by source to a handler that edits the list. Callers embed getEntryPanel and
 * read or load the items with getList, setList and clearList.
 */
package hp.ov.jalarm;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EntryList implements ActionListener {
	
	/**
	 * The label displayed above the list.
	 */
	private Label el_label;

	/**
	 * Returns the panel holding the list, text field and buttons.
	 */
	public Panel getEntryPanel() {
		return panel;
	}

	public String[] getList() {
		return this.list.getItems();
	}

	/**
	 * Appends the given strings after any existing items; call clearList first to replace the
	 * contents.
	 */
	public void setList( String[] newlist ) {
		for (int i = 0; i < newlist.length; i++)
			this.list.add(newlist[i]);	
	}
	
	public void clearList() {
		if (this.list.getItemCount() > 0)
			this.list.removeAll();
	}

	/**
	 * EntryList Constructor
	 */
	public EntryList() {
		
		// The panel field is initialized at its declaration, which runs before this body, so it
		// already exists here.
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout( gbl );
		
		// Zero visible rows leaves the height to the layout; true allows multiple selection, which
		// delete_Clicked handles.
		list = new java.awt.List(0, true);
		GridBagConstraints gbcList = new GridBagConstraints();
		// The list spans rows 0 to 2, row 3 stays empty and the text field sits at row 4; the
		// 20-pixel right inset keeps both away from the button column.
		gbcList.gridx 			= 0;
		gbcList.gridy 			= 0;
		gbcList.gridwidth 		= 5;
		gbcList.gridheight 	= 3;
		gbcList.weightx 		= 4.0;
		gbcList.weighty 		= 10.0;
		gbcList.fill 			= GridBagConstraints.BOTH;
		gbcList.insets 		= new Insets(2,2,2,20);
		gbl.setConstraints(list, gbcList);
		panel.add( list );
		
		entryField = new TextField();
		GridBagConstraints gbcText = new GridBagConstraints();
		gbcText.gridx 			= 0;
		gbcText.gridy 		= 4;
		gbcText.gridwidth 	= 5;
		gbcText.gridheight 	= 1;
		gbcText.weightx		= 1.0;
		gbcText.weighty		= 1.0;
		gbcText.fill 			= GridBagConstraints.HORIZONTAL;
		gbcText.insets 		= new Insets(2,2,2,20);
		gbl.setConstraints(entryField,gbcText );
		panel.add( entryField );
		
		// Delete and Clear sit in column 5 beside the list rows, and Add sits on the text field's
		// row. Action commands are fixed words, separate from the label text.
		b_delete = new Button(MsgHandler.getString("30", "Delete"));
		b_delete.setActionCommand("Delete");
		GridBagConstraints gbcDelete = new GridBagConstraints();
		gbcDelete.gridx = 5;
		gbcDelete.gridy = 1;
		gbcDelete.weightx = 1;
		gbcDelete.weighty = 1;
		gbcDelete.fill = GridBagConstraints.NONE;
		gbcDelete.insets = new Insets(2,2,2,2);
		gbl.setConstraints(b_delete,gbcDelete );
		panel.add( b_delete );
		
		b_clear = new Button(MsgHandler.getString("31", "Clear"));
		b_clear.setActionCommand("Clear");
		GridBagConstraints gbcClear = new GridBagConstraints();
		gbcClear.gridx = 5;
		gbcClear.gridy = 2;
		gbcClear.weightx = 1;
		gbcClear.weighty = 1;
		gbcClear.fill = GridBagConstraints.NONE;
		gbcClear.insets = new Insets(2,2,2,2);
		gbl.setConstraints(b_clear,gbcClear );
		panel.add( b_clear );
		
		b_add = new Button(MsgHandler.getString("32", "Add"));
		b_add.setActionCommand("Add");
		GridBagConstraints gbcAdd = new GridBagConstraints();
		gbcAdd.gridx = 5;
		gbcAdd.gridy = 4;
		gbcAdd.weightx = 1;
		gbcAdd.weighty = 1;
		gbcAdd.fill = GridBagConstraints.NONE;
		gbcAdd.insets = new Insets(2,2,2,2);
		gbl.setConstraints(b_add,gbcAdd );
		panel.add( b_add );
		
		// Enter in the text field and all three buttons report to actionPerformed.
		entryField.addActionListener( this );
		
		b_add.addActionListener( this );
		b_clear.addActionListener( this );
		b_delete.addActionListener( this );
	}
	
	private Panel panel = new Panel();
	
	private java.awt.List		list;
	
	private TextField	entryField;
	private Button	b_delete;
	private Button	b_clear;
	private Button	b_add;
	
	/**
	 * EntryList optional constructor
	 * 
	 * @param aELLabel label of the EntryList when placed in the Frame
	 */
	public EntryList(java.lang.String aELLabel) {
				
		// Builds the same controls as the no-argument constructor, with the label in row 0 across
		// all six columns and every other row one lower.
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout( gbl );
		
		el_label = new Label( aELLabel );
		GridBagConstraints gbc_elLabel = new GridBagConstraints();
		gbc_elLabel.gridx 		= 0;
		gbc_elLabel.gridy	 	= 0;
		gbc_elLabel.gridwidth 	= 6;
		gbc_elLabel.gridheight 	= 1;
		gbc_elLabel.weightx 	= 1.0;
		gbc_elLabel.weighty 	= 1.0;
		gbc_elLabel.fill 		= GridBagConstraints.HORIZONTAL;
		gbc_elLabel.insets 		= new Insets(2,2,2,2);
		gbl.setConstraints(	el_label, gbc_elLabel 	);
		panel.add( 				el_label 				);
		
		
		list = new java.awt.List(0, true);
		GridBagConstraints gbcList = new GridBagConstraints();
		gbcList.gridx 			= 0;
		gbcList.gridy 			= 1;
		gbcList.gridwidth 		= 5;
		gbcList.gridheight 	= 3;
		gbcList.weightx 		= 4.0;
		gbcList.weighty 		= 10.0;
		gbcList.fill 			= GridBagConstraints.BOTH;
		gbcList.insets 		= new Insets(2,2,2,20);
		gbl.setConstraints(list, gbcList);
		panel.add( list );
		
		entryField = new TextField();
		GridBagConstraints gbcText = new GridBagConstraints();
		gbcText.gridx 			= 0;
		gbcText.gridy 			= 5;
		gbcText.gridwidth 		= 5;
		gbcText.gridheight 		= 1;
		gbcText.weightx 			= 1.0;
		gbcText.weighty 			= 1.0;
		gbcText.fill 				= GridBagConstraints.HORIZONTAL;
		gbcText.insets 			= new Insets(2,2,2,20);
		gbl.setConstraints(	entryField,gbcText );
		panel.add( 				entryField 			 );
		
		b_delete = new Button(MsgHandler.getString("30", "Delete"));
		b_delete.setActionCommand("Delete");
		GridBagConstraints gbcDelete = new GridBagConstraints();
		gbcDelete.gridx = 5;
		gbcDelete.gridy = 1;
		gbcDelete.weightx = 1;
		gbcDelete.weighty = 1;
		gbcDelete.fill = GridBagConstraints.NONE;
		gbcDelete.insets = new Insets(2,2,2,2);
		gbl.setConstraints(b_delete,gbcDelete );
		panel.add( b_delete );
		
		b_clear = new Button(MsgHandler.getString("31", "Clear"));
		b_clear.setActionCommand("Clear");
		GridBagConstraints gbcClear = new GridBagConstraints();
		gbcClear.gridx = 5;
		gbcClear.gridy = 2;
		gbcClear.weightx = 1;
		gbcClear.weighty = 1;
		gbcClear.fill = GridBagConstraints.NONE;
		gbcClear.insets = new Insets(2,2,2,2);
		gbl.setConstraints(b_clear,gbcClear );
		panel.add( b_clear );
		
		b_add = new Button(MsgHandler.getString("32", "Add"));
		b_add.setActionCommand("Add");
		GridBagConstraints gbcAdd = new GridBagConstraints();
		gbcAdd.gridx = 5;
		// Add moves to row 5 to stay level with the text field.
		gbcAdd.gridy = 5;
		gbcAdd.weightx = 1;
		gbcAdd.weighty = 1;
		gbcAdd.fill = GridBagConstraints.NONE;
		gbcAdd.insets = new Insets(2,2,2,2);
		gbl.setConstraints(b_add,gbcAdd );
		panel.add( b_add );
		
		entryField.addActionListener( this );
		
		b_add.addActionListener( this );
		b_clear.addActionListener( this );
		b_delete.addActionListener( this );
	}
	
	/**
	 * Dispatches by event source rather than action command; events from any other source are
	 * ignored.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == entryField) {
			entryField_EnterHit(event);
		} else if (source == b_add) {
			add_Clicked(event);
		} else if (source == b_clear) {
			clear_Clicked(event);
		} else if (source == b_delete) {
			delete_Clicked(event);
		}
	}
	
	private void delete_Clicked(ActionEvent event) {
		
		// getSelectedIndex returns -1 both when nothing is selected and when several items are, so
		// the negative branch checks the full selection.
		int toDelete = list.getSelectedIndex();
		if (toDelete < 0) {
			int [] selectedIndexes = list.getSelectedIndexes();
			
			if (selectedIndexes.length >= 2 ) {
				for (int i = 0; i < selectedIndexes.length; i++)
				{
					// Each removal shifts later items up one place, so subtracting the number
					// already removed keeps the index right for ascending selections. Example: a
					// selection of 1, 3 and 4 deletes index 1, then 3-1=2, then 4-2=2.
					list.delItem( selectedIndexes[i] - i );
				}
			} else
				System.out.println("Nothing selected to delete.");
		}
		else {
			list.delItem( toDelete );
		}
	}
	
	private void clear_Clicked(ActionEvent event) {
		clearList();
	}
	
	private void add_Clicked(ActionEvent event) {
		// Blank text adds nothing; the field is just reset.
		if (entryField.getText().equals(""))
			entryField.setText("");
		else {
			list.addItem( entryField.getText() );
			entryField.setText("");
		}
	}
	
	private void entryField_EnterHit(ActionEvent event) {
		
			// Adds the text as typed and empties the field for the next entry.
			list.addItem( entryField.getText() );	
			entryField.setText("");			
	}

}
