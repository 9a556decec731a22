/*
 * Handles the add-country action. It reads the code and name from the TMP.CTY entry fields and
 * requires a code that is not yet in the CTY list. It then appends a new DS_Origin entry copied
 * from those fields, or shows the reason in a dialog. Both entry fields are cleared afterwards
 * either way, and the rule acts only during New or Update operations.
 */
package un.asyrisk.lists.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.asyrisk.lists.DS_Origin;
import un.asyrisk.lists.D_lists;
import un.asyrisk.lists.client.VD_lists;
import un.kernel.core.Rule;

public class R_AddCty extends Rule {

    private D_lists doc = null;

    public R_AddCty(D_lists doc, VD_lists vd) {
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
            String cty_cod = doc.ds("TMP").ds("CTY").de("COD").getString("");
            SubDataSet sds_cty = (SubDataSet) doc.ds("CTY");
            String message = checkCountry(sds_cty, cty_cod);
            // An empty message means accepted; the new entry is filled before addDocument, so the
            // list never holds a blank country.
            if ((message == null) || "".equals(message)) {
                DS_Origin newCty = (DS_Origin) sds_cty.createDocument();
                fillCty(doc.ds("TMP").ds("CTY"), newCty);
                sds_cty.addDocument(newCty);
            } else {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
            }
            doc.ds("TMP").ds("CTY").de("COD").setString("");
            doc.ds("TMP").ds("CTY").de("NAM").setString("");
        }
    }

    private String checkCountry(SubDataSet sds_cty, String cty_code) {
        String message = "";
        // The scan still runs after this message is set, so an empty code can end up reported as a
        // duplicate when a stored country also has an empty code.
        if ("".equals(cty_code)) {
            message = lng("Country code is required");
        }
        for (Enumeration enume = sds_cty.getAllElements(); enume.hasMoreElements();) {
            DataSet sec_cty = (DataSet) enume.nextElement();
            // Only the code is compared, exactly; a name typed twice under different codes is
            // accepted.
            if ((sec_cty != null) && (cty_code.equals(sec_cty.de("COD").getString("")))) {
                message = lng("This code already exists in the list");
                break;
            }
        }
        return message;
    }

    public static void fillCty(DataSet from, DataSet to) {
        to.de("COD").tryToSetContent(from.de("COD").getString(""));
        to.de("NAM").tryToSetContent(from.de("NAM").getString(""));
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }

}
