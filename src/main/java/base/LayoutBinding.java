package base;

/** Marks the app's hand-written bindings of a layout. */
public interface LayoutBinding {
}
