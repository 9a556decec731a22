/*
 * Lays out the criteria rule page at fixed pixel positions and binds its fields to data elements
 * of the criteria document. initVisualControls places the labels and fields, and initFacets
 * connects them to the document. initRules makes every field read-only except the rule editor and
 * attaches R_CheckCriteria to the CRI element. The rule editor is a RuleTextPane built on the
 * cargo criteria parser environment. Its text is bound to CRI through a VisualFacetRuleText, and
 * both R_CheckCriteria instances are given that same pane.
 */
package un.asyrisk.criteria.client;

import java.awt.Color;

import javax.swing.JScrollPane;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.VisualFacet;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.DHMMapManager;
import un.asyrisk.criteria.D_criteria;
import un.asyrisk.criteria.client.rules.R_CheckCriteria;
import un.asyrisk.parser.CriteriaParserEnvironmentCargo;
import un.kernel.util.RuleTextPane;
import un.kernel.util.VisualFacetRuleText;

public class VP_criteriaRule extends AWVisualTemplate {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields are transient, so they are left out when the panel is serialized. Fld_Code alone is
	 * public.
	 */
	public transient ElfField Fld_Code =  elfFieldPool.getElfField();										//Code
	private transient ElfField Fld_AdmCode = elfFieldPool.getElfField();									//administration code
	private transient ElfField Fld_AdmName = elfFieldPool.getElfField();									//administration name

	private transient ElfField Fld_CreationDate = elfFieldPool.getElfField();								//Creation Date

	private transient ElfField Fld_RiskCatCode = elfFieldPool.getElfField();									//Risk Category code
	private transient ElfField Fld_RiskCatName = elfFieldPool.getElfField();									//Risk Category name

	private transient ElfField Fld_RiskLevel_dsc = elfFieldPool.getElfField();							//Risk level
	private transient ElfField Fld_RiskStage_dsc = elfFieldPool.getElfField();							//Stage

	private transient ElfField Fld_From = elfFieldPool.getElfField();										//Valid From
	private transient ElfField Fld_To = elfFieldPool.getElfField();										//Valid To

	private transient RuleTextPane Fld_CriRul = new RuleTextPane(new CriteriaParserEnvironmentCargo());	//Rule
	
	public VP_criteriaRule() {
		super(750, 800); 
		
		// Initialize Local fields
		initVisualControlsI18n();
	}
	
	public void initVisualControls() {
		// set the Defaults
		setDefaultJTextFieldBorder(AWVisualTemplate.underlineFieldBorderBlack);
		setDefaultJTextFieldColor(
				new Color(69, 69, 69),
				new Color(235, 233, 237, 255),
				false); // 设置文本框显示颜色

		Color blueBorder = new Color(73, 83, 207);
		Color greenBorder = new Color(8, 99, 104);
		
		setDefaultKTitleStripeForeground(Color.WHITE ,Color.BLACK );			// 设置头栏字体以及边框颜色

		addTitleStripeAndFlag(0, 0, 750, 25, lng("Cargo Risk Management - Criteria"));			// Title stripe

		// The Identification box covers y 40 to 210. Labels sit at y 80 and 140 with their fields
		// 30 pixels lower at 110 and 170, so the last row ends at 190, inside the border.
		addTitleStripeAndFlagAndBorder(10, 40, 740, 170, lng("Identification"), blueBorder, Color.WHITE, 2);
		
		add(30,  80, 130, 20, lng("Code"));
		add(30, 110, 140, 20, Fld_Code, lng("List code"));

		add(190,  80, 130, 20, lng("Administration"));
		add(190, 110,  60, 20, Fld_AdmCode, lng("Administration code"));
		add(270, 110, 240, 20, Fld_AdmName, lng("Administration name"));
		
		add(530,  80,  90, 20, lng("Valid From"));
		add(530, 110,  90, 20, Fld_From, lng("Valid From"));  

		add(640,  80,  90, 20, lng("To"));
		add(640, 110,  90, 20, Fld_To, lng("Valid To"));  

		add( 30,140, 200, 20, lng("Risk Category"));
		add( 30,170,  80, 20, Fld_RiskCatCode, lng("Risk category description"));
		add(120,170, 280, 20, Fld_RiskCatName, lng("Risk category description"));
		
		add(420,140, 90, 20, lng("Risk Level"));
		add(420,170, 90, 20, Fld_RiskLevel_dsc, lng("Risk Level"));  
		
		add(530, 140, 200, 20, lng("Risk Stage"));
		add(530, 170, 200, 20, Fld_RiskStage_dsc, lng("Risk Stage"));  

		// The Rule box spans y 230 to 680. The scroll pane, from y 270 to 670 and x 30 to 730,
		// fits inside it with a 20-pixel margin on each side of the box's x 10 to 750.
		addTitleStripeAndFlagAndBorder(10, 230, 740, 450, lng("Rule"), greenBorder, Color.WHITE, 2);

		JScrollPane sp = new JScrollPane(Fld_CriRul);
		sp.setBounds(30, 270, 700, 400);
		// The scroll pane takes no focus itself, so keyboard focus goes to the rule pane rather
		// than its container.
		sp.setFocusable(false);
		Fld_CriRul.setToolTipText(lng("Rule"));
		
		add(sp);
	}

