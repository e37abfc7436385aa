// Stand-in for AndEngine GLES2's Line: from (x, y) to (x2, y2) in parent coordinates; not hit-testable.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Shape {
	protected float mX2, mY2;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1, pVertexBufferObjectManager);
		this.mX2 = pX2;
		this.mY2 = pY2;
	}

	public float getX2() { return this.mX2; }
	public float getY2() { return this.mY2; }

	/** Moves both ends. */
	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX2 += pX - this.mX;
		this.mY2 += pY - this.mY;
		super.setPosition(pX, pY);
	}

	public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
		super.setPosition(pX1, pY1);
		this.mX2 = pX2;
		this.mY2 = pY2;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		return false;
	}
}
