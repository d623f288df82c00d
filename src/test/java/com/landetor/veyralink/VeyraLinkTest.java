package com.landetor.veyralink;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in in the stand-in server and reads what it prints.
 */
class VeyraLinkTest {

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @TempDir
    Path plugins;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(output, true));
        Bukkit.start(plugins.toFile());
    }

    @AfterEach
    void stop() {
        Bukkit.stop();
    }

    // Waits for each expected text, then returns the last code given
    private String run(String line, String... expected) throws InterruptedException {
        Bukkit.run(line);
        for (String text : expected) {
            for (int i = 0; i < 50 && !output.toString().contains(text); i++) Thread.sleep(100);
            assertTrue(output.toString().contains(text), text);
        }
        return output.toString().replaceAll("(?s).*§e(\\w+).*", "$1");
    }

    @Test
    void reloadRereadsMessagesForAdminsOnly() throws Exception {
        Files.writeString(plugins.resolve("VeyraLink/messages.yml"), "reloaded: Fresh");
        run("Steve /veyralink reload", "[Steve] §8[§bVeyraLink§8] §7§cYou may not");
        run("/veyralink reload", "[Console] Fresh");
    }

    @Test
    void verifyGivesPlayersTheirOwnCodes() throws Exception {
        run("/verify", "[Console] §8[§bVeyraLink§8] §7§cOnly players");
        String steve = run("Steve /verify", "[Steve]");
        assertEquals(new Player("Steve").getUniqueId(), VeyraLink.getInstance().getLinkManager().redeemCode(steve));
    }
}
