package un.kernel.util;

/**
 * Stand-in for the host's parser environment: what a rule text may name.
 */
public interface ParserEnvironment {

    boolean isName(String name);
}
