/*
 * Handles the add-company action, moving entries from the TMP.CMP fields into the CMP list during
 * New or Update only. A code or a name alone is enough. Duplicates are checked on the code when
 * one is given and on the name otherwise. Unlike the other add rules shown here, the entry fields
 * are cleared only after a successful add, so a rejected entry stays on screen for correction.
 */
package un.asyrisk.lists.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.asyrisk.lists.DS_Companies;
import un.asyrisk.lists.D_lists;
import un.asyrisk.lists.client.VD_lists;
import un.kernel.core.Rule;

public class R_AddCmp extends Rule {

    private D_lists doc = null;

    public R_AddCmp(D_lists doc, VD_lists vd) {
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
            String cmp_cod = doc.ds("TMP").ds("CMP").de("COD").getString("");
            String cmp_name = doc.ds("TMP").ds("CMP").de("NAM").getString("");
            SubDataSet sds_cmp = (SubDataSet) doc.ds("CMP");
            String message = checkCompany(sds_cmp, cmp_cod, cmp_name);
            System.out.println("******** Message: " + message);
            if ((message == null) || "".equals(message)) {
                DS_Companies newCmp = (DS_Companies) sds_cmp.createDocument();
                fillCmp(doc.ds("TMP").ds("CMP"), newCmp);
                sds_cmp.addDocument(newCmp);
                doc.ds("TMP").ds("CMP").de("COD").setString("");
                doc.ds("TMP").ds("CMP").de("NAM").setString("");
            } else {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
            }
        }
    }

    private String checkCompany(SubDataSet sds_cmp, String cmp_code, String cmp_name) {
        String message = "";
        if ("".equals(cmp_code) && "".equals(cmp_name)) {
            message = lng("Company code or name is required");
        }
        for (Enumeration enume = sds_cmp.getAllElements(); enume.hasMoreElements();) {
            DataSet sec_cmp = (DataSet) enume.nextElement();
            if (sec_cmp == null) {
                continue;
            }
            // A typed code decides the check alone, and the name is ignored: code ABC clashes only
            // with a stored ABC, matched exactly. Non-matching entries continue the scan, and the
            // first match breaks it.
            if (!"".equals(cmp_code)) {
                if (cmp_code.equals(sec_cmp.de("COD").getString(""))) {
                    message = lng("This code already exists in the list");
                } else {
                    continue;
                }
            } else {
                // Without a code, names are compared trimmed and case-insensitively, so " abc "
                // matches a stored "ABC". If both fields are empty, a stored entry with a blank
                // name turns the required message into the duplicate-name one.
                if (cmp_name.trim().equalsIgnoreCase(sec_cmp.de("NAM").getString("").trim())) {
                    message = lng("This name already exists in the list");
                } else {
                    continue;
                }
            }
            break;
        }
        return message;
    }

    public static void fillCmp(DataSet from, DataSet to) {
        // A missing code is stored as a fixed run of asterisks; since later code-less entries are
        // checked only by name, several companies can share that code.
        to.de("COD").tryToSetContent(!"".equals(from.de("COD").getString("")) ? from.de("COD").getString("") : "*******");
        to.de("NAM").tryToSetContent(from.de("NAM").getString(""));
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }

}
