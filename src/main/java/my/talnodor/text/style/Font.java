/*
 * Holds a text style (colors, writing tool type, size, underline, crossline, italic, bold) and
 * converts it to and from a Block of type 26 whose children each carry one value under a numeric
 * type. toBlock pairs each pack method's array with a type array by position, so their orders must
 * match. fromBlock reads the children back by type. The setters report whether the value changed,
 * and updateFrom and intersectWith merge another Font into this one.
 */
package my.talnodor.text.style;

import android.graphics.Color;

import java.util.Iterator;

import my.talnodor.common.ByteCodec;
import my.talnodor.common.math.MathUtil;
import my.talnodor.newnote.block.Block;

public class Font 
{	
	/**
	 * Used by updateFrom when no fields are passed.
	 */
	private static final Field[] allFields = new Field[]{
		Field.foreground,
		Field.background,
		Field.writingToolType,
		
		Field.size,
		Field.underline,
		Field.crossline,
		Field.italic,
		
		Field.bold
	};
	
	
	public static enum Field {
		foreground,
		background,
		writingToolType,
		
		size,
		underline,
		crossline,
		italic,
		
		bold
	};
	
	// block types: foreground color, background color, writing tool
	private static int[] intTypes = new int[]
	{
		27,
		28,
		34
	};
	
	// block type: size
	private static int[] floatTypes = new int[]
	{
		33,
	};
	
	// block types: underline, crossline, italic, bold
	private static int[] booleanTypes = new int[]
	{
		29,
		30,
		31,
		44
	};
	private int foregroundColor = Color.BLACK;
	private int backgroundColor = Color.TRANSPARENT;
	private int writingToolType = 1;
	
	
	private float size = 40;
	/**
	 * When true, setSize stores the value as given, skipping MathUtil.constrain.
	 */
	private boolean sizeLocked = false;
	
	private boolean underline = false;
	private boolean crossline = false;
	private boolean italic = false;
	//默认非粗体
	private boolean bold;
	
	
	public Font()
	{
		
	}
	
	/**
	 * Order must match intTypes: foreground 27, background 28, writing tool 34.
	 */
	private int[] packIntValues()
	{
		return new int[]{
				foregroundColor,
				backgroundColor,
				writingToolType
			};
	}
	
	private float[] packFloatValues()
	{
		return new float[]{
				size
		};
	}
	
	/**
	 * Order must match booleanTypes: underline 29, crossline 30, italic 31, bold 44.
	 */
	private boolean[] packBooleanValues()
	{
		return new boolean[]{				
				underline, crossline, italic, bold
		};
	}
	
	
	//通过该函数实现粗体变大
	public float scaleForBold(float size)
	{
		// Size 40 gives 1.6, or 3.2 when bold.
		size = size * 0.04F;
		if (bold)
			size = size * 2F;
		return size;
	}
	
	
	
	public synchronized Block toBlock()
	{
		Block fontBlock = new Block(26, null, null);
		// Children are appended as ints, then booleans, then floats; fromBlock does not rely on
		// this order because it switches on each child's type.
		fontBlock.appendInts(intTypes, packIntValues());
		fontBlock.appendBooleans(booleanTypes, packBooleanValues());
		fontBlock.appendFloats(floatTypes, packFloatValues());
		
		return fontBlock;
	}
	
	/**
	 * Overwrites only the fields whose type appears among the children. Unknown types are ignored,
	 * a repeated type keeps the last value, and size is assigned directly without setSize's
	 * constrain step.
	 */
	public void fromBlock(Block fontBlock)
	{
		Iterator<Block> target;
		for(target = fontBlock.iterator(); target.hasNext();)
		{
			Block block = target.next();
			byte[] byteArray = block.getContent();
			switch(block.getType())
			{
			case 27:
				foregroundColor = ByteCodec.toInt(byteArray);
				break;
				
			case 28:
				backgroundColor = ByteCodec.toInt(byteArray);
				break;
				
			case 33:
				size = ByteCodec.toFloat(byteArray);
				break;
				
			case 30:
				crossline = ByteCodec.toBoolean(byteArray);
				break;
				
			case 29:
				underline = ByteCodec.toBoolean(byteArray);
				break;
				
			case 31:
				italic = ByteCodec.toBoolean(byteArray);
				break;
				
			case 44:
				bold = ByteCodec.toBoolean(byteArray);
				break;
				
			case 34:
				writingToolType = ByteCodec.toInt(byteArray);
				break;
			}
		}
	}
	
