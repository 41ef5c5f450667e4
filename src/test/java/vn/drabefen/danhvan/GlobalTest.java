/*
 * Checks Global with no screen attached: how AutoNextWord picks the next index in each loop mode
 * that ChangeLoop sets, and that the lesson bounds cover every word. setUp drops the singleton
 * first so that every test starts in the default mode.
 */
package vn.drabefen.danhvan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules that the main screen's jobs rest on: the next word in each loop mode and the lesson bounds. */
@RunWith(RobolectricTestRunner.class)
public class GlobalTest
{
    private Global global;

    @Before
    public void setUp() throws Exception
    {
        TestApp.newGlobal();
        global = Global.share();
    }

    @Test
    public void autoNextWordFollowsLoopMode()
    {
        // Default mode wraps the last word to 0. After one ChangeLoop, 7 goes to 8 but 8 goes to 4
        // and 18 to 9, back to a lesson's first word; after another, the index stays.
        global.wordindex = global.getWordCount() - 1;
        global.AutoNextWord();
        assertEquals(0, global.wordindex);

        global.ChangeLoop();
        global.wordindex = 7;
        global.AutoNextWord();
        assertEquals(8, global.wordindex);
        global.AutoNextWord();
        assertEquals(4, global.wordindex);
        global.wordindex = 18;
        global.AutoNextWord();
        assertEquals(9, global.wordindex);

        global.ChangeLoop();
        global.AutoNextWord();
        assertEquals(9, global.wordindex);
    }

    @Test
    public void everyWordLiesInsideItsLessonsBounds()
    {
        // 1375 words in 103 lessons; the loop message names any word outside its bounds.
        assertEquals(1375, global.getWordCount());
        assertEquals(0, global.getCatStart(0));
        assertEquals(3, global.getCatEnd(0));
        assertEquals(102, global.getWordCat(1374));
        assertEquals(1374, global.getCatEnd(102));
        for (int word = 0; word < global.getWordCount(); word++)
        {
            int lesson = global.getWordCat(word);
            assertTrue("word " + word, global.getCatStart(lesson) <= word && word <= global.getCatEnd(lesson));
        }
    }
}
