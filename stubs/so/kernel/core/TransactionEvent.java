package so.kernel.core;

/**
 * Stand-in for the host's answer of the server: the data set it sent back, or the exception that
 * stopped it.
 */
public class TransactionEvent {

    private final DataSet result;
    private final Exception exception;

    public TransactionEvent(DataSet result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public DataSet getResult() {
        return result;
    }

    /** The same data set as getResult, under the name the operation-done event uses. */
    public DataSet getDataSet() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
