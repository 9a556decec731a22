/*
 * Adds the office typed into the TMP.OFFICE staging fields to the numbered OFFICE list of a
 * criteria document that is being created or updated. apply checks the staged code with checkCuo,
 * which walks the current rows through getItemsCount and getSegment. If checkCuo returns a
 * message, apply shows it in a dialog; otherwise apply takes a new row one past the last and
 * copies the code and name into it with fillCuo. When the operation check passes, the staging code
 * and name are cleared after either outcome, so a rejected entry has to be typed again.
 */
package un.asyrisk.criteria.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.swing.KOptionPane;

import un.asyrisk.criteria.D_criteria;
import un.asyrisk.criteria.client.VD_criteria;
import un.kernel.core.Rule;

public class R_AddCuo extends Rule {
    private D_criteria doc;

    public R_AddCuo(D_criteria doc, VD_criteria vd) {
        this.doc = doc;
    }

    /**
     * Only the "New" and "Update" operations go on; a missing document or operation name, or any
     * other operation, leaves both the list and the staging fields untouched.
     */
    protected void apply(KernelEvent e) {
        if (doc == null) {
            return;
        }
        if (doc.getOperationClassName() == null) {
            return;
        }
        if (!(doc.getOperationClassName().equals("New")) && !(doc.getOperationClassName().equals("Update"))) {
            return;
        }
        String cuo_cod = doc.ds("TMP").ds("OFFICE").de("COD").getString("");       
        KNumberedSubDataSet cuo_sds = (KNumberedSubDataSet) doc.ds("OFFICE");
        // checkCuo returns "" for an acceptable code, so any non-empty text here is an error to
        // show, and nothing is appended.
        String message = checkCuo(cuo_sds, cuo_cod);
        if (message != null && !"".equals(message)) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
        } else {
            // The index is one past the current count, for example 3 when two offices are listed,
            // which gives the row that receives the staged values.
            DataSet office = cuo_sds.at(cuo_sds.countDocuments() + 1);
            fillCuo(doc.ds("TMP").ds("OFFICE"), office);
        }
        // These resets sit outside the if/else, so they run after a rejection as well as after a
        // successful add.
        doc.ds("TMP").ds("OFFICE").de("COD").setString("");
        doc.ds("TMP").ds("OFFICE").de("NAM").setString("");
    }
    
    /**
     * Rows are numbered from 1. An empty code sets the "required" message, but the scan still
     * runs; if a row also has an empty COD, the duplicate message replaces it and is returned at
     * once. A null list skips the scan.
     */
    private String checkCuo(KNumberedSubDataSet cuo_sds, String cuo_code) {
        String message = "";
        if ("".equals(cuo_code)) {
            message = lng("Office code is required");
        }
        DataSet cuo = null;
        if (cuo_sds != null) {
            int cuoCount = getItemsCount(cuo_sds);
            if (cuoCount > 0) {
                for (int i = 1; i <= cuoCount; i++) {
                    cuo = getSegment(cuo_sds, i);
                    if (cuo != null) 
                        if (cuo_code.equals(cuo.de("COD").getString(""))) {
                            message = lng("This code already exists in the list");
                            return message;
                        }
                }
            }
        }
        return message;
    }
    
    /**
     * Public and static, so other code can reuse it; absent values are copied as "" through
     * getString("").
     */
    public static void fillCuo(DataSet from, DataSet to) {
        to.de("COD").tryToSetContent(from.de("COD").getString(""));
        to.de("NAM").tryToSetContent(from.de("NAM").getString(""));
    }
    
    /**
     * If countDocuments throws, the count falls back to the number of positioned elements in the
     * data set at index 0.
     */
    private int getItemsCount(KNumberedSubDataSet subDataSet) {
        int count = 0;
        try {
            count = subDataSet.countDocuments();
        } catch (Exception exp) {
            DataSet itm_all = subDataSet.getDataSetAt(0);
            count = itm_all.sizePos();
        }
        return count;
    }
    
    /**
     * The fallback enumerates the data set at index 0 and stops at the 1-based position i; for i =
     * 2 the loop breaks on the second element. If i is larger than the element count, the last
     * element read is returned, or null when there are none.
     */
    private DataSet getSegment(KNumberedSubDataSet sds, int i) {
        DataSet dataset = null;
        try {
            dataset = sds.at(i);
        } catch (Exception exp) {
            int itemsCount = 0;
            DataSet itm_all = sds.getDataSetAt(0);
            for (Enumeration enum_All = itm_all.elementsPos(); enum_All.hasMoreElements(); itemsCount++) {
                dataset = (DataSet)enum_All.nextElement();
                if(itemsCount + 1  == i) {
                    break;
                }
            }
        }
        return dataset;
    }
    
    /**
     * Messages for this rule are looked up in the "un.asyman" bundle.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property );
    }
}
