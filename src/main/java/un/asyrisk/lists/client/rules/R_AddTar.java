package un.asyrisk.lists.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.asyrisk.lists.DS_Tariff;
import un.asyrisk.lists.D_lists;
import un.asyrisk.lists.client.VD_lists;
import un.kernel.core.Rule;

/** When the button to add a tariff is clicked,
 * fill the tariffs list with information of transitory fields and erase the transitory fields
 */
public class R_AddTar extends Rule {

    private D_lists doc;

    /**Constructor*/
    public R_AddTar(D_lists doc, VD_lists vd) {
        this.doc = doc;
    }

    protected void apply(KernelEvent e) {

        if (doc == null) return;
        if (doc.getOperationClassName() == null) return;
        // Only New and Update may change the tariff list; other operations return at once.
        if (!(doc.getOperationClassName().equals("New") || doc.getOperationClassName().equals("Update")))  return;

        String tar_cod = doc.ds("TMP").ds("TAR").de("COD").getString("");
        SubDataSet sds_tar = (SubDataSet)doc.ds("TAR");

		// A null or empty message means the tariff code may be added; any other message is
		// displayed and the list is left as it was.
		String message = checkTar (sds_tar, tar_cod);
		
		if (message != null && (!"".equals(message))) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
		} else {
        	
        	//update subdataset
        	DS_Tariff newTar = (DS_Tariff)sds_tar.createDocument();

        	fillTar(doc.ds("TMP").ds("TAR"), newTar);

        	sds_tar.addDocument(newTar);
            
        }

        //empty transitory zones
        doc.ds("TMP").ds("TAR").de("COD").setString("");

    }


    /**This is the method that controls information in the tariff */    
    private String checkTar (SubDataSet sds_tar, String tar_code) {
    	
        String message = "";
        
        if ("".equals(tar_code)) {
        	message = lng("Tariff code is required");
        }
    
        // The code must not equal any existing row's code; comparison is exact and case-sensitive,
        // and the loop stops on the first match.
        Enumeration enume = sds_tar.getAllElements();
        while (enume.hasMoreElements()) {
            DataSet sec_tar = (DataSet)enume.nextElement();

            if (sec_tar != null) {
                if (tar_code.equals(sec_tar.de("COD").getString(""))) {
                	message = lng("This code already exists in the list");
                    break;
                }
            }

        }

        return message;
    
    }
    
    

    /**Fill a "TAR" subdatasets saved in the B section with "TAR" subdatasets of transitory field*/
    public static void fillTar(DataSet from, DataSet to) {

        // Only the code is copied into the new tariff row.
        to.de("COD").tryToSetContent(from.de("COD").getString(""));

    }
    
    
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }

}
