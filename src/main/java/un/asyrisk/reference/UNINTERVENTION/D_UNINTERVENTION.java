/*
 * Binds the interventions reference document to the UN_INTER_TAB table through TableDocument.
 */
package un.asyrisk.reference.UNINTERVENTION;

import so.hte.TableDocument;

/**
 * The interventions reference table.
 */
public class D_UNINTERVENTION extends TableDocument {

	public D_UNINTERVENTION() {
		super("UN_INTER_TAB");
	}
}
