/*
 * Handles the add-declarant action, moving entries from the TMP.DEC fields into the DEC list as
 * DS_Brokers entries during New or Update only. A code or a name alone is enough. Duplicates are
 * checked on the code when one is given and on the name otherwise. Both entry fields are cleared
 * afterwards, whether or not the add succeeded.
 */
package un.asyrisk.lists.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.asyrisk.lists.DS_Brokers;
import un.asyrisk.lists.D_lists;
import un.asyrisk.lists.client.VD_lists;
import un.kernel.core.Rule;

public class R_AddDec extends Rule {

    private D_lists doc = null;

    public R_AddDec(D_lists doc, VD_lists vd) {
        this.doc = doc;
    }

    protected void apply(KernelEvent e) {
        if (doc == null) {
            return;
        }
        if (doc.getOperationClassName() == null) {
            return;
        }
        if (doc.getOperationClassName().equals("New") || doc.getOperationClassName().equals("Update")) { 
            String dec_cod = doc.ds("TMP").ds("DEC").de("COD").getString("");
            String dec_name = doc.ds("TMP").ds("DEC").de("NAM").getString("");
            SubDataSet sds_dec = (SubDataSet) doc.ds("DEC");
            String message = checkDeclarant(sds_dec, dec_cod, dec_name);
            // An empty message means accepted; any message, including the required one, is shown
            // in a dialog and nothing is added.
            if ((message == null) || "".equals(message)) {
                DS_Brokers newDec = (DS_Brokers) sds_dec.createDocument();
                fillDec(doc.ds("TMP").ds("DEC"), newDec);
                sds_dec.addDocument(newDec);
            } else {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
            }
            doc.ds("TMP").ds("DEC").de("COD").setString("");
            doc.ds("TMP").ds("DEC").de("NAM").setString("");
        }
    }

    private String checkDeclarant(SubDataSet sds_dec, String dec_code, String dec_name) {
        String message = "";
        if ("".equals(dec_code) && "".equals(dec_name)) {
            message = lng("Declarant code or name is required");
        }
        for (Enumeration enume = sds_dec.getAllElements(); enume.hasMoreElements();) {
            DataSet sec_dec = (DataSet) enume.nextElement();
            if (sec_dec == null) {
                continue;
            }
            // A typed code decides the check alone, and the name is ignored: code D1 clashes only
            // with a stored D1, matched exactly. Non-matching entries continue the scan, and the
            // first match breaks it.
            if (!"".equals(dec_code)) {
                if (dec_code.equals(sec_dec.de("COD").getString(""))) {
                    message = lng("This code already exists in the list");
                } else {
                    continue;
                }
            } else {
                // Without a code, names are compared trimmed and case-insensitively, so " smith "
                // matches a stored "SMITH". If both fields are empty, a stored entry with a blank
                // name turns the required message into the duplicate-name one.
                if (dec_name.trim().equalsIgnoreCase(sec_dec.de("NAM").getString("").trim())) {
                    message = lng("This name already exists in the list");
                } else {
                    continue;
                }
            }
            break;
        }
        return message;
    }

    public static void fillDec(DataSet from, DataSet to) {
        // A missing code is stored as a fixed run of asterisks; since later code-less entries are
        // checked only by name, several declarants can share that code.
        to.de("COD").tryToSetContent(!"".equals(from.de("COD").getString("")) ? from.de("COD").getString("") : "*******");
        to.de("NAM").tryToSetContent(from.de("NAM").getString(""));
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }

}
