package app.home.demo;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.ViewModelKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrotia.carmanagement.ui.tabs.home.HomeFragment;
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel;

import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One class serves as both swipe-refresh listener and activity-result callback; kind decides how
 * onActivityResult reads its result.
 */
public final /* synthetic */ class HomeCallback implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback {
    public final /* synthetic */ int kind;
    public final /* synthetic */ HomeFragment fragment;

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
                HomeFragment fragment = this.fragment;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool, "isSuccess");
                if (bool.booleanValue()) {
                    HomeViewModel viewModel = fragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> HandleTakePhotoJobKt.handleTakePhotoJob(viewModel, continuation));
                    return;
                }
                return;
            }
            // Any other kind takes a Uri and always launches the gallery job with it, with no check
            // here.
            default: {
                HomeFragment fragment = this.fragment;
                Uri uri = (Uri) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                HomeViewModel viewModel = fragment.getViewModel();
                Objects.requireNonNull(viewModel);
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> HandleGalleryPickerJobKt.handleGalleryPickerJob(uri, viewModel, continuation));
                return;
            }
        }
    }

    public /* synthetic */ HomeCallback(HomeFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }
}
