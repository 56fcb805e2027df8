package o2;

/** Marker that DeviceCallbacks implements. */
public interface z_2 {
}
