/*
 * Wires the lists document to its behaviour by attaching rule objects, each keyed by an event or
 * action constant. One overload needs only the data document. It puts code checks on the COD
 * elements at the top level and under ADM, TMP.CMP and TMP.DEC, and a delete confirmation on final
 * action. The other also takes the visual document and adds XML import and export, the nine
 * add-to-list actions, and the final-action and operation-done handlers. Calling both leaves two
 * rules on FINAL_ACTION_REQUESTED.
 */
package un.asyrisk.lists.client;

import so.kernel.client.ClientDocument;
import so.kernel.client.Zoomable;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_Export;
import so.kernel.core.client.rules.KR_Import;

import un.asyrisk.lists.C_lists;
import un.asyrisk.lists.D_lists;
import un.asyrisk.lists.X_lists;
import un.asyrisk.lists.client.rules.R_AddCar;
import un.asyrisk.lists.client.rules.R_AddCmp;
import un.asyrisk.lists.client.rules.R_AddCtn;
import un.asyrisk.lists.client.rules.R_AddCty;
import un.asyrisk.lists.client.rules.R_AddCur;
import un.asyrisk.lists.client.rules.R_AddDec;
import un.asyrisk.lists.client.rules.R_AddLoc;
import un.asyrisk.lists.client.rules.R_AddSci;
import un.asyrisk.lists.client.rules.R_AddTar;
import un.asyrisk.lists.client.rules.R_ChkAuthorisedAdm;
import un.asyrisk.lists.client.rules.R_ChkCmp;
import un.asyrisk.lists.client.rules.R_ChkDec;
import un.asyrisk.lists.client.rules.R_ChkListCode;
import un.asyrisk.lists.client.rules.R_DeleteConfirmation;
import un.asyrisk.lists.client.rules.R_FinalAction;
import un.asyrisk.lists.client.rules.R_OperationDone;

public class DC_lists extends ClientDocument implements Zoomable {

    /**
     * Checks are attached to single data elements, not to the document, so each runs only when
     * that one COD element is verified; the nested TMP, CMP, DEC and ADM paths must exist in
     * D_lists for these lookups to reach an element.
     */
    void initRules(D_lists doc) {
        doc.addRule(new R_DeleteConfirmation(doc), KernelEventConstants.FINAL_ACTION_REQUESTED);
        R_ChkListCode code = new R_ChkListCode(doc);
        doc.de("COD").addRule(code, KernelEventConstants.DATA_VERIFY);
        R_ChkAuthorisedAdm adm = new R_ChkAuthorisedAdm(doc);
        doc.ds("ADM").de("COD").addRule(adm, KernelEventConstants.DATA_VERIFY);
        R_ChkCmp cmp = new R_ChkCmp(doc);        
        doc.ds("TMP").ds("CMP").de("COD").addRule(cmp, KernelEventConstants.DATA_VERIFY);
        R_ChkDec dec = new R_ChkDec(doc);
        doc.ds("TMP").ds("DEC").de("COD").addRule(dec, KernelEventConstants.DATA_VERIFY);
    }

    /**
     * Import and export share one document-to-XML mapping from X_lists and are keyed by the same
     * constant they are built with; each add rule receives the visual document as well.
     */
    void initRules(D_lists doc, VD_lists vd) {
         doc.addRule(new KR_Import(doc, C_lists.IMP_XML, X_lists.getDocumentToXMLSpec()), C_lists.IMP_XML);
        doc.addRule(new KR_Export(doc, C_lists.EXP_XML, X_lists.getDocumentToXMLSpec()), C_lists.EXP_XML);
        doc.addRule(new R_AddCar(doc, vd), C_lists.ADD_CAR); 
        doc.addRule(new R_AddCmp(doc, vd), C_lists.ADD_CMP);
        doc.addRule(new R_AddDec(doc, vd), C_lists.ADD_DEC);
        doc.addRule(new R_AddTar(doc, vd), C_lists.ADD_TAR);
        doc.addRule(new R_AddCur(doc, vd), C_lists.ADD_CUR);
        doc.addRule(new R_AddCty(doc, vd), C_lists.ADD_CTY);
        doc.addRule(new R_AddLoc(doc, vd), C_lists.ADD_LOC);
        doc.addRule(new R_AddSci(doc, vd), C_lists.ADD_SCI);
        doc.addRule(new R_AddCtn(doc, vd), C_lists.ADD_CTN);
        doc.addRule(new R_FinalAction(doc, vd), KernelEventConstants.FINAL_ACTION_REQUESTED);
        doc.addRule(new R_OperationDone( doc, vd ), KernelEventConstants.OPERATION_DONE );
    }
}
