package so.kernel.core;

/**
 * Stand-in for the host's kernel event: a named event on a document, data set or field. A rule
 * that consumes it stops the rules after it.
 */
public class KernelEvent {

    private final Object source;
    private final String name;
    private boolean consumed;

    public KernelEvent(Object source, String name) {
        this.source = source;
        this.name = name;
    }

    public static String getEventName(KernelEvent e) {
        return e.name;
    }

    public Object getSource() {
        return source;
    }

    /** The field the event was fired on, or null for an event on a document. */
    public DataField getDataField() {
        return source instanceof DataField ? (DataField) source : null;
    }

    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
