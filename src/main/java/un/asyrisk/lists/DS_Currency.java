package un.asyrisk.lists;

import so.kernel.core.DataSet;
import so.kernel.core.interfaces.DocumentInterface;

/**
 * A currency row of a selectivity list.
 */
public class DS_Currency extends DataSet implements DocumentInterface {

    public DS_Currency() {
        super("COD", "NAM");
    }
}
