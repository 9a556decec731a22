package un.asyrisk.lists.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.asyrisk.lists.DS_Sci;
import un.asyrisk.lists.D_lists;
import un.asyrisk.lists.client.VD_lists;
import un.kernel.core.Rule;

/** When the button to add a specific circumstance indicator is clicked,
 * fill the SCI list with information of transitory fields and erase the transitory fields
 */
public class R_AddSci extends Rule {

    private D_lists doc;

    /**Constructor*/
    public R_AddSci(D_lists doc, VD_lists vd) {
        this.doc = doc;
    }

    protected void apply(KernelEvent e) {

        if (doc == null) return;
        if (doc.getOperationClassName() == null) return;
        // Only New and Update may change the SCI list; any other operation returns before anything
        // is read or cleared.
        if (!(doc.getOperationClassName().equals("New") || doc.getOperationClassName().equals("Update")))  return;

        String sci_cod = doc.ds("TMP").ds("SCI").de("COD").getString("");
        SubDataSet sds_sci = (SubDataSet)doc.ds("SCI");

		// The row is added only when the check returns null or an empty message; otherwise the
		// message is shown in a dialog on the desktop.
		String message = checkSci (sds_sci, sci_cod);
		
		if (message != null && (!"".equals(message))) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
		} else {
        	
        	//update subdataset
        	DS_Sci newSci = (DS_Sci)sds_sci.createDocument();

        	fillSci(doc.ds("TMP").ds("SCI"), newSci);

        	sds_sci.addDocument(newSci);
            
        }

        //empty transitory zones
        doc.ds("TMP").ds("SCI").de("COD").setString("");
        doc.ds("TMP").ds("SCI").de("NAM").setString("");

    }


    /**This is the method that controls information in the SCI */    
    private String checkSci (SubDataSet sds_sci, String sci_code) {
    	
        String message = "";
        
        if ("".equals(sci_code)) {
        	message = lng("Specific circumstance indicator code is required");
        }
    
        // Each existing row is compared by exact, case-sensitive code; nulls are skipped and the
        // first equal code ends the loop.
        Enumeration enume = sds_sci.getAllElements();
        while (enume.hasMoreElements()) {
            DataSet sec_sci = (DataSet)enume.nextElement();

            if (sec_sci != null) {
                if (sci_code.equals(sec_sci.de("COD").getString(""))) {
                	message = lng("This code already exists in the list");
                    break;
                }
            }

        }

        return message;
    
    }
    
    

    /**Fill a "SCI" subdatasets saved in the B section with "SCI" subdatasets of transitory field*/
    public static void fillSci(DataSet from, DataSet to) {

        // Copies code and name only; other fields of the row stay as created.
        to.de("COD").tryToSetContent(from.de("COD").getString(""));
        to.de("NAM").tryToSetContent(from.de("NAM").getString(""));

    }
    
    
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }

}
