package so.kernel.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.Operation;
import so.kernel.core.TransactionEvent;
import so.kernel.core.client.rules.KR_Export;
import so.kernel.core.client.rules.KR_Import;
import so.kernel.core.rules.DocumentRead_Item;

/**
 * Stand-in for the host's server, in process and in memory. It stores documents by their key and
 * reference tables by name; the tables it starts with come from server-data.tsv (a section is a
 * line naming the table and its columns, then one line a row, cells split by tabs). It answers the
 * middle events the rules send: GET_USR_AUTHORIZED_ADM from the setting usr.authorized.adm ("ALL"
 * by default, or a comma list of administration codes), CHK_KEYS, CHK_CMP and CHK_DEC (the name
 * valid at the date sent), GET_SERVER_DATE; and the operations New, Update, Extend and Delete.
 */
public final class Server {

    private static Server instance;

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Map<String, Element>> documents = new HashMap<>();

    public static synchronized Server get() {
        if (instance == null) {
            instance = new Server();
        }
        return instance;
    }

    private Server() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Server.class.getResourceAsStream("/server-data.tsv"), StandardCharsets.UTF_8))) {
            String[] columns = null;
            List<Map<String, Object>> rows = null;
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.isBlank() || line.startsWith("#")) {
                    columns = null;
                    continue;
                }
                String[] cells = line.split("\t", -1);
                if (columns == null) {
                    columns = Arrays.copyOfRange(cells, 1, cells.length);
                    rows = new ArrayList<>();
                    tables.put(cells[0], rows);
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    String cell = i < cells.length ? cells[i] : "";
                    row.put(columns[i], cell.isEmpty() ? null : columns[i].startsWith("VALID_") ? date(cell) : cell);
                }
                rows.add(row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Date date(String text) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy").parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a dd/MM/yyyy date in server-data.tsv: " + text, e);
        }
    }

    /** Today, at midnight. */
    public Date date() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTime();
    }

    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> row : tables.getOrDefault(name, List.of())) {
            copy.add(new LinkedHashMap<>(row));
        }
        return copy;
    }

    /** The rows whose VALID_FROM and VALID_TO, both included and either may be empty, hold at. */
    public List<Map<String, Object>> validRows(String name, Date at) {
        List<Map<String, Object>> valid = new ArrayList<>();
        for (Map<String, Object> row : table(name)) {
            Date from = (Date) row.get("VALID_FROM");
            Date to = (Date) row.get("VALID_TO");
            if ((from == null || !from.after(at)) && (to == null || !to.before(at))) {
                valid.add(row);
            }
        }
        return valid;
    }

    public synchronized void saveTable(String name, List<Map<String, Object>> rows) {
        tables.put(name, new ArrayList<>(rows));
    }

    public TransactionEvent middle(Document doc, String eventName, DataSet source) {
        DataSet result = new DataSet();
        switch (eventName) {
            case "GET_USR_AUTHORIZED_ADM":
                result.add("USR_AUTHORIZED_ADM");
                result.de("USR_AUTHORIZED_ADM").setContent(System.getProperty("usr.authorized.adm", "ALL"));
                break;
            case "GET_SERVER_DATE":
                result.add("DAT");
                result.de("DAT").setContent(date());
                break;
            case "CHK_KEYS":
                String key = source.de("COD").getString("");
                DataSet keys = null;
                if (store(doc.getClass()).containsKey(key)) {
                    keys = new DataSet("COD");
                    keys.de("COD").setContent(key);
                }
                result.setContent(new DocumentRead_Item(keys));
                break;
            case "CHK_CMP":
            case "CHK_DEC":
                Date at = (Date) source.de("DAT").getContent();
                result.add("NAM");
                String code = source.de("COD").getString("");
                for (Map<String, Object> row : validRows(eventName.equals("CHK_CMP") ? "UN_CMP_TAB" : "UN_DEC_TAB",
                        at != null ? at : date())) {
                    List<Object> values = new ArrayList<>(row.values());
                    if (code.equals(values.get(0))) {
                        result.de("NAM").setContent(values.get(1));
                    }
                }
                break;
            default:
                return new TransactionEvent(null, new IllegalArgumentException("Unknown event " + eventName));
        }
        return new TransactionEvent(result, null);
    }

    /** New stores under a key not in use and sends back DAT; the others need the key stored. */
    public synchronized TransactionEvent operation(Document doc, Operation op) {
        Map<String, Element> store = store(doc.getClass());
        String key = doc.keyField().getString("");
        if (key.isEmpty()) {
            return new TransactionEvent(null, new IllegalStateException("The document key is empty"));
        }
        if ((op.getID() == Operation.NEW.getID()) == store.containsKey(key)) {
            return new TransactionEvent(null, new IllegalStateException(op.getID() == Operation.NEW.getID()
                    ? "Document keys are not unique: " + key : "No stored document has the key " + key));
        }
        DataSet reply = new DataSet();
        if (op.getID() == Operation.DELETE.getID()) {
            store.remove(key);
        } else if (op.getID() == Operation.NEW.getID() || op.getID() == Operation.UPDATE.getID()
                || op.getID() == Operation.EXTEND.getID()) {
            Document copy = copy(doc);
            if (op.getID() == Operation.NEW.getID()) {
                reply.add("DAT");
                reply.de("DAT").setContent(date());
                if (copy.keyField().getParent().de("DAT") != null) {
                    copy.keyField().getParent().de("DAT").setContent(date());
                }
            }
            store.put(key, write(copy));
        } else {
            return new TransactionEvent(null, new IllegalArgumentException("Operation not supported: " + op.getName()));
        }
        return new TransactionEvent(reply, null);
    }

    public synchronized List<String> keys(Class<? extends Document> type) {
        return new ArrayList<>(store(type).keySet());
    }

    /** A new document of the type holding what is stored under the key. */
    public synchronized Document load(Class<? extends Document> type, String key) {
        return read(type, store(type).get(key));
    }

    private Map<String, Element> store(Class<?> type) {
        return documents.computeIfAbsent(type.getName(), k -> new LinkedHashMap<>());
    }

    private static Element write(Document doc) {
        try {
            return KR_Export.write(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument(), "DOCUMENT",
                    doc, null);
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Document read(Class<? extends Document> type, Element stored) {
        try {
            Document doc = type.getConstructor().newInstance();
            KR_Import.read(stored, doc, null);
            return doc;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Document copy(Document doc) {
        return read(doc.getClass(), write(doc));
    }
}
