package unnamed;

/**
 * The model side of the OriginHome screen, as the model class implements it.
 */
public interface OriginHomeContract extends OriginHomeModel {
}
