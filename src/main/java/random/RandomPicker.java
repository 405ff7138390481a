package random;

import java.util.Random;

/** Picks random numbers, such as which of several tips to show. */
public final class RandomPicker {
    public static final RandomPickerCompanion DEFAULT = new RandomPickerCompanion();

    public static final class RandomPickerCompanion {
        private final Random random = new Random();

        /** A number from 0 to bound - 1. */
        public int nextInt(int bound) {
            return random.nextInt(bound);
        }
    }
}
