/*
 * Carries the attributes of one layout object as read from a form's metadata. Most are strings
 * that start as "", while position, size and character limit are ints that start at 0. Some
 * attributes have only a setter and others only a getter, and width has both a string getter and
 * an int getter. toString gives a one-line summary of the type, name, text, position and size.
 */
package ibase.webitm.bean;

/**
 * One object of a form's layout metadata (group box, text or column) with its position, size and
 * edit properties. Positions and sizes are in pixels.
 */
public class I18NMetadataObject
{
	private String metaType = "";
	private String name = "";
	private String text = "";
	private String dataType = "";
	private String pophelpInfo = "";
	private String alignment = "";
	private String visible = "";
	private String fontFace = "";
	private String fontHeight = "";
	private String border = "";
	private String tabIndex = "";
	private String editStyle = "";
	private String mask = "";
	/**
	 * Stored under this name and exposed as getCase/setCase, because "case" is a reserved word in
	 * Java and cannot name a field.
	 */
	private String caseString = "";
	private String required = "";
	private String autoScroll = "";
	private String protect = "";
	private String format = "";
	/**
	 * The coordinates are read only through getIntXCord and getIntYCord; there is no getter that
	 * returns them as strings.
	 */
	private int xCord;
	private int yCord;
	private int width;
	private int height;
	/**
	 * Stays 0 unless setLimit is called.
	 */
	private int limit;

	public String getMetaType()
	{
		return metaType;
	}
	public void setMetaType(String metaType)
	{
		this.metaType = metaType;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getText()
	{
		return text;
	}
	public void setText(String text)
	{
		this.text = text;
	}
	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}
	public void setPophelpInfo(String pophelpInfo)
	{
		this.pophelpInfo = pophelpInfo;
	}
	public String getAlignment()
	{
		return alignment;
	}
	public void setAlignment(String alignment)
	{
		this.alignment = alignment;
	}
	public String getVisible()
	{
		return visible;
	}
	public void setVisible(String visible)
	{
		this.visible = visible;
	}
	public void setFontFace(String fontFace)
	{
		this.fontFace = fontFace;
	}
	public void setFontHeight(String fontHeight)
	{
		this.fontHeight = fontHeight;
	}
	public void setBorder(String border)
	{
		this.border = border;
	}
	public String getTabIndex()
	{
		return tabIndex;
	}
	public void setTabIndex(String tabIndex)
	{
		this.tabIndex = tabIndex;
	}
	public String getEditStyle()
	{
		return editStyle;
	}
	public void setEditStyle(String editStyle)
	{
		this.editStyle = editStyle;
	}
	public String getMask()
	{
		return mask;
	}
	public void setMask(String mask)
	{
		this.mask = mask;
	}
	public String getCase()
	{
		return caseString;
	}
	public void setCase(String caseString)
	{
		this.caseString = caseString;
	}
	public String getRequired()
	{
		return required;
	}
	public void setRequired(String required)
	{
		this.required = required;
	}
	public String getAutoScroll()
	{
		return autoScroll;
	}
	public void setAutoScroll(String autoScroll)
	{
		this.autoScroll = autoScroll;
	}
	public String getProtect()
	{
		return protect;
	}
	public void setProtect(String protect)
	{
		this.protect = protect;
	}
	public String getFormat()
	{
		return format;
	}
	public void setFormat(String format)
	{
		this.format = format;
	}
	public int getIntXCord()
	{
		return xCord;
	}
	public void setXCord(int xCord)
	{
		this.xCord = xCord;
	}
	public int getIntYCord()
	{
		return yCord;
	}
	public void setYCord(int yCord)
	{
		this.yCord = yCord;
	}
	/**
	 * Returns the int width as text; for example a width of 70 gives "70", and a width that was
	 * never set gives "0".
	 */
	public String getWidth()
	{
		return String.valueOf(width);
	}
	public int getIntWidth()
	{
		return width;
	}
	public void setWidth(int width)
	{
		this.width = width;
	}
	/**
	 * Unlike width, height has only an int getter.
	 */
	public int getHeight()
	{
		return height;
	}
	public void setHeight(int height)
	{
		this.height = height;
	}
	public int getLimit()
	{
		return limit;
	}
	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	@Override
	public String toString()
	{
		// For example metaType "column", name "qty", text "Qty" at 10,20, width 70 and height 16
		// gives "column qty [Qty] at 10,20 width 70 height 16".
		return metaType + " " + name + " [" + text + "] at " + xCord + "," + yCord + " width " + width + " height " + height;
	}
}
