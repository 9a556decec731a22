package so.hte;

import java.util.ArrayList;

/**
 * Stand-in for the host's page of table rows.
 */
public class RestrictedDataPage extends ArrayList<TableRow> {

    private static final long serialVersionUID = 1L;
}
