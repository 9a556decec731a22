package so.swing;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Stand-in for the host's icon loader: an icon from the class path, or null (left blank) when it
 * is not there.
 */
public final class IconResourcer {

    private IconResourcer() {
    }

    public static Icon getIcon(String path) {
        URL url = IconResourcer.class.getClassLoader().getResource(path);
        return url == null ? null : new ImageIcon(url);
    }
}
