/*
 * Wires rules onto a criteria document. Each rule is attached either to a data element or to a
 * document event or command, so the kernel runs it when that event fires. The one-argument
 * initRules registers only rules built from the document alone: delete confirmation and
 * verification of the criteria code and the administration code. The two-argument overload adds
 * rules that also receive the visual document: XML import and export, the risk category lookup,
 * schedule and flag handling, the ADD_CUO and ADD_INT commands, and handlers for document verify,
 * final action and operation done. Both overloads put a rule on FINAL_ACTION_REQUESTED, so calling
 * both leaves two handlers on that event.
 */
package un.asyrisk.criteria.client;

import so.kernel.client.ClientDocument;
import so.kernel.client.Zoomable;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_Export;
import so.kernel.core.client.rules.KR_Import;

import un.adtcommons.client.visual.DHMMapManager;
import un.asyrisk.criteria.C_criteria;
import un.asyrisk.criteria.D_criteria;
import un.asyrisk.criteria.X_criteria;
import un.asyrisk.criteria.client.rules.R_AddCuo;
import un.asyrisk.criteria.client.rules.R_AddInt;
import un.asyrisk.criteria.client.rules.R_ChkAuthorisedAdm;
import un.asyrisk.criteria.client.rules.R_ChkCriteriaCode;
import un.asyrisk.criteria.client.rules.R_ChkDaysFlg;
import un.asyrisk.criteria.client.rules.R_ChkMode;
import un.asyrisk.criteria.client.rules.R_ChkMonthsFlg;
import un.asyrisk.criteria.client.rules.R_ChkPeriodFlg;
import un.asyrisk.criteria.client.rules.R_ChkSts;
import un.asyrisk.criteria.client.rules.R_DeleteConfirmation;
import un.asyrisk.criteria.client.rules.R_DocumentVerify;
import un.asyrisk.criteria.client.rules.R_FinalAction;
import un.asyrisk.criteria.client.rules.R_ManageSchedulePage;
import un.asyrisk.criteria.client.rules.R_OperationDone;
import un.asyrisk.criteria.client.rules.R_RiskCategoryDecriptions;
import un.kernel.core.Rule;

public class DC_criteria extends ClientDocument implements Zoomable {

	/**
	 * Needs no visual document, so these rules can be registered before any view exists.
	 */
	void initRules(D_criteria doc) {

		doc.addRule(new R_DeleteConfirmation(doc), KernelEventConstants.FINAL_ACTION_REQUESTED);

		// Create a rule for the CODE
		R_ChkCriteriaCode code = new R_ChkCriteriaCode(doc);
		doc.ds("IDE").de("COD").addRule(code, KernelEventConstants.DATA_VERIFY);

		// Create a rule for the ADM
		R_ChkAuthorisedAdm adm = new R_ChkAuthorisedAdm(doc);
		doc.ds("ADM").de("COD").addRule(adm, KernelEventConstants.DATA_VERIFY);
	}		

