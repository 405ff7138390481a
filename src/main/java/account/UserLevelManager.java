package account;

/**
 * The learner's level, which decides the courses offered (those whose maxLevel is not below it).
 * Every learner starts at level 0.
 */
public final class UserLevelManager {
    public static final UserLevelManager INSTANCE = new UserLevelManager();

    public volatile int level;

    public final int getLevel() {
        return level;
    }
}
