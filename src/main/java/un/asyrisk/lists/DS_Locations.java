package un.asyrisk.lists;

import so.kernel.core.DataSet;
import so.kernel.core.interfaces.DocumentInterface;

/**
 * A location row of a selectivity list.
 */
public class DS_Locations extends DataSet implements DocumentInterface {

    public DS_Locations() {
        super("COD", "NAM");
    }
}
