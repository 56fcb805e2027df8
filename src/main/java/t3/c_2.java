package t3;

/** Handle that DeviceResultHandler completes. */
public interface c_2 {
    void c(Object value);
}
