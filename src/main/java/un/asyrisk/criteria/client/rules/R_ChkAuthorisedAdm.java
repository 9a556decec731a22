/*
 * For newly created criteria, fetches the user's permitted administrations from the server with
 * GET_USR_AUTHORIZED_ADM and flags ADM.COD when the document's administration is not among them.
 * The server value is a comma-separated list in which "ALL" or an empty string means there is no
 * restriction.
 */
package un.asyrisk.criteria.client.rules;

import java.util.StringTokenizer;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;

import un.asyrisk.criteria.C_criteria;
import un.asyrisk.criteria.D_criteria;
import un.kernel.core.Rule;

public class R_ChkAuthorisedAdm extends Rule{
    private D_criteria doc;
    
    public R_ChkAuthorisedAdm(D_criteria doc) {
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
        DataSet result = null;
        TransactionEvent te = doc.applyMiddleEvent(C_criteria.GET_USR_AUTHORIZED_ADM, new DataSet());
        result = te.getResult();
        // Without a server result, no restriction is applied.
        if (result == null) {
            return;
        }
        boolean authorized = false;
        String usrAuthorizedAdms = result.de("USR_AUTHORIZED_ADM").getString("").trim();
        if (usrAuthorizedAdms != null) { 
            if (usrAuthorizedAdms.equals("ALL") || usrAuthorizedAdms.length() == 0) {
                return;
            } else {
                // Each token and the document's code are trimmed and compared ignoring case; for
                // example, "ab, CD" authorizes the code "cd". The loop keeps running after a
                // match, and only the final flag matters.
                StringTokenizer st = new StringTokenizer(usrAuthorizedAdms, ",");
                while (st.hasMoreTokens()) {
                    String usrAuthorizedAdm = st.nextToken().trim();
                    if (usrAuthorizedAdm.equalsIgnoreCase(doc.ds("ADM").de("COD").getString("").trim())) {
                        authorized = true;
                    }
                }
                // The error is attached to ADM.COD only when no token matched.
                if (!authorized) {
                    setError(doc.ds("ADM").de("COD"), lng("This administration is not authorized"));
                }
            }
        } 
    }
    
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property );
    }
}
