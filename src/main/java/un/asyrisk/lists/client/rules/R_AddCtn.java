/*
 * Handles the add-container action using the reference typed in TMP.CTN COD. It rejects the
 * reference if it is empty or already in the CTN list, and otherwise appends a new container entry
 * that holds just that code. Errors are shown in a dialog, and the entry field is cleared in
 * either case. Only New and Update operations are acted on.
 */
package un.asyrisk.lists.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.asyrisk.lists.DS_Containers;
import un.asyrisk.lists.D_lists;
import un.asyrisk.lists.client.VD_lists;
import un.kernel.core.Rule;

public class R_AddCtn extends Rule {

    private D_lists doc = null;

    public R_AddCtn(D_lists doc, VD_lists vd) {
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
            String ctn_cod = doc.ds("TMP").ds("CTN").de("COD").getString("");
            SubDataSet sds_ctn = (SubDataSet) doc.ds("CTN");
            String message = checkCtn(sds_ctn, ctn_cod);
            // An empty message means accepted; createDocument's entry is cast to DS_Containers,
            // and fillCtn copies only COD because no name field is used for containers.
            if ((message == null) || "".equals(message)) {
                DS_Containers newCtn = (DS_Containers) sds_ctn.createDocument();
                fillCtn(doc.ds("TMP").ds("CTN"), newCtn);
                sds_ctn.addDocument(newCtn);
            } else {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
            }
            doc.ds("TMP").ds("CTN").de("COD").setString("");
        }
    }

    private String checkCtn(SubDataSet sds_ctn, String ctn_code) {
        String message = "";
        if ("".equals(ctn_code)) {
            message = lng("Container reference is required");
        }
        // The comparison is exact and case-sensitive, so "ab1" and a stored "AB1" count as
        // different references.
        for (Enumeration enume = sds_ctn.getAllElements(); enume.hasMoreElements();) {
            DataSet sec_ctn = (DataSet) enume.nextElement();
            if ((sec_ctn != null) && (ctn_code.equals(sec_ctn.de("COD").getString("")))) {
                message = lng("This code already exists in the list");
                break;
            }
        }
        return message;
    }

    public static void fillCtn(DataSet from, DataSet to) {
        to.de("COD").tryToSetContent(from.de("COD").getString(""));
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }

}
