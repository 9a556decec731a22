/*
 * Modal dialog of a message and info label; Close sets option 1, Keep open 2, and closing it
 * otherwise leaves 0.
 */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Stand-in for the host's end-of-transaction dialog: the outcome and two choices, "Close" (option
 * 1, the window closes) and "Keep open" (option 2). Closing the dialog gives option 0.
 */
public class KEndOfTransactionDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private int option;

    public KEndOfTransactionDialog(Frame owner, String message, JLabel info) {
        super(owner, "End of transaction", true);
        JTextArea text = new JTextArea(message);
        text.setEditable(false);
        text.setOpaque(false);
        text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JPanel buttons = new JPanel();
        buttons.add(choice("Close", 1));
        buttons.add(choice("Keep open", 2));
        add(text, BorderLayout.NORTH);
        add(info, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    private JButton choice(String label, int value) {
        JButton button = new JButton(label);
        button.addActionListener(e -> {
            option = value;
            dispose();
        });
        return button;
    }

    public int getOption() {
        return option;
    }
}
