package t3;

/** Source of a t3.c_2 handle. */
public interface b_2 {
}
