/*
 * Exercises the selectivity list windows end to end through the Desk helpers. Each test opens a
 * window from the lists menu, types into named fields of the Operators and Traders, Goods and
 * Logistics pages, clicks their Add buttons and table popups, and answers the dialogs that follow.
 * It then checks the document's errors, the dialog texts and the rows of the document's sub data
 * sets. codes turns such a set into "COD=NAM" strings, so a whole list, order included, is
 * compared in one assert. newList and store build a list ready to send, and after Store, Update
 * and Extend the server is read back to see what was kept.
 */
package un.asyrisk.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;
import so.kernel.server.Server;

import un.asyrisk.Desk;
import un.asyrisk.lists.client.VP_Goods;
import un.asyrisk.lists.client.VP_Logistics;
import un.asyrisk.lists.client.VP_Traders;

public class ListsTest {

    /**
     * Runs once for the class, so all tests share the one desktop started here.
     */
    @BeforeClass
    public static void desktop() throws Exception {
        Desk.start();
    }

    /**
     * Rows come out in the set's own order, so a compared list also checks order; a row added by
     * name only yields the code it was given, for example "*******=Harbour Goods Ltd". The set
     * named by rows must be a SubDataSet, or the cast throws ClassCastException.
     */
    static List<String> codes(Document doc, String rows) {
        List<String> codes = new ArrayList<>();
        for (DataSet row : ((SubDataSet) doc.ds(rows)).rows()) {
            codes.add(row.de("COD").getString("") + "=" + row.de("NAM").getString(""));
        }
        return codes;
    }

    /** Types each code, then presses the table's Add button. */
    static void add(Object page, String field, String button, String... codes) throws Exception {
        // Each code is typed and added in turn, so a code given twice reaches the Add button
        // twice; the tests use this to raise the "already exists" dialog, which the caller then
        // answers.
        for (String code : codes) {
            Desk.type(Desk.text(page, field), code);
            Desk.click(Desk.button(page, button));
        }
    }

    /**
     * Fills what a new list needs on the Traders page (code, administration 00001, description and
     * a From date from Desk.day(-30)) and adds carriers CAR01 and CAR02. It does not send the
     * list, so callers can add rows first. Administration 00001 is refused while
     * usr.authorized.adm names another one, as the refusal test shows.
     */
    static JInternalFrame newList(String code) throws Exception {
        JInternalFrame window = Desk.menu("lists", "New");
        VP_Traders traders = Desk.page(window, VP_Traders.class);
        Desk.type(Desk.text(traders, "Fld_Code"), code);
        Desk.type(Desk.text(traders, "Fld_AdmCode"), "00001");
        Desk.type(Desk.text(traders, "Fld_Description"), "Watched traders");
        Desk.type(Desk.text(traders, "Fld_From"), Desk.day(-30));
        add(traders, "Fld_TmpCarCode", "Btn_carriers", "CAR01", "CAR02");
        return window;
    }

    /**
     * The first answer accepts the confirmation dialog and the second closes the one reporting the
     * outcome, as the store test shows for L6.
     */
    static void store(String code) throws Exception {
        Desk.press(newList(code), "Store");
        Desk.answer("OK");
        Desk.answer("Close");
    }

    @Test
    public void newListWindowHasItsThreeForms() throws Exception {
        JInternalFrame window = Desk.menu("lists", "New");
        assertEquals(List.of("Operators and Traders", "Goods", "Logistics"), Desk.tabs(window));
        for (Class<? extends Container> type : List.of(VP_Traders.class, VP_Goods.class, VP_Logistics.class)) {
            for (Component c : Desk.page(window, type).getComponents()) {
                // Every component of the three pages must lie inside a 750 by 800 rectangle at the
                // page origin; a component at x 700 that is 60 wide ends at 760 and fails.
                assertTrue(c.getBounds() + " leaves the page", new Rectangle(750, 800).contains(c.getBounds()));
            }
        }
        window.dispose();
    }

