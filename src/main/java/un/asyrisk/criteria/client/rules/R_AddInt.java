/*
 * Adds the intervention typed into the TMP.INTERVENTION staging fields to the numbered
 * INTERVENTION list of a criteria document that is being created or updated. apply asks
 * checkIntervention for a message, and checkIntervention reads the current rows through
 * getItemsCount and getSegment. A non-empty message is shown in a dialog and nothing is appended.
 * Otherwise a new row one past the last is taken and filled with fillInt. When the operation check
 * passes, the staging code and name are blanked after either outcome.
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

public class R_AddInt extends Rule {
    private D_criteria doc;

    public R_AddInt(D_criteria doc, VD_criteria vd) {
        this.doc = doc;
    }

    /**
     * Does nothing without a document or operation name, or for any operation other than "New" and
     * "Update".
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
        String int_cod = doc.ds("TMP").ds("INTERVENTION").de("COD").getString("");       
        KNumberedSubDataSet int_sds = (KNumberedSubDataSet) doc.ds("INTERVENTION");
        // An empty result means the code is neither blank nor already in the list.
        String message = checkIntervention(int_sds, int_cod);
        if (message != null && !"".equals(message)) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
        } else {
            // With, say, four interventions already present, this asks for row 5, which receives
            // the copied code and name.
            DataSet intervention = int_sds.at(int_sds.countDocuments() + 1);
            fillInt(doc.ds("TMP").ds("INTERVENTION"), intervention);
        }
        // Clearing runs on both branches, so after a duplicate or blank code the staging fields
        // are emptied as well.
        doc.ds("TMP").ds("INTERVENTION").de("COD").setString("");
        doc.ds("TMP").ds("INTERVENTION").de("NAM").setString("");
    }
    
    /**
     * The blank-code message is only provisional: the loop still compares the code against each
     * row from 1 to the count, and a matching COD, including an empty one, returns the duplicate
     * message instead. A null list returns the blank-code message or "".
     */
    private String checkIntervention(KNumberedSubDataSet int_sds, String int_code) {
        String message = "";  
        if ("".equals(int_code)) {
            message = lng("Intervention code is required");  
        }  
        DataSet inter = null;
        if (int_sds != null) {
            int interCount = getItemsCount(int_sds);
            if (interCount > 0) {  
                for (int i = 1; i <= interCount; i++) {
                    inter = getSegment(int_sds, i);
                    if (inter != null) 
                        if (int_code.equals(inter.de("COD").getString(""))) {
                            message = lng("This code already exists in the list");  
                            return message;
                        }
                }
            }
        }
        return message;
    }

    /**
     * Copies only COD and NAM, reading missing values as ""; public and static so other rules can
     * call it.
     */
    public static void fillInt(DataSet from, DataSet to) {
        to.de("COD").tryToSetContent(from.de("COD").getString(""));
        to.de("NAM").tryToSetContent(from.de("NAM").getString(""));
    }
    
    /**
     * When countDocuments throws, the size is taken instead from the positioned elements of the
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
     * On failure of at(i), the positioned elements of data set 0 are enumerated until the 1-based
     * position matches i; for example, i = 1 breaks on the first element. An i beyond the end
     * leaves the last element, or null if the enumeration is empty.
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
     * Unlike the office rule, this rule reads its messages from the "un.asyrisk" bundle.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyrisk", property );
    }
}
