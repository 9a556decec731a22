package so.kernel.core.client.rules;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.kernel.core.Rule;

/**
 * Stand-in for the host's XML import rule: reads a file written by KR_Export with the same spec
 * into the open document. Each value read is set with tryToSetContent, so the document's rules
 * run as if it had been typed; the rows of a row set are replaced by those read.
 */
public class KR_Import extends Rule {

    private final Document doc;
    private final String eventName;
    private final String[] spec;

    public KR_Import(Document doc, String eventName, String[] spec) {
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
        if (chooser.showOpenDialog(DesktopMain.sharedInstance()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            if (!root.getTagName().equals(spec[0])) {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), file.getName() + " is not a " + spec[0] + " file");
                return;
            }
            read(root, doc, Arrays.asList(spec).subList(1, spec.length));
        } catch (Exception ex) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Import failed: " + ex.getMessage());
        }
    }

    /** Reads an element into a set: the parts named, or all when parts is null. */
    public static void read(Element element, DataSet set, List<String> parts) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element) || parts != null && !parts.contains(node.getNodeName())) {
                continue;
            }
            Element child = (Element) node;
            DataSet subSet = set.ds(child.getTagName());
            if (subSet instanceof SubDataSet) {
                SubDataSet rows = (SubDataSet) subSet;
                rows.removeAll();
                for (Node r = child.getFirstChild(); r != null; r = r.getNextSibling()) {
                    if (r instanceof Element) {
                        DataSet row = rows.createDocument();
                        read((Element) r, row, null);
                        rows.addDocument(row);
                    }
                }
            } else if (subSet != null) {
                read(child, subSet, null);
            } else if (set.de(child.getTagName()) != null) {
                set.de(child.getTagName()).tryToSetContent(value(child));
            }
        }
    }

    private static Object value(Element field) {
        String text = field.getTextContent();
        try {
            switch (field.getAttribute("type")) {
                case "boolean":
                    return Boolean.valueOf(text);
                case "date":
                    return new SimpleDateFormat("dd/MM/yyyy").parse(text);
                case "int":
                    return Integer.valueOf(text);
                default:
                    return text;
            }
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("Not a dd/MM/yyyy date: " + text, e);
        }
    }
}
