/*
 * Top-level window for the cargo risk lists, with a localized title and three forms: traders,
 * goods and logistics.
 */
package un.asyrisk.lists.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualDocument;

public class VD_lists extends VisualDocument {

    private static final long serialVersionUID = 1L;

    public VD_lists() {
        super();
        setTitle(lng("Cargo Risk Lists"));
    }

    /**
     * Each form added here builds its own single page when its pages are initialized.
     */
    protected void initializeForms() {
        addForm(new VF_Traders());
        addForm(new VF_Goods());
        addForm(new VF_Logistics());
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyrisk", property);
    }
}
