/*
 * Looks up a company code typed into the transitory TMP.CMP area and fills in its name, on New or
 * Update only. An empty code clears the name field and enables it without calling the server.
 * Otherwise the code and the document's WDE date go to the middle tier through CHK_CMP. The
 * returned NAM fills the transitory name, a missing name marks the code as incorrect, and a failed
 * call sets a system error.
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

public class R_ChkCmp extends Rule {
	private D_lists doc;
	
	public R_ChkCmp(D_lists doc) {
	    this.doc = doc;        
	}
	
	protected void apply(KernelEvent e) {
		if (doc == null) return;
		
		if (doc.getOperationClassName() == null) return;
		if (!doc.getOperationClassName().equals("New") && !doc.getOperationClassName().equals("Update")) return;
	    
		String cmp_cod =doc.ds("TMP").ds("CMP").de("COD").getString("");
	    // With no code there is nothing to look up, so the name is emptied and left editable.
	    if ("".equals(cmp_cod)) {
	        doc.ds("TMP").ds("CMP").de("NAM").setString("");
	        doc.ds("TMP").ds("CMP").de("NAM").setEnabled(true);
	        return;
	    }
	    
	    DataSet source = new DataSet();
	    source.add("COD");
	    source.de("COD").tryToSetContent(cmp_cod);
	    source.add("DAT");
	    // WDE's content is cast to Date and sent with the code, so the lookup gets the document's
	    // date as well.
	    source.de("DAT").tryToSetContent((Date)doc.de("WDE").getContent());
	    TransactionEvent te = doc.applyMiddleEvent(C_lists.CHK_CMP, source);
	    // The lookup counts only when there is no exception and the result is non-null; either
	    // failure goes to the system-error branch.
	    if (te.getException()==null && te.getResult()!=null) {
	        DataSet result = te.getResult();
	        // A result with no NAM element, or with NAM content null, means the code was not
	        // found; the name is also cleared so it does not keep a stale value.
	        if (result.de("NAM")!=null && result.de("NAM").getContent()!=null) {
	            doc.ds("TMP").ds("CMP").de("NAM").tryToSetContent(result.de("NAM").getString(""));
	        } else {
				setError(doc.ds("TMP").ds("CMP").de("COD"),
						lng("Company code incorrect"));
				doc.ds("TMP").ds("CMP").de("NAM").tryToSetContent("");
	        }
	    } else {
	         setError(doc.ds("TMP").ds("CMP").de("COD"),
	                 lng("System error: Server exception in rule un.asyrisk.lists.client.rules.R_ChkCmp"), e);
	    }
	    
	}

	
	private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }
	
	
}
