/*
 * Moves a sprite bitmap by a fixed speed on each update and draws it through three states: ALIVE
 * until setDyingState is called, DYING while elapsed time accumulates, and DEAD once that time
 * reaches TIMER_DYING_STATE. While dying it is drawn scaled up around its centre, and once dead it
 * is not drawn at all. isAlive counts DYING as alive, so callers keep an item until its dying
 * animation has finished.
 */
package fentelor.woman_on_the_gardenlwp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

@SuppressWarnings("unused")
public class Item {
    /**
     * Extra scale reached at the end of the dying time, so the drawn size runs from 1.0 to 1.5
     * times the bitmap size.
     */
    private static final float GROW_TO = 0.5f;

    private static final long TIMER_DYING_STATE = 100;

    private long mElapsedTimeInDyingState = 0;

    private float x, y;
    private PointF speed;
    PointF size;
    private Bitmap image;
    private State state;
    private Paint paint;

    private int streakCounter = 0;

    public Item(PointF position, PointF speed, Bitmap image) {
        this.x = position.x;
        this.y = position.y;
        this.speed = speed;
        this.size = new PointF(image.getWidth(), image.getHeight());
        this.image = image;
        this.state = State.ALIVE;

        // create a paint to alter the visual appearance of items
        this.paint = new Paint();
        this.paint.setColor(Color.RED);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
    }

    /**
     * Position moves by the whole speed on every call whatever elapsedTime is, so speed is per
     * update; only the dying timer uses elapsedTime.
     */
    public void update(long elapsedTime) {
        // map new position
        x += speed.x;
        y += speed.y;

        // handle DYING state
        if (state == State.DYING) {
            mElapsedTimeInDyingState += elapsedTime;
        }

        // set item state to DEAD after dying time has elapsed.
        if (mElapsedTimeInDyingState >= TIMER_DYING_STATE) {
            state = State.DEAD;
            mElapsedTimeInDyingState = 0L;
        }
    }

    /**
     * Update item position considering parallax scrolling
     * based on the xOffsetRatio
     * 
     * @param elapsedTime
     * @param xOffsetRatio
     */
    public void update(long elapsedTime, float xOffsetRatio) {
           // Shifts by a fraction of the item's own width, e.g. width 80 and ratio -0.25 moves it
           // 20 pixels left, before the normal speed step.
           this.x += (size.x * xOffsetRatio);
           update(elapsedTime);

    }

    public void draw(Canvas c) {
        // alive items are simply drawn
        if (state == State.ALIVE) {
            c.drawBitmap(image, x, y, null);
        } else if (state == State.DYING) {
            // dying items grow while their dying time elapses
            RectF r = getScaledRect(1 + GROW_TO
                    * ((float) mElapsedTimeInDyingState / TIMER_DYING_STATE));
            c.drawBitmap(image, null, r, paint);
        }
    }

    public void setPosition(PointF point) {
        this.x = point.x;
        this.y = point.y;
    }
    
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setSpeed(PointF speed) {
        this.speed = speed;
    }

    public void setImage(Bitmap newImage) {
        this.image = newImage;
        this.size.x = newImage.getWidth();
        this.size.y = newImage.getHeight();
    }

    public PointF getPos() {
        return new PointF(x, y);
    }

    public void setAliveState() {
        this.state = State.ALIVE;
    }

    public void setDyingState(int streak) {
        this.state = State.DYING;
        this.streakCounter = streak;
    }

    public boolean isAlive() {
        return (state != State.DEAD);
    }

    public State getState() {
        return state;
    }

    /**
     * Grows the rect equally on both sides so it stays centred on the unscaled bitmap: a 100×80
     * item at scale 1.2 gets a 10-pixel border left and 8 above, giving a 120×96 rect.
     */
    private RectF getScaledRect(float scale) {
        float borderX = size.x / 2 * (scale - 1);
        float borderY = size.y / 2 * (scale - 1);

        return new RectF(x - borderX, y - borderY, x - borderX + size.x
                * scale, y - borderY + size.y * scale);
    }

    public float getWidth() {
        return size.x;
    }

    public float getHeight() {
        return size.y;
    }
    
    public Bitmap getBitmap(){
        return image;
    }
    
    public int getStreak() {
        return streakCounter;
    }

}
