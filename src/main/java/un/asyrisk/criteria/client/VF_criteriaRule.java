/*
 * A form named "Rule" holding the single rule page VP_criteriaRule, and returning false from
 * isTabbedPaneAlwaysVisible.
 */
package un.asyrisk.criteria.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_criteriaRule extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_criteriaRule() {

		setName(lng("Rule"));
	}

	protected void initializePages() {

		final VP_criteriaRule vp = new VP_criteriaRule();
		addPage(vp);
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	private static String lng(final String property) {
		return IntlObj.createMessage("un.asyman" , property);
	}

}
