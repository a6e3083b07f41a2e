// Stand-in for MVPArms' AppManager (MVPArms is not served): the app hands
// it to every presenter and calls nothing on it.
package com.jess.arms.integration;

public final class AppManager {
}
