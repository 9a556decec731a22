package un.kernel.client;

import so.kernel.client.KEndOfTransactionDialog;

/**
 * Stand-in for the host's displayer of the end-of-transaction dialog: shows it, modal, over its
 * owner.
 */
public final class KEndOfTransactionDialogDisplayer {

    private KEndOfTransactionDialogDisplayer() {
    }

    public static void showKEndOfTransaction(KEndOfTransactionDialog dialog) {
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }
}
