package un.asyrisk.reference.UNRISKCAT;

import so.hte.TableDocument;

/**
 * The risk categories reference table.
 */
public class D_UNRISKCAT extends TableDocument {

	public D_UNRISKCAT() {
		super("UN_RISK_CAT");
	}
}
