package un.asyref.core.client;

import so.kernel.core.Document;

import un.adtcommons.client.visual.AWVisualTemplate;

/**
 * Stand-in for the host's table editor page: the page under the grid that edits the selected row
 * through the document's set "Form".
 */
public abstract class VP_AWHTE extends AWVisualTemplate {

    private static final long serialVersionUID = 1L;

    private final VD_AWHTE vd;

    protected VP_AWHTE(int width, int height, VD_AWHTE vd) {
        super(width, height);
        this.vd = vd;
    }

    @Override
    public Document getDocument() {
        return vd.getDocument();
    }

    public void addTitleStripe(int x, int y, int w, int h, String title) {
        addTitleStripeAndFlag(x, y, w, h, title);
    }

    /** Validity end dates are shown as the last day included. */
    public boolean isHumanDateEnable() {
        return true;
    }

    @Override
    public void initFacets() {
        // the grid is bound by VD_AWHTE; a page binds its own fields
    }

    @Override
    public void initRules() {
        // a page adds its own rules
    }
}
