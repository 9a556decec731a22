package so.swing;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host's option pane: Swing's own message and confirmation dialogs.
 */
public class KOptionPane extends JOptionPane {

    private static final long serialVersionUID = 1L;
}