    @Test
    public void listCodeWithAQuoteOrAStoredKeyAndAnUnauthorisedAdministrationAreRefused() throws Exception {
        // Stores L2USED first, so that typing it again below hits a key the server already holds.
        store("L2USED");
        // While this property names 00003, administration 00001 is refused and 00003 accepted. It
        // is cleared in finally because newList types 00001 for the other tests.
        System.setProperty("usr.authorized.adm", "00003");
        try {
            JInternalFrame window = Desk.menu("lists", "New");
            VP_Traders traders = Desk.page(window, VP_Traders.class);
            Document doc = Desk.doc(window);
            Desk.type(Desk.text(traders, "Fld_Code"), "L2'X");
            assertEquals(List.of("Selectivity List code contains a prohibited character : \" ' \" "), doc.getErrors());
            Desk.type(Desk.text(traders, "Fld_Code"), "L2USED");
            // Each new value replaces the earlier error: after L2USED only the key error is left,
            // and after L2FREE the code gives none, leaving only the administration error.
            assertEquals(List.of("Document keys are not unique"), doc.getErrors());
            Desk.type(Desk.text(traders, "Fld_Code"), "L2FREE");
            Desk.type(Desk.text(traders, "Fld_AdmCode"), "00001");
            assertEquals(List.of("This administration is not authorized"), doc.getErrors());
            Desk.type(Desk.text(traders, "Fld_AdmCode"), "00003");
            assertEquals(List.of(), doc.getErrors());
            window.dispose();
        } finally {
            System.clearProperty("usr.authorized.adm");
        }
    }

    @Test
    public void rowsPickedFromTheLookupsAreAddedWithTheirNameAndDeletedAfterConfirmation() throws Exception {
        JInternalFrame window = Desk.menu("lists", "New");
        Document doc = Desk.doc(window);
        VP_Traders traders = Desk.page(window, VP_Traders.class);
        // CAR01 comes twice; the second one is refused with the dialog answered below and is not
        // added, so row 0 is CAR01 and row 1 CAR03.
        add(traders, "Fld_TmpCarCode", "Btn_carriers", "CAR01", "CAR03", "CAR01");
        assertEquals("This code already exists in the list\n", Desk.answer("OK"));
        // Clicking Add again, with nothing typed since the refusal, gives the "required" dialog
        // instead.
        Desk.click(Desk.button(traders, "Btn_carriers"));
        assertEquals("Carrier code is required\n", Desk.answer("OK"));
        // Deleting row 0 asks first; the OK answer removes CAR01, leaving CAR03 with the name the
        // lookup gave it.
        Desk.popup(Desk.field(traders, "carriers"), 0, "Delete carrier");
        assertEquals("Please confirm the delete!\n", Desk.answer("OK"));
        assertEquals(List.of("CAR03=Sky Cargo Air"), codes(doc, "CAR"));

        Desk.tab(window, "Goods");
        VP_Goods goods = Desk.page(window, VP_Goods.class);
        add(goods, "Fld_TmpCtyCode", "Btn_origin", "FR", "CN");
        add(goods, "Fld_TmpCurCode", "Btn_currency", "EUR", "USD");
        Desk.popup(Desk.field(goods, "currency"), 1, "Delete currency");
        // Cancel keeps the row, so both currencies are still there at the end, while the OK below
        // removes CN, row 1 of the countries.
        Desk.answer("Cancel");
        Desk.popup(Desk.field(goods, "origin"), 1, "Delete country");
        Desk.answer("OK");
        assertEquals(List.of("FR=France"), codes(doc, "CTY"));
        assertEquals(List.of("EUR=Euro", "USD=US Dollar"), codes(doc, "CUR"));

        Desk.tab(window, "Logistics");
        VP_Logistics logistics = Desk.page(window, VP_Logistics.class);
        // A is row 0 and the only one deleted; E keeps its looked-up name.
        add(logistics, "Fld_TmpSciCode", "Btn_sci", "A", "E");
        Desk.popup(Desk.field(logistics, "sci"), 0, "Delete sci");
        Desk.answer("OK");
        assertEquals(List.of("E=Authorised economic operators"), codes(doc, "SCI"));
        window.dispose();
    }

