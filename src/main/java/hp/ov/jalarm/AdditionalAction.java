package hp.ov.jalarm;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
 * AdditionalAction
 * This dialog provides a list of possible additional actions
 * which may be performed on an alarm.
 */
public class AdditionalAction implements AlarmAction 
{

final static int SERVICE_PORT = 2346;	// service connection

DialogFrame df;			// dialog window
CreateRadioDialog crd;	// radio panel used
List loa;				// list of additional actions

String hostname;		// host of alarm browser
String th_id;			// thread of alarm browser
AlarmCallback acb;		// dialog callbacks

public AdditionalAction() {}

class OACDHDListener implements ActionListener
	{
	Object ok, apply, cancel, describe, help;

	public OACDHDListener(Object o, Object a, Object c, Object d, Object h)
		{
		ok = o;
		apply = a;
		cancel = c;
		describe = d;
		help = h;
		}

	public void actionPerformed(ActionEvent e)
		{
		String vals[], selected_alarms[];
		Checkbox cbx;
		PSIConnection con;
		PrintWriter pw;
		BufferedReader br;
		Object source = e.getSource();

		// handles ok, apply, cancel ,describe, and help buttons
		if(source == ok)
			{
			cbx = crd.getSelectedCheckbox();
			Debug.println(2, "Ok pressed select:"+cbx.getLabel());

			// get the actions selected and run them
			String rt_action_string = null;
			vals = loa.getSelectedItems();

			if (vals.length != 0)
				{
				try {
					con = new PSIConnection(hostname, SERVICE_PORT);
					pw = con.getOutputStream();
					br = con.getInputStream();

					if (cbx.getLabel().equals(MsgHandler.getString("1", "Selected Alarms")))
						{
						selected_alarms = acb.getSelectionList();

						for (int i=0; i<vals.length; i++)
							{
							rt_action_string = "54 1 " + selected_alarms.length + " " + vals[i];
							pw.println(rt_action_string);
	
							for (int j=0; j<selected_alarms.length; j++)
								{
								pw.println("53 " + selected_alarms[j]);
								}
							}
						}
					else
						{
						for (int i=0; i<vals.length; i++)
							{
							rt_action_string = "54 0 0 " + vals[i];
							pw.println(rt_action_string);
							}
						}

					con.closeConnection();				

				} catch (IOException ex) {
					Debug.println(0, "AdditionalAction 'Ok' Exception Message caught: " + ex);
				}
			}

			df.setVisible(false);
			df.dispose();
			}
		else if (source == apply)
			{
			cbx = crd.getSelectedCheckbox();
			Debug.println(2, "Apply pressed select: "+cbx.getLabel());

			// get the actions selected and run them
			String rt_action_string = null;
			vals = loa.getSelectedItems();

			try {
				con = new PSIConnection(hostname, SERVICE_PORT);
				pw = con.getOutputStream();
				br = con.getInputStream();

				if (cbx.getLabel().equals(MsgHandler.getString("1", "Selected Alarms")))
					{
					selected_alarms = acb.getSelectionList();

					for (int i=0; i<vals.length; i++)
						{
						rt_action_string = "54 1 " + selected_alarms.length + " " + vals[i];
						pw.println(rt_action_string);

						for (int j=0; j<selected_alarms.length; j++)
							{
							pw.println("53 " + selected_alarms[j]);
							}
						}
					}
				else
					{
					for (int i=0; i<vals.length; i++)
						{
						rt_action_string = "54 0 0 " + vals[i];
						pw.println(rt_action_string);
						}
					}

				con.closeConnection();

			} catch (IOException ex) {
				Debug.println(0, "AdditionalAction 'apply' Exception Message caught: " + ex);
			}
			}
		else if (source == cancel)
			{
			Debug.println(2, "Cancel pressed.");
			df.setVisible(false);
			df.dispose();
			}
		else if (source == describe)
			{
			Debug.println(2, "Describe pressed - no description available.");
			}
		else if (source == help)
			{
			acb.openURL("/OvCgi/OvWebHelp.exe?Content=cntref"+
				"&Context=cxtref"+
				"&Scope=scpref"+
				"&Topic=Additional_Actions","OvHelp");
			Debug.println(2, "HELP pressed.");
			}
		}
	}

public void layoutAADialog ()
{
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = null;
	Container p = new Panel();
	p.setLayout(gbl);

	Label aos_label = new Label(MsgHandler.getString("2", "Scope of Action:"));
	gbc = new GridBagConstraints();
	gbc.gridx = 1; gbc.gridy = 1;
	gbc.weightx = 1.0; gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0,0,0,0);
	gbl.setConstraints(aos_label, gbc);
	p.add(aos_label);

