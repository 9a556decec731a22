package un.asyrisk.lists.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyrisk.lists.C_lists;
import un.asyrisk.lists.D_lists;
import un.kernel.core.Rule;

/**This rule is used to check if the list code specified by the user is valid and not already used
 */

public class R_ChkListCode extends Rule {
	private D_lists doc;

	public R_ChkListCode(D_lists doc) {
	    this.doc = doc;        
	}
	
	protected void apply(KernelEvent e) {
        if (doc == null) return;
        if (doc.getOperationClassName() == null) return;
    	// The list code is checked only on New, since it serves as the document key.
    	if (!doc.getOperationClassName().equals("New"))  return;

        String listCode = doc.de("COD").getString("");
        
        // An empty code is not checked here, and no error is set.
        if (listCode.equals("")) return;
        
        //*****************************************************************************
        // control to avoid some characters in the code
        
        String prohibited[] = {" ","'"};
        
        int error=-1;
        
        // Characters are tried in array order, space before quote; the first one found is named in
        // the error, so "A B'" reports the space.
        for (int i=0; i< prohibited.length; i++){
        	if (listCode.contains(prohibited[i])) {
        		error = i;
        		break;
        	}
        }
        
            	
        // error stays -1 when no prohibited character is present.
        if (error>=0){
            MessageFormat formater = new MessageFormat(
            		lng("Selectivity List code contains a prohibited character : \" {0} \" "));
			setError(doc.de("COD"), formater.format(new Object[] { prohibited[error]}), 
            		doc.de("COD"), 
            		e);       	
        	// Returning here keeps the server from being asked about a code that is already
        	// rejected.
        	return;
        }

        
        //*****************************************************************************
        // Checking that the number is not already used

        DataSet source = new DataSet();
        source.add("COD");
        source.de("COD").tryToSetContent(listCode);
        
        // CHK_KEYS looks up an existing document with this code; a server exception is an error on
        // the code, and a null result or a null item means none exists and the code is accepted.
        TransactionEvent te = doc.applyMiddleEvent(C_lists.CHK_KEYS, source);
        if (te.getException() != null) {
        	setError(doc.de("COD"), lng("System error: Server exception in rule un.asyrisk.lists.client.rules.R_ChkListCode"), e);
        	return;
        }
        DataSet dest = te.getResult();
    
        if (dest==null){
            return;
        }
        
        DocumentRead_Item item = (DocumentRead_Item)dest.getContent();
        
        if (item==null) {
            return;
        }
        
        DataSet keys = item.getDataSet();
        
        // Any dataset in the item means the key is already in use.
        if (keys != null) {
        	setError(doc.de("COD"), lng("Document keys are not unique"), KernelEventConstants.DATA_VERIFY);
            return;
        }
    }

	
	private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }
	
	
}
