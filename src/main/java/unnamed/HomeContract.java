package unnamed;

/**
 * The model side of the Home screen, as the model class implements it.
 */
public interface HomeContract extends HomeModel {
}
