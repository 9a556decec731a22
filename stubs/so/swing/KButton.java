package so.swing;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Stand-in for the host's button: it is its own action listener, so a page overrides
 * actionPerformed.
 */
public class KButton extends JButton implements ActionListener {

    private static final long serialVersionUID = 1L;

    public KButton(String text, String toolTip) {
        super(text);
        setToolTipText(toolTip);
        setMargin(new Insets(0, 0, 0, 0));
        setFont(getFont().deriveFont(10f));
        addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // a page's button overrides this
    }
}
