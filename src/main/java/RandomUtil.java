/*
 * Draws pseudo-random integers from one shared Random; randomRange(3, 7) returns 3 to 6, never 7.
 */
import java.util.Random;

public final class RandomUtil
{
        private static Random random = new Random();

        
        public static int randomRange(int min, int max)
        {
            if (min == max)
            {
                return min;
            }

            return min + Math.abs(random.nextInt() % (max - min));
        }

}
