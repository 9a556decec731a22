package un.asyrisk.lists;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;

/**
 * A selectivity list, stored under COD: code, description, validity, administration, the rows of
 * carriers, companies, declarants, tariffs, currencies, countries of origin, locations, SCIs and
 * containers, and the TMP entry fields the Add rules read.
 */
public class D_lists extends Document {

    public D_lists() {
        super("COD");
        add("COD", "NAM", "FROM", "TO", "WDE");
        add("ADM", new DataSet("COD", "NAM"));
        add("CAR", new SubDataSet(DS_Carriers::new));
        add("CMP", new SubDataSet(DS_Companies::new));
        add("DEC", new SubDataSet(DS_Brokers::new));
        add("TAR", new SubDataSet(DS_Tariff::new));
        add("CUR", new SubDataSet(DS_Currency::new));
        add("CTY", new SubDataSet(DS_Origin::new));
        add("LOC", new SubDataSet(DS_Locations::new));
        add("SCI", new SubDataSet(DS_Sci::new));
        add("CTN", new SubDataSet(DS_Containers::new));
        DataSet tmp = add("TMP", new DataSet());
        for (String name : new String[] {"CAR", "CMP", "DEC", "CUR", "CTY", "LOC", "SCI"}) {
            tmp.add(name, new DataSet("COD", "NAM"));
        }
        tmp.add("TAR", new DataSet("COD"));
        tmp.add("CTN", new DataSet("COD"));
    }
}
