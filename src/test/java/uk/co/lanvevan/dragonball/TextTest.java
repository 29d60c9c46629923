/*
 * Checks the plain-text exports of a list and a deck, and the coloured spans that formatCardText
 * builds from skill text. Each test starts main, seeds cards, fills the current list or deck
 * through common and resumes main before it reads any views. The exports are resumable subs, so
 * await hooks onto their complete event. spans flattens a Spanned into text=colour pairs, so
 * colour checks stay one-line string compares.
 */
package uk.co.lanvevan.dragonball;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class TextTest extends AppTestBase {
    // the "complete" value of a resumable sub, as a caller's Wait For gets it
    private static String await(Common.ResumableSubWrapper w) {
        // A one-slot array is used because the anonymous class can only capture effectively final
        // locals; if complete is not raised before idle() returns, it stays null and the method
        // returns null.
        Object[] out = new Object[1];
        Common.WaitFor("complete", main.processBA, new BA.ResumableSub() {
            public void resume(BA ba, Object[] r) {
                out[0] = r[0];
            }
        }, w);
        idle();
        return (String) out[0];
    }

    @Test
    public void listAsTextWritesItsThreeFormats() throws Exception {
        startMain();
        addCard("BT1-002", "Goku@Vegeta", "BATTLE", "Red", "SR");
        addCard("BT1-001", "Arale", "BATTLE", "Red", "C");
        menu("New List");
        type("Mine");
        press(DialogInterface.BUTTON_POSITIVE);
        BA ba = main.mostCurrent.activityBA;
        common.addCardToCurrentFav(ba, "BT1-002", 2);
        common.addCardToCurrentFav(ba, "BT1-001", 1);
        resumeMain();
        dbsulv l = main.mostCurrent._favlist;
        // Arale comes first although it was added second, so cards come out sorted by name, and @
        // in a name prints as " / "; the three argument pairs put the code and rarity after the
        // name (true, 1), before it (false, 2) or nowhere (false, 0).
        assertEquals("List Name : Mine\nArale x1 [BT1-001 C]\nGoku / Vegeta x2 [BT1-002 SR]\n",
                await(l._getlistastext(true, 1)));
        assertEquals("List Name : Mine\n[BT1-001 C] Arale x1\n[BT1-002 SR] Goku / Vegeta x2\n",
                await(l._getlistastext(false, 2)));
        assertEquals("List Name : Mine\nArale x1\nGoku / Vegeta x2\n", await(l._getlistastext(false, 0)));
    }

    @Test
    public void deckListHasASectionPerTypeAndTheTabCountsTheZCardsApart() throws Exception {
        startMain();
        addCard("L-1", "Leader", "LEADER", "Red", "L");
        addCard("B-2", "Zarbon", "BATTLE", "Red", "C");
        addCard("B-1", "Appule", "BATTLE", "Red", "R");
        addCard("U-1", "Unison", "UNISON", "Red", "C");
        addCard("Z-1", "Zeno", "Z-BATTLE", "Red", "ZR");
        addCard("Z-2", "Zamasu", "Z-EXTRA", "Red", "ZR");
        starter._deckname = "D";
        BA ba = main.mostCurrent.activityBA;
        common.addCardToCurrentDeck(ba, "L-1", 1);
        common.addCardToCurrentDeck(ba, "B-2", 2);
        common.addCardToCurrentDeck(ba, "B-1", 1);
        common.addCardToCurrentDeck(ba, "U-1", 1);
        common.addCardToCurrentDeck(ba, "Z-1", 2);
        common.addCardToCurrentDeck(ba, "Z-2", 1);
        resumeMain();
        // Worked count: the non-Z cards are 1 + 2 + 1 + 1 = 5 and the Z-BATTLE and Z-EXTRA cards
        // are 2 + 1 = 3, shown as 5(3).
        assertEquals("Decks 5(3)", main.mostCurrent._btndecks.getText());
        // Sections follow the type order whatever order the cards were added in, and Appule sorts
        // ahead of Zarbon within BATTLE although it was added later.
        assertEquals("Deck Name : D\nLEADER\n1x Leader [L-1 L]\nBATTLE\n1x Appule [B-1 R]\n2x Zarbon [B-2 C]\n"
                + "UNISON\n1x Unison [U-1 C]\nZ-BATTLE\n2x Zeno [Z-1 ZR]\nZ-EXTRA\n1x Zamasu [Z-2 ZR]\n",
                await(common.getListOfCurrentDeck(ba, true, true)));
        assertEquals("Deck Name : D\nLEADER\n1x Leader\nBATTLE\n1x Appule\n2x Zarbon\nUNISON\n1x Unison\n"
                + "Z-BATTLE\n2x Zeno\nZ-EXTRA\n1x Zamasu\n", await(common.getListOfCurrentDeck(ba, false, false)));
        common.removeCardFromCurrentDeck(ba, "Z-1");
        common.removeCardFromCurrentDeck(ba, "Z-2");
        // Once both Z cards are removed, the expected count text has no bracketed part.
        assertEquals("5", common.getDeckCountText(ba));
    }

    // each span as text=colour, in the order they were set
    private static String spans(Spanned s, Class<?> type) {
        StringBuilder b = new StringBuilder();
        // Any span that is not a ForegroundColorSpan is cast to BackgroundColorSpan, so only those
        // two types may be asked for.
        for (Object o : s.getSpans(0, s.length(), type))
            b.append(s.subSequence(s.getSpanStart(o), s.getSpanEnd(o))).append('=').append(o instanceof
                    ForegroundColorSpan ? ((ForegroundColorSpan) o).getForegroundColor()
                    : ((BackgroundColorSpan) o).getBackgroundColor()).append(' ');
        return b.toString();
    }

    @Test
    public void skillTextTokensBecomeColouredWords() throws Exception {
        startMain();
        BA ba = main.mostCurrent.activityBA;
        Spanned s = (Spanned) common.formatCardText(ba,
                "[When KO'd][-X] [\u00b10] \ud83d\udd34 \ud83d\udfe2 (Red)(1)~[Auto]", true, false, true).getObject();
        // Brackets are dropped, a space separates adjacent tokens, the two symbol pairs and (Red)
        // each become a large circle, (1) vanishes and ~ becomes a line break.
        assertEquals("When KO'd -X \u00b10 \u2b24 \u2b24 \u2b24\nAuto", s.toString());
        String o = "\u2b24=" + common.red + " ";
        // Both red circles are listed before the green one, so the order is not left to right; -X
        // and ±0 get black text on a white background, and the skill names get a cyan background.
        assertEquals(o + o + "\u2b24=" + common.green + " -X=" + common.blackText + " \u00b10=" + common.blackText
                + " ", spans(s, ForegroundColorSpan.class));
        assertEquals("When KO'd=" + common.cyan + " Auto=" + common.cyan + " -X=" + common.whiteText + " \u00b10="
                + common.whiteText + " ", spans(s, BackgroundColorSpan.class));
        // small circles without symbols; wrapping puts a line on top and an empty line at each ~
        s = (Spanned) common.formatCardText(ba, "(Green)~\ud83d\udd34", false, true, true).getObject();
        assertEquals("\n\u25cf\n\n\u2b24", s.toString());
        assertEquals("\u2b24=" + common.red + " \u25cf=" + common.green + " ", spans(s, ForegroundColorSpan.class));
        assertEquals("(This Card has no Skill text)", common.formatCardText(ba, "-", true, false, true)
                .getObject().toString());
        // not a skill text: tokens and ~ stay, no backgrounds
        s = (Spanned) common.formatCardText(ba, "[-X]~(Blue)", true, true, false).getObject();
        // The colour token (Blue) still becomes a circle here, while [-X] and ~ stay as typed.
        assertEquals("[-X]~\u2b24", s.toString());
        assertEquals("", spans(s, BackgroundColorSpan.class));
    }
}