	public void initFacets() {
		D_criteria doc = (D_criteria) getDocument();

		if (doc == null) {
			return;
		}

		// Bind the fields.
		addFacetText(Fld_Code, doc.ds("IDE").de("COD"), "UN17"); 
		addFacetText(Fld_AdmCode, doc.ds("ADM").de("COD"), "UN5"); 
		addFacetText(Fld_AdmName, doc.ds("ADM").de("NAM"), "X70"); 
		addFacetDate(Fld_CreationDate, doc.ds("IDE").de("DAT"), "Date");
		
		addFacetDate(Fld_From, doc.ds("DAT").de("FROM"), "Date"); 
		addFacetDate(Fld_To, doc.ds("DAT").de("TO"), "Date"); 


		// The category code is bound with the UN_RISK_CAT model and the CAT_CODNAM key, the same
		// model the DC_criteria rule searches to fill LEVEL and STAGE.
		addFacetHistorize(
				Fld_RiskCatCode, 
				doc.ds("IDE").ds("RISK").ds("CAT").de("COD"),
				DHMMapManager.getModel(doc, "UN_RISK_CAT", 0),
				"CAT_CODNAM");
		addFacetText(Fld_RiskCatName, doc.ds("IDE").ds("RISK").ds("CAT").de("NAM"), "X220");
		// Level and stage show the LEVEL_DSC and STAGE_DSC elements, not the raw LEVEL and STAGE
		// values that the category lookup sets.
		addFacetText(Fld_RiskLevel_dsc, doc.ds("IDE").ds("RISK").de("LEVEL_DSC"), "X220");
		addFacetText(Fld_RiskStage_dsc, doc.ds("IDE").ds("RISK").de("STAGE_DSC"), "X220");

		// Criteria
		VisualFacet facet = new VisualFacetRuleText(doc.de("CRI"), Fld_CriRul);
 		addVisualFacet(facet);
	}

	public void initRules() {
		// Do not allow editing certain fields
		Fld_CreationDate.setEnabled(false);
		Fld_AdmCode.setEnabled(false);
		Fld_AdmName.setEnabled(false);
		Fld_Code.setEnabled(false);
		Fld_RiskCatCode.setEnabled(false);
		Fld_RiskCatName.setEnabled(false);
		Fld_RiskLevel_dsc.setEnabled(false);
		Fld_RiskStage_dsc.setEnabled(false);
		Fld_From.setEnabled(false);
		Fld_To.setEnabled(false);

		D_criteria doc = (D_criteria) getDocument();

		if (doc == null) {
			return;
		}

		// Two separate R_CheckCriteria instances check CRI, once while it is changing and again on
		// verification.
		doc.de("CRI").addRule(new R_CheckCriteria(Fld_CriRul),
				KernelEventConstants.DATA_CHANGING);
		
		doc.de("CRI").addRule(new R_CheckCriteria(Fld_CriRul),
				KernelEventConstants.DATA_VERIFY);
	}
	
	private static String lng(final String property) {
		return IntlObj.createMessage("un.asyman" , property);
	}

}
