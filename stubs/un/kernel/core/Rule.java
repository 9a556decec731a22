package un.kernel.core;

import java.util.Arrays;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;

/**
 * Stand-in for the host's rule: registered on a document, set or field for an event name, and run
 * when that event is fired. An error it sets is put on the named fields and tagged with an event
 * name (the one given, else the one being run); it is cleared when that event is fired again on
 * one of those fields (a DATA_VERIFY error also when one of them is set), or when the event it
 * was set in is run again on the document.
 */
public abstract class Rule {

    private KernelEvent current;

    protected abstract void apply(KernelEvent e);

    public void run(KernelEvent e) {
        KernelEvent outer = current;
        current = e;
        try {
            apply(e);
        } finally {
            current = outer;
        }
    }

    protected void setError(MessageDestination destination, String text) {
        setError(destination, text, (String) null);
    }

    protected void setError(MessageDestination destination, String text, KernelEvent e) {
        setError(destination, text, KernelEvent.getEventName(e));
    }

    /** focus names where the user is sent; the stand-in leaves the focus where it is. */
    protected void setError(MessageDestination destination, String text, MessageDestination focus, KernelEvent e) {
        setError(destination, text, e);
    }

    protected void setError(MessageDestination destination, String text, MessageDestination focus, String eventName) {
        setError(destination, text, eventName);
    }

    protected void setError(MessageDestination destination, String text, String eventName) {
        String origin = current != null ? KernelEvent.getEventName(current) : KernelEventConstants.DATA_VERIFY;
        DataField.addError(destination, text, eventName != null ? eventName : origin, origin);
    }

    protected MessageDestination getList(MessageDestination[] destinations) {
        return () -> Arrays.stream(destinations).flatMap(d -> Arrays.stream(d.destinations())).toArray(DataField[]::new);
    }
}
