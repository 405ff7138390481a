/*
 * Fragment counterpart of the activity's loading choice: createLoadingUi returns a LoadingDialog
 * for DIALOG_TYPE and a StateView otherwise, both built on requireContext(), so it needs an
 * attached fragment.
 */
package app.base;

import app.basic2.BasicLoadingFragment;
import app.codeview.StateView;
import app.dialog.LoadingDialog;
import app.loading.LoadingUiType;
import app.loading.PageLoader;

public class BasicCommonFragment extends BasicLoadingFragment {

    @Override
    public final PageLoader createLoadingUi(LoadingUiType loadingType) {
        return loadingType == LoadingUiType.DIALOG_TYPE
                ? new LoadingDialog(requireContext())
                : new StateView(requireContext());
    }

}
