/*
 * The check result reaches the screen only through handleVersionInfo.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.mvp.IView;

public interface VersionCheckView extends IView {

    void handleVersionInfo(ZfVersionInfo zfVersionInfo);
}
