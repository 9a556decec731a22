package so.swing;

import javax.swing.JComboBox;

/**
 * Stand-in for the host's combo box.
 */
public class KComboBox extends JComboBox<Object> {

    private static final long serialVersionUID = 1L;
}
