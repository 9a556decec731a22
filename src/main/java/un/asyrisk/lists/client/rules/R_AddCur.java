/*
 * Handles the add-currency action. It reads the code and name from the TMP.CUR entry fields and
 * requires a code that is not yet in the CUR list. It then appends a new DS_Currency entry copied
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

import un.asyrisk.lists.DS_Currency;
import un.asyrisk.lists.D_lists;
import un.asyrisk.lists.client.VD_lists;
import un.kernel.core.Rule;

public class R_AddCur extends Rule {

    private D_lists doc = null;

    public R_AddCur(D_lists doc, VD_lists vd) {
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
            String cur_cod = doc.ds("TMP").ds("CUR").de("COD").getString("");
            SubDataSet sds_cur = (SubDataSet) doc.ds("CUR");
            String message = checkCurrency(sds_cur, cur_cod);
            // An empty message means accepted; the new entry is filled before addDocument, so the
            // list never holds a blank currency.
            if ((message == null) || "".equals(message)) {
                DS_Currency newCur = (DS_Currency) sds_cur.createDocument();
                fillCur(doc.ds("TMP").ds("CUR"), newCur);
                sds_cur.addDocument(newCur);
            } else {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
            }
            doc.ds("TMP").ds("CUR").de("COD").setString("");
            doc.ds("TMP").ds("CUR").de("NAM").setString("");
        }
    }

    private String checkCurrency(SubDataSet sds_cur, String cur_code) {
        String message = "";
        // The scan still runs after this message is set, so an empty code can end up reported as a
        // duplicate when a stored currency also has an empty code.
        if ("".equals(cur_code)) {
            message = lng("Currency code is required");
        }
        for (Enumeration enume = sds_cur.getAllElements(); enume.hasMoreElements();) {
            DataSet sec_cur = (DataSet) enume.nextElement();
            // Codes are matched exactly and case-sensitively: "eur" and a stored "EUR" are treated
            // as different currencies.
            if ((sec_cur != null) && (cur_code.equals(sec_cur.de("COD").getString("")))) {
                message = lng("This code already exists in the list");
                break;
            }
        }
        return message;
    }

    public static void fillCur(DataSet from, DataSet to) {
        to.de("COD").tryToSetContent(from.de("COD").getString(""));
        to.de("NAM").tryToSetContent(from.de("NAM").getString(""));
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }

}
