/*
 * For newly created criteria, checks the code in IDE.COD. An empty code is skipped. A code
 * containing a space or an apostrophe is rejected, and the message names the character found.
 * Otherwise the server is asked through CHK_KEYS whether a document with this code already exists,
 * and the code is flagged if it does.
 */
package un.asyrisk.criteria.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyrisk.criteria.C_criteria;
import un.asyrisk.criteria.D_criteria;
import un.kernel.core.Rule;

public class R_ChkCriteriaCode extends Rule {
    private D_criteria doc;
    
    public R_ChkCriteriaCode(D_criteria doc) {
        this.doc = doc;
    }
    
    protected void apply(KernelEvent e) {
        if (doc == null) {
            return;
        }
        if (doc.getOperationClassName() == null) {
            return;
        }
        if (!doc.getOperationClassName().equals("New")) {//Only for newly created documents
            return;
        }
        String criteriaCode = doc.ds("IDE").de("COD").getString("");
        if (criteriaCode.equals("")) {
            return;
        }
        // The array order sets which character is reported: in "A B'" the space is found first, so
        // the message names the space.
        String[] prohibited = {" ", "'"};
        
        int error = -1;
        for (int i = 0; i < prohibited.length; i++) {
            if (criteriaCode.contains(prohibited[i])) {
                error = i;
                break;
            }
        }
        if (error >= 0) {
            // MessageFormat replaces {0} with the offending character taken from the prohibited
            // array.
            MessageFormat formater = new MessageFormat(lng("Selectivity criteria code contains a prohibited character : \" {0} \" "));
            setError(doc.ds("IDE").de("COD"), formater.format(new Object[]{prohibited[error]}), doc.de("COD"), e);
            return;
        }        
        
        // The request carries only a COD field, holding the code being checked.
        DataSet source = new DataSet();
        source.add("COD");
        source.de("COD").tryToSetContent(criteriaCode);
        // CHK_KEYS asks the server for a document with this code. A server exception is an error
        // on the code; a null result or item is taken as no conflict.
        TransactionEvent te = doc.applyMiddleEvent(C_criteria.CHK_KEYS, source);
        if (te.getException() != null) {
            setError(doc.ds("IDE").de("COD"), lng("System error: Server exception in rule un.asyrisk.criteria.client.rules.R_ChkCriteriaCode"), e);
            return;
        }
        DataSet dest = te.getResult();
        if (dest == null) {
            return;
        }
        DocumentRead_Item item = (DocumentRead_Item)dest.getContent();
        if (item == null) {
            return;
        }
        // An item that holds a data set means a document with this code already exists, so the
        // code is flagged under DATA_VERIFY as a non-unique key.
        DataSet keys = item.getDataSet();
        if (keys != null) {
            setError(doc.ds("IDE").de("COD"), lng("Document keys are not unique"), KernelEventConstants.DATA_VERIFY);
            return;
        } 
    }
    
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property );
    }
}
