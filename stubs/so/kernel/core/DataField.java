package so.kernel.core;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import un.kernel.core.Rule;

/**
 * Stand-in for the host's data field: a named value with its original value, an enabled state,
 * the rules registered on its events, the error messages put on it, and the listeners (facets,
 * windows) that show it. A change is told to the field's listeners and to those of every set
 * that holds it.
 */
public class DataField implements MessageDestination {

    String name;
    DataSet parent;
    private Object content;
    private Object original;
    private boolean enabled = true;
    private String humanName;
    private final List<Object[]> rules = new ArrayList<>();
    private final List<Runnable> listeners = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();

    /** A field named name that carries the given data set, as the table facets take it. */
    public DataField(String name, DataSet content) {
        this.name = name;
        this.content = content;
    }

    DataField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public DataSet getParent() {
        return parent;
    }

    public String getHumanName() {
        return humanName != null ? humanName : name;
    }

    /** Set by the facet that shows the field, from the control's tool tip. */
    public void setHumanName(String humanName) {
        this.humanName = humanName;
    }

    public Object getContent() {
        return content;
    }

    public String getString(String byDefault) {
        if (content == null) {
            return byDefault;
        }
        return content instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format(content) : content.toString();
    }

    public boolean getBoolean(boolean byDefault) {
        if (content instanceof Boolean) {
            return (Boolean) content;
        }
        return content == null ? byDefault : Boolean.parseBoolean(content.toString().trim());
    }

    public int getInt(int byDefault) {
        if (content instanceof Number) {
            return ((Number) content).intValue();
        }
        try {
            return content == null ? byDefault : Integer.parseInt(content.toString().trim());
        } catch (NumberFormatException e) {
            return byDefault;
        }
    }

    /** Sets the value and shows it; no rule runs, and the errors of its DATA_VERIFY check go. */
    public void setContent(Object value) {
        content = value;
        clearMessages(KernelEventConstants.DATA_VERIFY);
        changed();
    }

    public void setString(String value) {
        setContent(value);
    }

    /** Sets the value, then runs the field's DATA_VERIFY rules. */
    public void tryToSetContent(Object value) {
        setContent(value);
        fire(new KernelEvent(this, KernelEventConstants.DATA_VERIFY));
    }

    public void tryToSetContentNull() {
        tryToSetContent(null);
    }

    public void changeOriginalContent() {
        original = content;
    }

    public void copyFrom(DataField from) {
        setContent(from.getContent());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        changed();
    }

    public void addRule(Rule rule, String eventName) {
        rules.add(new Object[] {eventName, rule});
    }

    /**
     * Clears the errors put on this field under the same event name, then runs the rules
     * registered for the event in the order they were added, until one consumes it.
     */
    public void fire(KernelEvent e) {
        String eventName = KernelEvent.getEventName(e);
        clearMessages(eventName);
        for (Object[] entry : new ArrayList<>(rules)) {
            if (entry[0].equals(eventName) && !e.isConsumed()) {
                ((Rule) entry[1]).run(e);
            }
        }
    }

    private void clearMessages(String eventName) {
        for (Message m : new ArrayList<>(messages)) {
            if (m.event.equals(eventName)) {
                m.remove();
            }
        }
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    protected void changed() {
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
        if (parent != null) {
            parent.changed();
        }
    }

    /**
     * Puts one message on every field of the destination; it is cleared from all of them together,
     * when eventName is fired on one of them, or when the errors of origin (the event being
     * handled when it was set) are cleared.
     */
    public static void addError(MessageDestination destination, String text, String eventName, String origin) {
        Message m = new Message(text, eventName, origin, destination.destinations());
        for (DataField f : m.fields) {
            f.messages.add(m);
            f.changed();
        }
    }

    /** Clears the errors set while an event of that name was handled, here and in all a set holds. */
    public void clearErrors(String origin) {
        each(f -> {
            for (Message m : new ArrayList<>(f.messages)) {
                if (origin.equals(m.origin)) {
                    m.remove();
                }
            }
        });
    }

    /** The texts of the errors on this field, and for a set on all it holds. */
    public List<String> getErrors() {
        Set<String> texts = new LinkedHashSet<>();
        each(f -> f.messages.forEach(m -> texts.add(m.text)));
        return new ArrayList<>(texts);
    }

    /** Runs on this field, and for a set on all it holds. */
    void each(Consumer<DataField> action) {
        action.accept(this);
    }

    public boolean hasErrors() {
        return !getErrors().isEmpty();
    }

    @Override
    public DataField[] destinations() {
        return new DataField[] {this};
    }

    private static final class Message {
        final String text;
        final String event;
        final String origin;
        final DataField[] fields;

        Message(String text, String event, String origin, DataField[] fields) {
            this.text = text;
            this.event = event;
            this.origin = origin;
            this.fields = fields;
        }

        void remove() {
            for (DataField f : fields) {
                f.messages.remove(this);
                f.changed();
            }
        }
    }
}
