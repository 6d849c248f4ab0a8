/*
 * Draws strings from one horizontal strip image that holds every glyph side by side. The
 * constructor turns the glyph widths into left offsets within the strip. It then maps each charset
 * character, by position, to an {offset, width} pair. drawText moves the pen for the anchor using
 * measureText, then clips to each glyph's cell and draws the strip shifted left. Characters
 * missing from the table are skipped by both methods, so measured and drawn widths agree.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
	private Image image;	
	private int[] glyphWidths;
	private int[] glyphOffsets;
	private Hashtable glyphTable;
	private static String charset;
	private char[] charArray;
	private int penX;
	private int penY;
	private Integer[] currentGlyph;
	
	public BitmapFont(final String imageName, final int[] widths, final byte b)
	{
		this.glyphTable = new Hashtable();
		this.penX = 0;
		this.penY = 0;
		System.out.println("LENGTH >>> " + BitmapFont.charset.length());
		this.charArray = BitmapFont.charset.toCharArray();
		try
		{
			this.image = Image.createImage(imageName);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			System.out.println("image creation error");
		}
		System.gc();
		this.glyphWidths = new int[widths.length];
		this.glyphOffsets = new int[widths.length];
		for (int i = 0; i < widths.length; ++i)
		{
			this.glyphWidths[i] = widths[i];
			if (i != 0)
			{
				// Offsets are running sums of the earlier widths: widths {3, 5, 4} give offsets
				// {0, 3, 8}.
				this.glyphOffsets[i] = this.glyphOffsets[i - 1] + this.glyphWidths[i - 1];
			}
		}
		for (int j = 0; j < widths.length; ++j)
		{
			// Glyph j belongs to charset character j, so widths must not have more entries than
			// the charset has characters.
			this.glyphTable.put(String.valueOf(this.charArray[j]), new Integer[] { new Integer(this.glyphOffsets[j]), new Integer(this.glyphWidths[j]) });
		}
	}
	
	static
	{
		BitmapFont.charset = "acdegimorstuw:,.! 0123456789AGSàáâãäåæçèéêëìíîïðñòóôõö÷øùúûüýþÿÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖ×ØÙÚÛÜÝÞß()\"-*#<?/";
	}
	
	public final int getImageHeight() {
		return this.image.getHeight();
	}
	
	public final void drawText(final Graphics graphics, final String text, final int penX, final int penY, final int anchor) {
		if (text == null) {
			return;
		}
		final int clipX = graphics.getClipX();
		final int clipY = graphics.getClipY();
		final int clipWidth = graphics.getClipWidth();
		final int clipHeight = graphics.getClipHeight();
		final char[] charArray = text.toCharArray();
		this.penX = penX;
		this.penY = penY;
		// Anchors are MIDP Graphics flag sums: 36 and 68 are LEFT with BOTTOM or BASELINE, 40 and
		// 72 the same with RIGHT, 17 is TOP|HCENTER, 33 BOTTOM|HCENTER and 24 TOP|RIGHT. Any other
		// value treats the point as top-left.
		switch (anchor) {
			case 36:
			case 68: {
				this.penY -= this.image.getHeight();
				break;
			}
			case 40:
			case 72: {
				this.penX -= this.measureText(text);
				this.penY -= this.image.getHeight();
				break;
			}
			case 17: {
				// Halving by shift: a measured width of 11 moves the pen left by 5.
				this.penX -= this.measureText(text) >> 1;
				break;
			}
			case 33: {
				this.penX -= this.measureText(text) >> 1;
				this.penY -= this.image.getHeight();
				break;
			}
			case 24: {
				this.penX -= this.measureText(text);
				break;
			}
		}
		for (int i = 0; i < charArray.length; ++i) {
			if (this.glyphTable.containsKey(String.valueOf(charArray[i]))) {
				// The caller's clip is restored before each glyph, because clipRect below can only
				// narrow the current clip.
				graphics.setClip(clipX, clipY, clipWidth, clipHeight);
				this.currentGlyph = (Integer[])this.glyphTable.get(String.valueOf(charArray[i]));
				final int glyphOffset = this.currentGlyph[0].intValue();
				final int glyphWidth = this.currentGlyph[1].intValue();
				final int height = this.image.getHeight();
				final int drawY = this.penY;
				final int drawX = this.penX;
				if (this.image != null) {
					graphics.clipRect(drawX, drawY, glyphWidth, height);
					if (graphics.getClipWidth() > 0) {
						// Drawing the strip at drawX minus the offset lines the glyph up with
						// drawX, and the clip hides its neighbours.
						graphics.drawImage(this.image, drawX - glyphOffset, drawY, 0);
					}
					graphics.setClip(0, 0, 176, 428);
				}
				this.penX += glyphWidth + 1;
			}
		}
	}
	
	public final int measureText(final String text) {
		if (text == null) {
			return 0;
		}
		int totalWidth = 0;
		Integer[] glyph = null;
		final char[] charArray = text.toCharArray();
		for (int i = 0; i < text.length(); ++i) {
			if (this.glyphTable.containsKey(String.valueOf(charArray[i]))) {
				glyph = (Integer[])this.glyphTable.get(String.valueOf(charArray[i]));
				// Each known character adds its width plus one, so widths 3 and 5 total 10,
				// trailing pixel included.
				totalWidth += glyph[1].intValue() + 1;
			}
		}
		return totalWidth;
	}
}
