/*
 * Validates a declarant code typed into the transitory TMP.DEC area and fills in the declarant's
 * name, on New or Update only. An empty code clears and enables the name field without a server
 * call. Otherwise the code and the document's WDE date are sent through CHK_DEC. A returned NAM
 * fills the transitory name, and a missing NAM sets "Declarant code incorrect" on the code field
 * and clears the name. A server exception or a null result instead sets a system error that
 * carries the triggering event.
 */
package un.asyrisk.lists.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;

import un.asyrisk.lists.C_lists;
import un.asyrisk.lists.D_lists;
import un.kernel.core.Rule;

/**This rule is used to check informations about a declarant saved in the selectivity list
 */

public class R_ChkDec extends Rule {
	private D_lists doc;
	
	public R_ChkDec(D_lists doc) {
	    this.doc = doc;        
	}
	
	protected void apply(KernelEvent e) {
		if (doc == null) return;
		
		if (doc.getOperationClassName() == null) return;
		if (!doc.getOperationClassName().equals("New") && !doc.getOperationClassName().equals("Update")) return;
	    
		
		String dec_cod =doc.ds("TMP").ds("DEC").de("COD").getString("");
	    // Returning here means an empty code is never reported as an error.
	    if ("".equals(dec_cod)) {
	        doc.ds("TMP").ds("DEC").de("NAM").setString("");
	        doc.ds("TMP").ds("DEC").de("NAM").setEnabled(true);
	        return;
	    }
	    
	    DataSet source = new DataSet();
	    source.add("COD");
	    source.de("COD").tryToSetContent(dec_cod);
	    source.add("DAT");
	    // The WDE content must be a Date or null, or the cast throws.
	    source.de("DAT").tryToSetContent((Date)doc.de("WDE").getContent());
	    TransactionEvent te = doc.applyMiddleEvent(C_lists.CHK_DEC, source);
	    if (te.getException()==null && te.getResult()!=null) {
	        DataSet result = te.getResult();
	        // Both a missing NAM element and null NAM content are treated as an unknown declarant.
	        if (result.de("NAM")!=null && result.de("NAM").getContent()!=null) {
	            doc.ds("TMP").ds("DEC").de("NAM").tryToSetContent(result.de("NAM").getString(""));
	        } else {
				setError(doc.ds("TMP").ds("DEC").de("COD"),
						lng("Declarant code incorrect"));
				doc.ds("TMP").ds("DEC").de("NAM").tryToSetContent("");
	        }
	    } else {
	         setError(doc.ds("TMP").ds("DEC").de("COD"),
	                 lng("System error: Server exception in rule un.broker.selectivitylists.client.rules.R_ChkDec"), e);
	    }
	    
	}

	
	private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }
	
	
}
