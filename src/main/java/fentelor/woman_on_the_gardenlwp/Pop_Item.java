/*
 * A short-lived popup, either a bitmap or a line of text, that rises from its start point as its
 * age grows toward its life and becomes DEAD once age reaches life. Text popups also fade out by
 * setting the alpha of the Paint they were given, which changes that Paint object for every other
 * user of it.
 */
package fentelor.woman_on_the_gardenlwp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

@SuppressWarnings("unused")
public class Pop_Item {
	private float x, y;

	private Bitmap bitmap;
	private String text;
	private Paint paint = null;

	private Point itemSize;
	private float textOffset;

	private int life;
	private int age = 0;
	private String type;

	private State state;

	Pop_Item(Bitmap bitmap, PointF position, int life) {
		this.x = position.x;
		this.y = position.y;
		this.bitmap = bitmap;
		this.life = life;
		this.state = State.ALIVE;
		this.age = 0;
		this.itemSize = new Point(bitmap.getWidth(), bitmap.getHeight());
		this.type = "image";
	}

	Pop_Item(String text, PointF position, int life, Paint paint) {
		Rect bounds = new Rect(0, 0, 0, 0);
		paint.getTextBounds(text, 0, text.length(), bounds);

		this.x = position.x;
		this.y = position.y;
		this.text = text;
		this.paint = paint;
		this.life = life;
		this.state = State.ALIVE;
		age = 0;
		this.itemSize = new Point(bounds.right,
				Math.abs(bounds.bottom) + Math.abs(bounds.top));
		this.textOffset = this.paint.measureText(this.text) / 2;
		this.type = "text";
	}

	public void update(long elapsedTime) {
		age += elapsedTime;

		// fade out over the item's life
		if (paint != null)
			paint.setAlpha(Math.max(0, (int) ((1 - ((float) age / life)) * 255)));

		if (age >= life) {
			state = State.DEAD;
		}
	}

	public void draw(Canvas c) {
		if (state == State.ALIVE) {
			// Text rises by its height over its life using integer maths, e.g. height 20 at age
			// 250 of 1000 gives 5 pixels; images rise 1.5 times their height. DYING popups are not
			// drawn.
			if (type.equals("text"))
				c.drawText(this.text, x, y - this.itemSize.y * age / life,
						paint);
			else if (type.equals("image"))
				c.drawBitmap(bitmap, x, y - 1.5f * this.itemSize.y * age
						/ life, null);
		}
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public PointF getPos() {
		return new PointF(x, y);
	}

	public void setAliveState() {
		this.state = State.ALIVE;
	}

	public void setDyingState() {
		this.state = State.DYING;
	}

	public boolean isAlive() {
		return (state != State.DEAD);
	}
}