    @Test
    public void companiesAndDeclarantsAreLookedUpByCodeOrAddedByNameOnly() throws Exception {
        JInternalFrame window = newList("L4");
        Document doc = Desk.doc(window);
        VP_Traders traders = Desk.page(window, VP_Traders.class);
        Desk.type(Desk.text(traders, "Fld_TmpCmpCode"), "CMP003");
        // An unknown company code is an error on the document, not a dialog; a known one fills the
        // name field and clears the error.
        assertEquals(List.of("Company code incorrect"), doc.getErrors());
        Desk.type(Desk.text(traders, "Fld_TmpCmpCode"), "CMP001");
        assertEquals("Acme Import Trading", Desk.text(traders, "Fld_TmpCmpDsc").getText());
        assertEquals(List.of(), doc.getErrors());
        Desk.click(Desk.button(traders, "Btn_companies"));
        // Emptying the code and typing a name adds a company by name only, which gets the
        // "*******" code seen below.
        Desk.type(Desk.text(traders, "Fld_TmpCmpCode"), "");
        Desk.type(Desk.text(traders, "Fld_TmpCmpDsc"), "Harbour Goods Ltd");
        Desk.click(Desk.button(traders, "Btn_companies"));
        // The same name in lower case with spaces around it counts as a duplicate, and the field
        // is left trimmed, as the next assert shows.
        Desk.type(Desk.text(traders, "Fld_TmpCmpDsc"), " harbour goods ltd ");
        Desk.click(Desk.button(traders, "Btn_companies"));
        assertEquals("This name already exists in the list\n", Desk.answer("OK"));
        assertEquals("harbour goods ltd", Desk.text(traders, "Fld_TmpCmpDsc").getText());
        assertEquals(List.of("CMP001=Acme Import Trading", "*******=Harbour Goods Ltd"), codes(doc, "CMP"));

        // Unlike companies, a declarant whose code gave an error is still added, with an empty
        // name, and the add clears the error.
        Desk.type(Desk.text(traders, "Fld_TmpDecCode"), "DEC99");
        assertEquals(List.of("Declarant code incorrect"), doc.getErrors());
        Desk.click(Desk.button(traders, "Btn_brokers"));
        assertEquals(List.of(), doc.getErrors());
        Desk.type(Desk.text(traders, "Fld_TmpDecCode"), "DEC02");
        Desk.click(Desk.button(traders, "Btn_brokers"));
        Desk.type(Desk.text(traders, "Fld_TmpDecDsc"), "Independent Broker");
        Desk.click(Desk.button(traders, "Btn_brokers"));
        assertEquals(List.of("DEC99=", "DEC02=Clearway Declarants", "*******=Independent Broker"), codes(doc, "DEC"));
        // Row 1 of companies is the name-only one and row 0 of declarants is DEC99, so each set
        // keeps the rows asserted just after.
        Desk.popup(Desk.field(traders, "companies"), 1, "Delete company");
        Desk.answer("OK");
        Desk.popup(Desk.field(traders, "declarants"), 0, "Delete declarant");
        Desk.answer("OK");
        assertEquals(List.of("CMP001=Acme Import Trading"), codes(doc, "CMP"));
        assertEquals(List.of("DEC02=Clearway Declarants", "*******=Independent Broker"), codes(doc, "DEC"));
        Desk.press(window, "Store");
        Desk.answer("OK");
        assertEquals("List: L4 has been created\n", Desk.answer("Close"));
    }

    @Test
    public void tariffsLocationsAndContainersAreAddedAndDeleted() throws Exception {
        JInternalFrame window = Desk.menu("lists", "New");
        Document doc = Desk.doc(window);
        Desk.tab(window, "Goods");
        VP_Goods goods = Desk.page(window, VP_Goods.class);
        // Tariffs get the duplicate check too; since the second 090111 is not added, row 0 is
        // 090111 and row 1 is 8703.
        add(goods, "Fld_TmpTarCode", "Btn_tariff", "090111", "8703", "090111");
        assertEquals("This code already exists in the list\n", Desk.answer("OK"));
        Desk.tab(window, "Logistics");
        VP_Logistics logistics = Desk.page(window, VP_Logistics.class);
        add(logistics, "Fld_TmpLocCode", "Btn_location", "Quay 4", "Dry Port");
        // The empty reference raises the "required" dialog and adds nothing, so TGHU7654321
        // becomes row 1 of the containers.
        add(logistics, "Fld_TmpCtn", "Btn_containers", "MSKU1234565", "", "TGHU7654321");
        assertEquals("Container reference is required\n", Desk.answer("OK"));
        // Removes Quay 4, then TGHU7654321, then 090111, each after OK. Tariffs, locations and
        // containers get no name, so each remaining row ends in "=".
        Desk.popup(Desk.field(logistics, "location"), 0, "Delete location");
        Desk.answer("OK");
        Desk.popup(Desk.field(logistics, "containers"), 1, "Delete container");
        Desk.answer("OK");
        Desk.tab(window, "Goods");
        Desk.popup(Desk.field(goods, "tariff"), 0, "Delete tariff");
        Desk.answer("OK");
        assertEquals(List.of("8703="), codes(doc, "TAR"));
        assertEquals(List.of("Dry Port="), codes(doc, "LOC"));
        assertEquals(List.of("MSKU1234565="), codes(doc, "CTN"));
        window.dispose();
    }

