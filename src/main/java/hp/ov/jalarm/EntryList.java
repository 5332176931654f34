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

/**
 * Reusable panel with an editable list, a text field and Add, Clear and Delete buttons. It handles
 * its own button and Enter-key events.
 */
public class EntryList implements ActionListener {
	
	/**
	 * The label displayed above the list.
	 */
	private Label el_label;

	/**
	 * Returns the panel holding the list, text field and buttons.
	 */
	public Panel getEntryPanel() {
		return borderPanel1;
	}

	public String[] getList() {
		return this.list1.getItems();
	}

	/**
	 * Appends to the current items and does not replace them. Call clearList first to replace the
	 * contents. A null array throws.
	 */
	public void setList( String[] newlist ) {
		for (int i = 0; i < newlist.length; i++)
			this.list1.add(newlist[i]);	
	}
	
	public void clearList() {
		if (this.list1.getItemCount() > 0)
			this.list1.removeAll();
	}

	/**
	 * EntryList Constructor
	 */
	public EntryList() {
		
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		borderPanel1.setLayout( gridBagLayout1 );
		
		// A list with multiple selection, so Delete has to handle several selected rows.
		list1 = new java.awt.List(0, true);
		GridBagConstraints gbcList1 = new GridBagConstraints();
		gbcList1.gridx 			= 0;
		gbcList1.gridy 			= 0;
		gbcList1.gridwidth 		= 5;
		gbcList1.gridheight 	= 3;
		gbcList1.weightx 		= 4.0;
		gbcList1.weighty 		= 10.0;
		gbcList1.fill 			= GridBagConstraints.BOTH;
		gbcList1.insets 		= new Insets(2,2,2,20);
		gridBagLayout1.setConstraints(list1, gbcList1);
		borderPanel1.add( list1 );
		
		textField1 = new TextField();
		GridBagConstraints gbcText1Build = new GridBagConstraints();
		gbcText1Build.gridx 			= 0;
		gbcText1Build.gridy 		= 4;
		gbcText1Build.gridwidth 	= 5;
		gbcText1Build.gridheight 	= 1;
		gbcText1Build.weightx		= 1.0;
		gbcText1Build.weighty		= 1.0;
		gbcText1Build.fill 			= GridBagConstraints.HORIZONTAL;
		gbcText1Build.insets 		= new Insets(2,2,2,20);
		gridBagLayout1.setConstraints(textField1,gbcText1Build );
		borderPanel1.add( textField1 );
		
		b_delete = new Button(MsgHandler.getString("30", "Delete"));
		b_delete.setActionCommand("Delete");
		GridBagConstraints gbcButton4 = new GridBagConstraints();
		gbcButton4.gridx = 5;
		gbcButton4.gridy = 1;
		gbcButton4.weightx = 1;
		gbcButton4.weighty = 1;
		gbcButton4.fill = GridBagConstraints.NONE;
		gbcButton4.insets = new Insets(2,2,2,2);
		gridBagLayout1.setConstraints(b_delete,gbcButton4 );
		borderPanel1.add( b_delete );
		
		b_clear = new Button(MsgHandler.getString("31", "Clear"));
		b_clear.setActionCommand("Clear");
		GridBagConstraints gbcButton5 = new GridBagConstraints();
		gbcButton5.gridx = 5;
		gbcButton5.gridy = 2;
		gbcButton5.weightx = 1;
		gbcButton5.weighty = 1;
		gbcButton5.fill = GridBagConstraints.NONE;
		gbcButton5.insets = new Insets(2,2,2,2);
		gridBagLayout1.setConstraints(b_clear,gbcButton5 );
		borderPanel1.add( b_clear );
		
		b_add = new Button(MsgHandler.getString("32", "Add"));
		b_add.setActionCommand("Add");
		GridBagConstraints gbcButton6 = new GridBagConstraints();
		gbcButton6.gridx = 5;
		gbcButton6.gridy = 4;
		gbcButton6.weightx = 1;
		gbcButton6.weighty = 1;
		gbcButton6.fill = GridBagConstraints.NONE;
		gbcButton6.insets = new Insets(2,2,2,2);
		gridBagLayout1.setConstraints(b_add,gbcButton6 );
		borderPanel1.add( b_add );
		
		textField1.addActionListener( this );
		
		b_add.addActionListener( this );
		b_clear.addActionListener( this );
		b_delete.addActionListener( this );
	}
	
	/**
	 * Initialized at its declaration, so it exists before either constructor body calls setLayout
	 * on it.
	 */
	private Panel borderPanel1 = new Panel();
	
	private java.awt.List		list1;
	
	private TextField	textField1;
	private Button	b_delete;
	private Button	b_clear;
	private Button	b_add;
	
