/*
 * Form for operators and traders that holds a single VP_Traders page; its name is looked up under
 * un.asyman, unlike the goods and logistics forms.
 */
package un.asyrisk.lists.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Traders extends VisualForm {

    private static final long serialVersionUID = 1L;

    public VF_Traders() {
        setName(lng("Operators and Traders"));
    }

    protected void initializePages() {
        VP_Traders vp = new VP_Traders();
        addPage(vp);
    }

    /**
     * Returning false means the tab strip is not forced on for this one-page form.
     */
    public boolean isTabbedPaneAlwaysVisible() {
        return false;
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }
}
