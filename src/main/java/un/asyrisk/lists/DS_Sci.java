package un.asyrisk.lists;

import so.kernel.core.DataSet;
import so.kernel.core.interfaces.DocumentInterface;

/**
 * A specific circumstance indicator row of a selectivity list.
 */
public class DS_Sci extends DataSet implements DocumentInterface {

    public DS_Sci() {
        super("COD", "NAM");
    }
}