	/**
	 * EntryList optional constructor
	 * 
	 * @param aELLabel label of the EntryList when placed in the Frame
	 */
	public EntryList(java.lang.String aELLabel) {
				
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		borderPanel1.setLayout( gridBagLayout1 );
		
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
		gridBagLayout1.setConstraints(	el_label, gbc_elLabel 	);
		borderPanel1.add( 				el_label 				);
		
		
		list1 = new java.awt.List(0, true);
		GridBagConstraints gbcList1 = new GridBagConstraints();
		gbcList1.gridx 			= 0;
		gbcList1.gridy 			= 1;
		gbcList1.gridwidth 		= 5;
		gbcList1.gridheight 	= 3;
		gbcList1.weightx 		= 4.0;
		gbcList1.weighty 		= 10.0;
		gbcList1.fill 			= GridBagConstraints.BOTH;
		gbcList1.insets 		= new Insets(2,2,2,20);
		gridBagLayout1.setConstraints(list1, gbcList1);
		borderPanel1.add( list1 );
		
		textField1 = new TextField();
		GridBagConstraints gbcText1Build = new GridBagConstraints();
		gbcText1Build.gridx 			= 0;
		gbcText1Build.gridy 			= 5;
		gbcText1Build.gridwidth 		= 5;
		gbcText1Build.gridheight 		= 1;
		gbcText1Build.weightx 			= 1.0;
		gbcText1Build.weighty 			= 1.0;
		gbcText1Build.fill 				= GridBagConstraints.HORIZONTAL;
		gbcText1Build.insets 			= new Insets(2,2,2,20);
		gridBagLayout1.setConstraints(	textField1,gbcText1Build );
		borderPanel1.add( 				textField1 			 );
		
		b_delete = new Button(MsgHandler.getString("30", "Delete"));
		b_delete.setActionCommand("Delete");
		GridBagConstraints gbcButton4 = new GridBagConstraints();
		gbcButton4.gridx = 5;
		gbcButton4.gridy = 1;
		gbcButton4.weightx = 1;
		gbcButton4.weighty = 1;
		gbcButton4.fill = GridBagConstraints.NONE;
		gbcButton4.insets = new Insets(2,2,2,2);
		gridBagLayout1.setConstraints(b_delete,gbcButton4 );
		borderPanel1.add( b_delete );
		
		b_clear = new Button(MsgHandler.getString("31", "Clear"));
		b_clear.setActionCommand("Clear");
		GridBagConstraints gbcButton5 = new GridBagConstraints();
		gbcButton5.gridx = 5;
		gbcButton5.gridy = 2;
		gbcButton5.weightx = 1;
		gbcButton5.weighty = 1;
		gbcButton5.fill = GridBagConstraints.NONE;
		gbcButton5.insets = new Insets(2,2,2,2);
		gridBagLayout1.setConstraints(b_clear,gbcButton5 );
		borderPanel1.add( b_clear );
		
		b_add = new Button(MsgHandler.getString("32", "Add"));
		b_add.setActionCommand("Add");
		GridBagConstraints gbcButton6 = new GridBagConstraints();
		gbcButton6.gridx = 5;
		gbcButton6.gridy = 5;
		gbcButton6.weightx = 1;
		gbcButton6.weighty = 1;
		gbcButton6.fill = GridBagConstraints.NONE;
		gbcButton6.insets = new Insets(2,2,2,2);
		gridBagLayout1.setConstraints(b_add,gbcButton6 );
		borderPanel1.add( b_add );
		
		textField1.addActionListener( this );
		
		b_add.addActionListener( this );
		b_clear.addActionListener( this );
		b_delete.addActionListener( this );
	}
	
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == textField1) {
			textField1_EnterHit(event);
		} else if (object == b_add) {
			add_Clicked(event);
		} else if (object == b_clear) {
			clear_Clicked(event);
		} else if (object == b_delete) {
			delete_Clicked(event);
		}
	}
	
	private void delete_Clicked(ActionEvent event) {
		
		// In a multiple-select list getSelectedIndex returns -1 when more than one row is
		// selected. The loop then deletes the rows from getSelectedIndexes. Each earlier deletion
		// moves the later rows up by one, so i is subtracted. For example, rows {2,5} are deleted
		// as 2 and then 4.
		int toDelete = list1.getSelectedIndex();
		if (toDelete < 0) {
			int [] getSel = list1.getSelectedIndexes();
			
			// A length of exactly 1 cannot happen here, because a single selection would have been
			// handled by the else branch. So shorter arrays mean nothing is selected.
			if (getSel.length >= 2 ) {
				for (int i = 0; i < getSel.length; i++)
				{
					list1.delItem( getSel[i] - i );
				}
			} else
				System.out.println("Nothing selected to delete.");
		}
		else {
			list1.delItem( toDelete );
		}
	}
	
	private void clear_Clicked(ActionEvent event) {
		clearList();
	}
	
	private void add_Clicked(ActionEvent event) {
		// Empty text is not added. Unlike Add, pressing Enter adds the text even when it is empty.
		if (textField1.getText().equals(""))
			textField1.setText("");
		else {
			list1.addItem( textField1.getText() );
			textField1.setText("");
		}
	}
	
	private void textField1_EnterHit(ActionEvent event) {
		
			list1.addItem( textField1.getText() );	
			textField1.setText("");			
	}

}