	String r1 = MsgHandler.getString("1", "Selected Alarms");
	String r2 = MsgHandler.getString("3", "All Alarms in Browser");
	String temp = r1 + "\u00071\u0007" + r2 + "\u00070";

	crd = new CreateRadioDialog(temp);
	gbc = new GridBagConstraints();
	gbc.gridx = 1; gbc.gridy = 2;
	gbc.weightx = 1.0; gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0,0,0,0);
	gbl.setConstraints(crd.getRadioDialogPanel(), gbc);
	p.add(crd.getRadioDialogPanel());

	Label aa_label = new Label(MsgHandler.getString("4", "Action:"));
	gbc = new GridBagConstraints();
	gbc.gridx = 1; gbc.gridy = 3;
	gbc.weightx = 1.0; gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0,0,0,0);
	gbl.setConstraints(aa_label, gbc);
	p.add(aa_label);

	loa = new List(11, false);
	gbc = new GridBagConstraints();
	gbc.gridx = 1; gbc.gridy = 4;
	gbc.weightx = 1.0; gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0,0,0,0);
	gbl.setConstraints(loa, gbc);
	p.add(loa);

	df = new DialogFrame(p, true, true, true, true, true, false);
}

public void buildAdditionalActionList()
{
	PSIConnection con = null;
	PrintWriter pw;
	BufferedReader br;
	StringTokenizer st2, st3;
	String line, aid = "";
	int num_action = 0;

	try {
		con = new PSIConnection(hostname, SERVICE_PORT);	
		pw = con.getOutputStream();
		br = con.getInputStream();

		pw.println("48");

		st2 = new StringTokenizer(br.readLine());

		String c = st2.nextToken();
		if (c.equals("49"))
			{
			num_action = Integer.parseInt(st2.nextToken());
			for (int i=0; i<num_action; i++)
				{
				line = br.readLine();

				st3 = new StringTokenizer(line);

				c = st3.nextToken();

				if (c.equals("50"))
					{
					aid = st3.nextToken("\u0007");
					loa.addItem(aid);
					}
				else
					Debug.println(0, "Error: expecting RETURN_CONF_ONE_ACTION.");
				}
			}
		else
			Debug.println(0, "Error: expecting RETURN_CONF_ACTIONS.");

		con.closeConnection();
	} catch (Exception e) {
		Debug.println(0, "AA buildAdditionalActionList() Exception Message caught: " + e);
		if (con != null)
			con.closeConnection();
	}
}

public void init (String args[], AlarmCallback acb)
{
	hostname=args[0];
	th_id=args[1];
	this.acb=acb;

	String category_string, temp;

	category_string = acb.getCategoryString();
			
	layoutAADialog();

	// add the goodies - including a list of additional actions	
	buildAdditionalActionList();

	// now add the event listeners	
	df.addActionListeners(new OACDHDListener(df.getOKButton(), df.getApplyButton(),
	df.getCancelButton(), df.getDescribeButton(), df.getHelpButton()));

	df.setSize(500, 450);

	temp = MsgHandler.getString("5", "Additional Actions on {0}");
	Object title_args[] = { new String(category_string) };
	MessageFormat mf = new MessageFormat (temp);
	temp = mf.format (title_args);
	df.setTitle(temp);
	df.setVisible(true);
}

} // AdditionalAction class
