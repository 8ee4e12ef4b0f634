package app.home.demo;

import android.net.Uri;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrotia.carmanagement.ui.tabs.home.HomeFragment;
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel;

import java.util.Objects;

/**
 * One class serves as both swipe-refresh listener and activity-result callback; kind decides how c
 * reads its result.
 */
public final /* synthetic */ class HomeCallback implements SwipeRefreshLayout.h_2, androidx.activity.result.b_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ HomeFragment fragment;

    @Override
    public void c(Object obj) {
        switch (this.kind) {
            // Kind 1 takes a Boolean success flag. The captured photo is saved only on true; false
            // does nothing.
            case 1: {
                HomeFragment fragment = this.fragment;
                Boolean bool = (Boolean) obj;
                nb.f_2[] properties = HomeFragment.$$delegatedProperties;
                z7.d_2.e(fragment, "this$0");
                z7.d_2.d(bool, "isSuccess");
                if (bool.booleanValue()) {
                    HomeViewModel viewModel = fragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    qb.f_2.c(d.o_2.e(viewModel), null, 0, new SaveCapturedPhotoTask(viewModel, null), 3, null);
                    return;
                }
                return;
            }
            // Any other kind takes a Uri and always launches SavePickedPhotoTask with it, with no
            // check here.
            default: {
                HomeFragment fragment = this.fragment;
                Uri uri = (Uri) obj;
                nb.f_2[] properties = HomeFragment.$$delegatedProperties;
                z7.d_2.e(fragment, "this$0");
                HomeViewModel viewModel = fragment.getViewModel();
                Objects.requireNonNull(viewModel);
                qb.f_2.c(d.o_2.e(viewModel), null, 0, new SavePickedPhotoTask(uri, viewModel, null), 3, null);
                return;
            }
        }
    }

    public /* synthetic */ HomeCallback(HomeFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }
}
