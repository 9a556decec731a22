package so.swing;

import javax.swing.JTextField;

/**
 * Stand-in for the host's text field.
 */
public class KTextField extends JTextField {

    private static final long serialVersionUID = 1L;
}
