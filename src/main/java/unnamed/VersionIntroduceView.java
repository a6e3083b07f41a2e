/*
 * Three outcomes for the history screen: a list to show, an empty state, or a failure message.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.mvp.IView;

import java.util.List;

public interface VersionIntroduceView extends IView {

    void showVersions(List<ZfVersionInfo> versions);

    void showEmptyView();

    void showLoadFailed(String message);
}
