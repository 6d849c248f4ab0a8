/*
 * Checks MusicPlayer against the host's real players: a higher-priority player stops a lower one
 * that is playing, and one of equal or lower priority cannot start over it. Switching sound off
 * stops the playing player and keeps later play calls silent. Playing a started looping player
 * again leaves it started. Sound is switched on before each test because the switch is static and
 * a test may leave it off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

// MusicPlayer's rules: one sound at a time by priority, and the sound switch
public class MusicPlayerTest
{
	private static final int STARTED = Player.STARTED;

	@Before
	public void soundOn()
	{
		MusicPlayer.setEnabled(true);
	}

	@Test
	public void onlyAHigherPriorityInterrupts() throws Exception
	{
		MusicPlayer low = new MusicPlayer("/music.mid", 1);
		MusicPlayer high = new MusicPlayer("/music.mid", 2);
		MusicPlayer same = new MusicPlayer("/music.mid", 2);
		// Players are all made first: the host stops a playing one when it makes another
		low.play(true);
		high.play(true);
		assertNotEquals(STARTED, Phone.musicState(low));
		assertEquals(STARTED, Phone.musicState(high));
		low.play(true);
		// Both are refused while high plays: low has a lower priority, and same only equals high's
		// 2.
		same.play(true);
		assertEquals(STARTED, Phone.musicState(high));
		assertNotEquals(STARTED, Phone.musicState(low));
		assertNotEquals(STARTED, Phone.musicState(same));
	}

	@Test
	public void switchingSoundOffStopsItAndKeepsItQuiet() throws Exception
	{
		MusicPlayer music = new MusicPlayer("/music.mid", 1);
		music.play(true);
		MusicPlayer.toggle();
		assertFalse(MusicPlayer.isEnabled());
		assertNotEquals(STARTED, Phone.musicState(music));
		music.play(true);
		assertNotEquals(STARTED, Phone.musicState(music));
		MusicPlayer.toggle();
		music.play(true);
		assertEquals(STARTED, Phone.musicState(music));
		// setEnabled(false) alone, without toggle, must also stop the player that is playing.
		MusicPlayer.setEnabled(false);
		assertNotEquals(STARTED, Phone.musicState(music));
	}

	@Test
	public void playingALoopingPlayerAgainKeepsItRunning() throws Exception
	{
		// The host lets a started Player take a loop count; MIDP refuses it, as this one does
		final int[] state = { Player.PREFETCHED };
		Player strict = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] { Player.class }, (proxy, method, args) ->
		{
			if (method.getName().equals("getState"))
				return state[0];
			if (method.getName().equals("start"))
				state[0] = STARTED;
			if (method.getName().equals("setLoopCount") && state[0] == STARTED)
				throw new IllegalStateException();
			return null;
		});
		MusicPlayer music = new MusicPlayer();
		Field player = MusicPlayer.class.getDeclaredField("player");
		player.setAccessible(true);
		// Puts the proxy into the private field, so play drives the strict player.
		player.set(music, strict);
		music.play(true);
		// The second call finds the proxy started, where setLoopCount throws; the player must
		// still read STARTED.
		music.play(true);
		assertEquals(STARTED, state[0]);
	}
}
