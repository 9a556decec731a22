/*
 * Defines the intervention editor's columns, each with a label translated through lng and a format
 * string. It sets day/month/year patterns for the validity start and end dates, and supplies
 * VP_UNINTERVENTION as the page that shows the form.
 */
package un.asyrisk.reference.UNINTERVENTION.client;

import so.i18n.IntlObj;

import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

public class VD_UNINTERVENTION extends VD_AWHTE {

	private static final long serialVersionUID = 1L;

	public void defineClientEditor() {
		addColumnText("INT_COD", lng("Intervention code"), "UN7");
		addColumnText("INT_DSC", lng("Intervention description"), "X220");
		addColumnText("INT_DSC2", lng("Intervention description 2"), "X220");
		addColumnText("INT_DSC3", lng("Intervention description 3"), "X220");
		addColumnText("ADM_COD", lng("Administration code"), "UN5");
		setStartTimePattern("dd/MM/yyyy");
		setEndTimePattern("dd/MM/yyyy");
	}

	@Override
	public void initRules() {
		super.initRules();
	}

	protected VP_AWHTE getVisualPage() {
		return new VP_UNINTERVENTION(this);
	}

	/**
	 * Resolves a label key through IntlObj under the un.asyman message set.
	 */
	public String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}
