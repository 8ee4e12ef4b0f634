package app.map.flow;

import com.alrotia.carmanagement.ui.tabs.map.MapFragment;

/**
 * Injects the members of a {@link MapFragment}.
 */
public interface MapFragmentInjector {
  /**
   * Injects an instance of {@link MapFragment}.
   *
   * @param mapFragment an instance of {@link MapFragment}
   */
  public abstract void inject(MapFragment mapFragment);
}
