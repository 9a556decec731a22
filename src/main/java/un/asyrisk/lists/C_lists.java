package un.asyrisk.lists;

/**
 * Event names of the selectivity list document: the page buttons, the XML menu and the middle
 * events sent to the server.
 */
public final class C_lists {

    public static final String ADD_CAR = "ADD_CAR";
    public static final String ADD_CMP = "ADD_CMP";
    public static final String ADD_DEC = "ADD_DEC";
    public static final String ADD_TAR = "ADD_TAR";
    public static final String ADD_CUR = "ADD_CUR";
    public static final String ADD_CTY = "ADD_CTY";
    public static final String ADD_LOC = "ADD_LOC";
    public static final String ADD_SCI = "ADD_SCI";
    public static final String ADD_CTN = "ADD_CTN";
    public static final String IMP_XML = "IMP_XML";
    public static final String EXP_XML = "EXP_XML";
    public static final String GET_USR_AUTHORIZED_ADM = "GET_USR_AUTHORIZED_ADM";
    public static final String CHK_KEYS = "CHK_KEYS";
    public static final String CHK_CMP = "CHK_CMP";
    public static final String CHK_DEC = "CHK_DEC";

    private C_lists() {
    }
}
