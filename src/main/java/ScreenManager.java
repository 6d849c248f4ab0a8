import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Отрисовка и обработка клавиш для всех экранов меню игры.
 * 
 * Текущий экран хранится в screen; paint() вызывается на каждом кадре,
 * handleKey() — при нажатии клавиши. Экран 176x208.
 */
public final class ScreenManager
{
	// Ссылка на игровой canvas
	public static GameCanvas game;
	
	// Номер текущего экрана:
	// 0: заставка, затем экран 14
	// 1: главное меню
	// 2: настройка звука
	// 3: постраничный текст
	// 4: об игре
	// 9: выбор типа игры
	// 12: сообщение после прохождения последнего уровня
	// 13: экран после уровня
	// 14: запрос на включение звука
	public static int screen = 0;
	
	// Индекс выбранного пункта главного меню (0–4)
	private static int selected = 0;
	
	// Смещение выбранного пункта для эффекта покачивания (от -8 до 8)
	private static int wobble = 0;
	
	// Центр экрана для позиционирования элементов
	private static int centerX = GameCanvas.centerX;
	private static int centerY = GameCanvas.centerY;
	
	// Пункты главного меню
	private static String[] menuItems =
	{
		"\u00c8\u00e3\u00f0\u00e0",
		"\u00cd\u00e0\u00f1\u00f2\u00f0\u00ee\u00e9\u00ea\u00e8",
		"\u00cf\u00ee\u00ec\u00ee\u00f9\u00fc",
		"\u00ce\u00e1 \u00e8\u00e3\u00f0\u00e5",
		"\u00c2\u00fb\u00f5\u00ee\u00e4"
	};
	
	// Y-позиция картинки на экране 13 для каждого уровня
	private static int[] rowOffsets =
	{
		63, 53, 54, 70, 54, 78, 69, 66, 57, 55
	};
	
	// Растущая высота видимой части картинки на экране 13 (делится на 4 при отрисовке)
	private static int riseHeight = 0;
	
	// Счётчик кадров экрана 13
	private static int frames = 0;
	
	// Направление покачивания: true — смещение растёт, false — убывает
	private static boolean wobbleUp = true;
	
	// Фаза заставки: 0 — первая картинка, 1 — вторая
	private static int splashPhase = 0;
	
	// Время начала текущей фазы заставки
	private static long phaseStart = System.currentTimeMillis();
	
	// Не используется
	private static int reserved = 0;
	
	// Текущая страница экрана 3
	private static int page = 0;
	
	// Номер последней страницы экрана 3
	private static int pageCount;
	
	// Высота ползунка полосы прокрутки
	private static int thumbHeight;
	
	// Верхняя позиция пунктов меню выбора типа игры
	private static final int menuTop = centerY - 30;
	
	// Выбранный пункт меню выбора типа игры (0–2)
	private static int levelMenuIndex = 1;
	
	// Пункты меню выбора типа игры
	private static String[] levelMenuStrings =
	{
		"\u00cf\u00f0\u00ee\u00e4\u00ee\u00eb\u00e6\u00e8\u00f2\u00fc",
		"\u00ca\u00ee\u00ec\u00ef\u00e0\u00ed\u00e8\u00ff",
		"\u00c1\u00fb\u00f1\u00f2\u00f0\u00e0\u00ff \u00ef\u00ee\u00f7\u00e8\u00ed\u00ea\u00e0"
	};
	
	// Показан ли диалог подтверждения новой игры при наличии сохранения
	private static boolean confirmDialog = false;
	
	// Переключатель, меняемый клавишами влево/вправо на экране 11
	private static int toggleState = 0;
	
	// Смещение, уменьшаемое клавишей вниз на экране 7
	private static int scrollOffset = 0;
	
