import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

// BitmapFont's rules: glyph widths and offsets, and where each anchor puts the text
public class BitmapFontTest
{
	private static BitmapFont font;

	@BeforeClass
	public static void startHost() throws Exception
	{
		Phone.start();
		// Glyphs a, c, d of the charset, 3, 5 and 4 px wide
		font = new BitmapFont("/text_font.png", new int[] { 3, 5, 4 }, (byte) 0);
	}

	private static int[] draw(Image source, String text, int x, int y, int anchor)
	{
		Image image = Image.createImage(176, 208);
		Graphics g = image.getGraphics();
		if (source != null)
		{
			// d starts 3 + 5 = 8 px into the strip and is 4 px wide, so this copies just the d
			// glyph into the same 4 x 9 corner.
			g.setClip(0, 0, 4, 9);
			g.drawImage(source, -8, 0, 0);
		}
		else
		{
			font.drawText(g, text, x, y, anchor);
		}
		int[] rgb = new int[176 * 208];
		image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
		return rgb;
	}

	@Test
	public void eachKnownCharacterTakesItsWidthPlusOne()
	{
		// Each glyph takes its width plus 1 px: 4 + 6 + 5 = 15 for "acd".
		assertEquals(4 + 6 + 5, font.measureText("acd"));
		// b is not in the charset, and e has no width given
		assertEquals(4 + 5, font.measureText("abde"));
		assertEquals(0, font.measureText(null));
	}

	@Test
	public void aGlyphIsCutFromTheStripAtTheSumOfTheWidthsBeforeIt() throws Exception
	{
		int[] glyph = draw(null, "d", 0, 0, 20);
		assertArrayEquals(draw(Image.createImage("/text_font.png"), null, 0, 0, 0), glyph);
		int inked = 0;
		for (int i = 0; i < glyph.length; i++)
		{
			// -1 is the opaque white of a blank image, so this checks that the glyph drew
			// something.
			inked += glyph[i] != -1 ? 1 : 0;
		}
		assertNotEquals(0, inked);
	}

	@Test
	public void anchorsShiftTheTopLeftCorner()
	{
		int width = font.measureText("acd");
		int height = font.getImageHeight();
		// anchor, then how far it moves the text left and up
		int[][] anchors = { { 36, 0, height }, { 40, width, height }, { 17, width >> 1, 0 }, { 33, width >> 1, height }, { 24, width, 0 } };
		for (int[] anchor : anchors)
		{
			assertArrayEquals("anchor " + anchor[0], draw(null, "acd", 60 - anchor[1], 60 - anchor[2], 20), draw(null, "acd", 60, 60, anchor[0]));
		}
	}
}
