/*
 * Form titled Goods that holds a single VP_Goods page, with its localized name looked up under
 * un.asyrisk.
 */
package un.asyrisk.lists.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Goods extends VisualForm {

    private static final long serialVersionUID = 1L;

    public VF_Goods() {
        setName(lng("Goods"));
    }

    protected void initializePages() {
        VP_Goods vp = new VP_Goods();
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
