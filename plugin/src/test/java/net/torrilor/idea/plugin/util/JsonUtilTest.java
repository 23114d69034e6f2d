/*
 * Checks JsonUtil.wrapLines: with width 3, only comma-separated pieces longer than 3 characters,
 * here cdefgh, go on a line of their own.
 */
package net.torrilor.idea.plugin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JsonUtilTest {

    @Test
    void wrapLinesGivesLongPiecesALineOfTheirOwn() {
        assertEquals("ab,\ncdefgh,\nij", JsonUtil.wrapLines("ab,cdefgh,ij", 3));
        assertEquals("ab,\ncdefgh,", JsonUtil.wrapLines("ab,cdefgh", 3));
        assertEquals("a,b,c", JsonUtil.wrapLines("a,b,c", 3));
    }
}
