/*
 * Form titled Logistics that holds a single VP_Logistics page, with its localized name looked up
 * under un.asyrisk.
 */
package un.asyrisk.lists.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Logistics extends VisualForm {

    private static final long serialVersionUID = 1L;

    public VF_Logistics() {
        setName(lng("Logistics"));
    }

    protected void initializePages() {
        VP_Logistics vp = new VP_Logistics();
        addPage(vp);
    }

    /**
     * Returning false means the tab strip is not forced on for this one-page form.
     */
    public boolean isTabbedPaneAlwaysVisible() {
        return false;
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyrisk", property);
    }
}