	void initRules(D_criteria doc , VD_criteria vd) {

		// Import and export share one XML mapping from X_criteria. Each is keyed by its own
		// command constant rather than a kernel event, so it runs only when that command is
		// issued.
		doc.addRule( new KR_Import( doc, C_criteria.IMP_XML, X_criteria.getDocumentToXMLSpec() ), C_criteria.IMP_XML );
		doc.addRule( new KR_Export( doc, C_criteria.EXP_XML, X_criteria.getDocumentToXMLSpec() ), C_criteria.EXP_XML );

		// One instance serves both LEVEL and STAGE, so a change to either runs the same rule with
		// the same view.
		R_RiskCategoryDecriptions r_cat = new R_RiskCategoryDecriptions(doc, vd);			
		doc.ds("IDE").ds("RISK").de("LEVEL").addRule(r_cat, KernelEventConstants.DATA_VERIFY);
		doc.ds("IDE").ds("RISK").de("STAGE").addRule(r_cat, KernelEventConstants.DATA_VERIFY);
		// Picking a risk category sets its LEVEL and STAGE from the UN_RISK_CAT row, which reruns
		// r_cat.
		doc.ds("IDE").ds("RISK").ds("CAT").de("COD").addRule(new Rule() {
			protected void apply(KernelEvent e) {
				// Looks up the chosen code in the UN_RISK_CAT model. When find returns null for an
				// unknown code, LEVEL and STAGE are both set to null rather than keeping the
				// previous category's values.
				DataSet cat = DHMMapManager.getModel(doc, "UN_RISK_CAT", 0).find(e.getDataField().getString(""));
				doc.ds("IDE").ds("RISK").de("LEVEL").tryToSetContent(cat == null ? null : cat.de("RISK_LEVEL").getContent());
				doc.ds("IDE").ds("RISK").de("STAGE").tryToSetContent(cat == null ? null : cat.de("RISK_STAGE").getContent());
			}
		}, KernelEventConstants.DATA_VERIFY);

		//Create a rule to enable/disable the SCHEDULE tab
		R_ManageSchedulePage r_schedule = new R_ManageSchedulePage(doc, vd);			
		doc.de("SCHEDULE_FLG").addRule(r_schedule, KernelEventConstants.DATA_VERIFY);

		R_ChkPeriodFlg r_period = new R_ChkPeriodFlg(doc, vd);			
		doc.ds("SCHEDULE").ds("PERIOD").de("FLG").addRule(r_period, KernelEventConstants.DATA_VERIFY);

		R_ChkDaysFlg r_days = new R_ChkDaysFlg(doc, vd);			
		doc.ds("SCHEDULE").ds("DAYS").de("FLG").addRule(r_days, KernelEventConstants.DATA_VERIFY);

		R_ChkMonthsFlg r_months = new R_ChkMonthsFlg(doc, vd);			
		doc.ds("SCHEDULE").ds("MONTHS").de("FLG").addRule(r_months, KernelEventConstants.DATA_VERIFY);

		// The same rule class goes on each mode flag with a distinct index, 1 for IS_PRODUCTION, 2
		// for IS_SIMULATION and 3 for IS_DISCUSSION, so one implementation can tell which flag
		// fired.
		R_ChkMode r_mode = new R_ChkMode(doc, vd, 1);
		doc.ds("MODE_FLAGS").de("IS_PRODUCTION").addRule(r_mode, KernelEventConstants.DATA_VERIFY);
		
		r_mode = new R_ChkMode(doc, vd, 2);
		doc.ds("MODE_FLAGS").de("IS_SIMULATION").addRule(r_mode, KernelEventConstants.DATA_VERIFY);
		
		r_mode = new R_ChkMode(doc, vd, 3);
		doc.ds("MODE_FLAGS").de("IS_DISCUSSION").addRule(r_mode, KernelEventConstants.DATA_VERIFY);

		// Status flags follow the same pattern: index 1 for IS_ACTIVE, 2 for IS_SUSPENDED.
		R_ChkSts r_sts = new R_ChkSts(doc, vd, 1);
		doc.ds("STS_FLAGS").de("IS_ACTIVE").addRule(r_sts, KernelEventConstants.DATA_VERIFY);
		
		r_sts = new R_ChkSts(doc, vd, 2);
		doc.ds("STS_FLAGS").de("IS_SUSPENDED").addRule(r_sts, KernelEventConstants.DATA_VERIFY);
		
		// ADD_CUO and ADD_INT are command constants, so these rules run on explicit request rather
		// than on data changes.
		R_AddCuo r_cuo = new R_AddCuo(doc, vd);
		doc.addRule(r_cuo, C_criteria.ADD_CUO);
		
		R_AddInt r_int = new R_AddInt(doc, vd);
		doc.addRule(r_int, C_criteria.ADD_INT);

		R_DocumentVerify r_verify = new R_DocumentVerify(doc, vd);
		doc.addRule(r_verify, KernelEventConstants.DOCUMENT_VERIFY);

		R_FinalAction r_finalAction = new R_FinalAction(doc, vd);
		doc.addRule(r_finalAction, KernelEventConstants.FINAL_ACTION_REQUESTED);

		R_OperationDone r_OperationDone = new R_OperationDone(doc, vd);
		doc.addRule(r_OperationDone, KernelEventConstants.OPERATION_DONE);

	}		
}
