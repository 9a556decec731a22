package un.asyrisk.lists;

import so.kernel.core.DataSet;
import so.kernel.core.interfaces.DocumentInterface;

/**
 * A declarant row of a selectivity list.
 */
public class DS_Brokers extends DataSet implements DocumentInterface {

    public DS_Brokers() {
        super("COD", "NAM");
    }
}
