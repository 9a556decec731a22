package so.kernel.core;

import java.util.function.Supplier;

/**
 * Stand-in for the host's numbered sub data set: rows ranked from 1; asking for the rank after the
 * last adds a row.
 */
public class KNumberedSubDataSet extends SubDataSet {

    public KNumberedSubDataSet(Supplier<? extends DataSet> rowMaker) {
        super(rowMaker);
    }

    public DataSet at(int rank) {
        while (rows.size() < rank) {
            addDocument(createDocument());
        }
        return rows.get(rank - 1);
    }

    public void deleteDocument(int rank) {
        rows.remove(rank - 1);
        changed();
    }

    /** Position 0 is the whole set; any other position is the row of that rank. */
    public DataSet getDataSetAt(int position) {
        return position == 0 ? this : at(position);
    }
}
