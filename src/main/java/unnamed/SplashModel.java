/*
 * Marker model for the splash screen that adds no requests to IModel.
 */
package unnamed;

import com.jess.arms.mvp.IModel;

public interface SplashModel extends IModel {
}
