/*
 * Keeps the repeated-period date fields in step with the period flag while a criteria document is
 * being created or updated. When the customized schedule is on, ticking the period flag enables
 * the from and to dates. Unticking it clears both dates first and then disables them.
 */
package un.asyrisk.criteria.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;

import un.asyrisk.criteria.D_criteria;
import un.asyrisk.criteria.client.VD_criteria;
import un.kernel.core.Rule;

public class R_ChkPeriodFlg extends Rule {

	private D_criteria doc;

	public R_ChkPeriodFlg(D_criteria doc, VD_criteria vd) {
		this.doc = doc;
	}

	/**
	 * Does nothing unless the operation class is New or Update and the schedule flag is set; an
	 * empty flag reads as false.
	 */
	public void apply(KernelEvent e) {
		if (doc == null)
			return;
		if (doc.getOperationClassName() == null)
			return;
		if (!doc.getOperationClassName().equals("New") && !doc.getOperationClassName().equals("Update"))
			return;
		
		boolean schedule = doc.de("SCHEDULE_FLG").getBoolean(false);
		if (!schedule)
			return;
		
		boolean periodFlg = doc.ds("SCHEDULE").ds("PERIOD").de("FLG").getBoolean(false);
		if (periodFlg) {
			doc.ds("SCHEDULE").ds("PERIOD").de("FROM").setEnabled(true);
			doc.ds("SCHEDULE").ds("PERIOD").de("TO").setEnabled(true);
		} else {
			doc.ds("SCHEDULE").ds("PERIOD").de("FROM").tryToSetContentNull();
			doc.ds("SCHEDULE").ds("PERIOD").de("TO").tryToSetContentNull();
			doc.ds("SCHEDULE").ds("PERIOD").de("FROM").setEnabled(false);
			doc.ds("SCHEDULE").ds("PERIOD").de("TO").setEnabled(false);
		}
	}

	public static String lng(String property)
	{
		 return IntlObj.createMessage("un.asyman",property);
	}
	
}
