package k1;

/** Hands value on to target. */
public interface l_2 {
    void a(k_2 target, m_2 value);
}
