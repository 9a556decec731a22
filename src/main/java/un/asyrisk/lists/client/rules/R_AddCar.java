/*
 * Handles the add-carrier action by reading the code and name typed into the TMP.CAR entry fields.
 * It checks that the code is present and not already in the CAR list. It then either appends a new
 * carrier copied from those fields or shows the problem in a dialog. The entry fields are cleared
 * afterwards whether or not the add succeeded, and nothing happens unless the current operation is
 * New or Update.
 */
package un.asyrisk.lists.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.asyrisk.lists.DS_Carriers;
import un.asyrisk.lists.D_lists;
import un.asyrisk.lists.client.VD_lists;
import un.kernel.core.Rule;

public class R_AddCar extends Rule {

    private D_lists doc = null;

    public R_AddCar(D_lists doc, VD_lists vd) {
        this.doc = doc;
    }

    protected void apply(KernelEvent e) {
        if (doc == null) return;
        // A null operation name means no edit is under way; returning here also keeps the equals
        // calls below from failing on null.
        if (doc.getOperationClassName() == null) return;
        if (doc.getOperationClassName().equals("New") || doc.getOperationClassName().equals("Update")) { 
            String car_cod = doc.ds("TMP").ds("CAR").de("COD").getString("");
            SubDataSet sds_car = (SubDataSet)doc.ds("CAR");
            String message = checkCarrier(sds_car, car_cod);
            // An empty message means accepted; createDocument makes an entry of the list's own
            // type, cast here to DS_Carriers, and it joins the list only at addDocument.
            if ((message == null) || "".equals(message)) {
                DS_Carriers newCar = (DS_Carriers)sds_car.createDocument();
                fillCar( doc.ds("TMP").ds("CAR"), newCar);
                sds_car.addDocument(newCar);
            } else {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
            }
            doc.ds("TMP").ds("CAR").de("COD").setString("");
            doc.ds("TMP").ds("CAR").de("NAM").setString("");
        }
    }

    private String checkCarrier(SubDataSet sds_car, String car_code) {
        String message = "";
        // The required message is not returned at once, so the scan still runs; with an empty code
        // and a stored carrier whose code is also empty, the duplicate message replaces it.
        if ("".equals(car_code)) {
            message = lng("Carrier code is required");
        }
        for (Enumeration enume = sds_car.getAllElements(); enume.hasMoreElements();) {
            DataSet sec_car = (DataSet)enume.nextElement();
            if ((sec_car != null) && (car_code.equals(sec_car.de("COD").getString("")))) {
                message = lng("This code already exists in the list");
                break;
            }
        }
        return message;
    }

    public static void fillCar(DataSet from, DataSet to) {
        to.de("COD").tryToSetContent(from.de("COD").getString(""));
        to.de("NAM").tryToSetContent(from.de("NAM").getString(""));
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }

}
