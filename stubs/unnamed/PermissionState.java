// Stand-in for the MVPArms-side object the app hands to the city and school presenters (MVPArms is
// not served); the presenters call nothing on it.
package unnamed;

public final class PermissionState {
}
