/*
 * A form named "Customized Schedule" holding one schedule page.
 */
package un.asyrisk.criteria.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_criteriaSchedule extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_criteriaSchedule() {

		// VD_criteria finds this form by the same localized text, so renaming one without the
		// other breaks its show and hide logic.
		setName(lng("Customized Schedule"));
	}

	protected void initializePages() {

		final VP_criteriaSchedule vp = new VP_criteriaSchedule();
		addPage(vp);
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	private static String lng(final String property) {
		return IntlObj.createMessage("un.asyman" , property);
	}

}
