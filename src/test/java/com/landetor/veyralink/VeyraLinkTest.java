/*
 * Runs the plug-in end to end. Each test writes a config that points Discord at local ports and
 * captures standard output. It then feeds command lines to the server through run and waits for
 * the expected text to be printed.
 */
package com.landetor.veyralink;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in in the stand-in server and Discord, and reads what they print.
 */
class VeyraLinkTest {

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @TempDir
    Path plugins;

    @BeforeEach
    void start() throws Exception {
        Files.writeString(Files.createDirectory(plugins.resolve("VeyraLink")).resolve("config.yml"), "discord: {token: t, guild-id: 100, role-id: 102, rest-url: "
                + "'http://127.0.0.1:18080', gateway-url: 'ws://127.0.0.1:18081'}\nrewards: {enabled: true, commands: ['give {player} dirt']}");
        // Redirected before start, so the server, the plug-in and Discord all print into output
        // for run to search.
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
            // Polls every 100 ms for up to about 5 seconds per text; the assertion message then
            // names the text that never appeared.
            for (int i = 0; i < 50 && !output.toString().contains(text); i++) Thread.sleep(100);
            assertTrue(output.toString().contains(text), text);
        }
        // The greedy (?s).* keeps the last §e-coloured word in all output so far; with no match
        // the whole output comes back.
        return output.toString().replaceAll("(?s).*§e(\\w+).*", "$1");
    }

    @Test
    void reloadRereadsMessagesForAdminsOnly() throws Exception {
        Files.writeString(plugins.resolve("VeyraLink/messages.yml"), "reloaded: Fresh");
        // Steve is refused with the old prefixed text, because messages are reread only on reload.
        run("Steve /veyralink reload", "[Steve] §8[§bVeyraLink§8] §7§cYou may not");
        // The rewritten file has no prefix, so after reload the console sees just Fresh.
        run("/veyralink reload", "[Console] Fresh");
    }

    @Test
    void verifyCodeLinksOnceThroughDiscord() throws Exception {
        run("/verify", "[Console] §8[§bVeyraLink§8] §7§cOnly players");
        String steve = run("Steve /verify", "[Steve]");
        // A lowercased code must still link, run the reward command and reach the route for role
        // 102.
        run("@alice /verify " + steve.toLowerCase(), "**Steve**", "§aYou are now linked", "ran give Steve dirt", "roles/102");
        run("@bob /verify " + steve, "Invalid or expired");
        String alex = run("Alex /verify", "[Alex]");
        // alice is already linked, so she is refused, and bob can still redeem Alex's code
        // afterwards.
        run("@alice /verify " + alex, "already linked");
        run("@bob /verify " + alex, "**Alex**");
    }
}
