package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

/**
 * Stand-in for the host's FINAL_ACTION_REQUESTED event: the operation about to be sent and the
 * document the finder selected for it (null on New).
 */
public class PrepareDocumentToSendEvent extends KernelEvent {

    private final Operation operation;
    private final DataSet finderSelectedDocument;

    public PrepareDocumentToSendEvent(Document doc, Operation operation, DataSet finderSelectedDocument) {
        super(doc, KernelEventConstants.FINAL_ACTION_REQUESTED);
        this.operation = operation;
        this.finderSelectedDocument = finderSelectedDocument;
    }

    public Operation getOperation() {
        return operation;
    }

    public DataSet getFinderSelectedDocument() {
        return finderSelectedDocument;
    }
}