	/**
	 * Each style flag stays set only if both fonts have it (logical AND). The background becomes 0
	 * (Color.TRANSPARENT) when the other font's background is 0. Foreground, size and tool type
	 * are untouched.
	 */
	public synchronized void intersectWith(Font font)
	{
		bold &= font.bold;
		italic &= font.italic;
		underline &= font.underline;
		crossline &= font.crossline;
		
		if (font.backgroundColor == 0)
			backgroundColor = font.backgroundColor;
	}
	
	public synchronized boolean setForegroundColor(int newValue) 
	{
		if (newValue == this.foregroundColor) return false;
		this.foregroundColor = newValue;
		return true;
	}
	
	/**
	 * Copies the listed fields from inputFont through the setters, or all fields when none are
	 * listed. Returns true if any setter changed a value; each setter runs before the OR, so none
	 * is skipped.
	 */
	public synchronized boolean updateFrom(Font inputFont, Field... updateFields) 
	{
		boolean modified = false;
		
		if (updateFields.length == 0)
			updateFields = Font.allFields;
		
		for (Field updateField : updateFields)
		{
			switch (updateField)
			{
			case foreground:
				modified = modified | setForegroundColor(inputFont.getForegroundColor());
				break;
				
			case background:
				modified = modified | setBackgroundColor(inputFont.getBackgroundColor());
				break;
				
			case writingToolType:
				modified = modified | setWritingToolType(inputFont.getWritingToolType());
				break;
				
			case size:
				modified = modified | setSize(inputFont.getSize());
				break;
			
			case underline:
				modified = modified | setUnderline(inputFont.isUnderline());
				break;
				
			case crossline:
				modified = modified | setCrossline(inputFont.isCrossline());
				break;
			
			case italic:
				modified = modified | setItalic(inputFont.isItalic());
				break;	
				
			case bold:
				modified = modified | setBold(inputFont.isBold());
				break;
				
			default:
				break;
			}
		}
		return modified;
	}

	public synchronized boolean setUnderline(boolean isUnderline) 
	{
		if (this.underline == isUnderline) return false;
		this.underline = isUnderline;
		
		return true;
	}
	
	
	
	public int getForegroundColor() 
	{
		return foregroundColor;
	}

	public synchronized boolean setSize(float newSize)
	{
		// The change test uses the raw new value. The unlocked path then passes it through
		// MathUtil.constrain with bounds 15 and 100, so a result equal to the old size can still
		// return true.
		if (newSize == size) return false;
		if (this.sizeLocked)
			this.size = newSize;
		else
		{
			this.size = MathUtil.constrain(1, 15.0F, 
					newSize, 100.0F);
		}
		return true;
	}

	public synchronized boolean setBackgroundColor(int newValue) 
	{
		if (newValue == backgroundColor) return false;
		backgroundColor = newValue;
		return true;
	}

	public synchronized boolean setCrossline(boolean isCrossline) 
	{
		if (this.crossline == isCrossline) return false;
		this.crossline = isCrossline;
		
		return true;
		
	}

	public int getBackgroundColor()
	{
		return backgroundColor;
	}

	public synchronized boolean setWritingToolType(int newValue)
	{
		if (newValue == writingToolType)
			return false;
		else
		{
			writingToolType = newValue;
			return true;
		}
	}

	public synchronized boolean setItalic(boolean isItalic) 
	{
		if (this.italic == isItalic) return false;
		this.italic = isItalic;
		return true;
	}

	public boolean isUnderline() 
	{
		return underline;
	}
	public synchronized boolean setBold(boolean isBold)
	{
		if (this.bold == isBold) return false;
		this.bold = isBold;
		
		return true;
	}
	
	public boolean isCrossline() 
	{
		return crossline;
	}

	public boolean isItalic() 
	{
		return italic;
	}
	
	public boolean isBold()
	{
		return bold;
	}
	
	public float getSize()
	{
		return size;
	}
	
	public void lockSize()
	{
		// One-way: nothing in the class clears sizeLocked.
		this.sizeLocked = true;
	}
	public int getWritingToolType() 
	{
		return writingToolType;
	}
	
	public float getItalicSkew()
	{
		return 0.15F;
	}
	/**
	 * FontImageSpan divides the image height by 1 plus this ratio in its alignment mode 2.
	 */
	public float getBaselineRatio() 
	{
		return 0.25F;
	}
	
	
	@Override
	public String toString()
	{
		return super.toString() + "{foreground:" + this.foregroundColor
		+ "; background:" + this.backgroundColor 
		+ "; size:" + this.size + "; writingToolType:" + this.writingToolType
		+ "; underline:" + this.underline + "; crossLine:" + this.crossline
		+ "; italic:" + italic + "; bold:" + bold + "}";
	}
}
