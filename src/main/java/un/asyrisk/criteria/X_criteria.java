package un.asyrisk.criteria;

/**
 * The XML mapping of the criteria, one spec for export and import alike.
 */
public final class X_criteria {

	private X_criteria() {
	}

	/** The root element, then the parts of D_criteria written and read; the TMP entry fields stay out. */
	public static String[] getDocumentToXMLSpec() {
		return new String[] {"CRITERIA", "IDE", "ADM", "DAT", "SCHEDULE_FLG", "FEEDBACK_FLG", "STS_FLAGS", "MODE_FLAGS",
			"DSC", "AREA", "INSTRUCTION", "CRI", "NOTIFICATION", "SCHEDULE", "OFFICE", "INTERVENTION"};
	}
}
