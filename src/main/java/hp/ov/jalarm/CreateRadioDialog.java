package hp.ov.jalarm;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.StringTokenizer;

//
//Create a Panel with grouped CheckBoxes.
//
public class CreateRadioDialog {
    Panel rdp;
    CheckboxGroup cbg;
    GridBagConstraints gbc;
    GridBagLayout gbl;
    int cbcount = 1;
    
    public CreateRadioDialog(String s) {
        
        cbg = new CheckboxGroup();
        rdp = new Panel();
        
        gbl = new GridBagLayout();
        rdp.setLayout(gbl);
        
        StringTokenizer stok = new StringTokenizer(s,"\u0007");
        
        while((stok.hasMoreTokens()) && (stok.countTokens()>=2)) {
            String label = stok.nextToken();
            
            if ((stok.nextToken()).equals("1")) addCheckbox(label,true); 
        	else addCheckbox(label,false); 
       }
    }
   
    public Checkbox getSelectedCheckbox (){
        return cbg.getSelectedCheckbox();
    }
    
    public Panel getRadioDialogPanel() {
        return rdp;
    }

    public void addCheckbox(String name, boolean state) {

        gbc = new GridBagConstraints(); 
        gbc.gridx = 1; 
        gbc.gridy = cbcount++;
        gbc.weightx = 1.0; 
        gbc.weighty = 1.0; 
        gbc.gridwidth = 1;
        gbc.gridheight = 1; 
        gbc.ipadx = 20;
        gbc.ipady = 0; 
        gbc.anchor = GridBagConstraints.WEST; 
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,0,0,0); 
       
        Checkbox cb = new Checkbox(name, cbg, state); 
        
        gbl.setConstraints(cb,gbc);
        rdp.add(cb);
}

}
