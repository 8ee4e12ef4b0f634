/*
 * Sends clicks to one of three screens: it starts the VIN check, moves an intro page forward, or
 * navigates up from the unit screen. The target is stored as Object and cast back in onClick
 * according to kind.
 */
package app.ui.main;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alrotia.carmanagement.ui.MainActivity;
import com.alrotia.carmanagement.ui.connect.checkvin.CheckYourVinFragment;
import com.alrotia.carmanagement.ui.intro.IntroActivity;
import com.alrotia.carmanagement.ui.intro.IntroType;
import com.alrotia.carmanagement.ui.store.StoreActivity;
import com.alrotia.carmanagement.ui.unit.UnitFragment;

import billing2.BillingLifecycle;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves three screens, and kind, fixed by the constructor used, picks which
 * target gets the click.
 */
public final class ViewClickListener implements android.view.View.OnClickListener {
	/**
	 * 1 is the VIN check, 2 the intro page and 3 the unit screen; any other value makes onClick do
	 * nothing.
	 */
	public final int kind;
	public final Object target;

	public ViewClickListener(CheckYourVinFragment checkYourVinFragment) {
		this.kind = 1;
		this.target = checkYourVinFragment;
	}

	public ViewClickListener(IntroActivity introActivity) {
		this.kind = 2;
		this.target = introActivity;
	}

	public ViewClickListener(UnitFragment unitFragment) {
		this.kind = 3;
		this.target = unitFragment;
	}

	public final void onClick(View view) {
		switch(this.kind) {
			case 1: {

				CheckYourVinFragment checkYourVinFragment = (CheckYourVinFragment) this.target;
				checkYourVinFragment.getViewModel().checkVin();

				break;
			}


			case 2:
			/*
			 * Intro1 and Intro2 open the next intro page; any other page opens the store,
			 * or the main screen once purchases exist.
			 */
				final IntroActivity introActivity = (IntroActivity) this.target;
				Intrinsics.checkNotNullParameter(introActivity, "this$0");
				final Intent intent;
				IntroType introType = introActivity.introType;
				// An unset introType throws here instead of carrying on with a null.
				if (introType == null) {
					Intrinsics.throwUninitializedPropertyAccessException("introType");
					throw null;
				}
				if (introType == IntroType.Intro1 || introType == IntroType.Intro2) {
					intent = new Intent(introActivity, IntroActivity.class);
					IntroType introType2 = introActivity.introType;
					if (introType2 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("introType");
						throw null;
					}
					IntroType[] types = IntroType.values();
					int index = ArraysKt.indexOf(types, introType2);
					// The next type is the current index plus one, wrapped modulo the number of
					// types, so index 1 of 3 gives 2 and index 2 wraps to 0.
					intent.putExtra("EXTRA_INTRO_TYPE", types[(index + 1) % types.length]);
				} else {
					BillingLifecycle.Companion companion = BillingLifecycle.Companion;
					Application application =  introActivity.getApplication();
					Intrinsics.checkNotNullExpressionValue(application, "application");
					BillingLifecycle instance = companion.getInstance(application);
					// areEqual against true counts a null LiveData value as having no purchases,
					// which sends the user to the store.
					if (!Intrinsics.areEqual(instance.getHasPurchases().getValue(), true)) {
						intent = new Intent(introActivity, StoreActivity.class);
						intent.putExtra("EXTRA_ENTRY_POINT", "introduction");
					}else {
						intent = new Intent(introActivity, MainActivity.class);
					}
				}
				introActivity.startActivity(intent);
				// Finishing the page means Back does not return to the intro page that was left.
				introActivity.finish();
				break;
			case 3: {
				UnitFragment unitFragment = (UnitFragment) this.target;
				// Navigates up from the unit screen to its parent in the navigation graph.
				androidx.navigation.fragment.NavHostFragment.findNavController(unitFragment).navigateUp();
				break;
			}
		}

	}
}
