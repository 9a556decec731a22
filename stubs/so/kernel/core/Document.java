package so.kernel.core;

import so.kernel.core.interfaces.DocumentInterface;
import so.kernel.server.Server;

/**
 * Stand-in for the host's document: the root data set of a window, with the operation it was
 * opened for, the path of its key field, and its way to the server.
 */
public class Document extends DataSet implements DocumentInterface {

    private final String keyPath;
    private Operation operation;

    /** keyPath names the key field, parts separated by dots ("IDE.COD"); null for none. */
    public Document(String keyPath) {
        this.keyPath = keyPath;
    }

    public DataField keyField() {
        if (keyPath == null) {
            return null;
        }
        String[] parts = keyPath.split("\\.");
        DataSet set = this;
        for (int i = 0; i < parts.length - 1; i++) {
            set = set.ds(parts[i]);
        }
        return set.de(parts[parts.length - 1]);
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public String getOperationClassName() {
        return operation == null ? null : operation.getName();
    }

    public TransactionEvent applyMiddleEvent(String eventName, DataSet source) {
        return Server.get().middle(this, eventName, source);
    }

    /** The rows of a reference table valid at the server date; codeColumn is the code's column. */
    public ReferenceModel ht(String table, int codeColumn) {
        Server server = Server.get();
        return new ReferenceModel(server.validRows(table, server.date()), codeColumn);
    }
}
