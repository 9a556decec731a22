package so.kernel.core.interfaces;

/**
 * Stand-in for the host's document interface, carried by documents and by the rows of a
 * SubDataSet.
 */
public interface DocumentInterface {
}
