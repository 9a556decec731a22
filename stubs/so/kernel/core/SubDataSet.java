package so.kernel.core;

import java.util.Enumeration;
import java.util.List;
import java.util.function.Supplier;

import so.kernel.core.interfaces.DocumentInterface;

/**
 * Stand-in for the host's sub data set: rows made by the row maker the document declares.
 */
public class SubDataSet extends DataSet {

    private final Supplier<? extends DataSet> rowMaker;

    public SubDataSet(Supplier<? extends DataSet> rowMaker) {
        this.rowMaker = rowMaker;
    }

    /** A new row, not yet added. */
    public DataSet createDocument() {
        return rowMaker.get();
    }

    public void addDocument(DataSet row) {
        row.parent = this;
        rows.add(row);
        changed();
    }

    public void deleteDocument(DocumentInterface row) {
        rows.remove(row);
        changed();
    }

    /** The row at a zero-based index. */
    public DataSet getAllAt(int index) {
        return rows.get(index);
    }

    public Enumeration<DataSet> getAllElements() {
        return elementsPos();
    }

    public int countDocuments() {
        return rows.size();
    }

    public List<DataSet> rows() {
        return List.copyOf(rows);
    }

    public void removeAll() {
        rows.clear();
        changed();
    }
}
