package un.asyrisk.lists.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.asyrisk.lists.DS_Locations;
import un.asyrisk.lists.D_lists;
import un.asyrisk.lists.client.VD_lists;
import un.kernel.core.Rule;

/** When the button to add a location is clicked, 
 * fill the locations list with information of transitory fields and erase the transitory fields
 */
public class R_AddLoc extends Rule {

    private D_lists doc;

    /**Constructor*/
    public R_AddLoc(D_lists doc, VD_lists vd) {
        this.doc = doc;
    }

    protected void apply(KernelEvent e) {

        if (doc == null) return;
        if (doc.getOperationClassName() == null) return;
        // Only the New and Update operations may change the list; any other operation returns
        // before the list or the transitory fields are touched.
        if (!(doc.getOperationClassName().equals("New") || doc.getOperationClassName().equals("Update")))  return;

        String loc_cod = doc.ds("TMP").ds("LOC").de("COD").getString("");
        SubDataSet sds_loc = (SubDataSet)doc.ds("LOC");

		// A null or empty message means the code passed both checks; any other message is shown to
		// the user and no row is added.
		String message = checkLocation (sds_loc, loc_cod);
		
		if (message != null && (!"".equals(message))) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
		} else {
        	
        	// The subdataset creates the new row itself, and the row is filled before it is added,
        	// so it joins the list with code and name already set.
        	DS_Locations newLoc = (DS_Locations)sds_loc.createDocument();
            fillLoc(doc.ds("TMP").ds("LOC"), newLoc);
            sds_loc.addDocument(newLoc);
            
        }

        
        //empty transitory zones
        doc.ds("TMP").ds("LOC").de("COD").setString("");
        doc.ds("TMP").ds("LOC").de("NAM").setString("");

    }


    /**This is the method that controls information in the location 
     */    
    private String checkLocation (SubDataSet sds_loc, String loc_code) {
    	
        String message = "";
        
        if ("".equals(loc_code)) {
        	message = lng("Location code is required");
        }
    
        // Codes are compared with String.equals, so the match is exact and case-sensitive: "ab"
        // and "AB" are different codes. The first match stops the scan.
        Enumeration enume = sds_loc.getAllElements();
        while (enume.hasMoreElements()) {
            DataSet sec_loc = (DataSet)enume.nextElement();

            if (sec_loc != null) {
                if (loc_code.equals(sec_loc.de("COD").getString(""))) {
                	message = lng("This code already exists in the list");
                    break;
                }
            }

        }

        return message;
    
    }
    
    

    /**Fill a "location" subdatasets saved in the B section with "location" subdatasets of transitory field*/
    public static void fillLoc(DataSet from, DataSet to) {

        // Only code and name are copied; any other field of the new row keeps what createDocument
        // gave it.
        to.de("COD").tryToSetContent(from.de("COD").getString(""));
        to.de("NAM").tryToSetContent(from.de("NAM").getString(""));

    }
    
    
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }

}
