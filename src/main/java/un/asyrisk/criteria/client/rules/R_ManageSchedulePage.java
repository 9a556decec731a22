/*
 * Shows or hides the Customized Schedule form and sets up its fields whenever the schedule flag is
 * evaluated during New or Update. Turning the flag on reveals the form and enables the month, day
 * and period option flags. Turning it off hides the form, resets the three option flags and every
 * month and weekday flag to false, clears the period dates and disables the whole schedule data
 * set. As a result, no earlier schedule choice remains once the customized schedule is switched
 * off.
 */
package un.asyrisk.criteria.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;

import un.asyrisk.criteria.D_criteria;
import un.asyrisk.criteria.client.VD_criteria;
import un.kernel.core.Rule;

public class R_ManageSchedulePage extends Rule {

	private D_criteria doc;
	/**
	 * Used only to find the Customized Schedule form and change its visibility.
	 */
	private VD_criteria vd;

	public R_ManageSchedulePage(D_criteria doc, VD_criteria vd) {
		this.doc = doc;
		this.vd = vd;
	}

	/**
	 * @param e
	 * shows the customized schedule form, or hides it and clears the schedule
	 */
	public void apply(KernelEvent e) {
		if (doc == null)
			return;
		if (doc.getOperationClassName() == null)
			return;

		if (!doc.getOperationClassName().equals("New") && !doc.getOperationClassName().equals("Update"))
			return;

		boolean schedule = doc.de("SCHEDULE_FLG").getBoolean(false);
		if (schedule) {
			// The form is looked up by its translated title and skipped when it is absent, so the
			// field changes below still happen in a view without that form.
			if (vd.getForm(lng("Customized Schedule")) != null) {
				vd.setFormVisible(lng("Customized Schedule"), true);
			}
			// Only the three option flags are enabled here; this branch does not touch the
			// individual month, weekday or date fields.
			doc.ds("SCHEDULE").ds("MONTHS").de("FLG").setEnabled(true);
			doc.ds("SCHEDULE").ds("DAYS").de("FLG").setEnabled(true);
			doc.ds("SCHEDULE").ds("PERIOD").de("FLG").setEnabled(true);
		} else {
			if (vd.getForm(lng("Customized Schedule")) != null) {
				vd.setFormVisible(lng("Customized Schedule"), false);
			}
			// Every sub-flag is reset, not just the option flags, so switching the schedule back
			// on starts from an empty selection.
			doc.ds("SCHEDULE").ds("MONTHS").de("FLG").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("MONTHS").de("JANUARY").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("MONTHS").de("FEBRUARY").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("MONTHS").de("MARCH").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("MONTHS").de("APRIL").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("MONTHS").de("MAY").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("MONTHS").de("JUNE").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("MONTHS").de("JULY").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("MONTHS").de("AUGUST").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("MONTHS").de("SEPTEMBER").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("MONTHS").de("OCTOBER").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("MONTHS").de("NOVEMBER").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("MONTHS").de("DECEMBER").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("DAYS").de("FLG").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("DAYS").de("SUNDAY").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("DAYS").de("MONDAY").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("DAYS").de("TUESDAY").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("DAYS").de("WEDNESDAY").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("DAYS").de("THURSDAY").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("DAYS").de("FRIDAY").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("DAYS").de("SATURDAY").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("PERIOD").de("FLG").tryToSetContent(new Boolean(false));
			doc.ds("SCHEDULE").ds("PERIOD").de("FROM").tryToSetContentNull();
			doc.ds("SCHEDULE").ds("PERIOD").de("TO").tryToSetContentNull();
			// Disables the schedule data set as a whole, unlike the on branch, which enables only
			// the three option flags.
			doc.ds("SCHEDULE").setEnabled(false);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}

}
