package app.home.demo;

import android.view.View;

import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel;

import java.util.Objects;

/**
 * One listener for both PhotoChooseDialog buttons; clickAction selects the branch.
 */
public final /* synthetic */ class HomeActionClickListener implements View.OnClickListener {
    public final /* synthetic */ int clickAction;
    public final /* synthetic */ PhotoChooseDialog fragment;

    @Override
    public final void onClick(View view) {
        switch (this.clickAction) {
            // Action 0 launches TakePhotoTask on the view model's scope, then calls n0 on the
            // dialog.
            case 0: {
                PhotoChooseDialog fragment = this.fragment;
                PhotoChooseDialog.Companion companion = PhotoChooseDialog.companion;
                z7.d_2.e(fragment, "this$0");
                HomeViewModel viewModel = (HomeViewModel) fragment.viewModel.getValue();
                Objects.requireNonNull(viewModel);
                qb.f_2.c(d.o_2.e(viewModel), qb.l0_2.b, 0, new TakePhotoTask(viewModel, null), 2, null);
                fragment.n0();
                return;
            }
            // Any other value posts wa.j_2.a to pickPhotoEvent; n0 is called after either action.
            default: {
                PhotoChooseDialog fragment = this.fragment;
                PhotoChooseDialog.Companion companion = PhotoChooseDialog.companion;
                z7.d_2.e(fragment, "this$0");
                HomeViewModel viewModel = (HomeViewModel) fragment.viewModel.getValue();
                viewModel.pickPhotoEvent.k(wa.j_2.a);
                fragment.n0();
                return;
            }
        }
    }

    public /* synthetic */ HomeActionClickListener(PhotoChooseDialog fragment, int i) {
        this.clickAction = i;
        this.fragment = fragment;
    }
}
