package app.anim;

/**
 * The animator listener under the name the main screen uses; see {@link anim.AnimatorEndListener}.
 */
public abstract class AnimatorEndListener extends anim.AnimatorEndListener {
}
