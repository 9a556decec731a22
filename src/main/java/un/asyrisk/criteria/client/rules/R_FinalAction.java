/*
 * Shows a final OK/Cancel confirmation before a criteria document is sent, naming the criteria
 * code. Operation ID 257 asks about creating and 258 about updating. Any other ID shows only the
 * Please confirm line, because the code prefix is added only inside the two cases.
 */
package un.asyrisk.criteria.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asyrisk.criteria.D_criteria;
import un.asyrisk.criteria.client.VD_criteria;
import un.kernel.core.Rule;

public class R_FinalAction extends Rule {

	private D_criteria doc;

	public R_FinalAction(D_criteria doc, VD_criteria vd) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
		Operation op = ev.getOperation();
		String msg0 = lng("Criteria") + ": " + doc.ds("IDE").de("COD").getString("") + "\n";
		String msg = "";
		switch (op.getID()) {
			case 257 :
				{
					msg = msg0 + lng("Would you like to create this criteria ?");
					break;
				}
			case 258 :
				{
					msg = msg0 + lng("Would you like to update this criteria ?");
					break;
				}
			default :
				break;
		}
		// The Please confirm line is always appended, even when no case matched.
		msg += "\n" + lng("Please confirm");
		int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), msg, lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
		// Since JOptionPane.YES_OPTION equals OK_OPTION, only OK lets the send go on; any other
		// answer consumes the event.
		if (answer != JOptionPane.YES_OPTION) {
			e.consume();
			return;
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}

}
