package k1;

/** Target of DeviceCallbacks.a: one call for each of its op codes. */
public interface k_2 {
    void a(m_2 value);

    void b(m_2 value);

    void c();

    void d(m_2 value);

    void e();
}
