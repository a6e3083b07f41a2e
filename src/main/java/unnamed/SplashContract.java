package unnamed;

/**
 * The model side of the Splash screen, as the model class implements it.
 */
public interface SplashContract extends SplashModel {
}