    @Test
    public void listIsStoredUpdatedExtendedAndDeletedWithAnEndDialogEachTime() throws Exception {
        JInternalFrame window = newList("L6");
        Desk.press(window, "Store");
        // Desk.answer returns the text of the dialog it answers: first the confirmation, then, on
        // Close, the outcome.
        assertEquals("List: L6\nWould you like to create this list ?\nPlease confirm\n", Desk.answer("OK"));
        assertEquals("List: L6 has been created\n", Desk.answer("Close"));

        window = Desk.find("lists", "L6", "Update");
        Desk.tab(window, "Goods");
        // newList added no currency, so after Update the stored list holds only CNY, with the name
        // the lookup gave it.
        add(Desk.page(window, VP_Goods.class), "Fld_TmpCurCode", "Btn_currency", "CNY");
        Desk.press(window, "Update");
        assertEquals("List: L6\nWould you like to update the list ?\nPlease confirm\n", Desk.answer("OK"));
        assertEquals("List: L6 has been updated\n", Desk.answer("Close"));
        assertEquals(List.of("CNY=Yuan Renminbi"), codes(Server.get().load(D_lists.class, "L6"), "CUR"));

        window = Desk.find("lists", "L6", "Extend");
        // Extending sets the To date; the confirmation repeats that date, and the stored TO field
        // equals it afterwards.
        Desk.type(Desk.text(Desk.page(window, VP_Traders.class), "Fld_To"), Desk.day(730));
        Desk.press(window, "Extend");
        assertEquals("List: L6\nWould you like to extend duration to " + Desk.day(730) + "?\nPlease confirm\n",
                Desk.answer("OK"));
        assertEquals("List: L6 has been extended\n", Desk.answer("Close"));
        assertEquals(Desk.day(730), Server.get().load(D_lists.class, "L6").de("TO").getString(""));

        window = Desk.find("lists", "L6", "Delete");
        Desk.press(window, "Delete");
        // Delete asks twice before the outcome dialog; afterwards the key is gone from the server
        // and the window is closed.
        assertEquals("Do you want to delete selectivity list: L6? please confirm...\n", Desk.answer("OK"));
        assertEquals("Please confirm\n", Desk.answer("OK"));
        assertEquals("List: L6 has been deleted\n", Desk.answer("Close"));
        assertFalse(Server.get().keys(D_lists.class).contains("L6"));
        assertFalse(Desk.frames().contains(window));
    }

    @Test
    public void listExportedToXmlIsImportedIntoANewOneAndStored() throws Exception {
        JInternalFrame window = newList("L7");
        Desk.tab(window, "Goods");
        VP_Goods goods = Desk.page(window, VP_Goods.class);
        add(goods, "Fld_TmpCtyCode", "Btn_origin", "DE", "US");
        add(goods, "Fld_TmpTarCode", "Btn_tariff", "8703", "090111");
        // Export XML writes to this temporary file and Import XML reads from it, picked in the
        // file chooser each time; deleteOnExit removes it when the JVM ends.
        java.io.File file = java.io.File.createTempFile("list", ".xml");
        file.deleteOnExit();
        Desk.press(window, "Export XML");
        Desk.chooseFile(file);
        // The export window is closed without storing, so L7 reaches the server only through the
        // imported copy.
        window.dispose();

        JInternalFrame imported = Desk.menu("lists", "New");
        Desk.press(imported, "Import XML");
        Desk.chooseFile(file);
        Document doc = Desk.doc(imported);
        // The import restores the code, the carriers with their names, the countries, and the
        // tariffs in their order, with 090111 still second.
        assertEquals("L7", Desk.text(Desk.page(imported, VP_Traders.class), "Fld_Code").getText());
        assertEquals(List.of("CAR01=Blue Ocean Lines", "CAR02=Northern Star Shipping"), codes(doc, "CAR"));
        assertEquals(List.of("DE=Germany", "US=United States"), codes(doc, "CTY"));
        JTable tariffs = Desk.field(Desk.page(imported, VP_Goods.class), "tariff");
        assertEquals("090111", tariffs.getValueAt(1, 0));
        Desk.press(imported, "Store");
        Desk.answer("OK");
        Desk.answer("Close");
        // The stored tariffs keep that order and, as before, carry no name.
        assertEquals(List.of("8703=", "090111="), codes(Server.get().load(D_lists.class, "L7"), "TAR"));
    }
}
