package hp.ov.util;

import hp.ov.jalarm.AppletHost;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;

/**
 * Example of the hp.ov.util library: an applet whose parameters are read with AppletParams,
 * with two buttons framed by an EtchedBorder. "Choose..." shows a ChoiceDialog; "Launch" opens
 * the page of the "url" parameter through an ActionWindow.
 *
 * Usage: UtilExample OVHost=localhost url=http://$OVwWebServer/index.html [windowType=limited]
 *        [width=400] [height=300] [bgColor=c0c0c0] [fontSize=14]
 */
public class UtilExample extends Applet implements ActionListener
{
    protected AppletParams params;

    public void init()
    {
	params = new AppletParams(this);
	setFont(params.getFontParameter("Dialog", Font.PLAIN, 12));
	Color bg = params.getColorParameter("bgColor");
	// Without a usable bgColor, getColorParameter gives null and the default background stays.
	if (bg != null)
	    setBackground(bg);
	Panel buttons = new Panel(new FlowLayout());
	Button choose = new Button("Choose...");
	Button launch = new Button("Launch");
	choose.addActionListener(this);
	launch.addActionListener(this);
	buttons.add(choose);
	buttons.add(launch);
	setLayout(new BorderLayout());
	// EtchedBorder wraps the button row, and the row is centred in the applet's BorderLayout.
	add("Center", new EtchedBorder(buttons, 2, 4, 0));
    }

    public void actionPerformed(ActionEvent e)
    {
	// This listener also serves the Yes and No buttons of the dialog, and it branches on the
	// button label, so renaming a label changes which branch runs.
	if (e.getActionCommand().equals("Launch"))
	{
	    ActionWindow aw = new ActionWindow(this);
	    aw.setName("Example");
	    aw.setType(getParameter("windowType"));
	    aw.setWidth(params.getIntParameter("width"));
	    aw.setHeight(params.getIntParameter("height"));
	    aw.start(getParameter("url"));
	}
	else if (e.getActionCommand().equals("Choose..."))
	{
	    Button yes = new Button("Yes");
	    Button no = new Button("No");
	    // Yes and No presses fall to the last branch and print, for example "chosen: Yes".
	    yes.addActionListener(this);
	    no.addActionListener(this);
	    new ChoiceDialog(new Frame(), "Example", "Pick one of the choices,\nor Cancel.", yes, no)
		.setVisible(true);
	}
	else
	    System.out.println("chosen: " + e.getActionCommand());
    }

    public static void main(String[] args) throws MalformedURLException
    {
	new AppletHost(new UtilExample(), args);
    }
}
