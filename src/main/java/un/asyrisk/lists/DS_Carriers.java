package un.asyrisk.lists;

import so.kernel.core.DataSet;
import so.kernel.core.interfaces.DocumentInterface;

/**
 * A carrier row of a selectivity list.
 */
public class DS_Carriers extends DataSet implements DocumentInterface {

    public DS_Carriers() {
        super("COD", "NAM");
    }
}
