package app.unit.flow;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alrotia.carmanagement.ui.unit.UnitFragment;

import app.ui.main.AppComponent;


/**
 * The unit screen's base: injects it once, on the first attach, and builds its view models from
 * the app's graph ({@link AppComponent}, in the place of Hilt's generated component).
 */
public abstract class BaseUnitFragment extends Fragment {

   @Nullable
   public volatile Object componentManager;

   public final Object componentLock = new Object();
   public boolean injected = false;

   public BaseUnitFragment() {
      super();
   }

   public BaseUnitFragment(@LayoutRes int contentLayoutId) {
      super(contentLayoutId);
   }

   @Override
   public void onAttach(@NonNull Context context) {
      super.onAttach(context);
      inject();
   }

   /**
    * Volatile field plus lock create exactly one component manager even under concurrent callers.
    */
   public final Object generatedComponent() {
      if (componentManager == null) {
         synchronized (componentLock) {
            if (componentManager == null) {
               componentManager = AppComponent.INSTANCE;
            }
         }
      }

      return componentManager;
   }

   // Runs the component's injection only once per instance.
   public void inject() {
      // The flag is set before the call, so an injection that throws is not retried.
      if (!injected) {
         injected = true;
         ((UnitFragmentInjector) generatedComponent()).inject(((UnitFragment) (this)));
      }
   }

   @NonNull
   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return AppComponent.INSTANCE.viewModelFactory(requireActivity().getApplication(), super.getDefaultViewModelProviderFactory());
   }
}
