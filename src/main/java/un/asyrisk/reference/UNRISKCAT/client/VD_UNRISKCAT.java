/*
 * Defines the risk-category editor's columns, including two choice columns whose stored integers
 * map to translated labels. It sets day/month/year patterns for the validity dates and returns
 * VP_UNRISKCAT as the form page.
 */
package un.asyrisk.reference.UNRISKCAT.client;

import so.i18n.IntlObj;

import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

public class VD_UNRISKCAT extends VD_AWHTE {

	private static final long serialVersionUID = 1L;

	public void defineClientEditor() {

		addColumnText("CAT_COD", lng("Risk category code"), "UN17");
		addColumnText("CAT_DSC", lng("Risk category description"), "X220");
		addColumnText("CAT_DSC2", lng("Risk category description 2"), "X220");
		addColumnText("CAT_DSC3", lng("Risk category description 3"), "X220");
		// Values and labels pair by position: null shows as empty, 1 as HIGH RISK, 2 as MEDIUM
		// RISK and 3 as LOW RISK. VP_UNRISKCAT repeats these arrays.
		addColumnChoice("RISK_LEVEL", lng("Risk Level"), new Integer[]{null,1,2,3},	new String[]{"",lng("HIGH RISK"), lng("MEDIUM RISK"), lng("LOW RISK")});	
		addColumnChoice("RISK_STAGE", lng("Risk Stage"), new Integer[]{null,1,2,3},	new String[]{"",lng("Pre-loading / Pre-arrival"), lng("Arrival"), lng("Cargo's registration")});					
		
		setStartTimePattern("dd/MM/yyyy");
		setEndTimePattern("dd/MM/yyyy");
	}

	@Override
	public void initRules() {
		super.initRules();
	}

	protected VP_AWHTE getVisualPage() {
		return new VP_UNRISKCAT(this);
	}

	public String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}
