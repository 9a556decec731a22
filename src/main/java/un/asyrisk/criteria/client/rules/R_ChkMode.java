/*
 * Makes the three MODE_FLAGS production, simulation and discussion behave as a single choice for
 * new or updated criteria. The param value picks the flag this rule watches: 1 for production, 2
 * for simulation, 3 for discussion. When that flag is true, the other two are set to false.
 * Unchecking the watched flag leaves the others alone, so all three can end up false.
 */
package un.asyrisk.criteria.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;

import un.asyrisk.criteria.D_criteria;
import un.asyrisk.criteria.client.VD_criteria;
import un.kernel.core.Rule;

public class R_ChkMode extends Rule {
    private D_criteria doc;
    /**
     * Fixed when the rule is built; a value other than 1, 2 or 3 matches no case and changes
     * nothing, and a null would fail when unboxed in the switch.
     */
    private Integer param;

    public R_ChkMode(D_criteria doc, VD_criteria vd, Integer param) {
        this.doc = doc;
        this.param = param;
    }
    
    public void apply(KernelEvent e) {
        if (doc == null) {
            return;
        }
        if (doc.getOperationClassName() == null) {
            return;
        }
        if (!(doc.getOperationClassName().equals("New")) && !(doc.getOperationClassName().equals("Update"))) {
            return;
        }       
        // All three flags are read before the switch, and missing ones count as false; for
        // example, with param 2, simulation true and production true, production and discussion
        // are both cleared.
        boolean prod = doc.ds("MODE_FLAGS").de("IS_PRODUCTION").getBoolean(false);
        boolean simulation = doc.ds("MODE_FLAGS").de("IS_SIMULATION").getBoolean(false);
        boolean discussion = doc.ds("MODE_FLAGS").de("IS_DISCUSSION").getBoolean(false);
        switch (param.intValue()) {
        case 1: {
            if (prod) {
                doc.ds("MODE_FLAGS").de("IS_SIMULATION").tryToSetContent(new Boolean(false));
                doc.ds("MODE_FLAGS").de("IS_DISCUSSION").tryToSetContent(new Boolean(false));
            } 
            break;
        }
        case 2: {
            if (simulation) {
                doc.ds("MODE_FLAGS").de("IS_PRODUCTION").tryToSetContent(new Boolean(false));
                doc.ds("MODE_FLAGS").de("IS_DISCUSSION").tryToSetContent(new Boolean(false));
            } 
            break;
        }
        case 3: {
            if (discussion) {
                doc.ds("MODE_FLAGS").de("IS_PRODUCTION").tryToSetContent(new Boolean(false));
                doc.ds("MODE_FLAGS").de("IS_SIMULATION").tryToSetContent(new Boolean(false));
            } 
            break;
        }
        }
    }
    
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property ); 
    }
}