	/**
	 * paint() – основной метод отрисовки; вызывается на каждом кадре.
	 * 
	 * @param g - Graphics
	 */
	public static void paint(Graphics g)
	{
		// Обновляем эффект покачивания выбранного пункта
		if (wobbleUp)
		{
			// The offset swings between -8 and 8 one step per frame and holds for one extra frame
			// at each end, where only the direction flips.
			if (wobble < 8)
			{
				wobble++;
			}
			else
			{
				wobbleUp = false;
			}
		}
		else
		{
			if (wobble > -8)
			{
				wobble--;
			}
			else
			{
				wobbleUp = true;
			}
		}
		
		switch (screen)
		{
			case 0:
				// Заставка: две картинки по 3 секунды, затем экран 14
				switch (splashPhase)
				{
					case 0:
						// Each phase lasts just over 3000 ms of wall-clock time, measured from
						// phaseStart and not counted in frames.
						if ((System.currentTimeMillis() - phaseStart) > 3000)
						{
							GameCanvas.splashDisplay = GameCanvas.splashImage;
							splashPhase = 1;
							phaseStart = System.currentTimeMillis();
						}
						break;
						
					case 1:
						if ((System.currentTimeMillis() - phaseStart) > 3000)
						{
							// Both splash phases are finished here. The images are released so
							// their memory can be collected before the menu images are in use.
							screen = 14;
							
							// Картинки заставки больше не нужны
							GameCanvas.splashDisplay = null;
							GameCanvas.logoImage = null;
							GameCanvas.splashImage = null;
							System.gc();
						}
						break;
				}
				
				// Once the references are cleared the splash draws nothing more. Screen 14 appears
				// on the next frame.
				if (GameCanvas.splashDisplay != null)
				{
					g.setClip(0, 0, 176, 208);
					g.setColor(0);
					g.fillRect(0, 0, 176, 208);
					
					if (splashPhase == 0)
					{
						// Anchor 17 is TOP|HCENTER, so the first image is centred horizontally
						// with its top at centerY - 28.
						GameCanvas.drawSprite(g, GameCanvas.splashDisplay, GameCanvas.centerX, centerY - 28, 17);
					}
					else
					{
						GameCanvas.drawSprite(g, GameCanvas.splashDisplay, 0, 0, 0);
					}
				}
				break;
				
			case 1:
				// Главное меню: выбранный пункт покачивается
				g.drawImage(GameCanvas.background, 0, 0, 0);
				drawTitle(g, "\u00c2\u00e5\u00f1\u00e5\u00eb\u00fb\u00e9 \u00f1\u00e0\u00ed\u00f2\u00e5\u00f5\u00ed\u00e8\u00ea");
				g.setClip(0, 0, 176, 208);
				
				for (int i = 0; i < 5; i++)
				{
					if (i == selected)
					{
						GameCanvas.titleFont.drawText(g, menuItems[i], (GameCanvas.centerX + wobble), 30 + (i * 35), 17);
					}
					else
					{
						GameCanvas.titleFont.drawText(g, menuItems[i], GameCanvas.centerX, 30 + (i * 35), 17);
					}
				}
				
				drawSoftKeys(g, "\u00ce\u00ea", "");
				break;
				
			case 2:
				// Настройка звука: подпись и текущее состояние
				g.drawImage(GameCanvas.background, 0, 0, 0);
				drawTitle(g, menuItems[1]);
				
				GameCanvas.titleFont.drawText(g, "\u00c7\u00e2\u00f3\u00ea ", 27, centerY, 0);
				
				if (MusicPlayer.isEnabled())
					GameCanvas.titleFont.drawText(g, "\u00c2\u00ea\u00eb.", 149, centerY, 24);
				else
					GameCanvas.titleFont.drawText(g, "\u00c2\u00fb\u00ea\u00eb.", 149, centerY, 24);
				
				drawSoftKeys(g, "\u00c8\u00e7\u00ec\u00e5\u00ed\u00e8\u00f2\u00fc", "\u00ce\u00ea");
				break;
				
			case 3:
				// Постраничный текст по 13 строк с полосой прокрутки
				g.drawImage(GameCanvas.background, 0, 0, 0);
				drawTitle(g, menuItems[2]);
				
				// pageCount is the index of the last page, not the number of pages. For example,
				// 27 lines gives (27 - 1) / 13 = 2, so pages 0 to 2, and 26 lines gives pages 0 and 1.
				pageCount = (Midlet.helpLines.length - 1) / 13;
				// The track is 156 px tall. With pageCount 2 the thumb is 156 / 3 + 156 % 3 - 1 =
				// 52 + 0 - 1 = 51 px.
				thumbHeight = 156 / (pageCount + 1) + 156 % (pageCount + 1) - 1;
				
				// The second condition stops the last page at the end of the array when it holds
				// fewer than 13 lines.
				for (int i = 0; i < 13 && i + page * 13 < Midlet.helpLines.length; i++)
				{
					GameCanvas.textFont.drawText(g, Midlet.helpLines[i + page * 13], centerX, 40 + (i * 12), 17);
				}
				
				// Рамка полосы прокрутки
				g.setColor(10422173);
				g.drawRect(169, 40, 3, 156);
				
				// Ползунок на позиции текущей страницы
				g.setColor(10422173);
				// The thumb moves 156 / (pageCount + 1) px per page. With pageCount 2, page 1
				// starts at y = 41 + 52 = 93.
				g.fillRect(170, 41 + 156 / (pageCount + 1) * page, 2, thumbHeight);
				
				drawSoftKeys(g, "", "\u00cc\u00e5\u00ed\u00fe");
				break;
				
			case 4:
				// Об игре
				g.drawImage(GameCanvas.background, 0, 0, 0);
				drawTitle(g, menuItems[3]);
				
				// Anchor 33 is BOTTOM|HCENTER, so each line's baseline sits at the given y, 20 px
				// below the previous line.
				GameCanvas.titleFont.drawText(g, "\u00d0\u00e0\u00e7\u00f0\u00e0\u00e1\u00ee\u00f2\u00f7\u00e8\u00ea:", centerX, centerY - 20, 33);
				GameCanvas.titleFont.drawText(g, "Example Developer", centerX, centerY, 33);
				GameCanvas.textFont.drawText(g, "www.developer.example", centerX, centerY + 20, 33);
				GameCanvas.textFont.drawText(g, "(c) \u00ce\u00ce\u00ce \"\u00c3\u00e5\u00e9\u00ec \u00c0\u00f0\u00f2 \u00d1\u00f2\u00f3\u00e4\u00e8\u00ee\"", centerX, centerY + 60, 33);
				GameCanvas.textFont.drawText(g, "2008", centerX, centerY + 80, 33);
				
				drawSoftKeys(g, "", "\u00cc\u00e5\u00ed\u00fe");
				break;
				
			case 5:
				break;
				
			case 9:
				// Выбор типа игры; первый пункт доступен только при наличии сохранения
				g.drawImage(GameCanvas.background, 0, 0, 0);
				drawTitle(g, "\u00c2\u00fb\u00e1\u00e5\u00f0\u00e8\u00f2\u00e5 \u00f2\u00e8\u00ef \u00e8\u00e3\u00f0\u00fb");
				
				int firstItem = 0;
				// Without a save, the first item is neither drawn nor reachable with the up and
				// down keys.
				if (!GameCanvas.hasSave)
				{
					firstItem = 1;
				}
				
				for (int i = firstItem; i < 3; i++)
				{
					if (levelMenuIndex == i)
					{
						GameCanvas.titleFont.drawText(g, levelMenuStrings[i], centerX + wobble, menuTop + (i * 30), 33);
					}
					else
					{
						GameCanvas.titleFont.drawText(g, levelMenuStrings[i], centerX, menuTop + (i * 30), 33);
					}
				}
				
				// Диалог подтверждения новой игры
				if (confirmDialog)
				{
					drawDialog(g, "\u00c2\u00fb \u00e4\u00e5\u00e9\u00f1\u00f2\u00e2\u00e8\u00f2\u00e5\u00eb\u00fc\u00ed\u00ee \u00f5\u00ee\u00f2\u00e8\u00f2\u00e5 \u00ed\u00e0\u00f7\u00e0\u00f2\u00fc \u00ed\u00ee\u00e2\u00f3\u00fe \u00e8\u00e3\u00f0\u00f3? \u00dd\u00f2\u00ee \u00ef\u00f0\u00e8\u00e2\u00e5\u00e4\u00e5\u00f2 \u00ea \u00ef\u00ee\u00f2\u00e5\u00f0\u00e5 \u00f1\u00ee\u00f5\u00f0\u00e0\u00ed\u00e5\u00ed\u00ed\u00ee\u00e9 \u00e8\u00e3\u00f0\u00fb!", "\u00c4\u00e0", "\u00cd\u00e5\u00f2");
				}
				
				// Без диалога рисуем обычные мягкие клавиши
				if (!confirmDialog)
				{
					drawSoftKeys(g, "\u00ce\u00ea", "\u00cc\u00e5\u00ed\u00fe");
					return;
				}
				else
				{
					break;
				}
				
			case 11:
				break;
				
			case 12:
				// Сообщение после прохождения последнего уровня
				g.drawImage(GameCanvas.background, 0, 0, 0);
				
				GameCanvas.titleFont.drawText(g, "\u00cf\u00ce\u00c7\u00c4\u00d0\u00c0\u00c2\u00cb\u00df\u00c5\u00cc!", centerX, centerY, 33);
				GameCanvas.textFont.drawText(g, "\u00c2\u00ee\u00e4\u00ee\u00ef\u00f0\u00ee\u00e2\u00ee\u00e4 \u00ef\u00ee\u00eb\u00ed\u00ee\u00f1\u00f2\u00fc\u00fe", centerX, centerY + 20, 33);
				GameCanvas.textFont.drawText(g, "\u00ef\u00ee\u00f7\u00e8\u00ed\u00e5\u00ed", centerX, centerY + 40, 33);
				
				drawSoftKeys(g, "", "\u00cc\u00e5\u00ed\u00fe");
				break;
				
			case 13:
				// Экран после уровня: после 60 кадров картинка уровня постепенно открывается
				if (++frames > 60 && riseHeight < 600)
				{
					riseHeight++;
				}
				
				// Фон из плиток 16x16
				for (int tx = 0; tx < 11; tx++)
				{
					for (int ty = 0; ty < 13; ty++)
					{
						g.drawImage(GameCanvas.tile, tx << 4, ty << 4, 0);
					}
				}
				
				g.drawImage(GameCanvas.cloud, centerX, 0, 17);
				
				// Картинка уровня видна только в пределах растущей области отсечения
				g.setClip(0, rowOffsets[GameCanvas.level - 1], 176, riseHeight / 4);
				g.drawImage(GameCanvas.hills, centerX, rowOffsets[GameCanvas.level - 1], 17);
				g.setClip(0, 0, 176, 208);
				
				// Столбец из 10 кадров; сверху вниз кадры меняются по мере роста frames
				for (int i = 0; i < 10; i++)
				{
					// The frame changes from the bottom row upward, one row every 4 frames. Row 9
					// changes at frame 4 and row 0 at frame 40.
					if ((frames / 4) < 10 - i)
					{
						GameCanvas.drawFrame(g, GameCanvas.sprites, GameCanvas.stateFrames[0], 160, 32 + (i << 4), 0);
					}
					else
					{
						GameCanvas.drawFrame(g, GameCanvas.sprites, GameCanvas.stateFrames[2], 160, 32 + (i << 4), 0);
					}
				}
				
				// The top frame switches on the same frame the image starts to rise, after 60
				// frames.
				if (frames < 61)
				{
					GameCanvas.drawFrame(g, GameCanvas.sprites, GameCanvas.stateFrames[1], 146, 0, 0);
				}
				else
				{
					GameCanvas.drawFrame(g, GameCanvas.sprites, GameCanvas.stateFrames[3], 146, 0, 0);
				}
				
				// Anchor 36 is BOTTOM|LEFT, so the ground image sits on the bottom edge of the 208
				// px screen.
				g.drawImage(GameCanvas.ground, 0, 208, 36);
				
				g.setColor(8422655);
				
				// 30 случайных точек после 61 кадра
				if (frames > 61)
				{
					for (int i = 0; i < 30; i++)
						g.drawRect(176 - GameCanvas.randomInt(64, 84) + GameCanvas.randomInt(0, 48), 
									GameCanvas.randomInt(0, GameCanvas.randomInt(64, 84)), 1, 1);
				}
				
				// These labels are drawn directly, not through drawSoftKeys, at y 199 instead of
				// 204.
				GameCanvas.textFont.drawText(g, "\u00cf\u00f0\u00ee\u00e4\u00ee\u00eb\u00e6\u00e8\u00f2\u00fc", 9, 199, 36);
				GameCanvas.textFont.drawText(g, "\u00cc\u00e5\u00ed\u00fe", 166, 199, 40);
				break;
				
			case 14:
				// Запрос на включение звука после заставки
				g.drawImage(GameCanvas.background, 0, 0, 0);
				drawTitle(g, "\u00c2\u00e5\u00f1\u00e5\u00eb\u00fb\u00e9 \u00f1\u00e0\u00ed\u00f2\u00e5\u00f5\u00ed\u00e8\u00ea");
				drawDialog(g, "\u00cf\u00f0\u00ee\u00e8\u00e3\u00f0\u00fb\u00e2\u00e0\u00f2\u00fc \u00e7\u00e2\u00f3\u00ea\u00e8 ?", "\u00c4\u00e0", "\u00cd\u00e5\u00f2");
				break;
		}
	}
	
