package hp.ov.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A dialog with its content above a row of buttons. Only the buttons passed to watchCloseButton
 * and the window's close box close it.
 */
public class GeneralCloseDialog extends Dialog implements ActionListener
{
    protected Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));

    public GeneralCloseDialog(Frame owner, String title, Component content)
    {
	// The dialog is non-modal, so setVisible(true) returns at once.
	super(owner, title, false);
	setLayout(new BorderLayout());
	add("Center", content);
	add("South", buttons);
	addWindowListener(new WindowAdapter()
	{
	    public void windowClosing(WindowEvent e)
	    {
		close();
	    }
	});
    }

    /**
     * Appends a button to the button row, in call order.
     */
    public void addButton(Button b)
    {
	// A button added here does not close the dialog unless it is also passed to watchCloseButton.
	buttons.add(b);
    }

    /**
     * Pressing this button closes the dialog.
     */
    public void watchCloseButton(Button b)
    {
	b.addActionListener(this);
    }

    /**
     * Any event from any watched button closes the dialog, whatever the button.
     */
    public void actionPerformed(ActionEvent e)
    {
	close();
    }

    /**
     * Both the close box and the watched buttons end here, so the dialog is always hidden and
     * disposed together.
     */
    protected void close()
    {
	setVisible(false);
	dispose();
    }
}
