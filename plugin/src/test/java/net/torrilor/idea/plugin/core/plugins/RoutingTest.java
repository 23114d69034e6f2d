/*
 * Checks how QueryManager.process picks a plug-in: by prefix, else the first plug-in that answers,
 * else a no-result panel.
 */
package net.torrilor.idea.plugin.core.plugins;

import static net.torrilor.idea.plugin.QueryTestSupport.find;
import static net.torrilor.idea.plugin.QueryTestSupport.query;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;

import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;

import org.junit.jupiter.api.Test;

class RoutingTest {

    @Test
    void prefixPicksThePluginWithTheTrimmedRest() {
        // The prefix calculate is matched, and the rest, "2*21" after trimming, evaluates to 42.
        PluginResultBO result = QueryManager.process("calculate    2*21  ");
        assertEquals("calculate", result.getPlugin().getName());
        assertEquals("2*21 = 42", result.getData().getString("text"));
    }

    @Test
    void withoutPrefixTheFirstPluginThatAnswersWins() {
        PluginResultBO result = QueryManager.process("(1+2)*3");
        assertEquals("calculate", result.getPlugin().getName());
        assertEquals("(1+2)*3 = 9", result.getData().getString("text"));
    }

    @Test
    void noAnswerShowsTheTextPanel() throws Exception {
        // qr followed only by spaces leaves nothing to encode, so the no-result label is shown.
        assertEquals("没有找到结果", find(query("qr   "), JLabel.class).get(0).getText());
    }
}
