package so.kernel.core.client.rules;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.kernel.core.Rule;

/**
 * Stand-in for the host's XML export rule. The spec is the root element's name, then the names of
 * the document's parts to write. A set is an element of its fields, a row set an element of ROW
 * elements; a field is an element of its text, typed by a "type" attribute (boolean, date as
 * dd/MM/yyyy, int) when it is not text. A field without a value is left out.
 */
public class KR_Export extends Rule {

    private final Document doc;
    private final String eventName;
    private final String[] spec;

    public KR_Export(Document doc, String eventName, String[] spec) {
        this.doc = doc;
        this.eventName = eventName;
        this.spec = spec;
    }

    @Override
    protected void apply(KernelEvent e) {
        if (!eventName.equals(KernelEvent.getEventName(e))) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File(spec[0].toLowerCase() + ".xml"));
        if (chooser.showSaveDialog(DesktopMain.sharedInstance()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            xml.appendChild(write(xml, spec[0], doc, Arrays.asList(spec).subList(1, spec.length)));
            Transformer out = TransformerFactory.newInstance().newTransformer();
            out.setOutputProperty(OutputKeys.INDENT, "yes");
            out.transform(new DOMSource(xml), new StreamResult(chooser.getSelectedFile()));
        } catch (Exception ex) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Export failed: " + ex.getMessage());
        }
    }

    /** The element of a set: the parts named, or all it holds when parts is null. */
    public static Element write(org.w3c.dom.Document xml, String tag, DataSet set, List<String> parts) {
        Element element = xml.createElement(tag);
        for (DataField child : set.children()) {
            if (parts != null && !parts.contains(child.getName())) {
                continue;
            }
            if (child instanceof SubDataSet) {
                Element rows = xml.createElement(child.getName());
                for (DataSet row : ((SubDataSet) child).rows()) {
                    rows.appendChild(write(xml, "ROW", row, null));
                }
                element.appendChild(rows);
            } else if (child instanceof DataSet) {
                element.appendChild(write(xml, child.getName(), (DataSet) child, null));
            } else if (child.getContent() != null) {
                Object value = child.getContent();
                Element field = xml.createElement(child.getName());
                String type = value instanceof Boolean ? "boolean"
                        : value instanceof Date ? "date" : value instanceof Integer ? "int" : null;
                if (type != null) {
                    field.setAttribute("type", type);
                }
                field.setTextContent(child.getString(""));
                element.appendChild(field);
            }
        }
        return element;
    }
}
