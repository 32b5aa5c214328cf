package com.drabenix.fc.layout;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

/** An IconCanvas instance is used for displaying a icon
 **/
public class IconCanvas extends Canvas {
	static final long serialVersionUID = 3900L;
  
	private Image image;
	private int height, width;

	/***	@param i constructing this IconCanvas with an Image i as the icon
	**/
	public IconCanvas(Image i) {
		image = i;
		MediaTracker t = new MediaTracker(this);

		try{
			t.addImage(i, 0);
			// Waits for the image to load fully so its width and height are known before sizing.
			t.waitForID(0);
		} catch (Exception e) {
			// If loading is interrupted, the canvas keeps a size of 0x0.
			return;
		}

		// Adds a 5 pixel margin: a 32x32 icon gives a 37x37 canvas, drawn at offset 2 by paint.
		width = i.getWidth(this) + 5;
		height = i.getHeight(this) + 5;
		
		setSize(width, height);	
	}

	/**
		@param s  constructing this IconCanvas using the associated icon fetched through s (s is the file name path of the icon file)
	**/
	public IconCanvas(String s) {
		this(Toolkit.getDefaultToolkit().getImage(s));
	}

	/** render the canvas using the graphical context g
	 	@param g	graphical context to be used
	**/
	public void paint(Graphics g) {
		int x = (width - image.getWidth(this)) / 2;
		int y = (height - image.getHeight(this)) / 2;
		g.drawImage(image, x, y, this);
	}

	/**  update the canvas using the graphical context g
	 	@param g	graphical context to be used in update
	 **/
	public void update(Graphics g) {
		// Calls paint directly and skips the default background clear, which avoids flicker.
		paint(g);
	}
}
