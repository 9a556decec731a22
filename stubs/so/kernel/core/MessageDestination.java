package so.kernel.core;

/**
 * Stand-in for the host's message destination: the data fields an error message is put on.
 */
public interface MessageDestination {

    DataField[] destinations();
}
