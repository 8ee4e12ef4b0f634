package app.home.demo;

import android.view.View;

import ads.AdManager;
import analytics.EventTracker;
import app.vehicle.Vehicle;
import com.alrotia.carmanagement.R;
import com.alrotia.carmanagement.ui.MainViewModel;
import com.alrotia.carmanagement.ui.tabs.home.HomeFragment;
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel;
import events.QuickActionEvent;
import events.ShortcutEvent;
import extensions.FragmentExt;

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
                nb.f_2[] properties = HomeFragment.$$delegatedProperties;
                z7.d_2.e(fragment, "this$0");
                fragment.getMainViewModel().emitFromSetting(false);
                return;
            }
            case 1: {
                HomeFragment fragment = this.fragment;
                nb.f_2[] properties = HomeFragment.$$delegatedProperties;
                z7.d_2.e(fragment, "this$0");
                // Navigates to the garage only when showInterstitial returns false; when it
                // returns true, this click does not navigate.
                if (!AdManager.showInterstitial(AdManager.INSTANCE, fragment.e0(), "interGarageClick", false, 4)) {
                    androidx.appcompat.widget.n_2.e(fragment, new c1.a_2(R.id.actionFromHomeDestToGarageDest));
                    return;
                }
                return;
            }
            case 2: {
                HomeFragment fragment = this.fragment;
                nb.f_2[] properties = HomeFragment.$$delegatedProperties;
                z7.d_2.e(fragment, "this$0");
                HomeViewModel viewModel = fragment.getViewModel();
                // Shortcut clicks are ignored while loading or refresh is active, so no event is
                // tracked and no task starts.
                if (!viewModel.loadingState.getValue().active) {
                    if (!viewModel.refreshState.getValue().active) {
                        EventTracker eventTracker = EventTracker.INSTANCE;
                        boolean premium = viewModel.premiumState.getValue().booleanValue();
                        // Tracked before the vehicle check, so the event is logged whether or not
                        // a vehicle is selected.
                        EventTracker.track(new ShortcutEvent(premium));
                        Vehicle vehicle = viewModel.vehicleRepository.selectedVehicle().getValue();
                        // With no selected vehicle, a different task runs and
                        // onVehicleActionStarted is not called.
                        if (vehicle == null) {
                            qb.f_2.c(d.o_2.e(viewModel), null, 0, new ShortcutNoVehicleTask(viewModel, null), 3, null);
                            return;
                        }
                        qb.f_2.c(d.o_2.e(viewModel), null, 0, new ShortcutVehicleTask(viewModel, vehicle, null), 3, null);
                        viewModel.onVehicleActionStarted();
                        return;
                    }
                    return;
                }
                return;
            }
            case 3: {
                HomeFragment fragment = this.fragment;
                nb.f_2[] properties = HomeFragment.$$delegatedProperties;
                z7.d_2.e(fragment, "this$0");
                HomeViewModel viewModel = fragment.getViewModel();
                // Same guards and flow as action 2, but with QuickActionEvent and the quick-action
                // tasks.
                if (!viewModel.loadingState.getValue().active) {
                    if (!viewModel.refreshState.getValue().active) {
                        EventTracker eventTracker = EventTracker.INSTANCE;
                        boolean premium = viewModel.premiumState.getValue().booleanValue();
                        EventTracker.track(new QuickActionEvent(premium));
                        Vehicle vehicle = viewModel.vehicleRepository.selectedVehicle().getValue();
                        if (vehicle == null) {
                            qb.f_2.c(d.o_2.e(viewModel), null, 0, new QuickActionNoVehicleTask(viewModel, null), 3, null);
                            return;
                        }
                        qb.f_2.c(d.o_2.e(viewModel), null, 0, new QuickActionVehicleTask(viewModel, vehicle, null), 3, null);
                        viewModel.onVehicleActionStarted();
                        return;
                    }
                    return;
                }
                return;
            }
            case 4: {
                HomeFragment fragment = this.fragment;
                nb.f_2[] properties = HomeFragment.$$delegatedProperties;
                z7.d_2.e(fragment, "this$0");
                HomeViewModel viewModel = fragment.getViewModel();
                Objects.requireNonNull(viewModel);
                qb.f_2.c(d.o_2.e(viewModel), null, 0, new ActionClickTask(viewModel, null), 3, null);
                return;
            }
            case 5: {
                HomeFragment fragment = this.fragment;
                nb.f_2[] properties = HomeFragment.$$delegatedProperties;
                z7.d_2.e(fragment, "this$0");
                PhotoChooseDialog.Companion companion = PhotoChooseDialog.companion;
                // The companion is only null-checked; the dialog is constructed directly.
                Objects.requireNonNull(companion);
                FragmentExt.showDialog(fragment, new PhotoChooseDialog(), "PhotoChooseDialogFragment", false, 4);
                return;
            }
            default: {
                HomeFragment fragment = this.fragment;
                nb.f_2[] properties = HomeFragment.$$delegatedProperties;
                z7.d_2.e(fragment, "this$0");
                MainViewModel mainViewModel = fragment.getMainViewModel();
                Objects.requireNonNull(mainViewModel);
                // The default branch sends "crown" on messageChannel.
                mainViewModel.messageChannel.k("crown");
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
