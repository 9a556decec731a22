/*
 * After a criteria operation finishes, tells the user what happened in an end-of-transaction
 * dialog and can then close the document. Final action 257 also takes the DAT value returned by
 * the server into the identification section. IDs 257, 258 and 259 get created, updated or deleted
 * wording, and any other ID shows only the code. Choosing dialog option 1 or 4 fires a close event
 * for the document.
 */
package un.asyrisk.criteria.client.rules;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;

import un.asyrisk.criteria.D_criteria;
import un.asyrisk.criteria.client.VD_criteria;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.core.Rule;

public class R_OperationDone extends Rule {

	private D_criteria doc;

	public R_OperationDone(D_criteria doc, VD_criteria vd) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		if (doc == null)
			return;

		OperationDoneEvent event = (OperationDoneEvent) e;
		// An empty opaque label is passed to the dialog as its info component.
		JLabel labelInfo = new JLabel();
		labelInfo.setOpaque(true);
		int opId = event.getFinalAction().getID();
		String msg = lng("Criteria") + ": " + doc.ds("IDE").de("COD").getString("") + " ";
		switch (opId) {
			case 257 : {
					DataSet result = event.getServerEvent().getDataSet();
					if (result != null) {
						// The value from the server is stored and then recorded as the field's
						// original content; nothing is copied when the server returns no data set.
						doc.ds("IDE").de("DAT").tryToSetContent(result.de("DAT").getContent());
						doc.ds("IDE").de("DAT").changeOriginalContent();
					}
					msg = msg + lng("has been created");
					break;
				}
			case 258 : {
					msg = msg + lng("has been updated");
					break;
				}
			case 259 : {
					msg = msg + lng("has been deleted");
					break;
				}
			default :
				break;
		}

		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), msg, labelInfo);
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		// Options 1 and 4 fire the same close event, and every other option leaves the document
		// open.
		int option = dlg.getOption();
		if (option == 1)
			doc.fire(new DoCloseEvent(event.getDocument()));
		if (option == 4)
			doc.fire(new DoCloseEvent(event.getDocument()));

	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}

}
