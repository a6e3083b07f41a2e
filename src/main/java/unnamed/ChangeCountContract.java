package unnamed;

/**
 * The model side of the ChangeCount screen, as the model class implements it.
 */
public interface ChangeCountContract extends ChangeCountModel {
}
