package unnamed;

/**
 * The model side of the ChooseSchool screen, as the model class implements it.
 */
public interface ChooseSchoolContract extends ChooseSchoolModel {
}
