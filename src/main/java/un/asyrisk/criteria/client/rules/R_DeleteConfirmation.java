/*
 * Asks the user to confirm before a record picked in a finder is deleted, naming the record by its
 * trimmed code in the question.
 */
package un.asyrisk.criteria.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asyrisk.criteria.D_criteria;
import un.kernel.core.Rule;

public class R_DeleteConfirmation extends Rule {

	public R_DeleteConfirmation(D_criteria doc) {
	}

	public void apply(KernelEvent e) {
		
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
		int op = ev.getOperation().getID();
		DataSet doc = null;
		// 259: finder record delete
		if (op == 259) {
			doc = ev.getFinderSelectedDocument();			
			// With no selected document there is no code to show, so no dialog appears and the
			// event is left unconsumed.
			if (doc != null) {
				MessageFormat formater = new MessageFormat(lng("Do you want to delete selectivity criteria: {0}? please confirm..."));
				int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), formater.format(new Object[] {doc.ds("IDE").de("COD").getString("").trim()}), lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);

				// JOptionPane.YES_OPTION has the same value as OK_OPTION, so pressing OK lets the
				// delete continue, while Cancel or closing the dialog consumes the event.
				if (answer != JOptionPane.YES_OPTION) {
					ev.consume();
				}
			}
			return;
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}

}
