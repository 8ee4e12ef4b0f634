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
import com.alrotia.carmanagement.ui.MainViewModel;
import com.alrotia.carmanagement.ui.tabs.home.HomeFragment;
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel;
import extensions.FragmentExt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.Objects;

/**
 * Listener for the home screen buttons; clickAction selects the branch, and any value above 5
 * falls to the default.
 */
public final /* synthetic */ class HomeClickListener implements View.OnClickListener {
    public final /* synthetic */ int clickAction;
    public final /* synthetic */ HomeFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.clickAction) {
            case 0: {
                HomeFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getMainViewModel().emitFromSetting(false);
                return;
            }
            case 1: {
                HomeFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Navigates to the garage only when showInterstitial returns false; when it
                // returns true, this click does not navigate.
                if (!AdManager.INSTANCE.showInterstitial(fragment.requireActivity(), "interGarageClick", false)) {
                    NavHostFragment.findNavController(fragment).navigate(new ActionOnlyNavDirections(R.id.actionFromHomeDestToGarageDest));
                    return;
                }
                return;
            }
            case 2: {
                HomeFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                HomeViewModel viewModel = fragment.getViewModel();
                // Shortcut clicks are ignored while loading or refresh is active, so no event is
                // tracked and no task starts.
                if (!viewModel.getLockUiState().getValue().isLoading()) {
                    if (!viewModel.getUnlockUiState().getValue().isLoading()) {
                        EventTracker eventTracker = EventTracker.INSTANCE;
                        boolean premium = !viewModel.getHasVehicle().getValue();
                        // Tracked before the vehicle check, so the event is logged whether or not
                        // a vehicle is selected.
                        EventTracker.track(new LockCarEvent(premium));
                        Vehicle vehicle = viewModel.getVehicleManager().getState().getValue();
                        // With no selected vehicle, a different task runs and
                        // onLockOrUnlockAttempt is not called.
                        if (vehicle == null) {
                            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DemoLockContinuation(viewModel).invoke(continuation));
                            return;
                        }
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LockVehicleJobKt.lockVehicleJob(viewModel, vehicle, continuation));
                        viewModel.onLockOrUnlockAttempt();
                        return;
                    }
                    return;
                }
                return;
            }
            case 3: {
                HomeFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                HomeViewModel viewModel = fragment.getViewModel();
                // Same guards and flow as action 2, but with UnlockCarEvent and the quick-action
                // tasks.
                if (!viewModel.getLockUiState().getValue().isLoading()) {
                    if (!viewModel.getUnlockUiState().getValue().isLoading()) {
                        EventTracker eventTracker = EventTracker.INSTANCE;
                        boolean premium = !viewModel.getHasVehicle().getValue();
                        EventTracker.track(new UnlockCarEvent(premium));
                        Vehicle vehicle = viewModel.getVehicleManager().getState().getValue();
                        if (vehicle == null) {
                            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DemoUnlockContinuation(viewModel).invoke(continuation));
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
                HomeFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                HomeViewModel viewModel = fragment.getViewModel();
                Objects.requireNonNull(viewModel);
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> OnChargeClickJobKt.onChargeClickJob(viewModel, continuation));
                return;
            }
            case 5: {
                HomeFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PhotoChooseDialog.Companion companion = PhotoChooseDialog.Companion;
                // The companion is only null-checked; the dialog is constructed directly.
                Objects.requireNonNull(companion);
                FragmentExt.showDialog(fragment, new PhotoChooseDialog(), "PhotoChooseDialogFragment", false);
                return;
            }
            default: {
                HomeFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                MainViewModel mainViewModel = fragment.getMainViewModel();
                Objects.requireNonNull(mainViewModel);
                // The default branch sends "crown" on storeEntryPointChannel.
                mainViewModel.onCrownClicked();
                return;
            }
        }
    }

    public /* synthetic */ HomeClickListener(HomeFragment fragment, int i) {
        this.clickAction = i;
        // The switch has only a default, so the fragment is stored for every value.
        switch (i) {
            default:
                this.fragment = fragment;
                return;
        }
    }
}
