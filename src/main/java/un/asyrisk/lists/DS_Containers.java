package un.asyrisk.lists;

import so.kernel.core.DataSet;
import so.kernel.core.interfaces.DocumentInterface;

/**
 * A container row of a selectivity list.
 */
public class DS_Containers extends DataSet implements DocumentInterface {

    public DS_Containers() {
        super("COD", "NAM");
    }
}
