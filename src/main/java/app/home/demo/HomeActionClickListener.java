/*
 * Turns the two buttons of PhotoChooseDialog into HomeViewModel work, with clickAction picking the
 * branch. Each branch fetches the view model through the dialog, starts a coroutine on the view
 * model's scope and then dismisses the dialog. The coroutine belongs to the view model, not the
 * dialog, so dismissing it does not cancel the work.
 */
package app.home.demo;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class HomeActionClickListener implements View.OnClickListener {
    public final int clickAction;
    public final PhotoChooseDialog fragment;

    @Override
    public final void onClick(View view) {
        switch (this.clickAction) {
            // Action 0 launches takePhotoJob on the view model's scope, then dismisses the dialog.
            case 0: {
                HomeViewModel viewModel = fragment.getViewModel();
                // The job runs on the IO dispatcher, and launch does not wait for it, so the
                // dismiss below happens before the photo job ends.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> TakePhotoJobKt.takePhotoJob(viewModel, continuation));
                fragment.dismiss();
                return;
            }
            // Any other value posts Unit to pickPhotoEvent; the dialog is dismissed after either
            // action.
            default: {
                HomeViewModel viewModel = fragment.getViewModel();
                // send on a channel can suspend, which is why it runs inside a coroutine on the
                // main dispatcher instead of being called here.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> viewModel.getPickPhotoEvent().send(Unit.INSTANCE, continuation));
                fragment.dismiss();
                return;
            }
        }
    }

    public HomeActionClickListener(PhotoChooseDialog fragment, int clickAction) {
        this.clickAction = clickAction;
        this.fragment = fragment;
    }
}
