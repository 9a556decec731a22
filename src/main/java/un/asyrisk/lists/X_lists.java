package un.asyrisk.lists;

/**
 * The XML mapping of the selectivity list, one spec for export and import alike.
 */
public final class X_lists {

    private X_lists() {
    }

    /** The root element, then the parts of D_lists written and read; the TMP entry fields stay out. */
    public static String[] getDocumentToXMLSpec() {
        return new String[] {"LIST", "COD", "NAM", "FROM", "TO", "WDE", "ADM", "CAR", "CMP", "DEC", "TAR", "CUR", "CTY",
            "LOC", "SCI", "CTN"};
    }
}
