/*
 * Keeps the seven weekday fields under SCHEDULE.DAYS in step with DAYS.FLG for new or updated
 * criteria whose SCHEDULE_FLG is set. With FLG on, each day is enabled and keeps its current
 * value. With FLG off, each day is reset to false and then disabled. When SCHEDULE_FLG is off, the
 * day fields are left exactly as they were.
 */
package un.asyrisk.criteria.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;

import un.asyrisk.criteria.D_criteria;
import un.asyrisk.criteria.client.VD_criteria;
import un.kernel.core.Rule;

public class R_ChkDaysFlg extends Rule {
    private D_criteria doc;

    public R_ChkDaysFlg(D_criteria doc, VD_criteria vd) {
        this.doc = doc;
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
        // A missing SCHEDULE_FLG reads as false, so the weekday fields are not touched.
        boolean schedule = doc.de("SCHEDULE_FLG").getBoolean(false);
        if (!schedule) return;        
        // A missing DAYS.FLG also reads as false and falls into the reset-and-disable branch.
        boolean daysFlg = doc.ds("SCHEDULE").ds("DAYS").de("FLG").getBoolean(false);
        if (daysFlg) {
            // Enabling does not change the stored values, so days selected before the flag was
            // switched off come back as they were left.
            doc.ds("SCHEDULE").ds("DAYS").de("SUNDAY").setEnabled(true);
            doc.ds("SCHEDULE").ds("DAYS").de("MONDAY").setEnabled(true);
            doc.ds("SCHEDULE").ds("DAYS").de("TUESDAY").setEnabled(true);
            doc.ds("SCHEDULE").ds("DAYS").de("WEDNESDAY").setEnabled(true);
            doc.ds("SCHEDULE").ds("DAYS").de("THURSDAY").setEnabled(true);
            doc.ds("SCHEDULE").ds("DAYS").de("FRIDAY").setEnabled(true);
            doc.ds("SCHEDULE").ds("DAYS").de("SATURDAY").setEnabled(true);
        }
        else {
            // The values are cleared before the fields are locked, so a day cannot stay selected
            // while it cannot be edited.
            doc.ds("SCHEDULE").ds("DAYS").de("SUNDAY").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("DAYS").de("MONDAY").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("DAYS").de("TUESDAY").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("DAYS").de("WEDNESDAY").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("DAYS").de("THURSDAY").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("DAYS").de("FRIDAY").tryToSetContent(new Boolean(false));
            doc.ds("SCHEDULE").ds("DAYS").de("SATURDAY").tryToSetContent(new Boolean(false));
            
        // Although indented like the outer block, these disables belong to the else branch and run
        // only when DAYS.FLG is false.
        doc.ds("SCHEDULE").ds("DAYS").de("SUNDAY").setEnabled(false);
        doc.ds("SCHEDULE").ds("DAYS").de("MONDAY").setEnabled(false);
        doc.ds("SCHEDULE").ds("DAYS").de("TUESDAY").setEnabled(false);
        doc.ds("SCHEDULE").ds("DAYS").de("WEDNESDAY").setEnabled(false);
        doc.ds("SCHEDULE").ds("DAYS").de("THURSDAY").setEnabled(false);
        doc.ds("SCHEDULE").ds("DAYS").de("FRIDAY").setEnabled(false);
        doc.ds("SCHEDULE").ds("DAYS").de("SATURDAY").setEnabled(false);
        
        }
    }
    
    /**
     * Public and static, returning text from the "un.asyman" bundle.
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property );
    }
}
