package un.asyrisk.criteria;

/**
 * Event names of the criteria document: the page buttons, the XML menu and the middle events sent
 * to the server.
 */
public final class C_criteria {

	public static final String ADD_CUO = "ADD_CUO";
	public static final String ADD_INT = "ADD_INT";
	public static final String IMP_XML = "IMP_XML";
	public static final String EXP_XML = "EXP_XML";
	public static final String GET_USR_AUTHORIZED_ADM = "GET_USR_AUTHORIZED_ADM";
	public static final String CHK_KEYS = "CHK_KEYS";

	private C_criteria() {
	}
}
