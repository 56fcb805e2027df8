package k1;

/** A value handed on by l_2. */
public interface m_2 {
}