	/**
	 * handleKey() – обработчик нажатий клавиш.
	 * 
	 * Коды клавиш:
	 * -7 = правая мягкая клавиша
	 * -6 = левая мягкая клавиша
	 * -5, 53 = выбор
	 * -1, 50 = вверх
	 * -2, 56 = вниз
	 * -3, 52 = влево
	 * -4, 54 = вправо
	 */
	public static void handleKey(int keyCode)
	{
		switch (keyCode)
		{
			// Правая мягкая клавиша: возврат в главное меню
			case -7:
				switch (screen)
				{
					case 2:
						GameCanvas.releaseResources();
						screen = 1;
						break;
						
					case 3:
					case 4:
					case 6:
					case 7:
					case 8:
					case 11:
					case 12:
						screen = 1;
						riseHeight = 0;
						frames = 0;
						break;
						
					case 9:
						// Сначала закрываем диалог подтверждения, если он открыт
						if (confirmDialog)
						{
							confirmDialog = false;
							break;
						}
						screen = 1;
						break;
						
					case 13:
						screen = 1;
						riseHeight = 0;
						frames = 0;
						// Leaving the post-level screen restarts the looped music for the menu.
						GameCanvas.music.play(true);
						break;
						
					case 14:
						// Отказ от звука
						screen = 1;
						// setEnabled stops the current sound before changing the flag.
						MusicPlayer.setEnabled(false);
						break;
				}
				break;
				
			// Левая мягкая клавиша и выбор
			case -6:
			case -5:
			case Canvas.KEY_NUM5:
				switch (screen)
				{
					case 1:
						// Переход по выбранному пункту главного меню
						switch (selected)
						{
							case 0:
								screen = 9;
								// Без сохранения первый пункт скрыт и не может оставаться выбранным
								if (!GameCanvas.hasSave && levelMenuIndex == 0)
								{
									levelMenuIndex = 1;
								}
								break;
							
							case 1:
								screen = 2;
								break;
								
							case 2:
								screen = 3;
								break;
								
							case 3:
								screen = 4;
								break;
								
							case 4:
								// destroyApp ends with notifyDestroyed, so nothing after this call
								// is needed.
								GameCanvas.midlet.destroyApp(true);
								break;
								
							case 5:
								break;
								
							default:
								break;
						}
						break;
						
					case 2:
						// Переключить звук
						MusicPlayer.toggle();
						if (MusicPlayer.isEnabled())
						{
							GameCanvas.music.play(true);
						}	
						break;
						
					case 9:
						// Запуск игры выбранного типа
						switch (levelMenuIndex)
						{
							case 0:
								// Продолжение сохранённой игры
								if (GameCanvas.dirty)
								{
									GameCanvas.flushState();
								}
								
								GameCanvas.gameState = 1;
								GameCanvas.midlet.startAction(1);
								
								System.out.println("GameCanvas.level " + GameCanvas.level);
								break;
								
							case 1:
								// При наличии сохранения сначала спрашиваем подтверждение
								if (GameCanvas.hasSave && !confirmDialog)
								{
									confirmDialog = true;
								}
								else
								{
									GameCanvas.gameType = 0;
									GameCanvas.gameState = 1;
									GameCanvas.midlet.startAction(1);
									
									GameCanvas.newGame();
									GameCanvas.loadLevel();
									
									confirmDialog = false;
								}
								break;
								
							case 2:
								GameCanvas.gameType = 1;
								GameCanvas.gameState = 1;
								GameCanvas.midlet.startAction(1);
								GameCanvas.loadLevel();
								break;
						}
						// This runs for every item on screen 9, even when the press only opened
						// the confirmation dialog.
						MusicPlayer.stopCurrent();
						break;
						
					case 13:
						if (GameCanvas.gameType == 0)
						{
							// Level 10 is the last one. Above 9 the game shows the completion
							// screen and drops the save flag.
							if (GameCanvas.level <= 9)
							{
								// Следующий уровень
								GameCanvas.gameState = 1;
								GameCanvas.midlet.startAction(1);
							}
							else
							{
								// Уровни закончились
								GameCanvas.hasSave = false;
								screen = 12;
							}
							
							// Сброс анимации для следующего показа
							riseHeight = 0;
							frames = 0;
							
							MusicPlayer.stopCurrent();
						}
						break;
						
					case 14:
						// Согласие на звук — только левой мягкой клавишей
						if (keyCode == -6)
						{
							MusicPlayer.setEnabled(true);
							GameCanvas.music.play(true);
							screen = 1;
						}
						break;
				}
				break;
				
			// Вправо
			case -4:
			case Canvas.KEY_NUM6:
				switch (screen)
				{
					case 2:
						MusicPlayer.toggle();
						if (MusicPlayer.isEnabled())
						{
							GameCanvas.music.play(true);
						}
						break;
						
					case 11:
						// Left and right do the same thing, flipping the value between 0 and 1.
						if (toggleState != 0)
						{
							toggleState = 0;
						}
						else
						{
							toggleState = 1;
						}
						break;
				}
				break;
				
			// Влево
			case -3:
			case Canvas.KEY_NUM4:
				switch (screen)
				{
					case 2:
						MusicPlayer.toggle();
						if (MusicPlayer.isEnabled())
						{
							GameCanvas.music.play(true);
						}
						break;
						
					case 11:
						if (toggleState != 0)
						{
							toggleState = 0;
						}
						else
						{
							toggleState = 1;
						}
						break;
				}
				break;
				
			// Вниз
			case -2:
			case Canvas.KEY_NUM8:
				switch (screen)
				{
					case 1:
						if (selected < 4)
						{
							selected++;
						}
						else
						{
							selected = 0;
						}
						break;
						
					case 2:
						break;
						
					case 3:
						// Paging stops at pageCount, which paint() recomputes from the line count.
						if (page < pageCount)
						{
							page++;
						}
						break;
						
					case 7:
						if (scrollOffset > 0)
						{
							scrollOffset--;
						}
						break;
						
					case 9:
						int firstItem = 0;
						if (!GameCanvas.hasSave)
						{
							firstItem = 1;
						}
						
						// После последнего пункта возвращаемся к первому доступному
						if (levelMenuIndex < 2)
						{
							levelMenuIndex++;
						}
						else
						{
							levelMenuIndex = firstItem;
						}
						break;
				}
				break;
				
			// Вверх
			case -1:
			case Canvas.KEY_NUM2:
				switch (screen)
				{
					case 1:
						if (selected > 0)
						{
							selected--;
						}
						else
						{
							selected = 4;
						}
						break;
						
					case 2:
						break;
						
					case 3:
						if (page > 0)
						{
							page--;
						}
						break;
						
					case 9:
						int firstItem = 0;
						if (!GameCanvas.hasSave)
						{
							firstItem = 1;
						}
						
						// С первого доступного пункта переходим к последнему
						if (levelMenuIndex > firstItem)
						{
							levelMenuIndex--;
						}
						else
						{
							levelMenuIndex = 2;
						}
						break;
				}
				break;
		}
	}
	
