/*
 * Lays out the risk-category form, binds its controls to the Form data set and adds a rule that
 * locks identifying fields on stored rows. initFacets links the text and date controls through
 * format strings, and the two combo boxes through value/label arrays that repeat those in
 * VD_UNRISKCAT. initRules builds one CellVerifierRule and registers it on the document. On each
 * verification, the rule looks at the row's original CAT_COD and enables or disables the code and
 * start-date controls accordingly.
 */
package un.asyrisk.reference.UNRISKCAT.client;

import so.hte.CellVerifierRule;
import so.hte.RestrictedDataPage;
import so.hte.TableRow;
import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.swing.KComboBox;
import so.swing.KPopupBox;
import so.swing.KTextField;

import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;
import un.asyrisk.reference.UNRISKCAT.D_UNRISKCAT;

public class VP_UNRISKCAT extends VP_AWHTE {

	private static final long serialVersionUID = 1L;
	private transient KTextField Fld_CAT_COD  = new KTextField();
	private transient KTextField Fld_CAT_DSC  = new KTextField();
	private transient KTextField Fld_CAT_DSC2  = new KTextField();
	private transient KTextField Fld_CAT_DSC3  = new KTextField();
	private transient KComboBox Fld_RISK_LEVEL = new KComboBox();
	private transient KComboBox Fld_RISK_STAGE = new KComboBox();
	
	private transient KPopupBox Fdt_StartingDate = new KPopupBox();
	private transient KPopupBox Fdt_EndingDate = new KPopupBox();

	public VP_UNRISKCAT(VD_AWHTE vd) {
		super(650, 630, vd);
		initVisualControlsI18n();
	}
	public void initVisualControls() {
		addTitleStripe(0, 4, 650, 24, lng("Risk Categories"));
		// First line
		add(30, 60, 130, 20, lng("Code"));
		add(170, 60, 150, 20, lng("Valid From (Included)"));
		// The end-date caption and the control label below both take their wording from
		// isHumanDateEnable, so they change together.
		add(350, 60, 150, 20, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));
		add(30, 80, 100, 20, Fld_CAT_COD, lng("Risk category code"));
		add(170, 80, 140, 20, Fdt_StartingDate, lng("Valid From (Included)"));
		add(350, 80, 140, 20, Fdt_EndingDate, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));
	
		add(30, 110, 100, 20, lng("Description"));
		add(30, 130, 620, 20, Fld_CAT_DSC, lng("Risk category description"));
		add(30, 160, 130, 20, lng("Risk Level"));
		add(30, 180, 130, 20, Fld_RISK_LEVEL, lng("Risk Level"));
		add(170, 160, 140, 20, lng("Risk Stage"));
		add(170, 180, 140, 20, Fld_RISK_STAGE, lng("Risk Stage"));
		add(30, 210, 100, 20, lng("Description 2"));
		add(30, 230, 620, 20, Fld_CAT_DSC2, lng("Risk category description 2"));
		add(30, 260, 100, 20, lng("Description 3"));
		add(30, 280, 620, 20, Fld_CAT_DSC3, lng("Risk category description 3"));
	}
	
	@Override
	public void initFacets() {
		super.initFacets();
		Document doc = getDocument();
		DataSet formData = doc.ds("Form");
		addFacetText(Fld_CAT_COD, formData.de("CAT_COD"), "UN17");
		addFacetDate(Fdt_StartingDate, formData.de("VALID_FROM"), "Date");
		addFacetDate(Fdt_EndingDate, formData.de("VALID_TO"), "Date");
		
		// Level values pair with labels by position; for example, 1 shows HIGH RISK and null shows
		// an empty entry.
		VisualFacetJComboBox cbx_level = new VisualFacetJComboBox(formData.de("RISK_LEVEL"), Fld_RISK_LEVEL, new Object[]{null,1,2,3}, new String[]{"",lng("HIGH RISK"), lng("MEDIUM RISK"), lng("LOW RISK")});
		addVisualFacet(cbx_level);
		
		// Stage 2 displays as Arrival. Both arrays must keep the same length and order as in
		// VD_UNRISKCAT.
		VisualFacetJComboBox cbx_stage = new VisualFacetJComboBox(formData.de("RISK_STAGE"), Fld_RISK_STAGE, new Object[]{null,1,2,3}, new String[]{"",lng("Pre-loading / Pre-arrival"), lng("Arrival"), lng("Cargo's registration")});
		addVisualFacet(cbx_stage);
				

		addFacetText(Fld_CAT_DSC, formData.de("CAT_DSC"), "X220");
		addFacetText(Fld_CAT_DSC2, formData.de("CAT_DSC2"), "X220");
		addFacetText(Fld_CAT_DSC3, formData.de("CAT_DSC3"), "X220");
	}
	
	public void initRules()
	{
		// Locks the code and start date of rows that already have a stored code
		CellVerifierRule chkLockFieldRule = new CellVerifierRule()
		{
			public void verify(Object value, RestrictedDataPage page, int row, int column)
			{
				// A null or empty original CAT_COD marks a row without a stored code, and the code
				// and date controls stay editable. Any other value disables the code field and the
				// start date, and leaves the end date as it was.
				TableRow r = page.get(row);
				D_UNRISKCAT doc = (D_UNRISKCAT) VP_UNRISKCAT.this.getDocument();
				if (r.getOriginal(doc.getColumnIndex("CAT_COD")) == null || "".equals(r.getOriginal(
						doc.getColumnIndex("CAT_COD"))))
				{
					Fld_CAT_COD.setEnabled(true);
					Fld_CAT_COD.setEditable(true);
					Fdt_StartingDate.setEnabled(true);
					Fdt_EndingDate.setEditable(true);
				}
				else
				{
					Fld_CAT_COD.setEnabled(false);
					Fld_CAT_COD.setEditable(false);
					Fdt_StartingDate.setEnabled(false);
				}
			}
		};

		D_UNRISKCAT doc = (D_UNRISKCAT) getDocument();
		// Registered on the CAT_COD column so that checking a code cell re-evaluates the lock. The
		// same rule instance is also attached at index getColumnCount().
		doc.addCellVerifierAtColumn(doc.getColumnIndex("CAT_COD"), chkLockFieldRule);
		doc.addCellVerifierAtColumn(doc.getColumnCount(), chkLockFieldRule);
	}
	
	/**
	 * Looks up the label under un.asyman, the same way as VD_UNRISKCAT.lng.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}

}
