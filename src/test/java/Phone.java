import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

// Test helper: runs the real Midlet in MicroEmulator's window-less host and presses its keys
final class Phone
{
	/**
	 * These match the key codes GameCanvas and the menus handle.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	// Each pipe type turned clockwise
	static final int[] TURNED = { 1, 0, 3, 4, 5, 2, 6 };

	static void start() throws Exception
	{
		// The system class loader makes the GameCanvas statics read here the ones the running game
		// uses.
		Headless.main(new String[] { "--usesystemclassloader", "Midlet" });
		waitLoaded();
	}

	// Starts the MIDlet again on the same host and record store, as after an exit
	static void restart() throws Exception
	{
		// Clearing background makes waitLoaded() wait for the new start's loading instead of
		// returning at once.
		GameCanvas.background = null;
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		waitLoaded();
	}

	static void waitLoaded() throws Exception
	{
		waitUntil(() -> ScreenManager.game != null && GameCanvas.background != null && !GameCanvas.loading);
	}

	static void waitUntil(BooleanSupplier condition) throws Exception
	{
		// The wait gives up after 500 tries of 20 ms, about 10 s.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(20);
		}
		if (!condition.getAsBoolean())
		{
			throw new AssertionError("timed out");
		}
	}

	static void press(int... keys) throws Exception
	{
		for (int key : keys)
		{
			ScreenManager.game.keyPressed(key);
		}
		// The keys go in back to back, and the wait comes only once the last one is pressed.
		waitLoaded();
	}

	// One frame painted into an off-screen image, as RGB pixels
	static int[] paint()
	{
		Image image = Image.createImage(176, 208);
		Graphics g = image.getGraphics();
		ScreenManager.game.paint(g);
		int[] rgb = new int[176 * 208];
		image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
		for (int i = 0; i < rgb.length; i++)
		{
			// The alpha byte is dropped so pixels compare with plain 0xRRGGBB values.
			rgb[i] &= 0xFFFFFF;
		}
		return rgb;
	}

	static int musicState(MusicPlayer music) throws Exception
	{
		Field player = MusicPlayer.class.getDeclaredField("player");
		player.setAccessible(true);
		return ((Player) player.get(music)).getState();
	}

	// Board n of the level data: "start goal", then its rows as solved
	static String[] board(int n) throws Exception
	{
		// ISO-8859-1 maps each byte to one char, the same way the game's readLines() does.
		BufferedReader in = new BufferedReader(new InputStreamReader(Phone.class.getResourceAsStream("/levels.txt"), "ISO-8859-1"));
		String[] lines = new String[14];
		for (int i = 0; i < n * 14; i++)
		{
			in.readLine();
		}
		for (int i = 0; i < 14; i++)
		{
			lines[i] = in.readLine();
		}
		return lines;
	}

	static int solvedTile(String[] board, int cell)
	{
		return board[1 + cell / 11].charAt(cell % 11) - '0';
	}

	// Whether the board played is board n with its pipes turned any way
	static boolean isBoard(int n) throws Exception
	{
		String[] board = board(n);
		// 143 cells is 11 x 13.
		for (int cell = 0; cell < 143; cell++)
		{
			int want = solvedTile(board, cell);
			int type = GameCanvas.tileTypes[cell];
			// A cell with no pipe must match exactly, and a pipe may take up to four turns to
			// match.
			for (int turns = 0; turns < 4 && type != want && want >= 0 && want < 7; turns++)
			{
				type = TURNED[type];
			}
			if (type != want)
			{
				return false;
			}
		}
		return true;
	}

	// Walks the cursor from the start over each pipe, turning it to its solved type, until the level is done
	static void solve(int n) throws Exception
	{
		String[] board = board(n);
		int at = Integer.parseInt(board[0].split(" ")[0]);
		// The walk stops as soon as the level ends and the game leaves the board.
		for (int cell = 0; cell < 143 && GameCanvas.gameState == 1; cell++)
		{
			int want = solvedTile(board, cell);
			if (want < 0 || want > 6 || GameCanvas.tileTypes[cell] == want)
			{
				continue;
			}
			// at tracks the cursor, which a board starts on the start cell. The cursor moves by
			// rows first, then by columns.
			for (; at / 11 > cell / 11; at -= 11) press(UP);
			for (; at / 11 < cell / 11; at += 11) press(DOWN);
			for (; at % 11 > cell % 11; at--) press(LEFT);
			for (; at % 11 < cell % 11; at++) press(RIGHT);
			// Selecting stops once the tile matches, or once that turn has ended the level.
			for (int turns = 0; turns < 4 && GameCanvas.tileTypes[cell] != want && GameCanvas.gameState == 1; turns++)
			{
				press(SELECT);
			}
		}
		if (GameCanvas.gameState != 0)
		{
			throw new AssertionError("board " + n + " not solved");
		}
	}
}
