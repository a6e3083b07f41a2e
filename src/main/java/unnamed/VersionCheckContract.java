package unnamed;

/**
 * The model side of the VersionCheck screen, as the model class implements it.
 */
public interface VersionCheckContract extends VersionCheckModel {
}
