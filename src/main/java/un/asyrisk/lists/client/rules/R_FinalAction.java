/*
 * Asks the user for a final confirmation before a list document is sent. The question is built
 * from the list code and a sentence chosen by operation ID, for new, update or extend. For extend
 * it names the TO date when one is set. The event is consumed unless the user answers OK.
 */
package un.asyrisk.lists.client.rules;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asyrisk.lists.D_lists;
import un.asyrisk.lists.client.VD_lists;
import un.kernel.core.Rule;

public class R_FinalAction extends Rule {

	private D_lists doc;

	public R_FinalAction(D_lists doc, VD_lists vd){
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
		Operation op   = ev.getOperation();
		
		// For a code "L1" this prefix is the translated "List" followed by ": L1" and a newline,
		// and each known operation appends its question to it.
		String msg0 = lng("List") + ": " + doc.de("COD").getString("") + "\n";
		String msg = "";

		switch (op.getID()) {
	        case 257: // new
	        	msg = msg0 + lng("Would you like to create this list ?");
	            break;
	        case 258: // update
	        	msg = msg0 + lng("Would you like to update the list ?");
	            break;
	        case 261: // extend
	        	msg = msg0 + lng("Would you like to extend duration?");
	        	
	        	// Without a TO date, extend keeps the generic question; with one, the dd/MM/yyyy
	        	// pattern pads day and month to two digits.
	        	if (doc.de("TO").getContent()!=null && (Date)doc.de("TO").getContent()!=null) {
		       		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		            Date to = (Date)doc.de("TO").getContent();
		            msg = msg0 + lng("Would you like to extend duration to") + " " + formatter.format(to) + "?";
	        	}
	            break;
	        // Other IDs leave msg empty, so the dialog then shows only a newline and "Please
	        // confirm", without the list code.
	        default:
	            break;
		}

		msg = msg + "\n" + lng("Please confirm");
		
        int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), msg, lng("Confirmation"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);

        // The event passes on only when the answer is OK; any other answer consumes it.
        if (answer != JOptionPane.OK_OPTION) {
        	e.consume();
        	return;
        }

	}

	
	public static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }

	
}
