/*
 * Fills in the readable descriptions of a criteria's risk level and stage during New or Update.
 * Both codes are read as integers, with empty ones read as 0. Descriptions are written only when
 * both codes are positive; otherwise both descriptions are cleared. Each written description is
 * then also made the field's original content.
 */
package un.asyrisk.criteria.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;

import un.asyrisk.criteria.D_criteria;
import un.asyrisk.criteria.client.VD_criteria;
import un.kernel.core.Rule;

public class R_RiskCategoryDecriptions extends Rule {

	private D_criteria doc;

	public R_RiskCategoryDecriptions(D_criteria doc, VD_criteria vd) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {

		if (doc == null)
			return;
		if (doc.getOperationClassName() == null)
			return;

		if (!doc.getOperationClassName().equals("New") && !doc.getOperationClassName().equals("Update"))
			return;
	
		Integer riskLevel = doc.ds("IDE").ds("RISK").de("LEVEL").getInt(0);
		Integer riskStage = doc.ds("IDE").ds("RISK").de("STAGE").getInt(0);

		// For example, level 2 with stage 3 gives MEDIUM RISK and Cargo's registration, while
		// level 4 with stage 1 writes only the stage description and leaves the level description
		// as it was.
		if (riskLevel > 0 && riskStage > 0) {
			switch (riskLevel) {
			case 0: {
				doc.ds("IDE").ds("RISK").de("LEVEL_DSC").tryToSetContent("");
				doc.ds("IDE").ds("RISK").de("LEVEL_DSC").changeOriginalContent();
				break;
			}
			case 1: {
				// Each label goes through the un.asyman message set, so the stored description is
				// the translated text.
				doc.ds("IDE").ds("RISK").de("LEVEL_DSC").tryToSetContent(lng("HIGH RISK"));
				doc.ds("IDE").ds("RISK").de("LEVEL_DSC").changeOriginalContent();
				break;
			}
			case 2: {
				doc.ds("IDE").ds("RISK").de("LEVEL_DSC").tryToSetContent(lng("MEDIUM RISK"));
				doc.ds("IDE").ds("RISK").de("LEVEL_DSC").changeOriginalContent();
				break;
			}
			case 3: {
				doc.ds("IDE").ds("RISK").de("LEVEL_DSC").tryToSetContent(lng("LOW RISK"));
				doc.ds("IDE").ds("RISK").de("LEVEL_DSC").changeOriginalContent();
				break;
			}
			default:
				break;
			}

			// Stage values above 3 match no case and keep whatever STAGE_DSC already held.
			switch (riskStage) {
			case 0: {
				doc.ds("IDE").ds("RISK").de("STAGE_DSC").tryToSetContent("");
				doc.ds("IDE").ds("RISK").de("STAGE_DSC").changeOriginalContent();
				break;
			}
			case 1: {
				doc.ds("IDE").ds("RISK").de("STAGE_DSC").tryToSetContent(lng("Pre-loading / Pre-arrival"));
				doc.ds("IDE").ds("RISK").de("STAGE_DSC").changeOriginalContent();
				break;
			}
			case 2: {
				doc.ds("IDE").ds("RISK").de("STAGE_DSC").tryToSetContent(lng("Arrival"));
				doc.ds("IDE").ds("RISK").de("STAGE_DSC").changeOriginalContent();
				break;
			}
			case 3: {
				doc.ds("IDE").ds("RISK").de("STAGE_DSC").tryToSetContent(lng("Cargo's registration"));
				doc.ds("IDE").ds("RISK").de("STAGE_DSC").changeOriginalContent();
				break;
			}
			default:
				break;
			}

			return;
		}
		else{

			// Reached when either code is 0 or negative, so a level or stage on its own never gets
			// a description.
			doc.ds("IDE").ds("RISK").de("LEVEL_DSC").tryToSetContent("");
			doc.ds("IDE").ds("RISK").de("LEVEL_DSC").changeOriginalContent();
			doc.ds("IDE").ds("RISK").de("STAGE_DSC").tryToSetContent("");
			doc.ds("IDE").ds("RISK").de("STAGE_DSC").changeOriginalContent();

			return;
		}

	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}

}
