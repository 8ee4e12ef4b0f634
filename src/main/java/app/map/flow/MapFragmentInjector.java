package app.map.flow;

import com.alrotia.carmanagement.ui.tabs.map.MapFragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

/**
 * Injects the members of a {@link MapFragment}.
 */
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface MapFragmentInjector {
  /**
   * Injects an instance of {@link MapFragment}.
   *
   * @param mapFragment an instance of {@link MapFragment}
   */
  public abstract void inject(MapFragment mapFragment);
}
