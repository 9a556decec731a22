package un.asyrisk.lists;

import so.kernel.core.DataSet;
import so.kernel.core.interfaces.DocumentInterface;

/**
 * A company row of a selectivity list.
 */
public class DS_Companies extends DataSet implements DocumentInterface {

    public DS_Companies() {
        super("COD", "NAM");
    }
}
