package so.kernel.core.client.facets;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;

/**
 * Stand-in for the host's text field facet. A format is "Date" (day/month/year), or flags then
 * the longest length: U upper case, N digits, X any ("UN17", "N11", "X70"); U and X let any
 * character in, N alone only digits. Other names take any text. An edit is committed with Enter or when the field loses the focus, by tryToSetContent; a
 * value that does not fit the format is refused and the shown value comes back.
 */
public class VisualFacetJTextField extends VisualFacet {

    private static final Pattern FLAGS = Pattern.compile("([UNX]+)(\\d*).*");

    private final JTextField text;
    private final String format;
    private String shown = "";

    /** A column editor of a table of the given rows; the tables here are shown read-only. */
    public VisualFacetJTextField(DataSet rows, JTextField text) {
        this(rows, text, "X");
    }

    public VisualFacetJTextField(DataField field, JTextField text, String format) {
        super(field, text);
        this.text = text;
        this.format = format;
    }

    @Override
    public void bind() {
        Matcher flags = FLAGS.matcher(format);
        if (flags.matches()) {
            String letters = flags.group(1);
            int longest = flags.group(2).isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(flags.group(2));
            ((AbstractDocument) text.getDocument()).setDocumentFilter(new FormatFilter(letters, longest));
        }
        text.addActionListener(e -> commit());
        text.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commit();
            }
        });
        super.bind();
    }

    @Override
    protected void refresh() {
        shown = field.getString("");
        if (!shown.equals(text.getText())) {
            text.setText(shown);
        }
    }

    public void commit() {
        if (text.getText().equals(shown)) {
            return;
        }
        try {
            set(parse(text.getText().trim()));
        } catch (ParseException e) {
            Toolkit.getDefaultToolkit().beep();
            refresh();
        }
    }

    /** Puts a committed value into the field. */
    protected void set(Object value) {
        field.tryToSetContent(value);
    }

    private Object parse(String value) throws ParseException {
        if ("Date".equals(format)) {
            if (value.isEmpty()) {
                return null;
            }
            SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
            dates.setLenient(false);
            return dates.parse(value);
        }
        return value;
    }

    private static final class FormatFilter extends DocumentFilter {
        private final boolean upper;
        private final boolean digitsOnly;
        private final int longest;

        FormatFilter(String letters, int longest) {
            this.upper = letters.contains("U");
            this.digitsOnly = !upper && !letters.contains("X");
            this.longest = longest;
        }

        @Override
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
            replace(fb, offset, 0, string, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String string, AttributeSet attrs) throws BadLocationException {
            String s = string == null ? "" : string;
            if (upper) {
                s = s.toUpperCase();
            }
            if (digitsOnly) {
                s = s.replaceAll("\\D", "");
            }
            int room = longest - (fb.getDocument().getLength() - length);
            fb.replace(offset, length, s.substring(0, Math.max(0, Math.min(room, s.length()))), attrs);
        }
    }
}
