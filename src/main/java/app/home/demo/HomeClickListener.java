/*
 * Routes clicks on the home screen, one listener instance per clickAction value, fixed at
 * construction. Lock and unlock check both loading states, track an analytics event, then run
 * either a demo task or the vehicle job on the HomeViewModel scope. The other actions do one of
 * these: forward to the main view model, navigate to the garage unless an interstitial is shown,
 * start the charge job, or open PhotoChooseDialog.
 */
package app.home.demo;

import android.view.View;

import androidx.lifecycle.ViewModelKt;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.fragment.NavHostFragment;

import ads.AdManager;
import analytics.EventTracker;
import analytics.events.LockCarEvent;
import analytics.events.UnlockCarEvent;
import app.vehicle.Vehicle;
import com.alrotia.carmanagement.R;
import com.alrotia.carmanagement.ui.tabs.home.HomeFragment;
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel;
import extensions.FragmentExt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class HomeClickListener implements View.OnClickListener {
    public final int clickAction;
    public final HomeFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.clickAction) {
            // Action 0 leaves HomeViewModel alone and only calls the main view model with false.
            case 0: {
                fragment.getMainViewModel().emitFromSetting(false);
                return;
            }
            case 1: {
                // Navigation to the garage happens only when showInterstitial returns false, so a
                // click that shows an ad does not navigate.
                if (!AdManager.INSTANCE.showInterstitial(fragment.requireActivity(), "interGarageClick", false)) {
                    NavHostFragment.findNavController(fragment).navigate(new ActionOnlyNavDirections(R.id.actionFromHomeDestToGarageDest));
                    return;
                }
                return;
            }
            case 2: {
                HomeViewModel viewModel = fragment.getViewModel();
                // Lock clicks are ignored while a lock or unlock is loading, so no event is
                // tracked and no task starts.
                if (!viewModel.getLockUiState().getValue().isLoading()) {
                    if (!viewModel.getUnlockUiState().getValue().isLoading()) {
                        // demo is true when hasVehicle is false. It only tags the tracked event,
                        // while the branch below is chosen by the selected vehicle.
                        boolean demo = !viewModel.getHasVehicle().getValue();
                        EventTracker.track(new LockCarEvent(demo));
                        Vehicle vehicle = viewModel.getVehicleManager().getState().getValue();
                        // With no selected vehicle, a different task runs and
                        // onLockOrUnlockAttempt is not called.
                        if (vehicle == null) {
                            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DemoLock(viewModel).invoke(continuation));
                            return;
                        }
                        // launch does not wait for the lock job to finish, so
                        // onLockOrUnlockAttempt is called without waiting for its outcome.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LockVehicleJobKt.lockVehicleJob(viewModel, vehicle, continuation));
                        viewModel.onLockOrUnlockAttempt();
                        return;
                    }
                    return;
                }
                return;
            }
            case 3: {
                HomeViewModel viewModel = fragment.getViewModel();
                // Same guards and flow as action 2, but with UnlockCarEvent and the unlock
                // tasks.
                if (!viewModel.getLockUiState().getValue().isLoading()) {
                    if (!viewModel.getUnlockUiState().getValue().isLoading()) {
                        boolean demo = !viewModel.getHasVehicle().getValue();
                        EventTracker.track(new UnlockCarEvent(demo));
                        Vehicle vehicle = viewModel.getVehicleManager().getState().getValue();
                        if (vehicle == null) {
                            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DemoUnlock(viewModel).invoke(continuation));
                            return;
                        }
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> UnlockVehicleJobKt.unlockVehicleJob(viewModel, vehicle, continuation));
                        viewModel.onLockOrUnlockAttempt();
                        return;
                    }
                    return;
                }
                return;
            }
            case 4: {
                HomeViewModel viewModel = fragment.getViewModel();
                // Action 4 has no loading guard here, so each click launches one more charge job.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> OnChargeClickJobKt.onChargeClickJob(viewModel, continuation));
                return;
            }
            case 5: {
                // Action 5 builds a new PhotoChooseDialog on each click and shows it under the tag
                // PhotoChooseDialogFragment.
                FragmentExt.showDialog(fragment, new PhotoChooseDialog(), "PhotoChooseDialogFragment", false);
                return;
            }
            default: {
                // The default branch sends "crown" on storeEntryPointChannel.
                fragment.getMainViewModel().onCrownClicked();
                return;
            }
        }
    }

    /**
     * clickAction selects the branch in onClick. Values 0 to 5 have their own cases, and any other
     * value takes the crown branch.
     */
    public HomeClickListener(HomeFragment fragment, int clickAction) {
        this.clickAction = clickAction;
        this.fragment = fragment;
    }
}
