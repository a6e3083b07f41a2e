package unnamed;

/**
 * The model side of the Login screen, as the model class implements it.
 */
public interface LoginContract extends LoginModel {
}
