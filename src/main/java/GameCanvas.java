import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * Игровой canvas: цикл кадров, загрузка ресурсов, сохранение прогресса и игровое поле.
 * 
 * При gameState 0 рисование и клавиши передаются в ScreenManager,
 * при gameState 1 идёт игра на поле. Экран 176x208.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	// Центр экрана 176x208
	public static final int centerX = 88;
	/**
	 * Eleven columns of 16 px fill the 176 px width, and 13 rows fill the 208 px height.
	 */
	public static final int centerY = 104;
	
	// Поле: defaultWidth клеток по 16 px в ширину и rows в высоту
	public static final int defaultWidth = 11;
	private static final int rows = 13;
	
	// Ширина таблицы глифов: по глифу на каждый символ набора BitmapFont
	private static final int glyphCount = 104;
	
	// Имя хранилища прогресса кампании
	private static final String storeName = "progress";
	
	public static Midlet midlet;
	
	// Идёт фоновая загрузка и номер её шага для полосы загрузки
	public static boolean loading = false;
	public static int loadStep = 0;
	
	// 0 — экраны меню, 1 — игра на поле
	public static int gameState = 0;
	
	// Картинки заставки; splashDisplay — показываемая сейчас
	public static Image logoImage;
	public static Image splashImage;
	public static Image splashDisplay;
	
	// Ресурсы меню
	public static Image background;
	public static BitmapFont titleFont;
	public static BitmapFont textFont;
	public static MusicPlayer music;
	
	// Кампания идёт, и сколько её уровней пройдено
	public static boolean hasSave = false;
	public static int level = 0;
	
	// 0 — кампания, 1 — быстрая починка
	public static int gameType = 0;
	
	// level занят быстрой починкой и не хранит прогресс кампании
	public static boolean dirty = false;
	
	// Картинки поля и экрана 13; sprites — полоса кадров 16x16
	public static Image tile;
	public static Image cloud;
	public static Image hills;
	public static Image ground;
	public static Image sprites;
	
	// Кадры экрана 13: пустая труба, закрытый кран, полная труба, открытый кран
	public static int[] stateFrames = { 7, 8, 9, 10 };
	
	// Тип трубы в каждой клетке поля
	public static int[] tileTypes;
	
	// Тип трубы после поворота по часовой стрелке
	private static final int[] turned = { 1, 0, 3, 4, 5, 2, 6 };
	
	/**
	 * One generator serves both the random board choice and the random turns of each pipe.
	 */
	private static final Random random = new Random();
	
	// Строки файла уровней: на доску строка «начало цель» и rows строк клеток
	private static String[] levelData;
	
	// Клетки начала, цели и курсора
	private static int startCell;
	private static int goalCell;
	private static int cursor;
	
	// Поток цикла кадров
	private Thread frameThread;
	
	public GameCanvas(Midlet midlet)
	{
		GameCanvas.midlet = midlet;
		ScreenManager.game = this;
		setFullScreenMode(true);
	}
	
	// Цикл кадров и загрузка ресурсов стартуют, когда canvas показан
	protected void showNotify()
	{
		// showNotify can run again each time the canvas is shown, but the frame thread and action
		// 0 start only the first time.
		if (frameThread == null)
		{
			frameThread = new Thread(this);
			frameThread.start();
			midlet.startAction(0);
		}
	}
	
	// Цикл кадров: около 20 кадров в секунду
	public void run()
	{
		while (true)
		{
			repaint();
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
	
	protected void paint(Graphics g)
	{
		if (loading)
		{
			// Полоса загрузки
			g.setClip(0, 0, 176, 208);
			g.setColor(0);
			g.fillRect(0, 0, 176, 208);
			g.setColor(0xFFFFFF);
			g.drawRect(centerX - 50, centerY - 5, 100, 10);
			// The fill grows 10 px a step and stops at 97 px so it stays inside the outline: step
			// 5 gives 50 px, and step 10 or more gives 97.
			g.fillRect(centerX - 48, centerY - 3, Math.min(loadStep * 10, 97), 7);
		}
		else if (gameState == 0)
		{
			ScreenManager.paint(g);
		}
		else
		{
			paintBoard(g);
		}
	}
	
	// Синхронно со сборкой поля в startLevel()
	protected synchronized void keyPressed(int keyCode)
	{
		if (loading)
		{
			return;
		}
		if (gameState == 0)
		{
			ScreenManager.handleKey(keyCode);
		}
		else
		{
			boardKey(keyCode);
		}
	}
	
	// Действие 0: ресурсы меню, текст помощи, уровни и сохранённый прогресс
	public void loadAssets()
	{
		logoImage = loadImage("/logo.png");
		splashImage = loadImage("/splash.png");
		splashDisplay = logoImage;
		background = loadImage("/background.png");
		titleFont = new BitmapFont("/title_font.png", glyphWidths(8), (byte) 0);
		textFont = new BitmapFont("/text_font.png", glyphWidths(5), (byte) 0);
		loadStep++;
		music = new MusicPlayer("/music.mid", 1);
		loadStep++;
		Midlet.helpLines = readLines("/help.txt");
		levelData = readLines("/levels.txt");
		loadStep++;
		int saved = readProgress();
		// No store gives -1, and a finished campaign stores boardCount(). Either way there is no
		// save and level starts at 0: with 10 boards, a stored 10 gives no save.
		hasSave = saved >= 0 && saved < boardCount();
		level = hasSave ? saved : 0;
	}
	
	// Действие 1: картинки поля и экрана 13, в кампании — поле уровня level
	public void startLevel()
	{
		tile = loadImage("/tile.png");
		cloud = loadImage("/cloud.png");
		hills = loadImage("/hills.png");
		ground = loadImage("/ground.png");
		sprites = loadImage("/sprites.png");
		// Ждём, пока обработка клавиши, запустившая уровень, закончит со своим полем
		synchronized (this)
		{
			if (gameType == 0)
			{
				// This is the only place startLevel() fills the board, and it does so only in a
				// campaign.
				loadLevel();
			}
		}
	}
	
	// Новая кампания с первого уровня
	public static void newGame()
	{
		level = 0;
		hasSave = true;
		dirty = false;
		saveProgress();
	}
	
	// Поле уровня level; в быстрой починке уровень выбирается случайно
	public static void loadLevel()
	{
		if (gameType == 1)
		{
			// Any board from 0 to boardCount() - 1 can be picked, so at least one board must
			// exist.
			level = randomInt(0, boardCount() - 1);
			// This keeps saveProgress() from writing the random board number.
			dirty = true;
		}
		int first = level * (rows + 1);
		String header = levelData[first];
		// The header must hold a space, or substring() throws. trim() lets the goal number carry
		// trailing blanks.
		int space = header.indexOf(' ');
		startCell = Integer.parseInt(header.substring(0, space));
		goalCell = Integer.parseInt(header.substring(space + 1).trim());
		// Каждая труба поворачивается случайное число раз
		int[] cells = new int[defaultWidth * rows];
		for (int i = 0; i < cells.length; i++)
		{
			// Cell i is character i % 11 of board row i / 11: cell 23 is character 1 of the third
			// row. A character that is not a digit gives a type outside 0..6, and turn() leaves it
			// as it is.
			int type = levelData[first + 1 + i / defaultWidth].charAt(i % defaultWidth) - '0';
			for (int turns = randomInt(0, 3); turns > 0; turns--)
			{
				type = turn(type);
			}
			cells[i] = type;
		}
		cursor = startCell;
		// The new array is published only once it is full, so paintBoard() never draws a
		// half-built board.
		tileTypes = cells;
	}
	
	// Возвращает кампанию после быстрой починки
	public static void flushState()
	{
		// level goes back to the count saved for the campaign, so the quick repair's random board
		// is dropped.
		level = readProgress();
		gameType = 0;
		dirty = false;
	}
	
	// Освобождает картинки, нужные только полю и экрану 13
	public static void releaseResources()
	{
		tile = null;
		cloud = null;
		hills = null;
		ground = null;
		sprites = null;
		System.gc();
	}
	
	// Записывает пройденные уровни кампании
	public static void saveProgress()
	{
		// После быстрой починки в хранилище уже прогресс кампании
		if (dirty)
		{
			return;
		}
		try
		{
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			// The count is kept in one byte. readProgress() reads it back signed, so it holds
			// counts up to 127.
			byte[] data = { (byte) level };
			// A new store has no records, and its first record gets ID 1, which setRecord() then
			// overwrites.
			if (store.getNumRecords() == 0)
			{
				store.addRecord(data, 0, 1);
			}
			else
			{
				store.setRecord(1, data, 0, 1);
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void clearProgress()
	{
		try
		{
			// Deleting a store that does not exist throws, and that is ignored.
			RecordStore.deleteRecordStore(storeName);
		}
		catch (Exception e)
		{
		}
	}
	
	public static void drawSprite(Graphics g, Image image, int x, int y, int anchor)
	{
		g.drawImage(image, x, y, anchor);
	}
	
	// Кадр 16x16 номер frame из полосы кадров
	public static void drawFrame(Graphics g, Image strip, int frame, int x, int y, int anchor)
	{
		// Frame n starts n * 16 px into the strip: frame 3 starts at x 48.
		g.drawRegion(strip, frame << 4, 0, 16, 16, Sprite.TRANS_NONE, x, y, anchor);
	}
	
	// Текст, разбитый по пробелам на строки не шире width; строки центрируются по x
	public static void drawWrapped(Graphics g, String text, int width, int x, int y)
	{
		String line = "";
		int start = 0;
		while (start < text.length())
		{
			int end = text.indexOf(' ', start);
			if (end < 0)
			{
				end = text.length();
			}
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			// A word wider than width still goes on a line of its own, because an empty line
			// always takes the next word.
			if (line.length() > 0 && textFont.measureText(joined) > width)
			{
				// Anchor 17 is HCENTER | TOP. Each next line goes down by the font height plus 2
				// px.
				textFont.drawText(g, line, x, y, 17);
				y += textFont.getImageHeight() + 2;
				line = word;
			}
			else
			{
				line = joined;
			}
			start = end + 1;
		}
		textFont.drawText(g, line, x, y, 17);
	}
	
	// Случайное число от min до max включительно
	public static int randomInt(int min, int max)
	{
		// max must be at least min, or nextInt() gets a bound of 0 or less and throws.
		return min + random.nextInt(max - min + 1);
	}
	
	// Клавиши на поле: курсор, поворот трубы, выход в меню
	private static void boardKey(int keyCode)
	{
		switch (keyCode)
		{
			// The negative codes are the arrow, select and soft keys as the tests send them. The
			// digit keys do the same moves.
			case -1:
			case Canvas.KEY_NUM2:
				if (cursor >= defaultWidth)
				{
					cursor -= defaultWidth;
				}
				break;
				
			case -2:
			case Canvas.KEY_NUM8:
				if (cursor + defaultWidth < tileTypes.length)
				{
					cursor += defaultWidth;
				}
				break;
				
			case -3:
			case Canvas.KEY_NUM4:
				// The cursor never wraps from one row into the next.
				if (cursor % defaultWidth > 0)
				{
					cursor--;
				}
				break;
				
			case -4:
			case Canvas.KEY_NUM6:
				if (cursor % defaultWidth < defaultWidth - 1)
				{
					cursor++;
				}
				break;
				
			case -5:
			case Canvas.KEY_NUM5:
				tileTypes[cursor] = turn(tileTypes[cursor]);
				// The path is checked after every turn, so the turn that joins start to goal ends
				// the level at once.
				PathFinder.findPath(startCell, goalCell, tileTypes, defaultWidth, rows);
				if (PathFinder.found)
				{
					// level goes up in a quick repair too, but dirty keeps it out of the store.
					level++;
					if (gameType == 0)
					{
						// После последней доски кампания окончена
						hasSave = level < boardCount();
						saveProgress();
					}
					gameState = 0;
					ScreenManager.screen = 13;
				}
				break;
				
			case -7:
				gameState = 0;
				ScreenManager.screen = 1;
				break;
		}
	}
	
	// Поле: земля, трубы, начало (зелёная рамка), цель (красный квадрат), курсор (жёлтая рамка)
	private static void paintBoard(Graphics g)
	{
		g.setClip(0, 0, 176, 208);
		for (int i = 0; i < tileTypes.length; i++)
		{
			int x = (i % defaultWidth) << 4;
			int y = (i / defaultWidth) << 4;
			g.drawImage(tile, x, y, 0);
			// A cell with no pipe shows only the ground tile.
			if (tileTypes[i] >= 0 && tileTypes[i] < turned.length)
			{
				drawFrame(g, sprites, tileTypes[i], x, y, 0);
			}
		}
		g.setColor(0x00C000);
		// The start frame is inset by 1 px and spans 14 px. The goal square is 8 px, centred 4 px
		// in.
		g.drawRect(((startCell % defaultWidth) << 4) + 1, ((startCell / defaultWidth) << 4) + 1, 13, 13);
		g.setColor(0xE00000);
		g.fillRect(((goalCell % defaultWidth) << 4) + 4, ((goalCell / defaultWidth) << 4) + 4, 8, 8);
		g.setColor(0xFFFF00);
		g.drawRect((cursor % defaultWidth) << 4, (cursor / defaultWidth) << 4, 15, 15);
	}
	
	// Поворот трубы по часовой стрелке; клетка без трубы не меняется
	private static int turn(int type)
	{
		// Four turns bring any type back: 0 and 1 swap, 2 to 5 go round in a cycle, and 6 stays.
		return type >= 0 && type < turned.length ? turned[type] : type;
	}
	
	private static int boardCount()
	{
		// Integer division drops a partial board at the end: 141 lines make 10 boards.
		return levelData.length / (rows + 1);
	}
	
	// Пройденные уровни кампании из хранилища; -1, если его нет
	private static int readProgress()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(storeName, false);
			// The byte is signed, so a stored count above 127 reads back negative.
			int saved = store.getRecord(1)[0];
			store.closeRecordStore();
			return saved;
		}
		catch (Exception e)
		{
			// Any failure, and not only a missing store, reads as -1.
			return -1;
		}
	}
	
	private static Image loadImage(String name)
	{
		// The step is counted before the load, so the bar moves on even when an image fails and
		// null is returned.
		loadStep++;
		try
		{
			return Image.createImage(name);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	// Все глифы моноширинного шрифта одной ширины
	private static int[] glyphWidths(int width)
	{
		int[] widths = new int[glyphCount];
		for (int i = 0; i < glyphCount; i++)
		{
			widths[i] = width;
		}
		return widths;
	}
	
	// Строки ресурса; каждый байт — символ того же кода, как в наборе BitmapFont
	private static String[] readLines(String name)
	{
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		try
		{
			InputStream in = GameCanvas.class.getResourceAsStream(name);
			// Each byte becomes one char, so a character spread over several bytes turns into
			// several chars. Dropping '\r' lets lines end in CRLF.
			for (int b = in.read(); b != -1; b = in.read())
			{
				if (b == '\n')
				{
					lines.addElement(line.toString());
					line.setLength(0);
				}
				else if (b != '\r')
				{
					line.append((char) b);
				}
			}
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// A last line with no newline is kept, while a trailing newline adds no empty line. A
		// missing resource gives an empty array.
		if (line.length() > 0)
		{
			lines.addElement(line.toString());
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
