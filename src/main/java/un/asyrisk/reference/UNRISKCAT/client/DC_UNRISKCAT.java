/*
 * Client document for risk categories; its initRules hook does nothing.
 */
package un.asyrisk.reference.UNRISKCAT.client;

import so.kernel.client.ClientDocument;

import un.asyrisk.reference.UNRISKCAT.D_UNRISKCAT;

public class DC_UNRISKCAT extends ClientDocument {

	void initRules(D_UNRISKCAT doc, VD_UNRISKCAT vd) {

	}

}
