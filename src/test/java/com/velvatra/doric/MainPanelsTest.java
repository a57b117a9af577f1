/*
 * Logs in from the start screen and then waits until two things hold: each of MainActivity's three
 * DoricPanels has a context, and the fake server holds a load report for each component key. Each
 * panel's script must equal its stub file on disk, and each first report must have status "0". The
 * drawer helper publishes the drawer notification through the script bridge. The sequence checks
 * that "right" opens the right panel, "left" opens the left one and closes the right, "top" leaves
 * the left drawer open, and openOrClose 0 closes the left drawer.
 */
package com.velvatra.doric;

import static org.junit.Assert.*;

import androidx.drawerlayout.widget.DrawerLayout;
import com.mt.container.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import apiserver.ApiServer;
import apiserver.TestLogin;
import pub.doric.DoricPanel;
import start.Start;

/**
 * From the app's start, after a login: the main screen's three script panels download their
 * components from the server (address, file, md5 check, cache) and hand them to the script engine;
 * a panel's script publishes the drawer event (the engine's notification plugin) that opens and closes the drawers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainPanelsTest {

    @Test
    public void mainScreenPanelsDownloadTheirComponents() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = new Start.Screen();
        screen.launch();
        screen.perform("tap 同意");
        TestLogin.handOver(TestLogin.byCode(server, "13900139072"));
        screen.settle();
        assertTrue(screen.activity instanceof MainActivity);
        MainActivity main = (MainActivity) screen.activity;
        DoricPanel[] panels = {MainActivity.Companion.getLeftDoricPanel3(main),
                MainActivity.Companion.getCenterDoricPanel3(main), MainActivity.Companion.getRightDoricPanel3(main)};
        String[] keys = {"AIStoryGame_FootPrintPanel", "AIStoryGame_StoryGameMainPage", "AIStoryGame_MinePanel"};
        // Tries up to 200 rounds, 30 ms apart, settling the screen each time. The loop stops early
        // once every panel is configured and every key is reported.
        for (int i = 0; i < 200 && !(configured(panels) && reported(server, keys)); i++) {
            Thread.sleep(30);
            screen.settle();
        }
        for (int i = 0; i < 3; i++) {
            assertNotNull(keys[i], panels[i].getDoricContext());
            // Index i ties a panel, its key and its stub file together: left with FootPrintPanel,
            // center with StoryGameMainPage, right with MinePanel.
            assertEquals(new String(Files.readAllBytes(new File("stubs/briralio/components/" + keys[i] + ".js").toPath()), "UTF-8"),
                    panels[i].getDoricContext().getScript());
            assertEquals("0", server.doric.reports(keys[i]).get(0).get("status"));
        }
        // The center panel's parent is the DrawerLayout that holds the two side panels as drawers.
        DrawerLayout drawer = (DrawerLayout) panels[1].getParent();
        drawer(screen, 1, "right");
        assertTrue(drawer.isDrawerOpen(panels[2]));
        drawer(screen, 1, "left");
        assertTrue(drawer.isDrawerOpen(panels[0]));
        assertFalse(drawer.isDrawerOpen(panels[2]));
        // "top" with openOrClose 1 must leave the already open left drawer open.
        drawer(screen, 1, "top");
        assertTrue(drawer.isDrawerOpen(panels[0]));
        drawer(screen, 0, "left");
        assertFalse(drawer.isDrawerOpen(panels[0]));
    }

    /**
     * openOrClose 1 opens and 0 closes. The data field is a JSON string nested inside the JSON
     * payload, hence the doubled escapes. For example, (1, "right") sends data
     * {"openOrClose":1,"drawerName":"right"}.
     */
    private static void drawer(Start.Screen screen, int openOrClose, String name) throws Exception {
        screen.perform("script notification publish {\"name\":\"AIStoryGame_Notify_OpenOrCloseDrawer\",\"data\":\"{\\\"openOrClose\\\":"
                + openOrClose + ",\\\"drawerName\\\":\\\"" + name + "\\\"}\"}");
    }

    /**
     * True only when every key has at least one report on the server. An empty key array yields
     * true.
     */
    private static boolean reported(ApiServer server, String[] keys) {
        for (String key : keys) {
            if (server.doric.reports(key).isEmpty()) return false;
        }
        return true;
    }

    /**
     * True only when every panel already has a DoricContext. An empty array yields true.
     */
    private static boolean configured(DoricPanel[] panels) {
        for (DoricPanel p : panels) {
            if (p.getDoricContext() == null) return false;
        }
        return true;
    }
}
