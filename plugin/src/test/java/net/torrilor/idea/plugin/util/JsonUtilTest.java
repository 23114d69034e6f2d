package net.torrilor.idea.plugin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JsonUtilTest {

    @Test
    void warpLinesGivesLongPiecesALineOfTheirOwn() {
        assertEquals("ab,\ncdefgh,\nij", JsonUtil.warpLines("ab,cdefgh,ij", 3));
        assertEquals("ab,\ncdefgh,", JsonUtil.warpLines("ab,cdefgh", 3));
        assertEquals("a,b,c", JsonUtil.warpLines("a,b,c", 3));
    }
}
