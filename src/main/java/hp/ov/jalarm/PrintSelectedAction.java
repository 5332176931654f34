/*
 * Asks the user for a printer name and sends a print request for the callback's current selection
 * to the service on SERVICE_PORT of the host given in args[0]. init stores the host, the thread ID
 * and the callback, builds and titles the dialog, and shows it. Enter or OK then sets field_val
 * and calls sendCommandMessage. That method sends a header line carrying the selection count, then
 * one line per selected entry, all on a single connection.
 */
package hp.ov.jalarm;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;

class PrintSelectedAction implements AlarmAction{
	DialogFrame df;
	LabeledTextField ltf;
	String hostname, th_id, field_val;
	AlarmCallback acb;
	final static int SERVICE_PORT = 2346;

	class OCHTFDListener implements ActionListener{
		Object ok, cancel, help;
		TextField tf;

		public OCHTFDListener(TextField tfield, Object okb, Object cb, Object hb){
			tf = tfield;
			tf.addActionListener(this);
			ok = okb; cancel = cb; help = hb;
		}

	public void actionPerformed(ActionEvent e){
		Object struck = e.getSource();
		// Enter in the text field and the OK button take the same path: copy the text, send, then
		// hide the dialog.
		if(struck == tf){ //Text_Field
			Debug.println(2,"PSA Text FIELD hit return:");
			field_val = tf.getText();
			sendCommandMessage();
			Debug.println(2,"PSA <return> closing dialog.");
			df.setVisible(false);
		} else if(struck == ok){ 
			Debug.println(2,"PSA Ok pressed:");
			field_val = tf.getText();
			sendCommandMessage();
			Debug.println(2,"PSA Ok closing dialog.");
			df.setVisible(false);
		} else if(struck == cancel){
			Debug.println(2,"PSA Cancel pressed:");
			Debug.println(2,"PSA Cancel closing dialog.");
			// Cancel only hides the dialog; nothing is sent and field_val keeps its previous
			// value.
			df.setVisible(false);
		} else if(struck == help){
			acb.openURL("/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=AB_File_Menu","OvHelp");
			Debug.println(2,"HELP pressed:");
			}
		}//end of actionPerformed
	}//end inner class

	public void init(String args[], AlarmCallback acb){
		String text_label;
		String category;
		String dialog_title;
		String dialog_title_format;
	
		Debug.println(2,"PrintSelectedAction() starting...");
		printArgs(args);

		// args needs at least two entries, host then thread ID, or this throws
		// ArrayIndexOutOfBoundsException; acb is stored because sendCommandMessage reads the
		// selection through it.
		hostname = args[0]; th_id = args[1]; this.acb = acb;
		Debug.println(2,"PSA hostname = "+hostname);
		Debug.println(2,"PSA thread_id = "+th_id);

		category = acb.getCategoryString();
		Debug.println(2,"PSA category_val = " + category);

		dialog_title_format = MsgHandler.getString("43"," Enter the name of a printer attached to the Network Management Server ( {0} )");
		Object[] label_arguments = {new String(ArgumentStore.getHostName())};
		MessageFormat formatter=new MessageFormat(dialog_title_format);
		text_label = formatter.format(label_arguments);

		Debug.println(2,"PSA Text Label: " + text_label);
		ltf = new LabeledTextField(text_label);
		df = new DialogFrame(ltf.getPanel(), true, false, true, false, true, false);

		df.addActionListeners(new OCHTFDListener(
			ltf.getTextField(), df.getOKButton(), df.getCancelButton(),df.getHelpButton()));

		df.setSize(900,150);

		dialog_title_format = MsgHandler.getString("45"," Print Selected in {0}");
		Object[] title_arguments = {new String(category)};
		formatter=new MessageFormat(dialog_title_format);
		dialog_title = formatter.format(title_arguments);

		df.setTitle(dialog_title);
		Debug.println(2,"PSA dialog title: " + dialog_title);

		df.setVisible(true);
	}//end init

	public void sendCommandMessage(){
		try{
			PSIConnection pc = new PSIConnection(hostname,SERVICE_PORT);
			Debug.println(2,"PSA Opened connection to [" + hostname + ":<" + SERVICE_PORT + ">]");
			PrintWriter pw = pc.getOutputStream();
			pc.getInputStream();

			// The selection is read when the request is sent, not when the dialog opened, so it
			// reflects what is selected at the moment of OK or Enter.
			String[] selects = acb.getSelectionList();

			// The header carries 1 and the selection count so the receiver knows how many lines
			// follow, e.g. thread 7, printer lp1 and selections a and b give "25 7 1 2 lp1", then
			// "53 a" and "53 b"; an empty selection sends only "25 7 1 0 lp1".
			String command_string = "25 " + th_id + " 1 " + selects.length + " " + field_val;

			Debug.printMessageString(2,"PSA REQUEST_PRINT sending: "+ command_string);
			pw.println(command_string);

			// One line per entry, in list order, so the number of lines sent always equals the
			// count in the header.
			for(int i=0;i<selects.length;i++){
				command_string = "53 " + selects[i];
				Debug.printMessageString(2,"PSA RETURN_UI_ONE_SELECT sending: "+ command_string);
				pw.println(command_string);
			}

			Debug.println(2,"PSA Closing connection to [" + hostname + ":<" + SERVICE_PORT + ">]");
			pc.closeConnection();

		} catch (IOException E){
			// An IOException from the connection is only logged; the listener still hides the
			// dialog afterwards.
			Debug.println(0,"PrintSelectedAction Exception Message caught: "+E);
		}
	}//end sendCommandMessage

	public void printArgs(String argv[]){
		int i;
		Debug.println(2,"PSA argc = " + argv.length);
		for(i=0;i<argv.length;i++){
			Debug.println(2,"PSA argv[" + i + "] = \'" + argv[i] + "\'");
		}
	}//end printArgs

}//end PrintSelectedAction
