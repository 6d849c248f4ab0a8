import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Проигрыватель звука из ресурса JAR.
 * 
 * Одновременно звучит только один проигрыватель; звук, приоритет которого
 * не выше играющего, его не прерывает.
 */
public final class MusicPlayer
{
	// Флаг включения звука
	private static boolean enabled = true;
	
	// Player MIDP; null, если создать его не удалось
	private Player player = null;
	
	// Приоритет этого звука
	private int priority;
	// Последний запущенный проигрыватель
	private static MusicPlayer current = null;
	
public static boolean isEnabled() {
    return enabled;
}

public static void setEnabled(boolean on) {
    // The current sound is stopped before the flag changes, so turning sound off never leaves a
    // player running.
    stopCurrent();
    enabled = on;
}

// Переключает звук
public static final void toggle()
{
    stopCurrent();
    enabled = !enabled;
}
	
	public MusicPlayer()
	{
	}
	
	/**
	 * Создаёт Player для ресурса JAR.
	 * MIME-тип: audio/amr для .amr, иначе audio/midi.
	 * Ошибки создания игнорируются, player остаётся null.
	 * 
	 * @param res - путь к ресурсу
	 * @param priority - приоритет звука
	 */
	public MusicPlayer(String res, int priority)
	{
		// A missing resource gives a null stream. Whatever createPlayer then throws is caught, and
		// player stays null.
		InputStream is = getClass().getResourceAsStream(res);
		
		try
		{
			String mime = "audio/midi";
			if (res.endsWith(".amr")) mime = "audio/amr";
			
			player = Manager.createPlayer(is, mime);
			// Prefetching here takes the acquisition cost out of the first play() call.
			player.prefetch();
		}
		catch (Exception e)
		{
		}
		
		this.priority = priority;
	}
	
	/**
	 * Останавливает текущий проигрыватель, если он играет,
	 * и сбрасывает ссылку на него.
	 */
	public static final void stopCurrent()
	{
		if (current != null)
		{
			if (current.player != null)
			{
				try
				{
					// Only a player that is actually running gets stopped.
					if (current.player.getState() == Player.STARTED)
					{
						current.player.stop();
					}
				}
				catch (Exception e)
				{
				}
			}
			// The reference is cleared even if stop() threw.
			current = null;
		}
	}
	
	/**
	 * play() – запуск воспроизведения.
	 * 
	 * Ничего не делает, если звук выключен, проигрыватель не создан
	 * или уже играет звук с приоритетом не ниже этого.
	 * 
	 * @param loop - если true, зациклить воспроизведение
	 */
	public final void play(boolean loop)
	{
		if (!enabled) 
			return;
		
		if(player == null)
			return;
			
		// Играющему Player счётчик повторов задавать нельзя
		if (loop && player.getState() != Player.STARTED)
		{
			// -1 = бесконечный повтор
			player.setLoopCount(-1);
		}
		
		// Играющий звук с приоритетом не ниже не прерываем
		if (current != null && current.player != null && current.player.getState() == Player.STARTED && current.priority >= priority)
		{
			return;
		}
		
		MusicPlayer.stopCurrent();
		
		try
		{
			player.start();
			// current is set only after start() succeeds. A failed start leaves no current player.
			current = this;
		}
		catch (Exception e)
		{
		}
	}
}
