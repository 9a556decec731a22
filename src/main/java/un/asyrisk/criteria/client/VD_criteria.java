/*
 * Builds the criteria window from three forms, then shows or hides the customized schedule form
 * from the document's SCHEDULE_FLG.
 */
package un.asyrisk.criteria.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualDocument;
import so.kernel.client.Zoomable;
import so.kernel.core.Document;

public class VD_criteria extends VisualDocument implements Zoomable {

	private static final long serialVersionUID = 1L;

	public VD_criteria() {
		setTitle(lng("Cargo Risk Critera"));
	}

	protected void initializeForms() {

		addForm(new VF_criteriaGen());
		addForm(new VF_criteriaRule());
		addForm(new VF_criteriaSchedule());
		
		Document doc = getDocument();
		// Only text that trims to exactly "false" hides the form. An empty value or "FALSE" leaves
		// it visible.
		if ("false".equals(doc.de("SCHEDULE_FLG").getString("").trim()) ) {
			setFormVisible(lng("Customized Schedule"), false);
		}
		else {
			setFormVisible(lng("Customized Schedule"), true);
		}
	}
	
	private static String lng(final String property) {
		return IntlObj.createMessage("un.asyman" , property);
	}
}
