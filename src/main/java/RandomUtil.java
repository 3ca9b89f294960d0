/*
 * Shared random source holding one generator and handing out full-range ints.
 */
import java.util.Random;

public final class RandomUtil {

    // roughly sin(0..90 degrees) * 1024; not read anywhere
    private final static short[] sinTable = new short[] {
        0, 17, 35, 53, 71, 89, 107, 124, 142, 160, 177, 195, 212, 230, 247, 265, 282, 299, 316, 333, 
        350, 366, 383, 400, 416, 432, 448, 464, 480, 496, 
        511, 527, 542, 557, 572, 587, 601, 616, 630, 644, 658, 
        671, 685, 698, 711, 724, 736, 748, 760, 772, 784, 795, 
        806, 817, 828, 838, 848, 858, 868, 877, 886, 895, 904, 
        912, 920, 928, 935, 942, 949, 955, 962, 968, 973, 979, 
        984, 989, 993, 997, 1001, 1005, 1008, 1011, 1014, 1016, 
        1018, 1020, 1021, 1022, 1023, 1023, 1024};
    /**
     * Seeded once, when the class loads, from the clock, so each run gets a different sequence.
     */
    private static Random random = new Random(System.currentTimeMillis());

    /**
     * Any int can come back, negatives included, so nextRandom() % 6 ranges from -5 to 5.
     */
    public static final int nextRandom()
    {
        return random.nextInt();
    }

    
}
