package un.asyrisk.criteria;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;

/**
 * A selectivity criteria, stored under IDE.COD: identification and risk category, administration,
 * validity, status and mode flags, texts, the rule (CRI), notification, customized schedule, the
 * numbered offices and interventions, and the TMP entry fields of the two lists.
 */
public class D_criteria extends Document {

	public D_criteria() {
		super("IDE.COD");
		DataSet ide = add("IDE", new DataSet("COD", "DAT"));
		DataSet risk = ide.add("RISK", new DataSet("LEVEL", "STAGE", "LEVEL_DSC", "STAGE_DSC"));
		risk.add("CAT", new DataSet("COD", "NAM"));
		add("ADM", new DataSet("COD", "NAM"));
		add("DAT", new DataSet("FROM", "TO"));
		add("SCHEDULE_FLG", "FEEDBACK_FLG");
		add("STS_FLAGS", new DataSet("IS_ACTIVE", "IS_SUSPENDED", "IS_EXPIRED"));
		add("MODE_FLAGS", new DataSet("IS_PRODUCTION", "IS_SIMULATION", "IS_DISCUSSION"));
		add("DSC", "AREA", "INSTRUCTION", "CRI");
		add("NOTIFICATION", new DataSet("NOTIFICATION_FLG", "CONTACT"));
		DataSet schedule = add("SCHEDULE", new DataSet());
		schedule.add("MONTHS", new DataSet("FLG", "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY",
				"AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"));
		schedule.add("DAYS", new DataSet("FLG", "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY",
				"SATURDAY"));
		schedule.add("PERIOD", new DataSet("FLG", "FROM", "TO"));
		add("OFFICE", new KNumberedSubDataSet(() -> new DataSet("COD", "NAM")));
		add("INTERVENTION", new KNumberedSubDataSet(() -> new DataSet("COD", "NAM")));
		DataSet tmp = add("TMP", new DataSet());
		tmp.add("OFFICE", new DataSet("COD", "NAM"));
		tmp.add("INTERVENTION", new DataSet("COD", "NAM"));
		// A new criteria has no customized schedule, so VD_criteria starts with that form hidden.
		de("SCHEDULE_FLG").tryToSetContent(Boolean.FALSE);
	}
}
