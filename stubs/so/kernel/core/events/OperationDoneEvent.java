package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;
import so.kernel.core.TransactionEvent;

/**
 * Stand-in for the host's OPERATION_DONE event: the operation the server carried out and its reply.
 */
public class OperationDoneEvent extends KernelEvent {

    private final Operation finalAction;
    private final TransactionEvent serverEvent;

    public OperationDoneEvent(Document doc, Operation finalAction, TransactionEvent serverEvent) {
        super(doc, KernelEventConstants.OPERATION_DONE);
        this.finalAction = finalAction;
        this.serverEvent = serverEvent;
    }

    public Operation getFinalAction() {
        return finalAction;
    }

    public TransactionEvent getServerEvent() {
        return serverEvent;
    }

    public Document getDocument() {
        return (Document) getSource();
    }
}
