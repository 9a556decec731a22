package so.kernel.core;

/**
 * Stand-in for the host's event names.
 */
public interface KernelEventConstants {

    String DATA_VERIFY = "DATA_VERIFY";
    String DATA_CHANGING = "DATA_CHANGING";
    String DOCUMENT_VERIFY = "DOCUMENT_VERIFY";
    String FINAL_ACTION_REQUESTED = "FINAL_ACTION_REQUESTED";
    String OPERATION_DONE = "OPERATION_DONE";
}
