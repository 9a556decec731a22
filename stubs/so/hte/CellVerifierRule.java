package so.hte;

/**
 * Stand-in for the host's cell verifier: run on a cell of a row when it is shown or changed; the
 * column getColumnCount() stands for the whole row, run when the row is selected or saved.
 */
public interface CellVerifierRule {

    void verify(Object value, RestrictedDataPage page, int row, int column);
}
