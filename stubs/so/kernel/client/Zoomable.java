package so.kernel.client;

/**
 * Stand-in for the host's marker of what may be zoomed.
 */
public interface Zoomable {
}
