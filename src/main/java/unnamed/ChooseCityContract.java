package unnamed;

/**
 * The model side of the ChooseCity screen, as the model class implements it.
 */
public interface ChooseCityContract extends ChooseCityModel {
}
