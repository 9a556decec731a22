/*
 * Reports the outcome once an operation on a list has finished. It builds "List: <code> " plus a
 * translated phrase chosen by the final action's ID, covering created, updated, deleted and
 * extended. The text is shown in an end-of-transaction dialog. Depending on the option the dialog
 * returns, it may fire a DoCloseEvent for the event's document through this document.
 */
package un.asyrisk.lists.client.rules;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;

import un.asyrisk.lists.D_lists;
import un.asyrisk.lists.client.VD_lists;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.core.Rule;

public class R_OperationDone extends Rule {
	private D_lists doc;

	public R_OperationDone(D_lists doc, VD_lists vd) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		if (doc == null) return;

		OperationDoneEvent event = (OperationDoneEvent) e;
		// An empty opaque label is passed as the dialog's information component.
		JLabel labelInfo = new JLabel();
		labelInfo.setOpaque(true);

		int opId = event.getFinalAction().getID();
		
		String msg = lng("List") + ": " + doc.de("COD").getString("") + " ";
		
		// An ID not listed leaves msg as "List: <code> " with no outcome phrase.
		switch (opId) {
	        case 257: // new
	        	msg = msg + lng("has been created");
	            break;
	        case 258: // update
	        	msg = msg + lng("has been updated");
	            break;
	        case 259: // delete
	        	msg = msg + lng("has been deleted");
	            break;
	        case 261: // extend
	        	msg = msg + lng("has been extended");
	            break;
	        default:
	            break;
		}
        
		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(
				DesktopMain.sharedInstance(),
				msg,
				labelInfo
		);

		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);

		// The option is read right after the dialog is shown; options 1 and 4 each fire a close
		// for the event's document, and any other value leaves it open.
		int option = dlg.getOption();
		if (option == 1) {
			this.doc.fire(new DoCloseEvent(event.getDocument()));
		}
		if (option == 4) {
			this.doc.fire(new DoCloseEvent(event.getDocument()));
		}
	}

	
	public static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }
	
}
