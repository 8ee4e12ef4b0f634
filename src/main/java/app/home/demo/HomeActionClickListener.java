package app.home.demo;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * One listener for both PhotoChooseDialog buttons; clickAction selects the branch.
 */
public final /* synthetic */ class HomeActionClickListener implements View.OnClickListener {
    public final /* synthetic */ int clickAction;
    public final /* synthetic */ PhotoChooseDialog fragment;

    @Override
    public final void onClick(View view) {
        switch (this.clickAction) {
            // Action 0 launches takePhotoJob on the view model's scope, then dismisses the dialog.
            case 0: {
                PhotoChooseDialog fragment = this.fragment;
                PhotoChooseDialog.Companion companion = PhotoChooseDialog.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                HomeViewModel viewModel = fragment.getViewModel();
                Objects.requireNonNull(viewModel);
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> TakePhotoJobKt.takePhotoJob(viewModel, continuation));
                fragment.dismiss();
                return;
            }
            // Any other value posts Unit to pickPhotoEvent; the dialog is dismissed after either
            // action.
            default: {
                PhotoChooseDialog fragment = this.fragment;
                PhotoChooseDialog.Companion companion = PhotoChooseDialog.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                HomeViewModel viewModel = fragment.getViewModel();
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> viewModel.getPickPhotoEvent().send(Unit.INSTANCE, continuation));
                fragment.dismiss();
                return;
            }
        }
    }

    public /* synthetic */ HomeActionClickListener(PhotoChooseDialog fragment, int i) {
        this.clickAction = i;
        this.fragment = fragment;
    }
}
