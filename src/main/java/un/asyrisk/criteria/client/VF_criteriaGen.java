/*
 * A form named "Properties and Specifications" holding a single general page, and reporting
 * through isTabbedPaneAlwaysVisible that its tab strip need not always show.
 */
package un.asyrisk.criteria.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.client.Zoomable;

public class VF_criteriaGen extends VisualForm implements Zoomable {

	private static final long serialVersionUID = 1L;

	public VF_criteriaGen() {

		setName(lng("Properties and Specifications"));
	}

	protected void initializePages() {

		final VP_criteriaGen vp = new VP_criteriaGen();
		addPage(vp);
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	private static String lng(final String property) {
		return IntlObj.createMessage("un.asyman" , property);
	}
}
