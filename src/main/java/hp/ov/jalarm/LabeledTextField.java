/*
 * Builds a small AWT panel holding a multi-line label with a text field beneath it. Both
 * constructors create the panel with the shared GridBagLayout and then call layoutLabeledTextField
 * to add the two components. Callers place getPanel in their own container and read or change the
 * input through getTextField.
 */
package hp.ov.jalarm;

import hp.ov.util.MultiLineLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;

/**
 * A TextField with a label above it and within the same panel.
 * 
 * Results are retrieved by:
 * Panel getPanel(), TextField getTextField()
 *
 */  
public class LabeledTextField {

    /**
     * Width of the text field in columns, used whether or not default text is given.
     */
    static final int  DEF_TF_SIZE = 80;

    Panel panel;
    TextField tf;
    MultiLineLabel tfl;

    GridBagLayout gbl = new GridBagLayout();

    /**
     * defaultText is the initial text of the field.
     */
    public LabeledTextField (String label, String defaultText) {
	panel = new Panel();
	panel.setLayout(gbl);
        layoutLabeledTextField(label,defaultText);
    }

    public LabeledTextField (String label) {
	panel = new Panel();
	panel.setLayout(gbl);
        layoutLabeledTextField(label,null);
    }

    public TextField getTextField () {
	return (tf);
    }

    public Panel getPanel () {
	return (panel);
    }

    /**
     * Puts the label in row 1, stretched in both directions, and the text field in row 2 at its
     * natural size. Both are anchored left with a 2-pixel margin on every side. A null defaultText
     * gives an empty field.
     */
    private void layoutLabeledTextField ( String label, String defaultText ) {

      GridBagConstraints c = new GridBagConstraints();

      c.gridx = 1;
      c.gridy = 1;
      c.weightx = 1;
      c.weighty = 1;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.ipadx = 0;
      c.ipady = 0;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.BOTH;
      c.insets = new Insets(2, 2, 2, 2);

      tfl  = new MultiLineLabel(label);
      gbl.setConstraints(tfl, c);
      panel.add(tfl);

      GridBagConstraints c1 = new GridBagConstraints();

      c1.gridx = 1;
      c1.gridy = 2;
      c1.weightx = 1;
      c1.weighty = 1;
      c1.gridwidth = 1;
      c1.gridheight = 1;
      c1.ipadx = 0;
      c1.ipady = 0;
      c1.anchor = GridBagConstraints.WEST;
      c1.fill = GridBagConstraints.NONE;
      c1.insets = new Insets(2, 2, 2, 2);
      
      if (defaultText == null) {
	tf = new TextField(DEF_TF_SIZE);
      } else {
	tf = new TextField(defaultText, DEF_TF_SIZE);
      }

      gbl.setConstraints(tf, c1);
      panel.add(tf);
    }
}
