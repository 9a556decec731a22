package un.asyrisk.lists;

import so.kernel.core.DataSet;
import so.kernel.core.interfaces.DocumentInterface;

/**
 * A country of origin row of a selectivity list.
 */
public class DS_Origin extends DataSet implements DocumentInterface {

    public DS_Origin() {
        super("COD", "NAM");
    }
}
