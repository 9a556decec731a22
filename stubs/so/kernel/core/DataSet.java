package so.kernel.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the host's data set: named fields and named child sets, in the order added, and
 * positional rows for a SubDataSet. An unknown name gives null.
 */
public class DataSet extends DataField {

    private final Map<String, DataField> children = new LinkedHashMap<>();
    final List<DataSet> rows = new ArrayList<>();

    public DataSet(String... fields) {
        super((String) null);
        add(fields);
    }

    public void add(String... fields) {
        for (String field : fields) {
            attach(field, new DataField(field));
        }
    }

    public <T extends DataSet> T add(String name, T set) {
        attach(name, set);
        return set;
    }

    private void attach(String name, DataField child) {
        child.name = name;
        child.parent = this;
        children.put(name, child);
    }

    public DataField de(String name) {
        DataField child = children.get(name);
        return child instanceof DataSet ? null : child;
    }

    public DataSet ds(String name) {
        DataField child = children.get(name);
        return child instanceof DataSet ? (DataSet) child : null;
    }

    public Collection<DataField> children() {
        return Collections.unmodifiableCollection(children.values());
    }

    /** Reaches every field and set it holds. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (DataField child : children.values()) {
            child.setEnabled(enabled);
        }
        for (DataSet row : rows) {
            row.setEnabled(enabled);
        }
    }

    public int sizePos() {
        return rows.size();
    }

    public Enumeration<DataSet> elementsPos() {
        return Collections.enumeration(new ArrayList<>(rows));
    }

    @Override
    void each(Consumer<DataField> action) {
        super.each(action);
        for (DataField child : children.values()) {
            child.each(action);
        }
        for (DataSet row : rows) {
            row.each(action);
        }
    }
}
