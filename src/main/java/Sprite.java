/**
 * Models an axis-aligned rectangle with its top-left corner at x, y that can be placed, shifted
 * and checked for overlap.
 */
public class Sprite
{
    public int x;
    public int y;
    public int width;
    public int height;

    public Sprite()
    {
    }

    public final int getCenterX()
    {
        return x + width / 2;
    }

    public final int getCenterY()
    {
        return y + height / 2;
    }

    public final void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public final void move(int x, int y)
    {
        this.x += x;
        this.y += y;
    }

    public final boolean intersects(Sprite sprite)
    {
        int top_left_x_1 = x;
        int top_left_y_1 = y;
        int bottom_right_x_1 = top_left_x_1 + width;
        int bottom_right_y_1 = top_left_y_1 + height;

        int top_left_x_2 = sprite.x;
        int top_left_y_2 = sprite.y;
        int bottom_right_x_2 = top_left_x_2 + sprite.width;
        int bottom_right_y_2 = top_left_y_2 + sprite.height;

        // Touching edges overlap only on this sprite's right or bottom side: at x 0 width 10 it
        // hits one at x 10, not one at x -10 width 10.
        return top_left_x_1 < bottom_right_x_2 && bottom_right_x_1 >= top_left_x_2 &&
                top_left_y_1 < bottom_right_y_2 && bottom_right_y_1 >= top_left_y_2;
    }

}
