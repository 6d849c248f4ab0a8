import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// The game's jobs, played in turn on one running Midlet; each test starts where the one before left off
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MidletTest
{
	private static final int STARTED = Player.STARTED;

	@BeforeClass
	public static void startMidlet() throws Exception
	{
		Phone.start();
	}

	private static int savedLevel() throws Exception
	{
		RecordStore store = RecordStore.openRecordStore("progress", false);
		// The same one-byte record readProgress() reads, and it is read signed the same way.
		int level = store.getRecord(1)[0];
		store.closeRecordStore();
		return level;
	}

	private static boolean storeExists()
	{
		String[] names = RecordStore.listRecordStores();
		// listRecordStores() returns null when no store exists.
		return names != null && Arrays.asList(names).contains("progress");
	}

	@Test
	public void a_logoThenSplashThenSoundPrompt() throws Exception
	{
		Image logo = GameCanvas.logoImage;
		Image splash = GameCanvas.splashImage;
		assertNotNull(logo);
		assertSame(logo, GameCanvas.splashDisplay);
		assertEquals(0, ScreenManager.screen);
		Phone.waitUntil(() -> GameCanvas.splashDisplay == splash);
		long shown = System.currentTimeMillis();
		Phone.waitUntil(() -> ScreenManager.screen == 14);
		// The splash stays up about 3 s, and 2900 ms leaves room for timer slack.
		assertTrue(System.currentTimeMillis() - shown >= 2900);
		assertNull(GameCanvas.splashDisplay);
	}

	@Test
	public void b_soundPromptTurnsSoundOffOrOn() throws Exception
	{
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(1, ScreenManager.screen);
		assertFalse(MusicPlayer.isEnabled());
		assertNotEquals(STARTED, Phone.musicState(GameCanvas.music));

		// Going back to the prompt by hand lets the other answer be tried.
		ScreenManager.screen = 14;
		Phone.press(Phone.LEFT_SOFT);
		assertEquals(1, ScreenManager.screen);
		assertTrue(MusicPlayer.isEnabled());
		assertEquals(STARTED, Phone.musicState(GameCanvas.music));
	}

	@Test
	public void c_mainMenuWrapsBothWays() throws Exception
	{
		// Up from the first item wraps to Exit, once more is About
		Phone.press(Phone.UP, Phone.UP, Phone.SELECT);
		assertEquals(4, ScreenManager.screen);
		Phone.press(Phone.RIGHT_SOFT);
		// Down from Exit wraps to Game
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.SELECT);
		assertEquals(9, ScreenManager.screen);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(1, ScreenManager.screen);
	}

	@Test
	public void d_settingsToggleSound() throws Exception
	{
		Phone.press(Phone.DOWN, Phone.SELECT);
		assertEquals(2, ScreenManager.screen);
		Phone.press(Phone.LEFT);
		assertFalse(MusicPlayer.isEnabled());
		assertNotEquals(STARTED, Phone.musicState(GameCanvas.music));
		Phone.press(Phone.RIGHT);
		assertTrue(MusicPlayer.isEnabled());
		assertEquals(STARTED, Phone.musicState(GameCanvas.music));
		Phone.press(Phone.SELECT);
		assertFalse(MusicPlayer.isEnabled());
		Phone.press(Phone.SELECT, Phone.RIGHT_SOFT);
		assertTrue(MusicPlayer.isEnabled());
		assertEquals(1, ScreenManager.screen);
	}

	@Test
	public void e_helpPagesThroughItsText() throws Exception
	{
		Phone.press(Phone.DOWN, Phone.SELECT);
		assertEquals(3, ScreenManager.screen);
		// Every character is one of the font's, and each line fits the screen
		for (String line : Midlet.helpLines)
		{
			// Every glyph is 5 px plus a 1 px gap, so a character outside the font would measure
			// short and fail this.
			assertEquals(line, line.length() * 6, GameCanvas.textFont.measureText(line));
			// Lines must stay under 164 px to leave a margin inside the 176 px screen.
			assertTrue(line, GameCanvas.textFont.measureText(line) < 164);
		}
		// Two pages: the scroll bar's thumb sits at the top, then 78 px lower; down stops at the last page
		assertEquals(2, (Midlet.helpLines.length + 12) / 13);
		int thumb = 10422173;
		// The index is y * 176 + x, so this reads row 41, column 170.
		assertEquals(thumb, Phone.paint()[41 * 176 + 170]);
		Phone.press(Phone.DOWN, Phone.DOWN);
		int[] last = Phone.paint();
		// The thumb on the last page sits at row 119, which is 78 px below row 41.
		assertEquals(thumb, last[119 * 176 + 170]);
		assertNotEquals(thumb, last[41 * 176 + 170]);
		Phone.press(Phone.UP);
		assertEquals(thumb, Phone.paint()[41 * 176 + 170]);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(1, ScreenManager.screen);
	}

	@Test
	public void f_aboutShowsAndGoesBack() throws Exception
	{
		Phone.press(Phone.DOWN, Phone.SELECT);
		assertEquals(4, ScreenManager.screen);
		Phone.paint();
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(1, ScreenManager.screen);
	}

	@Test
	public void g_gameTypeMenu() throws Exception
	{
		// Without a save Continue is skipped: up from Campaign wraps to quick repair
		assertFalse(GameCanvas.hasSave);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.SELECT, Phone.UP, Phone.SELECT);
		assertEquals(1, GameCanvas.gameState);
		assertEquals(1, GameCanvas.gameType);
		assertTrue(GameCanvas.dirty);
		assertTrue(Phone.isBoard(GameCanvas.level));
		assertFalse(GameCanvas.hasSave);

		// Down from quick repair wraps to Campaign: with no save it starts at once
		Phone.press(Phone.RIGHT_SOFT, Phone.SELECT, Phone.DOWN, Phone.SELECT);
		assertEquals(1, GameCanvas.gameState);
		assertEquals(0, GameCanvas.gameType);
		assertEquals(0, GameCanvas.level);
		assertTrue(GameCanvas.hasSave);
		assertEquals(0, savedLevel());

		// With a save a new campaign asks first; the right soft key closes the dialog, then leaves
		Phone.press(Phone.RIGHT_SOFT, Phone.SELECT, Phone.SELECT);
		assertEquals(9, ScreenManager.screen);
		assertEquals(0, GameCanvas.gameState);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(9, ScreenManager.screen);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(1, ScreenManager.screen);
		// The left soft key confirms the new campaign, which starts again from board 0.
		Phone.press(Phone.SELECT, Phone.SELECT, Phone.LEFT_SOFT);
		assertEquals(1, GameCanvas.gameState);
		assertEquals(0, GameCanvas.level);

		// Continue now shows above Campaign
		Phone.press(Phone.RIGHT_SOFT, Phone.SELECT, Phone.UP, Phone.SELECT);
		assertEquals(1, GameCanvas.gameState);
		assertTrue(Phone.isBoard(0));
	}

	@Test
	public void h_playBoard() throws Exception
	{
		// Loading bar while the board loads
		Phone.press(Phone.RIGHT_SOFT, Phone.SELECT);
		int[] loading;
		// Holding the canvas keeps the load from finishing before the frame is painted
		synchronized (ScreenManager.game)
		{
			ScreenManager.game.keyPressed(Phone.SELECT);
			loading = Phone.paint();
		}
		// 38 is centerX - 50, the left edge of the bar outline on the centre row.
		assertEquals(0, loading[0]);
		assertEquals(0xFFFFFF, loading[104 * 176 + 38]);
		Phone.waitLoaded();
		assertEquals(1, GameCanvas.gameState);

		// Start, goal and the cursor on the start
		String[] board = Phone.board(0);
		int start = Integer.parseInt(board[0].split(" ")[0]);
		int goal = Integer.parseInt(board[0].split(" ")[1]);
		int[] frame = Phone.paint();
		// Cell to pixels: cell 25 sits at x 3 * 16 = 48 and y 2 * 16 = 32.
		int x = start % 11 * 16, y = start / 11 * 16;
		// The cursor frame is drawn last on the corner pixel, and the start frame shows 1 px
		// inside it.
		assertEquals(0xFFFF00, frame[y * 176 + x]);
		assertEquals(0x00C000, frame[(y + 1) * 176 + x + 1]);
		assertEquals(0xE00000, frame[(goal / 11 * 16 + 8) * 176 + goal % 11 * 16 + 8]);

		// The cursor moves, and select turns the tile under it
		int next = start / 11 < 12 ? start + 11 : start - 11;
		Phone.press(next > start ? Phone.DOWN : Phone.UP);
		assertEquals(0xFFFF00, Phone.paint()[next / 11 * 16 * 176 + x]);
		int before = GameCanvas.tileTypes[next];
		Phone.press(Phone.SELECT);
		// A cell with no pipe stays the same when turned.
		assertEquals(before >= 0 && before < 7 ? Phone.TURNED[before] : before, GameCanvas.tileTypes[next]);
		Phone.press(next > start ? Phone.UP : Phone.DOWN);

		// Joining the start to the goal ends the level
		Phone.solve(0);
		assertEquals(13, ScreenManager.screen);
		assertEquals(1, GameCanvas.level);
		assertEquals(1, savedLevel());
	}

	@Test
	public void i_afterLevelThenCampaignToTheEnd() throws Exception
	{
		// The animation: the column fills and the tap opens
		Thread.sleep(4000);
		int[] frame = Phone.paint();
		assertEquals(0x2060E0, frame[40 * 176 + 167]);
		int open = 0;
		for (int y = 2; y < 14; y++)
		{
			for (int x = 148; x < 160; x++)
			{
				open += frame[y * 176 + x] == 0x30A030 ? 1 : 0;
			}
		}
		// Drops may fall over a few of its pixels
		assertTrue(open > 100);

		// Back to the menu with music; Continue plays the next board
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(1, ScreenManager.screen);
		assertEquals(STARTED, Phone.musicState(GameCanvas.music));
		Phone.press(Phone.SELECT, Phone.SELECT);
		assertTrue(Phone.isBoard(1));
		Phone.solve(1);

		// Select goes on to each next board, up to the tenth
		while (GameCanvas.level < 10)
		{
			assertEquals(13, ScreenManager.screen);
			Phone.press(Phone.SELECT);
			assertEquals(1, GameCanvas.gameState);
			assertTrue(Phone.isBoard(GameCanvas.level));
			Phone.solve(GameCanvas.level);
		}
		// The campaign is over once the tenth board is done
		assertFalse(GameCanvas.hasSave);
		Phone.press(Phone.SELECT);
		assertEquals(12, ScreenManager.screen);
		assertFalse(GameCanvas.hasSave);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(1, ScreenManager.screen);
	}

	@Test
	public void j_exitWithoutCampaignDeletesTheSave() throws Exception
	{
		assertTrue(storeExists());
		Phone.press(Phone.UP, Phone.SELECT);
		assertFalse(storeExists());
		// Exit ends the MIDlet, so it no longer has a context.
		assertNull(MIDletBridge.getMIDletContext(GameCanvas.midlet));

		Phone.restart();
		assertFalse(GameCanvas.hasSave);
	}

	@Test
	public void k_savedProgressSurvivesExitAndQuickRepair() throws Exception
	{
		// A new campaign with its first board done, then exit: the progress is saved
		Phone.press(Phone.DOWN, Phone.SELECT, Phone.SELECT);
		Phone.solve(0);
		Phone.press(Phone.RIGHT_SOFT, Phone.UP, Phone.SELECT);
		assertEquals(1, savedLevel());

		// Started again, a quick repair and exit keep the campaign's progress
		GameCanvas.level = 0;
		GameCanvas.hasSave = false;
		Phone.restart();
		assertTrue(GameCanvas.hasSave);
		assertEquals(1, GameCanvas.level);
		Phone.press(Phone.DOWN, Phone.SELECT, Phone.DOWN, Phone.SELECT);
		assertTrue(GameCanvas.dirty);
		// Exiting during a quick repair leaves the stored count as it was, because dirty skips the
		// save.
		Phone.press(Phone.RIGHT_SOFT, Phone.UP, Phone.SELECT);
		assertEquals(1, savedLevel());

		// Started again, Continue plays the next unfinished board, also after a quick repair
		Phone.restart();
		assertEquals(1, GameCanvas.level);
		Phone.press(Phone.DOWN, Phone.SELECT, Phone.SELECT);
		assertEquals(1, GameCanvas.gameType);
		Phone.press(Phone.RIGHT_SOFT, Phone.SELECT, Phone.DOWN, Phone.SELECT);
		assertEquals(0, GameCanvas.gameType);
		assertFalse(GameCanvas.dirty);
		// flushState() brings back the campaign's count after the quick repair's random board.
		assertEquals(1, GameCanvas.level);
		assertTrue(Phone.isBoard(1));
	}
}
