package app.home.demo;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.ViewModelKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrotia.carmanagement.ui.tabs.home.HomeFragment;
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One class serves as both swipe-refresh listener and activity-result callback; kind decides how
 * onActivityResult reads its result.
 */
public final class HomeCallback implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback {
    public final int kind;
    public final HomeFragment fragment;

    /** Pull-to-refresh fetches every reading again; the spinner is cleared at once. */
    @Override
    public void onRefresh() {
        fragment.getViewModel().refreshAll();
        fragment.getBinding().refreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (this.kind) {
            // Kind 1 takes a Boolean success flag. The captured photo is saved only on true; false
            // does nothing.
            case 1: {
                Boolean isSuccess = (Boolean) obj;
                if (isSuccess.booleanValue()) {
                    HomeViewModel viewModel = fragment.getViewModel();
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> HandleTakePhotoJobKt.handleTakePhotoJob(viewModel, continuation));
                    return;
                }
                return;
            }
            // Any other kind takes a Uri and always launches the gallery job with it, with no check
            // here.
            default: {
                Uri uri = (Uri) obj;
                HomeViewModel viewModel = fragment.getViewModel();
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> HandleGalleryPickerJobKt.handleGalleryPickerJob(uri, viewModel, continuation));
                return;
            }
        }
    }

    public HomeCallback(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
