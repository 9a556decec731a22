/*
 * Lays out the intervention form and binds each control to a field of the document's Form data
 * set. The constructor fixes a 650 by 630 page and calls initVisualControlsI18n.
 * initVisualControls places captions and controls. initFacets links the controls to INT_COD,
 * VALID_FROM, VALID_TO, ADM_COD and the three description fields.
 */
package un.asyrisk.reference.UNINTERVENTION.client;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.swing.KComboBox;
import so.swing.KPopupBox;
import so.swing.KTextField;

import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;
import un.asyrisk.reference.UNINTERVENTION.D_UNINTERVENTION;

public class VP_UNINTERVENTION extends VP_AWHTE {

	private static final long serialVersionUID = 1L;
	private transient KTextField Fld_INT_COD = new KTextField();
	private transient KTextField Fld_INT_DSC = new KTextField();
	private transient KTextField Fld_INT_DSC2 = new KTextField();
	private transient KTextField Fld_INT_DSC3 = new KTextField();
	/**
	 * Bound in initFacets to ADM_COD, together with doc.ht("UN_ADM_TAB", 0) and the ADM_CODNAM
	 * column.
	 */
	private transient KComboBox Fld_ADM_COD = new KComboBox();

	private transient KPopupBox Fdt_StartingDate = new KPopupBox();
	private transient KPopupBox Fdt_EndingDate = new KPopupBox();

	public VP_UNINTERVENTION(VD_AWHTE vd) {
		super(650, 630, vd);
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		addTitleStripe(0, 4, 650, 24, lng("Interventions"));
		// First line
		add(30, 60, 130, 20, lng("Code"));
		add(200, 60, 150, 20, lng("Valid From (Included)"));
		// Each caption sits 20 pixels above its control. The end-date wording depends on
		// isHumanDateEnable, and the control label below is chosen the same way, so the two stay
		// consistent.
		add(380, 60, 150, 20, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));

		add(30, 80, 130, 20, Fld_INT_COD, lng("Intervention code"));
		add(200, 80, 140, 20, Fdt_StartingDate, lng("Valid From (Included)"));
		add(380, 80, 140, 20, Fdt_EndingDate, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));

		add(30, 110, 150, 20, lng("Administration"));
		add(30, 130, 620, 20, Fld_ADM_COD, lng("Administration"));
		add(30, 150, 100, 20, lng("Description"));
		add(30, 170, 620, 20, Fld_INT_DSC, lng("Intervention description"));
		add(30, 200, 100, 20, lng("Description 2"));
		add(30, 220, 620, 20, Fld_INT_DSC2, lng("Intervention description 2"));
		add(30, 250, 100, 20, lng("Description 3"));
		add(30, 270, 620, 20, Fld_INT_DSC3, lng("Intervention description 3"));
	}

	@Override
	public void initFacets() {
		super.initFacets();
		D_UNINTERVENTION doc = (D_UNINTERVENTION)getDocument();
		DataSet formData = doc.ds("Form");
		// These format strings repeat those of the matching VD_UNINTERVENTION columns, so a change
		// to one should be mirrored in the other.
		addFacetText(Fld_INT_COD, formData.de("INT_COD"), "UN7");
		addFacetDate(Fdt_StartingDate, formData.de("VALID_FROM"), "Date");
		addFacetDate(Fdt_EndingDate, formData.de("VALID_TO"), "Date");
		addFacetHistorize(Fld_ADM_COD, formData.de("ADM_COD"), doc.ht("UN_ADM_TAB", 0), "ADM_CODNAM");
		addFacetText(Fld_INT_DSC, formData.de("INT_DSC"), "X220");
		addFacetText(Fld_INT_DSC2, formData.de("INT_DSC2"), "X220");
		addFacetText(Fld_INT_DSC3, formData.de("INT_DSC3"), "X220");
	}
	
	
	/**
	 * Same lookup as VD_UNINTERVENTION.lng, under un.asyman.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}

}
