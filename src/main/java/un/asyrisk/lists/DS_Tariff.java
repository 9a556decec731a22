package un.asyrisk.lists;

import so.kernel.core.DataSet;
import so.kernel.core.interfaces.DocumentInterface;

/**
 * A tariff row of a selectivity list.
 */
public class DS_Tariff extends DataSet implements DocumentInterface {

    public DS_Tariff() {
        super("COD", "NAM");
    }
}
