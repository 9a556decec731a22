/*
 * Client document for interventions; its rule hook initRules(doc, vd) has an empty body.
 */
package un.asyrisk.reference.UNINTERVENTION.client;

import so.kernel.client.ClientDocument;

import un.asyrisk.reference.UNINTERVENTION.D_UNINTERVENTION;

public class DC_UNINTERVENTION extends ClientDocument {

	void initRules(D_UNINTERVENTION doc, VD_UNINTERVENTION vd) {
	}

}