	/**
	 * drawTitle() – отрисовка заголовка экрана.
	 * 
	 * @param g - Graphics
	 * @param title - строка заголовка
	 */
	private static void drawTitle(Graphics g, String title)
	{
		GameCanvas.textFont.drawText(g, title, GameCanvas.centerX, 15, 17);
	}
	
	/**
	 * drawDialog() – отрисовка окна с сообщением и подписями двух кнопок.
	 * 
	 * @param g - Graphics
	 * @param message - текст сообщения
	 * @param leftLabel - текст левой кнопки
	 * @param rightLabel - текст правой кнопки
	 */
	private static void drawDialog(Graphics g, String message, String leftLabel, String rightLabel)
	{
		// Фон окна
		g.setColor(15322601);
		// The box is 120x100 and centred on the screen.
		g.fillRect(centerX - 60, centerY - 50, 120, 100);
		
		// Рамка окна
		g.setColor(6190218);
		g.drawRect(centerX - 60, centerY - 50, 120, 100);
		
		// Сообщение с переносом по ширине 110px
		GameCanvas.drawWrapped(g, message, 110, centerX, centerY - 20);
		
		// Anchors 0x24 (BOTTOM|LEFT) and 0x28 (BOTTOM|RIGHT) put the labels 6 px inside the box's
		// bottom corners, 4 px above its lower edge.
		GameCanvas.textFont.drawText(g, leftLabel, centerX - 60 + 6, centerY + 50 - 4, 0x24);
		GameCanvas.textFont.drawText(g, rightLabel, centerX + 60 - 6, centerY + 50 - 4, 0x28);
	}
	
	/**
	 * drawSoftKeys() – отрисовка подписей мягких клавиш.
	 * 
	 * @param g - Graphics
	 * @param leftLabel - текст левой кнопки
	 * @param rightLabel - текст правой кнопки
	 */
	private static void drawSoftKeys(Graphics g, String leftLabel, String rightLabel)
	{
		// The same anchors put the labels at the bottom corners of the 176 px screen.
		GameCanvas.textFont.drawText(g, leftLabel, 6, 204, 0x24);
		GameCanvas.textFont.drawText(g, rightLabel, 169, 204, 0x28);
	}
}
