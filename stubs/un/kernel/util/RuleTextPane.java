package un.kernel.util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;

/**
 * Stand-in for the host's rule editor. Its text is parsed against the environment with a plain
 * grammar:
 *
 * <pre>
 * expr   := term { OR term }
 * term   := factor { AND factor }
 * factor := NOT factor | ( expr ) | NAME = 'value' | NAME &lt;&gt; 'value' | NAME IN 'list code'
 * </pre>
 *
 * where NAME is a name the environment knows. The compiled rule is the postfix form, one token a
 * line.
 */
public class RuleTextPane extends JTextPane {

    private static final long serialVersionUID = 1L;
    private static final Pattern TOKEN = Pattern.compile("\\s*('[^']*'|<>|=|\\(|\\)|[A-Za-z_][A-Za-z0-9_]*)");

    private final transient ParserEnvironment environment;

    public RuleTextPane(ParserEnvironment environment) {
        this.environment = environment;
    }

    public boolean isSyntaxError() {
        return compile(getText()) == null;
    }

    /** The compiled rule; empty when the text is blank or does not parse. */
    public byte[] parseText() {
        byte[] rule = compile(getText());
        return rule == null ? new byte[0] : rule;
    }

    private byte[] compile(String text) {
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(text);
        int at = 0;
        while (m.find(at) && m.start() == at) {
            tokens.add(m.group(1));
            at = m.end();
        }
        if (!text.substring(at).isBlank()) {
            return null;
        }
        if (tokens.isEmpty()) {
            return new byte[0];
        }
        Parser parser = new Parser(tokens);
        if (!parser.expr() || parser.next < tokens.size()) {
            return null;
        }
        return String.join("\n", parser.out).getBytes(StandardCharsets.UTF_8);
    }

    private final class Parser {
        final List<String> tokens;
        final List<String> out = new ArrayList<>();
        int next;

        Parser(List<String> tokens) {
            this.tokens = tokens;
        }

        boolean expr() {
            if (!term()) {
                return false;
            }
            while (accept("OR")) {
                if (!term()) {
                    return false;
                }
                out.add("OR");
            }
            return true;
        }

        boolean term() {
            if (!factor()) {
                return false;
            }
            while (accept("AND")) {
                if (!factor()) {
                    return false;
                }
                out.add("AND");
            }
            return true;
        }

        boolean factor() {
            if (accept("NOT")) {
                if (!factor()) {
                    return false;
                }
                out.add("NOT");
                return true;
            }
            if (accept("(")) {
                return expr() && accept(")");
            }
            String name = take();
            String operator = take();
            String value = take();
            if (name == null || !environment.isName(name) || operator == null || value == null || !value.startsWith("'")
                    || !(operator.equals("=") || operator.equals("<>") || operator.equalsIgnoreCase("IN"))) {
                return false;
            }
            out.add(name.toUpperCase());
            out.add(value);
            out.add(operator.toUpperCase());
            return true;
        }

        boolean accept(String token) {
            if (next < tokens.size() && tokens.get(next).equalsIgnoreCase(token)) {
                next++;
                return true;
            }
            return false;
        }

        String take() {
            return next < tokens.size() ? tokens.get(next++) : null;
        }
    }
}
