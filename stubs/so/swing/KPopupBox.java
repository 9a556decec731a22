package so.swing;

import javax.swing.JTextField;

/**
 * Stand-in for the host's date box: a text field that takes a day/month/year date.
 */
public class KPopupBox extends JTextField {

    private static final long serialVersionUID = 1L;
}
