/*
 * Asks the user to confirm before a selectivity list is deleted. It runs on a
 * PrepareDocumentToSendEvent and acts only when the operation ID is 259. It takes the document
 * selected in the finder and shows an OK/Cancel dialog naming its trimmed code. Any other
 * operation ID returns at once, leaving the event untouched.
 */
package un.asyrisk.lists.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asyrisk.lists.D_lists;
import un.kernel.core.Rule;

public class R_DeleteConfirmation extends Rule {

	public R_DeleteConfirmation(D_lists doc){
	}
	
	public void apply(KernelEvent e){
		// The cast assumes this rule receives only PrepareDocumentToSendEvent; any other event
		// type throws ClassCastException.
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
		
		int op=ev.getOperation().getID();
		DataSet doc=null;
		
		switch (op) {
	    case 259: // delete
			doc   = ev.getFinderSelectedDocument();
			
			// With no document selected in the finder, no dialog appears and the event goes on
			// unconsumed.
			if(doc!=null) {
				
				MessageFormat formater = new MessageFormat(
						lng("Do you want to delete selectivity list: {0}? please confirm..."));

	            // For a list coded "L1 ", the trimmed code gives the question "...selectivity
	            // list: L1? please confirm...".
	            int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), 
						formater.format(new Object[] {
								doc.de("COD").getString("").trim()
						}),
	            		lng("Confirmation"),
	                    JOptionPane.OK_CANCEL_OPTION,
	                    JOptionPane.QUESTION_MESSAGE,
	                    null);

	            // Only OK leaves the event alone; every other answer consumes it.
	            if (answer != JOptionPane.OK_OPTION) {
	            	ev.consume();
	            	return;
	            }

			}
	        break;
        default:
            return;
		}
	}

	
	private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }
	

}
