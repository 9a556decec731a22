/*
 * Static helpers that let JUnit tests work the Swing desktop client through its real components:
 * they open menus, fill fields, press buttons, pick popup items and answer the dialogs that
 * appear. start launches the desktop once, and the menu, frame and finder helpers rely on its
 * shared instance. Most actions go through later, which posts them to the event thread without
 * waiting and then drains the queue, so a modal dialog an action opens does not block the test.
 * answer, chooseFile and the finder then poll with until for the dialog to show and close. The
 * next step therefore sees what the previous one caused.
 */
package un.asyrisk;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualDocument;
import so.kernel.core.Document;
import so.kernel.server.Server;

/**
 * Drives the desktop stand-in as a person would: menus, fields, buttons, and the buttons of the
 * dialogs that show.
 */
public final class Desk {

    private Desk() {
    }

    public static void start() throws Exception {
        if (DesktopMain.sharedInstance() == null) {
            // Passes the class names of the four documents the desktop is started with: the
            // criteria, the selectivity list and the two reference tables.
            DesktopMain.main(new String[] {"un.asyrisk.criteria.D_criteria", "un.asyrisk.lists.D_lists",
                "un.asyrisk.reference.UNRISKCAT.D_UNRISKCAT", "un.asyrisk.reference.UNINTERVENTION.D_UNINTERVENTION"});
            // Polls until the shared instance exists and its window shows, so the menu bar and
            // desktop pane the other helpers search are in place.
            until(() -> DesktopMain.sharedInstance() != null && DesktopMain.sharedInstance().isShowing());
        }
    }

    /** The server stand-in's date moved by that many days, as a date field shows it. */
    public static String day(int days) {
        // Starts from the server's date rather than the machine clock, so expected values match
        // the dates the server assigns. Calendar.add rolls over months and years, so a date of
        // 31/01 with days 1 gives 01/02.
        Calendar day = Calendar.getInstance();
        day.setTime(Server.get().date());
        day.add(Calendar.DATE, days);
        // Day-first with four-digit years, e.g. day(0) on the fifth of March gives 05/03 and that
        // year; the tests compare this with date field texts.
        return new SimpleDateFormat("dd/MM/yyyy").format(day.getTime());
    }

    /**
     * Runs the call on the event thread and waits for it. Any Exception it throws is caught there
     * and rethrown in the calling thread as it was, not wrapped by invokeAndWait. This must not be
     * called from the event thread itself, which invokeAndWait refuses.
     */
    public static <T> T edt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Runs on the event thread without waiting for it, as a dialog may hold it; then waits for quiet. */
    public static void later(Runnable action) throws Exception {
        SwingUtilities.invokeLater(action);
        // If the action opened a modal dialog, the dialog's own event loop still dispatches the
        // empty task idle posts, so this returns while the dialog stays up.
        idle();
    }

