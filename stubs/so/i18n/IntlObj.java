package so.i18n;

/**
 * Stand-in for the host's message bundles: no bundle ships with this module, and every key is the
 * English text itself, so the key is the message.
 */
public final class IntlObj {

    private IntlObj() {
    }

    public static String createMessage(String bundle, String key) {
        return key;
    }
}
