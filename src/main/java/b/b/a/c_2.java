package b.b.a;

import com.tickaroo.tikxml.TypeAdapterNotFoundException;

/** TypeAdapterNotFoundException of com.tickaroo.tikxml under its short name. */
public class c_2 extends TypeAdapterNotFoundException {
    /**
     * Keeps the cause, so the original lookup failure stays in the stack trace.
     */
    public c_2(String message, Throwable cause) {
        super(message, cause);
    }
}
