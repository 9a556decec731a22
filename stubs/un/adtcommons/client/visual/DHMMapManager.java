package un.adtcommons.client.visual;

import so.kernel.core.Document;
import so.kernel.core.ReferenceModel;

/**
 * Stand-in for the host's lookup models: the document's reference table rows.
 */
public final class DHMMapManager {

    private DHMMapManager() {
    }

    public static ReferenceModel getModel(Document doc, String table, int codeColumn) {
        return doc.ht(table, codeColumn);
    }
}
