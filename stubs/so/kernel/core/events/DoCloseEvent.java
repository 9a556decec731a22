package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

/**
 * Stand-in for the host's request to close a document's window.
 */
public class DoCloseEvent extends KernelEvent {

    public static final String DO_CLOSE = "DO_CLOSE";

    public DoCloseEvent(Document doc) {
        super(doc, DO_CLOSE);
    }
}