    /**
     * Posts an empty task and waits for it, so every event queued before it has been dispatched;
     * events those events post afterwards may still be pending.
     */
    public static void idle() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Polls every 20 ms, up to 500 times (about ten seconds), then checks once more and fails the
     * test with "waited too long". The condition runs on the calling thread, not the event thread.
     */
    public static void until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue("waited too long", condition.getAsBoolean());
    }

    /** Picks a desktop menu item; returns the window it opened, if any. */
    public static JInternalFrame menu(String menu, String item) throws Exception {
        // Frames open before the click, so the frame the item adds can be told apart from those
        // already open.
        List<JInternalFrame> before = frames();
        AbstractButton choice = edt(() -> {
            // Both lookups match the exact visible text; get() throws when no item of the menu has
            // that text.
            JMenu m = find(DesktopMain.sharedInstance().getJMenuBar(), JMenu.class, x -> x.getText().equals(menu));
            return Arrays.stream(m.getMenuComponents()).map(AbstractButton.class::cast)
                    .filter(x -> x.getText().equals(item)).findFirst().get();
        });
        // Clicked through later, so a dialog the item opens does not hold up the test.
        later(choice::doClick);
        List<JInternalFrame> after = frames();
        after.removeAll(before);
        // Only the first new frame is returned; null when the item opened none.
        return after.isEmpty() ? null : after.get(0);
    }

    /** Opens the finder of a desktop menu, picks a stored key and presses the operation's button. */
    public static JInternalFrame find(String menu, String key, String operation) throws Exception {
        menu(menu, "Find...");
        // Taken after the menu click but before the operation is pressed, so the frame that
        // operation opens is the one found new.
        List<JInternalFrame> before = frames();
        until(Desk::dialogShowing);
        // Selects the key in the first JList of every showing window, the finder's among them;
        // JList.setSelectedValue clears the selection when the key is not in the list.
        later(() -> {
            for (Window w : Window.getWindows()) {
                javax.swing.JList<?> keys = w.isShowing() ? find((Container) w, javax.swing.JList.class, x -> true) : null;
                if (keys != null) {
                    keys.setSelectedValue(key, true);
                }
            }
        });
        // Pressing the operation button also waits until the finder dialog has closed.
        answer(operation);
        List<JInternalFrame> after = frames();
        after.removeAll(before);
        // Throws when pressing the operation opened no frame.
        return after.get(0);
    }

    /**
     * A fresh mutable copy, so callers can removeAll on it; the desktop pane is taken as the first
     * component of the main window's content pane.
     */
    public static List<JInternalFrame> frames() throws Exception {
        return edt(() -> new ArrayList<>(Arrays.asList(((javax.swing.JDesktopPane) DesktopMain.sharedInstance()
                .getContentPane().getComponent(0)).getAllFrames())));
    }

    /** Waits for a dialog showing a button of that text, presses it, and gives back the dialog's text. */
    public static String answer(String button) throws Exception {
        AtomicReference<JDialog> dialog = new AtomicReference<>();
        AtomicReference<AbstractButton> press = new AtomicReference<>();
        // Each poll searches every showing dialog, so it also finds a dialog that opens just after
        // an earlier one closed; the first dialog with a button of exactly that text wins.
        until(() -> {
            for (Window w : Window.getWindows()) {
                AbstractButton b = w instanceof JDialog && w.isShowing()
                        ? find((JDialog) w, AbstractButton.class, x -> button.equals(x.getText())) : null;
                if (b != null) {
                    dialog.set((JDialog) w);
                    press.set(b);
                    return true;
                }
            }
            return false;
        });
        // The returned text gathers non-empty labels and multi-line text components in tree order,
        // each followed by a newline, which is why the tests' expected messages end in \n;
        // single-line text fields are left out.
        StringBuilder text = new StringBuilder();
        for (Component c : all(dialog.get().getContentPane())) {
            if (c instanceof JLabel && ((JLabel) c).getText() != null && !((JLabel) c).getText().isEmpty()) {
                text.append(((JLabel) c).getText()).append('\n');
            } else if (c instanceof JTextComponent && !(c instanceof JTextField)) {
                text.append(((JTextComponent) c).getText()).append('\n');
            }
        }
        // Clicked through later because the press may open the next dialog, which would block a
        // waiting call; then waits for this dialog to hide and the queue to drain.
        later(press.get()::doClick);
        until(() -> !dialog.get().isShowing());
        idle();
        return text.toString();
    }

    /** Names the file in the file chooser that shows, and approves it. */
    public static void chooseFile(java.io.File file) throws Exception {
        AtomicReference<javax.swing.JFileChooser> chooser = new AtomicReference<>();
        // Polls the showing dialogs until one holds a JFileChooser.
        until(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    chooser.set(find((JDialog) w, javax.swing.JFileChooser.class, x -> true));
                }
            }
            return chooser.get() != null;
        });
        later(() -> {
            // Setting the file and then approving it does what the chooser's approve button does,
            // so the dialog closes with that file selected.
            chooser.get().setSelectedFile(file);
            chooser.get().approveSelection();
        });
        // Waits until the chooser is hidden, so the export or import it started has been handed
        // the file before the test goes on.
        until(() -> !chooser.get().isShowing());
        idle();
    }

    /**
     * True while any JDialog of any owner is visible; tests use it both to wait for a dialog and
     * to assert that none appeared.
     */
    public static boolean dialogShowing() {
        return Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing());
    }

    /**
     * Reads the document of the first VisualDocument in the frame's component tree, outside the
     * event thread.
     */
    public static Document doc(JInternalFrame window) {
        return find(window, VisualDocument.class, x -> true).getDocument();
    }

    public static VisualDocument vd(JInternalFrame window) {
        return find(window, VisualDocument.class, x -> true);
    }

    /**
     * Titles of the first tabbed pane in the window, in tab order; the tests compare it to see
     * which forms are shown.
     */
    public static List<String> tabs(JInternalFrame window) throws Exception {
        return edt(() -> {
            JTabbedPane tabs = find(window, JTabbedPane.class, x -> true);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTitleAt(i));
            }
            return titles;
        });
    }

    /** Clicks the tab of a form, so that its page shows. */
    public static void tab(JInternalFrame window, String title) throws Exception {
        later(() -> {
            JTabbedPane tabs = find(window, JTabbedPane.class, x -> true);
            tabs.setSelectedIndex(tabs.indexOfTab(title));
        });
    }

    /**
     * First component of that class anywhere in the window, e.g. the VP_criteriaGen page; null
     * when there is none.
     */
    public static <T extends Component> T page(JInternalFrame window, Class<T> type) {
        return find(window, type, x -> true);
    }

    /**
     * Reads a page's control by its field name through reflection, so tests reach controls the
     * page keeps private.
     */
    public static JTextField text(Object page, String name) throws Exception {
        return field(page, name);
    }

    public static AbstractButton button(Object page, String name) throws Exception {
        return field(page, name);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object page, String name) throws Exception {
        // getDeclaredField looks only in the page's own class, not its superclasses; a name it
        // lacks throws NoSuchFieldException.
        Field f = page.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked: a wrong T shows up only where the caller uses the result, as a
        // ClassCastException.
        return (T) f.get(page);
    }

    /** Types a value into a field and presses Enter. */
    public static void type(JTextField field, String text) throws Exception {
        later(() -> {
            // Text and action event run in one event-thread task, so the field's action listeners
            // read the new text.
            field.setText(text);
            field.postActionEvent();
        });
    }

    /** The focus leaves the control, as when the user clicks elsewhere. */
    public static void leave(Component control) throws Exception {
        later(() -> {
            // Calls each of the control's focus listeners with a FOCUS_LOST event instead of
            // moving the real focus, so it works even when the window does not hold focus;
            // listeners elsewhere are not reached.
            java.awt.event.FocusEvent lost = new java.awt.event.FocusEvent(control, java.awt.event.FocusEvent.FOCUS_LOST);
            for (java.awt.event.FocusListener listener : control.getFocusListeners()) {
                listener.focusLost(lost);
            }
        });
    }

    public static void click(AbstractButton button) throws Exception {
        // Through later, so a modal dialog the click opens does not block the test.
        later(button::doClick);
    }

    /** Presses the button of that text in a window. */
    public static void press(Container window, String text) throws Exception {
        // First button in the window's tree whose text equals the given text exactly.
        click(find(window, AbstractButton.class, x -> text.equals(x.getText())));
    }

    /** Clicks a table row, presses the right button on it, then picks the popup menu item of that text. */
    public static void popup(JTable table, int row, String item) throws Exception {
        later(() -> {
            // Events are aimed 5 pixels into the row's first cell: with 16-pixel rows and the
            // column at x 0, row 1 gives the point (5, 21).
            Rectangle cell = table.getCellRect(row, 0, true);
            // A left press, release and click first select the row, so the popup item acts on that
            // row.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(),
                        id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, cell.x + 5, cell.y + 5, 1,
                        false, MouseEvent.BUTTON1));
            }
            // A right press with the popup-trigger flag set then asks the table to show its popup
            // menu.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
        });
        // Drains the queue so the popup is showing before it is searched for.
        idle();
        AtomicReference<AbstractButton> choice = new AtomicReference<>();
        until(() -> {
            for (Window w : Window.getWindows()) {
                // Searches every window, not only dialogs, as the popup may be in its own window
                // or inside the frame; isShowing skips items of hidden menus with the same text.
                AbstractButton b = find(w, AbstractButton.class, x -> x.isShowing() && item.equals(x.getText()));
                if (b != null) {
                    choice.set(b);
                    return true;
                }
            }
            return false;
        });
        click(choice.get());
    }

    /**
     * Pre-order, depth-first walk over the list from all, returning the first component of that
     * type that passes the test, or null.
     */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : all(root)) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
        }
        return null;
    }

    /**
     * Collects every descendant of the container, recursing into each child container.
     */
    private static List<Component> all(Container root) {
        List<Component> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            found.add(c);
            if (c instanceof Container) {
                found.addAll(all((Container) c));
            }
        }
        // A JMenu's items are not among its components, so they are added here; when the walk
        // recurses into a menu its items are reached this way, though not their own children.
        if (root instanceof JMenu) {
            found.addAll(Arrays.asList(((JMenu) root).getMenuComponents()));
        }
        return found;
    }
}
