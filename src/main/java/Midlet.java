import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// Точка входа: показывает canvas и выполняет долгие действия в отдельном потоке
public final class Midlet extends MIDlet implements Runnable
{
	// Основной игровой canvas — рисует кадры и обрабатывает ввод
	private GameCanvas canvas;
	
	// Источник экрана MIDP; служит для установки текущей Displayable
	private final Display display;
	// Действие для фонового потока: 0 или 1
	private int mode;
	
	// Строки текста, выводимые постранично по 13 на странице
	public static String[] helpLines;
	public static int initCount;
	
	// Создаём canvas и получаем Display
	public Midlet()
	{
		mode = 0;
		display = Display.getDisplay(this);
		canvas = new GameCanvas(this);
	}
	
	// Показываем canvas
	public final void startApp()
	{
		display.setCurrent(canvas);
	}
	
	// Устанавливает состояние загрузки и запускает выбранное фоновое действие
	// Параметр actionType: 0 = загрузка ресурсов, 1 = старт уровня
	final void startAction(int actionType)
	{
		// Loading flags are set before the thread starts, so the next paint already sees the
		// loading state even if run() has not begun.
		GameCanvas.loading = true;
		GameCanvas.loadStep = 0;
		mode = actionType;
		// Each call makes a new thread and nothing waits for the previous one, so two calls close
		// together can run loads at the same time.
		new Thread(this).start();
	}
	
	// При паузе ничего не делаем
	public final void pauseApp()
	{
	}
	
	// Освобождаем ресурсы, сохраняем или очищаем прогресс, затем завершаем
	public final void destroyApp(boolean unconditional)
	{
		GameCanvas.releaseResources();
		if (GameCanvas.hasSave)
			GameCanvas.saveProgress();
		else
			GameCanvas.clearProgress();
		notifyDestroyed();
	}
	
	// Фоновый поток: при mode==0 грузит ресурсы, при mode==1 запускает уровень
	public final void run()
	{
		// Only 0 and 1 do anything. Any other mode skips straight to the repaint and clears the
		// loading flag.
		switch (mode)
		{
			case 0:
				canvas.loadAssets();
				break;
			case 1:
				canvas.startLevel();
				break;
		}
		// The repaint is requested before loading is cleared. A paint that lands between the two
		// still sees the loading state.
		canvas.repaint();
		GameCanvas.loading = false;
	}
}
