package un.asyrisk.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import un.asyrisk.Desk;
import un.asyrisk.lists.client.VP_Goods;
import un.asyrisk.lists.client.VP_Logistics;
import un.asyrisk.lists.client.VP_Traders;

public class ListsTest {

    @BeforeClass
    public static void desktop() throws Exception {
        Desk.start();
    }

    @Test
    public void newListWindowHasItsThreeForms() throws Exception {
        JInternalFrame window = Desk.menu("lists", "New");
        assertEquals(List.of("Operators and Traders", "Goods", "Logistics"), Desk.tabs(window));
        assertNotNull(Desk.page(window, VP_Traders.class));
        assertNotNull(Desk.page(window, VP_Goods.class));
        assertNotNull(Desk.page(window, VP_Logistics.class));
        window.dispose();
    }
}
