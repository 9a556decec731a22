package so.kernel.client.elf;

import javax.swing.JTextField;

/**
 * Stand-in for the host's entry field, handed out by a pool.
 */
public class ElfField extends JTextField {

    private static final long serialVersionUID = 1L;

    /** Stand-in for the pool: each call gives a new field. */
    public static class Pool {
        public ElfField getElfField() {
            return new ElfField();
        }
    }
}
