/*
 * Paints the panel area in its background colour, with a right triangle of cornerSize pixels cut
 * out of the bottom-right corner. The panel itself stays non-opaque, so the parent shows through
 * the cut.
 */
package com.solletro.ui.dnd;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Path2D;

import javax.swing.JPanel;

public class CornerCutPanel extends JPanel {

	/**
	 * Size of the triangle cut out of the bottom right corner.
	 */
	private int cornerSize = 0;

	public CornerCutPanel() {

		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {

		// Drawing happens on a copy so the antialiasing hint does not carry into later painting.
		// The copy is disposed below.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(getBackground());
		Area area = new Area(new Rectangle(0, 0, getWidth(), getHeight()));
		Path2D path = new Path2D.Double();
		// With width 100, height 40 and cornerSize 10, the removed triangle is (100,40), (90,40),
		// (100,30). A size of 0 removes nothing.
		path.moveTo(getWidth(), getHeight());
		path.lineTo(getWidth() - cornerSize, getHeight());
		path.lineTo(getWidth(), getHeight() - cornerSize);
		path.closePath();
		area.subtract(new Area(path));
		g2d.fill(area);
		g2d.dispose();
		super.paintComponent(g);
	}

	public void setCornerSize(int cornerSize) {

		this.cornerSize = cornerSize;
	}

	public int getCornerSize() {

		return cornerSize;
	}
}
