package un.asyref.sharedUtils;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

/**
 * Stand-in for the host's server date: a date set to the server's day by asking the server
 * through the document.
 */
public class ServerDate extends Date {

    private static final long serialVersionUID = 1L;

    public void initServerDate(Document doc, KernelEvent e) {
        setTime(((Date) doc.applyMiddleEvent("GET_SERVER_DATE", new DataSet()).getResult().de("DAT").getContent()).getTime());
    }
}
