/*
 * Makes the activated and suspended status flags exclude each other during New or Update. The
 * constructor's param picks which flag this instance watches, 1 for activated and 2 for suspended.
 * When that flag is true, the other two status flags, expired included, are set to false.
 */
package un.asyrisk.criteria.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;

import un.asyrisk.criteria.D_criteria;
import un.asyrisk.criteria.client.VD_criteria;
import un.kernel.core.Rule;

public class R_ChkSts extends Rule {

	private D_criteria doc;
	/**
	 * Selects the branch in apply; any value other than 1 or 2 makes apply change nothing.
	 */
	private Integer param;

	public R_ChkSts(D_criteria doc, VD_criteria vd, Integer param) {
		this.doc = doc;
		this.param = param;
	}

	/**
	 * @param e
	 * clears the other statuses
	 */
	public void apply(KernelEvent e) {
		if (doc == null)
			return;
		if (doc.getOperationClassName() == null)
			return;

		if (!doc.getOperationClassName().equals("New") && !doc.getOperationClassName().equals("Update"))
			return;

		boolean activated = doc.ds("STS_FLAGS").de("IS_ACTIVE").getBoolean(false);
		boolean suspended = doc.ds("STS_FLAGS").de("IS_SUSPENDED").getBoolean(false);

		// Only the flag chosen by param is acted on, and only when it is true, so unticking a flag
		// never touches the others.
		switch (param) {
		case 1:
			// If the user selected activated =>
			// Activated
			if (activated) {
				doc.ds("STS_FLAGS").de("IS_SUSPENDED").tryToSetContent(new Boolean(false));
				doc.ds("STS_FLAGS").de("IS_EXPIRED").tryToSetContent(new Boolean(false));
			}
			break;
		case 2:
			// If the user selected suspended =>
			// Not Active
			if (suspended) {
				doc.ds("STS_FLAGS").de("IS_ACTIVE").tryToSetContent(new Boolean(false));
				doc.ds("STS_FLAGS").de("IS_EXPIRED").tryToSetContent(new Boolean(false));
			}
			break;
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}

}
