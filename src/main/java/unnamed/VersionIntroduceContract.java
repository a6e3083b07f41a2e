package unnamed;

/**
 * The model side of the VersionIntroduce screen, as the model class implements it.
 */
public interface VersionIntroduceContract extends VersionIntroduceModel {
}
