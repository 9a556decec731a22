package so.kernel.core.rules;

import so.kernel.core.DataSet;

/**
 * Stand-in for the host's read item: what the server found for a key, null when nothing.
 */
public class DocumentRead_Item {

    private final DataSet dataSet;

    public DocumentRead_Item(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    public DataSet getDataSet() {
        return dataSet;
    }
}
