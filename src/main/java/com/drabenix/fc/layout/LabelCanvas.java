package com.drabenix.fc.layout;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

/** A LabelCanvas instance is a Canvas that contains a label.
 **/
public class LabelCanvas extends Canvas {
	static final long serialVersionUID = 3900L;
	
	private String name;
	private int fontHeight;
	private Dimension dim;

	/** Default constructor
	**/	
	public LabelCanvas() {
		name = "";
	}

	/** Constructor with parameter
	 	@param name
	**/
	public LabelCanvas(String name) {
		this.name = name;
	}

	/** Constructor with parameters
	 	@param name
	 	@param font
	 **/
	public LabelCanvas(String name, Font font) {
		if ( font != null )
			setFont(font);
		this.name	= name;
		setBackground(Color.lightGray);
	}

	/** @see java.awt.Component#addNotify
	**/
	public void addNotify() {
		// Font metrics are taken after super.addNotify. Until then dim is null, and the size
		// methods return null.
		super.addNotify();
        
        FontMetrics fm;
		int fontWidth;

		dim = new Dimension(0, 0);
		fm = getFontMetrics(getFont());
		fontHeight = fm.getHeight();

		// Size covers only the text: a string 60 pixels wide in a font 15 pixels high gives 60x15.
		// The insets are not added.
		fontWidth = fm.stringWidth(name);
		dim.width = fontWidth;
		dim.height = fontHeight;
	}

	/** @see java.lang.Object#finalize()
	**/
	public void finalize() throws Throwable{
		name = null;
		dim = null;
		
		super.finalize();
	}

	/**@return String
	**/
	public String getName() {
		return name;
	}

	/** @return the insets of this canvas
	**/
	public Insets insets() {
		return new Insets(10, 10, 10, 10);
	}

	/** @return the size computed for the label text
	**/
	public Dimension minimumSize() {
		return dim;
	}

	/** @see Canvas#paint
	**/
	public void paint(Graphics g) {
		FontMetrics fm = getFontMetrics(getFont());
		fontHeight  =  fm.getHeight();
		int fontDescent = fm.getDescent();
			
		g.setColor(Color.black);
		// Baseline at height minus descent keeps descenders inside the top line.
		g.drawString(name, 0, fontHeight - fontDescent);
	}

	/** @see Canvas#preferredSize
	**/
	public Dimension preferredSize() {
		return dim;
	}

	/** 
	 	@param s
	**/
	public void setName(String s) {
		// dim is not recomputed here, so the size still fits the text measured in addNotify.
		name = s;
		repaint();
	}

	/** @see Canvas#update
	**/
	public void update(Graphics g) {
		// Skips the default background clear and paints straight over.
		paint(g);
	}

}
