package so.kernel.core;

/**
 * Stand-in for the host's operation: the number the server knows it by and the name a document
 * reports as its operation class name.
 */
public class Operation {

    public static final Operation NEW = new Operation(257, "New");
    public static final Operation UPDATE = new Operation(258, "Update");
    public static final Operation DELETE = new Operation(259, "Delete");
    public static final Operation EXTEND = new Operation(261, "Extend");
    public static final Operation VIEW = new Operation(0, "View");

    private final int id;
    private final String name;

    public Operation(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }
}
