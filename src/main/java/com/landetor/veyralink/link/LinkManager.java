/*
 * Maps each pending code to its player's UUID, keeping at most one code per player and removing a
 * code when it is redeemed.
 */
package com.landetor.veyralink.link;

import com.landetor.veyralink.VeyraLink;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the pending codes in memory, one per player; each is redeemed once.
 */
public class LinkManager {

    private final Map<String, UUID> codes = new ConcurrentHashMap<>();

    public LinkManager(VeyraLink plugin) {
    }

    public String generateCode(UUID uuid) {
        codes.values().remove(uuid);
        String code;
        do {
            // Six hex digits of a random UUID, uppercased; putIfAbsent retries on a clash rather
            // than overwrite another player's code.
            code = UUID.randomUUID().toString().substring(0, 6).toUpperCase();
        } while (codes.putIfAbsent(code, uuid) != null);
        return code;
    }

    /**
     * Gives null for an unknown or already used code.
     */
    public UUID redeemCode(String code) {
        return codes.remove(code);
    }
}
