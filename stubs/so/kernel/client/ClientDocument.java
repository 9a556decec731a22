package so.kernel.client;

/**
 * Stand-in for the host's client document: the base of the DC_ classes, whose initRules methods
 * the desktop calls.
 */
public class ClientDocument {
}
