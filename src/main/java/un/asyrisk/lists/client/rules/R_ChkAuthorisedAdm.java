/*
 * Limits creating a list to the administrations the connected user may use. Only on the New
 * operation does it ask the middle tier, through GET_USR_AUTHORIZED_ADM, for the user's authorized
 * administrations as a comma-separated string. Each entry is compared with the document's ADM
 * code, with both sides trimmed and case ignored. An empty string or "ALL" accepts any code, and
 * no match sets an error on the ADM code field.
 */
package un.asyrisk.lists.client.rules;

import java.util.StringTokenizer;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;

import un.asyrisk.lists.C_lists;
import un.asyrisk.lists.D_lists;
import un.kernel.core.Rule;

public class R_ChkAuthorisedAdm extends Rule {
	private D_lists doc;
	
	public R_ChkAuthorisedAdm(D_lists doc) {
	    this.doc = doc;        
	}
	
	protected void apply(KernelEvent e) {
		if (doc == null) return;


		if (doc.getOperationClassName() == null) return;

		// Only New is checked; every other operation returns here without a server call.
		if (!(doc.getOperationClassName().equals("New")))  return;


		//*****************************************************************************
		// Checking which administrations are authorized for the connected user
		
        DataSet result = null;
        // The request carries an empty DataSet, and a null result skips the check entirely, so the
        // code is accepted.
        TransactionEvent te = doc.applyMiddleEvent(C_lists.GET_USR_AUTHORIZED_ADM, new DataSet());
        result = te.getResult();
    
        if (result==null){
            return;
        } else {
        	
            boolean authorized = false;
            
            // Trimming first means a value of " ALL " or only spaces still counts as all
            // administrations.
            String usrAuthorizedAdms = result.de("USR_AUTHORIZED_ADM").getString("").trim();
            
            
            // All administrations are authorized
            if (usrAuthorizedAdms==null || usrAuthorizedAdms.equals("ALL") || usrAuthorizedAdms.length()==0){
            	return;
            }
            
            
            // For example, "01, 02 ,03" yields "01", "02" and "03" after trimming, so an ADM code
            // of "02" matches; later tokens are still read, but they cannot reset the flag.
            StringTokenizer st = new StringTokenizer(usrAuthorizedAdms, ",");
            while (st.hasMoreTokens()) {
                String usrAuthorizedAdm = st.nextToken().trim();
                if (usrAuthorizedAdm.equalsIgnoreCase(doc.ds("ADM").de("COD").getString("").trim())) {
                    authorized = true;
                }
            }

            if (!authorized) {
            	setError(doc.ds("ADM").de("COD"), lng("This administration is not authorized"));
            	return;
            }
        }
        
	    
	}

	
	private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }
	
	
}
