/*
 * Keeps the twelve month fields under SCHEDULE.MONTHS in step with MONTHS.FLG for new or updated
 * criteria whose SCHEDULE_FLG is set. When FLG is true, every month is enabled and keeps its
 * stored value. When FLG is false, every month is set to false first and then disabled. Without
 * SCHEDULE_FLG, the month fields keep whatever content and enabled state they already had.
 */
package un.asyrisk.criteria.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;

import un.asyrisk.criteria.D_criteria;
import un.asyrisk.criteria.client.VD_criteria;
import un.kernel.core.Rule;

public class R_ChkMonthsFlg extends Rule {
    private D_criteria doc;

    public R_ChkMonthsFlg(D_criteria doc, VD_criteria vd) {
        this.doc = doc;
    }
    
    /**
     * Runs only for the "New" and "Update" operations on an existing document; any other case
     * returns before a field is read.
     */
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
        // A missing SCHEDULE_FLG counts as false, so the month fields are not touched.
        boolean schedule = doc.de("SCHEDULE_FLG").getBoolean(false);
        if (!schedule) return;        
        // A missing MONTHS.FLG also reads as false and leads to the clearing branch.
        boolean monthFlg = doc.ds("SCHEDULE").ds("MONTHS").de("FLG").getBoolean(false);
        if (monthFlg) {
            // Enabling leaves the stored month values as they are, so earlier selections reappear
            // when the flag is turned back on.
            doc.ds("SCHEDULE").ds("MONTHS").de("JANUARY").setEnabled(true);
            doc.ds("SCHEDULE").ds("MONTHS").de("FEBRUARY").setEnabled(true);
            doc.ds("SCHEDULE").ds("MONTHS").de("MARCH").setEnabled(true);
            doc.ds("SCHEDULE").ds("MONTHS").de("APRIL").setEnabled(true);
            doc.ds("SCHEDULE").ds("MONTHS").de("MAY").setEnabled(true);
            doc.ds("SCHEDULE").ds("MONTHS").de("JUNE").setEnabled(true);
            doc.ds("SCHEDULE").ds("MONTHS").de("JULY").setEnabled(true);
            doc.ds("SCHEDULE").ds("MONTHS").de("AUGUST").setEnabled(true);
            doc.ds("SCHEDULE").ds("MONTHS").de("SEPTEMBER").setEnabled(true);
            doc.ds("SCHEDULE").ds("MONTHS").de("OCTOBER").setEnabled(true);
            doc.ds("SCHEDULE").ds("MONTHS").de("NOVEMBER").setEnabled(true);
            doc.ds("SCHEDULE").ds("MONTHS").de("DECEMBER").setEnabled(true);
        }
        else {
            // Each month is reset before it is disabled, so switching the flag off cannot leave a
            // locked month marked as selected.
            doc.ds("SCHEDULE").ds("MONTHS").de("JANUARY").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("MONTHS").de("FEBRUARY").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("MONTHS").de("MARCH").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("MONTHS").de("APRIL").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("MONTHS").de("MAY").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("MONTHS").de("JUNE").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("MONTHS").de("JULY").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("MONTHS").de("AUGUST").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("MONTHS").de("SEPTEMBER").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("MONTHS").de("OCTOBER").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("MONTHS").de("NOVEMBER").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("MONTHS").de("DECEMBER").tryToSetContent(new Boolean(false));
            
        // Despite the indentation, these twelve disables sit inside the else branch and run only
        // when MONTHS.FLG is false.
        doc.ds("SCHEDULE").ds("MONTHS").de("JANUARY").setEnabled(false);
        doc.ds("SCHEDULE").ds("MONTHS").de("FEBRUARY").setEnabled(false);
        doc.ds("SCHEDULE").ds("MONTHS").de("MARCH").setEnabled(false);
        doc.ds("SCHEDULE").ds("MONTHS").de("APRIL").setEnabled(false);
        doc.ds("SCHEDULE").ds("MONTHS").de("MAY").setEnabled(false);
        doc.ds("SCHEDULE").ds("MONTHS").de("JUNE").setEnabled(false);
        doc.ds("SCHEDULE").ds("MONTHS").de("JULY").setEnabled(false);
        doc.ds("SCHEDULE").ds("MONTHS").de("AUGUST").setEnabled(false);
        doc.ds("SCHEDULE").ds("MONTHS").de("SEPTEMBER").setEnabled(false);
        doc.ds("SCHEDULE").ds("MONTHS").de("OCTOBER").setEnabled(false);
        doc.ds("SCHEDULE").ds("MONTHS").de("NOVEMBER").setEnabled(false);
        doc.ds("SCHEDULE").ds("MONTHS").de("DECEMBER").setEnabled(false);
        
        }
    }
    
    /**
     * Public and static; looks up text in the "un.asyman" bundle like the other schedule rule.
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property );
    }  
}
