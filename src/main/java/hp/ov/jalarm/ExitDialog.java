package hp.ov.jalarm;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A top-level window showing a message with one Ok button; optionally ends the process when Ok is
 * pressed.
 */
class ExitDialog
    implements ActionListener
{
    boolean exitflag = false;
    int exitcode;
    Frame df;


    /**
     * With exitOnOk true, Ok calls System.exit(ecode), but only outside an applet.
     */
    public ExitDialog(String message, boolean exitOnOk, int ecode)
    {
	exitflag = exitOnOk;
	exitcode = ecode;

	df = new Frame(MsgHandler.getString("40", "Exiting"));
	Container panel = new Panel();
	panel.setLayout(new BorderLayout());
	panel.add("Center", new Label(message));
	Button button = new Button(MsgHandler.getString("41", "Ok"));
	// The command is set to a fixed string so the check in actionPerformed does not depend on the
	// translated label.
	button.setActionCommand("Ok");
	button.addActionListener(this);
	panel.add("South", button);
	// The panel goes in South of the frame; with no Center component, pack() sizes the frame to
	// the panel.
	df.add("South", panel);
	df.pack();
	df.setVisible(true);
    }

    public void actionPerformed(ActionEvent evt)
    {
    	String cmd = evt.getActionCommand();

	if(cmd.equals("Ok")) {
	    if(!exitflag) {
		df.dispose();
	    } else {
		df.dispose();
		// An applet must not end the JVM, so there the window is only closed.
		if(!ArgumentStore.isApplet()) {
		    Debug.println(2, "System.exit() being called.");
		    System.exit(exitcode);
		}
	    }
	}
    }
}
